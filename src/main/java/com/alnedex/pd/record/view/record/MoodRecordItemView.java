/*
 * Shows one mood record as a list row. setData fills the shared row fields through the base class,
 * sets a fixed title, then uses the record's mood code as an index into two parallel arrays to
 * pick the label and the icon. An empty mood code is first replaced with "1" on the parsed content
 * object.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.mood.MoodContent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class MoodRecordItemView extends BaseRecordItemView {
    /**
     * Index 0 is an empty placeholder so that mood codes 1 to 5 index the arrays directly;
     * MOODS_DRAWABLES must keep the same order and length as this array.
     */
    public static final String[] MOODSTRINGS = {"", "高兴", "生气", "悲伤", "忧郁", "一般"};
    public static final int[] MOODS_DRAWABLES = {0, R.drawable.mood_happy_press, R.drawable.mood_angry_press, R.drawable.mood_sad_press, R.drawable.mood_melancholia_press,
            R.drawable.mood_normal_press};

    @ViewById
    TextView mTextValue;

    public MoodRecordItemView(Context context) {
        super(context);
    }

    @Override
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_record_mood_item, this);
    }

    @Override
    @AfterViews
    void afterViews() {
    }


    @Override
    public void setData(Rcd data) {
        super.setData(data);
        MoodContent content = data.getContent(MoodContent.class);
        mTextTitle.setText("心情");
        String mood_str = content.mood;
        // An empty code is written back onto the content object, so both lookups below use index
        // 1.
        if (CommonUtility.Utility.isNull(mood_str)) {
            content.mood = "1";
        }
        // Example: mood "3" selects MOODSTRINGS[3] here and MOODS_DRAWABLES[3] for the icon.
        mTextValue.setText(MOODSTRINGS[Integer.parseInt(content.mood)]);
        // If parsing or indexing the code fails, the icon falls back to entry 1.
        try {
            mImgIcon.loadLocalDrawable(MOODS_DRAWABLES[Integer.parseInt(content.mood)]);
        } catch (Exception e) {
            mImgIcon.loadLocalDrawable(MOODS_DRAWABLES[1]);
        }
    }
}
