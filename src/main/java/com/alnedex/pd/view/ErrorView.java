/*
 * An error panel with a title, a description, an image and a button. afterInject inflates the
 * layout, setData fills the texts once the views are bound, and each button press is passed to the
 * registered OnBtnClickListener.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class ErrorView extends LinearLayout {

    @ViewById
    TextView mTextTitle;

    @ViewById
    TextView mTextDesc;

    @ViewById
    ImageLoaderView mImageError;

    @ViewById
    EffectColorButton mEffectBtn;

    private OnBtnClickListener mOnBtnClickListener;

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject(){
        CommonUtility.UIUtility.inflate(R.layout.view_error, this);
    }

    @AfterViews
    public void initAfterViews(){
    }

    /**
     * Linked to the button by its method name. Without a listener, a press does nothing.
     */
    @Click
    public void mEffectBtn(){
        if (mOnBtnClickListener != null)
            mOnBtnClickListener.getListener();
    }

    public void setData(String title, String desc, String btnStr){
        // Needs the views bound first, so call it only after construction has finished.
        // mImageError is left as the layout sets it.
        mTextTitle.setText(title);
        mTextDesc.setText(desc);
        mEffectBtn.setText(btnStr);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener){
        this.mOnBtnClickListener = onBtnClickListener;
    }

    /**
     * Callback for a button press. Despite its name, getListener returns nothing and is only a
     * notification.
     */
    public interface OnBtnClickListener{
        public void getListener();
    }
}
