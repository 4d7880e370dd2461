/*
 * An empty-state panel for search: it inflates view_search_no_data into itself and lets callers
 * set its image and message or reach the message button. Its fields are filled by the subclass's
 * binding step, and the setters need that step to have run. A child added with addView(View) goes
 * into the inner root container, not into this layout.
 */
package com.alnedex.pd.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class SearchNoDataView extends LinearLayout {

    @ViewById
    ImageLoaderView mImgEmptyTip;
    @ViewById
    EffectColorButton mTextEmptyTip;
    @ViewById
    ViewGroup mRootView;

    public SearchNoDataView(Context context) {
        super(context);
    }

    public SearchNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_search_no_data, this);
    }

    /**
     * Needs the views to be bound. Before that mImgEmptyTip is null and this throws
     * NullPointerException.
     */
    public void setEmptyImage(int resId) {
        mImgEmptyTip.loadLocalDrawable(resId);
    }

    public void setEmptyText(String strId) {
        mTextEmptyTip.setText(strId);
    }

    /**
     * Gives callers the button itself, so they can attach behaviour such as click handling.
     */
    public EffectColorButton getEmptyTextView() {
        return mTextEmptyTip;
    }

    /**
     * Only the one-argument overload is redirected. Other addView overloads still add to this
     * layout directly.
     */
    @Override
    public void addView(View child) {
        mRootView.addView(child);
    }
}
