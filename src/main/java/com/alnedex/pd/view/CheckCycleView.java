/*
 * Shows a three-tab range picker (本周, 14天, 30天) beside a custom-range button, and reports the
 * user's choice through two listeners. A tab tap maps the tab position to a type code and passes
 * it to the click listener. The custom button clears the tabs, highlights itself, sets the type to
 * 3 and slides in a SelfSelectCycleView, whose picked dates are forwarded to the date listener.
 * Selecting a tab restores the button's unselected colors, so only one of the two looks selected
 * at a time. Colors are read in afterInject, before the views are bound and initView wires them.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.tablayout.SegmentTabLayout;
import com.alnedex.common.widget.tablayout.listener.OnTabSelectListener;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EViewGroup
public class CheckCycleView extends LinearLayout implements View.OnClickListener, SelfSelectCycleView.OnSelectDateListener {
    /**
     * Last chosen type: -1 until a choice is made, then 1, 4 or 2 from a tab, or 3 from the custom
     * button.
     */
    int mType = -1;
    /**
     * Maps tab position to type code: position 0 (本周) gives 1, position 1 (14天) gives 4, and
     * position 2 (30天) gives 2. Its order must match getTabs.
     */
    private final int[] TYPE_ARRAY = new int[]{1, 4, 2};
    public OnSelectDateListener               mOnSelectDateListener;
    @ViewById
    SegmentTabLayout                          mTabLayout;
    @ViewById
    EffectColorButton mEffectBtnSelfSelect;
    private int                               mSelectBgColor, mSelectTextColor;
    private int                               mUnSelectBgColor, mUnSelectTextColor;
    private CheckCycleView.OnClickListener mOnClickListener;

    public interface OnSelectDateListener {
        void selectDate(DateTime startTime, DateTime endTime);
    }


    public interface OnClickListener {
        void setOnClick(int type);
    }

    public CheckCycleView(Context context) {
        super(context);
    }

    public CheckCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_check_day_week_month, this);
        mSelectBgColor = getResources().getColor(R.color.theme_color);
        mSelectTextColor = getResources().getColor(R.color.white);
        mUnSelectBgColor = getResources().getColor(R.color.c_f5f5f5);
        mUnSelectTextColor = getResources().getColor(R.color.c_666);
    }

    @AfterViews
    public void initView() {
        mTabLayout.setTabData(getTabs());
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabLayout.setIndicatorColor(getResources().getColor(R.color.theme_color));
                setSelfUnSelectStyle();
                if (!CommonUtility.Utility.isNull(mOnClickListener)) {
                    // mType changes only when a click listener is set, because the lookup sits
                    // inside this check.
                    mType = TYPE_ARRAY[position];
                    mOnClickListener.setOnClick(mType);
                }
            }

            @Override
            public void onTabReselect(int position) {
                setSelfUnSelectStyle();
                mTabLayout.setIndicatorColor(getResources().getColor(R.color.theme_color));
                mTabLayout.updateTabSelection(position);
            }
        });
        mEffectBtnSelfSelect.setOnClickListener(this);
    }

    public String[] getTabs() {
        return new String[]{"本周", "14天", "30天"};
    }

    @Override
    public void onClick(View v) {
        //3:自定义 4:14天
        if (v.getId() == R.id.mEffectBtnSelfSelect) {
            mTabLayout.clearTabSelection();
            setSelfSelectStyle();
            // The custom type is recorded but not sent to the click listener; the caller learns of
            // it only through selectDate once dates are picked.
            mType = 3;
            SelfSelectCycleView mSelfSelectCycleView = SelfSelectCycleView_.build(getContext());
            mSelfSelectCycleView.setOnSelectDateListener(this);
            CommonUtility.UIUtility.addView(getContext(), mSelfSelectCycleView, R.anim.push_bottom_in, true, true);
        }
    }

    private void setSelfSelectStyle() {
        mEffectBtnSelfSelect.setBgColor(new int[]{mSelectBgColor, mSelectBgColor});
        mEffectBtnSelfSelect.setTextColor(mSelectTextColor);
    }

    private void setSelfUnSelectStyle() {
        mEffectBtnSelfSelect.setBgColor(new int[]{mUnSelectBgColor, mUnSelectBgColor});
        mEffectBtnSelfSelect.setTextColor(mUnSelectTextColor);
    }

    /**
     * Callback from SelfSelectCycleView. The start and end dates are passed on unchanged, and are
     * dropped if no date listener is set.
     */
    @Override
    public void selectDate(DateTime startTime, DateTime endTime) {
        if (mOnSelectDateListener != null) {
            mOnSelectDateListener.selectDate(startTime, endTime);
        }
    }

    public void setCheckBoxOnClickListener(CheckCycleView.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setOnSelectDateListener(OnSelectDateListener onSelectDateListener) {
        this.mOnSelectDateListener = onSelectDateListener;
    }
}
