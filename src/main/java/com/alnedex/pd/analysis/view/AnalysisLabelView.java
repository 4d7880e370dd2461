/*
 * A compound label row made of a gradient circle plus name, value and unit texts. initView
 * inflates the layout into this view and loads three two-color gradient pairs. setCircleViewColor
 * picks one pair by type code and passes it to the circle. Every setter silently skips while its
 * child view is still null, that is, before the child views are bound.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.view.GradientCircleView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class AnalysisLabelView extends LinearLayout  {

    @ViewById
    GradientCircleView mGradientCircleView;

    @ViewById
    TextView mTextName;

    @ViewById
    TextView mTextValue;

    @ViewById
    TextView mTextUnit;

    /**
     * Type codes for setCircleViewColor: 0 selects the low pair, 1 the normal pair, 2 the high
     * pair.
     */
    public static final int  TYPE_RED = 0;
    public static final int  TYPE_GREEN = 1;
    public static final int  TYPE_YELLOW = 2;
    /**
     * Each array holds two resolved colors for GradientCircleView.setColor; all three stay null
     * until initView runs.
     */
    private int[] mColorLow ;
    private int[] mColorNormal;
    private int[] mColorHigh;

    public AnalysisLabelView(Context context) {
        super(context);
    }

    public AnalysisLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void initView() {
        // The layout is inflated into this view before the child lookups run.
        CommonUtility.UIUtility.inflate(R.layout.view_analysis_label, this);
        mColorLow = new int[] {getResources().getColor(R.color.c_ff5ed7), getResources().getColor(R.color.c_fc2d40)
        };  //颜色数组
        mColorNormal = new int[] {getResources().getColor(R.color.c_36e9f7), getResources().getColor(R.color.c_11cf77)
        };  //颜色数组
        mColorHigh = new int[] {getResources().getColor(R.color.c_ffd239), getResources().getColor(R.color.c_ff7136)
        };  //颜色数组
    }

    public void setCircleViewColor(int type) {
        switch (type) {
            case TYPE_RED:
                setGradientCircleViewColor(mColorLow);
                break;
            case TYPE_GREEN:
                setGradientCircleViewColor(mColorNormal);
                break;
            case TYPE_YELLOW:
                setGradientCircleViewColor(mColorHigh);
                break;
            // Any other code, such as 5 or -1, falls back to the normal pair, the same as
            // TYPE_GREEN.
            default:
                setGradientCircleViewColor(mColorNormal);
                break;
        }
    }
    public void setGradientCircleViewColor(int[] color) {
        // Null until the child views are bound, so a call made earlier is dropped.
        if (mGradientCircleView != null) {
            mGradientCircleView.setColor(color);
        }
    }

    public void setTextName(String textName) {
        if (mTextName != null) {
            mTextName.setText(textName);
        }

    }

    public void setTextValue(String value) {
        if (mTextValue != null) {
            mTextValue.setText(value);
        }
    }

    public void setTextUnit(String unit) {
        if (mTextUnit != null) {
            mTextUnit.setText(unit);
        }
    }

    /**
     * Exposes the unit view so callers can change more than its text.
     */
    public TextView getTextUnit() {
        return mTextUnit;
    }
}
