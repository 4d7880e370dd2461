/*
 * A bar of four period tabs that reports the chosen period as a type code. afterInject inflates
 * the layout, and initView, which runs once mTabLayout is bound, sets the labels and maps each
 * selected position through TYPE_ARRAY to the listener.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.tablayout.SegmentTabLayout;
import com.alnedex.common.widget.tablayout.listener.OnTabSelectListener;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class DynamicGlucoseBottomView extends LinearLayout {
    @ViewById
    SegmentTabLayout mTabLayout;

    private OnClickListener mOnClickListener;

    /**
     * Maps tab position to type code: 0→1, 1→4, 2→2, 3→5. It must keep the same length and order
     * as getTabs, or a tap will send the wrong code or go out of bounds.
     */
    private final int TYPE_ARRAY[] = {1, 4, 2, 5};

    public DynamicGlucoseBottomView(Context context) {
        super(context);
    }

    public DynamicGlucoseBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject(){
        CommonUtility.UIUtility.inflate(R.layout.view_dynamic_glucose_bottom, this);
    }

    @AfterViews
    public void initView() {
        mTabLayout.setTabData(getTabs());
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // With no listener set, the tap is ignored.
                if (!CommonUtility.Utility.isNull(mOnClickListener)) {
                    mOnClickListener.setOnClick(TYPE_ARRAY[position]);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    public void setCurrentTab(int position) {
        // mTabLayout is null until the views are bound, so earlier calls are dropped.
        if (mTabLayout != null) {
            mTabLayout.setCurrentTab(position);
        }
    }

    public String[] getTabs() {
        return new String[]{"7天", "14天", "30天", "90天"};
    }

    public void setCheckBoxOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public interface OnClickListener {
        public void setOnClick(int type);
    }
}
