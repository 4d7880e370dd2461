/*
 * Shows a tip overlay with an image and text, which removes itself with a scale-and-fade animation
 * when tapped or after a delay. closeAfterMills sleeps on a background thread and then calls
 * close, which runs on the UI thread to remove the view.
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

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class CoverTipView extends LinearLayout {

    @ViewById
    ImageView mImageTip;
    @ViewById
    TextView mTextTip;

    public CoverTipView(Context context) {
        super(context);
    }

    public CoverTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_cover_tip, this);
    }

    @AfterViews
    void afterView() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    /**
     * setImage and setText use the bound views, so call them only after the view is built.
     */
    public void setImage(int resource) {
        mImageTip.setImageResource(resource);
    }

    public void setText(String text) {
        mTextTip.setText(text);
    }

    @Background
    public void closeAfterMills(long mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        close();
    }

    @UiThread
    void close() {
        CommonUtility.UIUtility.removeView(getContext(), this, R.anim.scale_fade_out);
    }


}
