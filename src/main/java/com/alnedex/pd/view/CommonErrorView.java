/*
 * Shows an error placeholder built from a CommonError: an image, a title, a description and an
 * optional extra view. Taps on the whole view are passed to an optional listener. The static
 * addErrorView builds one, tags it and makes it the only child of a given container; hideErrorView
 * finds it by that tag, removes it and hides the container. Views are found by hand in
 * afterInject, and afterView then fills them from the CommonError given to the constructor.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.CommonError;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class CommonErrorView extends LinearLayout implements View.OnClickListener {

    ImageLoaderView mImageError;
    TextView        mTextName;
    TextView        mTextDesc;
    ViewGroup       mLayoutContainer;
    CommonError mCommonError;

	public OnErrorViewOnClickListener mOnErrorViewOnClickListener;

	public CommonErrorView(Context context) {
        super(context);
    }

    public CommonErrorView(Context context, CommonError commonError) {
        this(context);
        // Set before the subclass's setup finishes, so afterView sees this value when it calls
        // setData.
        this.mCommonError = commonError;
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_common_error, this);
        mImageError = (ImageLoaderView) findViewById(R.id.mImageError);
        mTextName = (TextView) findViewById(R.id.mTextName);
        mTextDesc = (TextView) findViewById(R.id.mTextDesc);
        mLayoutContainer = (ViewGroup) findViewById(R.id.mLayoutContainer);
    }

    @AfterViews
    public void afterView() {
        setData(mCommonError);
        this.setOnClickListener(this);
    }

    public void setData(CommonError commonError) {
        // A null error leaves the views as they are. The image loads only for a resource id above
        // 0, as an SVG or as a plain drawable depending on isSvg.
        if (commonError != null) {
            if (mImageError != null && commonError.getPicRes() > 0) {
                if (commonError.isSvg()) {
                    mImageError.loadSVGDrawable(commonError.getPicRes());
                } else {
                    mImageError.loadLocalDrawable(commonError.getPicRes());
                }
            }
            if (mTextName != null) {
                mTextName.setText(commonError.getTitle());
            }
            if (mTextDesc != null) {
                mTextDesc.setText(commonError.getDesc());
            }
            // The extra view is appended, not replaced, so each call that carries a view adds
            // another child to the container.
            if (mLayoutContainer != null && commonError.getView() != null) {
                mLayoutContainer.setVisibility(View.VISIBLE);
                mLayoutContainer.addView(commonError.getView());
            }
        }
    }

    public static void addErrorView(Context context, ViewGroup rootViewGroup, CommonError commonError, OnErrorViewOnClickListener listener) {
        CommonErrorView view = CommonErrorView_.build(context, commonError);
        // hideErrorView finds the view by this tag, so the two strings must match.
        view.setTag("commonErrorView");
        if(listener != null){
            view.setOnErrorViewOnClickListener(listener);
        }
        rootViewGroup.setVisibility(View.VISIBLE);
        // Any earlier content of the container, including an earlier error view, is removed first.
        rootViewGroup.removeAllViews();
        rootViewGroup.addView(view);
    }
    public static void addErrorView(Context context, ViewGroup rootViewGroup, CommonError commonError) {
       addErrorView(context,rootViewGroup,commonError,null);
    }
    public static void hideErrorView(Context context, ViewGroup viewGroup) {
        View view = viewGroup.findViewWithTag("commonErrorView");
        if (view != null) {
            viewGroup.removeView(view);
        }
        // The group is hidden even when no tagged view was found.
        viewGroup.setVisibility(View.GONE);
    }
    public void setOnErrorViewOnClickListener(OnErrorViewOnClickListener onErrorViewOnClickListener){
    	this.mOnErrorViewOnClickListener = onErrorViewOnClickListener;
    }
    
    public interface OnErrorViewOnClickListener{
    	void onErrorViewOnClick(View v);
    }

	@Override
	public void onClick(View v) {
		if(mOnErrorViewOnClickListener != null){
			mOnErrorViewOnClickListener.onErrorViewOnClick(v);
		}
	}
    
    
}
