/*
 * Shows one sport record row for two record types. setData reads the record's JSON content both as
 * a raw JSONObject and as a SportContent. Exercise records show a title, a duration in minutes and
 * an icon chosen by exercise_type from mIconMap. Pedometer records show a title and an icon chosen
 * by device_type, plus a step count. The SportContent, possibly changed, is serialized back into
 * the Rcd, so displaying a record also modifies it. Any exception is printed and swallowed, and
 * views set before the failure keep their values.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EViewGroup
public class SprotRecordItemView extends BaseRecordItemView {
    public SprotRecordItemView(Context context) {
        super(context);
    }

    /**
     * Maps exercise_type codes 0 to 11 to icons. Code 0, and any code not in the map, both end up
     * showing sport_other_light.
     */
    public static final HashMap<Integer, Integer> mIconMap = new HashMap<Integer, Integer>();

    @ViewById
    TextView mTextUnit, mTextValue;

    static {
        mIconMap.put(0, R.drawable.sport_other_light);
        mIconMap.put(1, R.drawable.sport_walking_light);
        mIconMap.put(2, R.drawable.sport_run_light);
        mIconMap.put(3, R.drawable.sport_bike_light);
        mIconMap.put(4, R.drawable.sport_step_light);
        mIconMap.put(5, R.drawable.sport_jiawu_light);
        mIconMap.put(6, R.drawable.sport_outside_light);
        mIconMap.put(7, R.drawable.sport_mechine_light);
        mIconMap.put(8, R.drawable.sport_swim_light);
        mIconMap.put(9, R.drawable.sport_ball_light);
        mIconMap.put(10, R.drawable.sport_xiuxian_light);
        mIconMap.put(11, R.drawable.sport_dance_light);
    }

    @Override
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_record_sprot_item, this);
    }

    @Override
    public void setData(Rcd data) {
        super.setData(data);
        try {
            String mContent = data.getContent();
            // An empty JSONObject stands in when the content string is empty, so the has and
            // optInt calls below need no null check.
            JSONObject jsonObject = new JSONObject();
            if (!CommonUtility.Utility.isNull(mContent)) {
                jsonObject = new JSONObject(mContent);
            }
            // The record type is stored as a string; a non-numeric type throws here and is caught
            // at the end.
            int type = Integer.parseInt(data.getType());
            SportContent content = data.getContent(SportContent.class);
            if (type == RecordType.EXERCISE.intVal()) {
                if (!CommonUtility.Utility.isNull(content.exercise_name)) {
                    // The title comes from the raw JSON key, not the parsed field; both are read
                    // from the same content string.
                    mTextTitle.setText(jsonObject.getString("exercise_name"));
                } else {
                    // A missing name sets both type_name and exercise_name to the fallback label,
                    // and that label is then saved into the record when the content is serialized.
                    content.type_name = "其它";
                    content.exercise_name = "其它";
                    mTextTitle.setText("其它");
                }
                mTextValue.setText(content.exercise_duration);
                mTextUnit.setText("分钟");
                if (jsonObject.has("exercise_type")) {
                    try {
                        // optInt gives 0 for a value that is not a number. Example: exercise_type
                        // 8 gives sport_swim_light, while 42 gets null from the map and the else
                        // branch shows the "other" icon.
                        Integer resId = mIconMap.get(jsonObject.optInt("exercise_type"));
                        if (!CommonUtility.Utility.isNull(resId)) {
                            mImgIcon.loadLocalDrawable(resId);
                        } else {
                            mImgIcon.loadLocalDrawable(R.drawable.sport_other_light);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mImgIcon.loadLocalDrawable(R.drawable.sport_other_light);
                    }
                } else {
                    mImgIcon.loadLocalDrawable(R.drawable.sport_other_light);
                }
                data.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(content));

            } else if (type == RecordType.PEDOMETER.intVal()) {
                // Pedometer rows hide the right arrow.
                mArrowRight.setVisibility(View.GONE);
                mTextTitle.setText("计步器");
                // device_type 1 replaces both the title and the icon. 0 and any other value keep
                // the generic pedometer title and the sport SVG.
                switch (content.device_type) {
                    case 0:
                        mImgIcon.loadSVGDrawable(R.raw.svg_rcd_sport);
                        break;
                    case 1:
                        mTextTitle.setText("小米计步器");
                        mImgIcon.loadSVGDrawable(R.raw.icon_record_xiaomi);
                        break;
                    default:
                        mImgIcon.loadSVGDrawable(R.raw.svg_rcd_sport);
                }
                mTextValue.setText(content.steps_cnt);
                mTextUnit.setText("步");
            }
            // Record types other than exercise and pedometer change no views, but their content is
            // still re-serialized into the record.
            data.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
