/*
 * One row of a hot keyword list showing the keyword and, for the first three positions, a rank
 * badge. The layout is inflated and looked up directly in the constructor, so setData can be used
 * as soon as the view exists.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class HotKeywordView extends LinearLayout {

    TextView mTextKeyword;

    ImageView mImageView;

    public HotKeywordView(Context context) {
        super(context);
        init(context);
    }

    public HotKeywordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating here instead of in an inject step makes the child views ready before construction
     * returns.
     */
    private void init(Context context) {
        CommonUtility.UIUtility.inflate(R.layout.view_hot_keyword, this);
        mTextKeyword = (TextView) this.findViewById(R.id.text_keyword);
        mImageView = (ImageView) this.findViewById(R.id.image_num);
    }

    public void setData(String keyword, int index) {
        CommonUtility.UIUtility.setObj2View(this, keyword);

        // Indices 0 to 2 show their badges. Any other index leaves the image's visibility and
        // picture as they were, so a reused row can still show an earlier badge.
        if (index == 0) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.icon_hot_keyword_num_one);
        } else if (index == 1) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.icon_hot_keyword_num_two);
        } else if (index == 2) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.icon_hot_keyword_num_three);
        }

        mTextKeyword.setText(keyword);
    }

}
