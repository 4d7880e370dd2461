/*
 * A title bar with a single text view; afterInject inflates its layout, and setTitle and
 * setTitleColor update the text. These setters do not check for null, so they work only after the
 * child view is bound.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class AnalysisTitleView extends LinearLayout  {

    @ViewById
    TextView mTextTitle;


    public AnalysisTitleView(Context context) {
        super(context);
    }

    public AnalysisTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_anslysis_title, this);
    }


    /**
     * Takes a color resource id and resolves it here, so passing a raw color value instead of an
     * id fails.
     */
    public void setTitleColor(int color) {
        mTextTitle.setTextColor(getResources().getColor(color));
    }

    public void setTitle(String title) {
        mTextTitle.setText(title);
    }
}
