/*
 * Shows knowledge search results with the search key highlighted in each title. setKey stores the
 * key that the holders read when binding. populateItemView first copies the item onto the row
 * through CommonUtility.UIUtility.setObj2View. It then shows a group head above items flagged
 * isFirst and loads the picture. When a key is set, it replaces the title with a colored copy from
 * setKeyWordColor. The belong value picks each group head's label.
 */
package com.mirevio.byb.physician.knowledge.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.entity.KnowledgeInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KnowledgeSearchAdapter extends TAdapter<KnowledgeInfo> {

    /**
     * Read at bind time, so a new key only affects rows bound after setKey is called.
     */
    private String mKey;

    public KnowledgeSearchAdapter(Context con) {
        super(con, SearchResultViewHolder.class);
    }

    public void setKey(String key) {
        mKey = key;
    }

    /**
     * Wraps content in a SpannableString and gives every non-overlapping match of keyword the
     * theme color; for content "abcab" and key "ab" the spans cover 0 to 2 and 3 to 5. The spans
     * are exclusive at both ends, so text inserted right beside a match is not colored.
     */
    private SpannableString setKeyWordColor(String content, String keyword) {

        SpannableString s = new SpannableString(content);
        // the keyword is matched literally, not as a regular expression
        Pattern p = Pattern.compile(Pattern.quote(keyword));
        Matcher m = p.matcher(s);
        // Each find resumes after the previous match, so in "aaa" the key "aa" colors only the
        // first two characters.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(_context.getResources().getColor(R.color.theme_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public class SearchResultViewHolder extends ViewHolderObj {

        LinearLayout mLayoutItemHead;
        EffectColorButton mTextItemHead;
        RelativeLayout mLayoutKnowledgeSearch;
        ImageLoaderView mTypePic;
        TextView mTextTitle;

        @Override
        protected void populateItemView(View convertView, KnowledgeInfo obj, final int position) {

            CommonUtility.UIUtility.setObj2View(convertView, obj);

            // Only the first item of a group carries the head; belong 1, 2 and 3 map to the three
            // labels, and any other value leaves the label empty.
            if (obj.isFirst) {
                mLayoutItemHead.setVisibility(View.VISIBLE);
                String title = "";
                switch (obj.belong) {
                    case 1:
                        title = "科普文库";
                        break;
                    case 2:
                        title = "专业文库";
                        break;
                    case 3:
                        title = "收藏夹";
                        break;
                    default:
                        break;
                }
                mTextItemHead.setText(title);
                mTextItemHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            } else {
                // Visibility is set in both branches, so a view that last showed a head does not
                // keep it.
                mLayoutItemHead.setVisibility(View.GONE);
            }

            mTypePic.loadImage(obj.picUrl);
            // With a null or empty key, this method does not set the title at all.
            if (!TextUtils.isEmpty(mKey)) {
                mTextTitle.setText(setKeyWordColor(obj.title, mKey));
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_knowledge_search, null);
            mLayoutItemHead = (LinearLayout) convertView.findViewById(R.id.item_head);
            mTextItemHead = (EffectColorButton) convertView.findViewById(R.id.tv_item_head);
            mLayoutKnowledgeSearch = (RelativeLayout) convertView.findViewById(R.id.lyt_knowledge_search);
            mTypePic = (ImageLoaderView) convertView.findViewById(R.id.iv_type_pic);
            mTextTitle = (TextView) convertView.findViewById(R.id.tv_title);
            return convertView;
        }

    }

}
