/*
 * Shows an animated monkey: it inflates its layout into this LinearLayout, then starts the frame
 * animation of the bound image.
 */
package com.alnedex.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnedex.common.R;
import com.alnedex.common.utility.CommonUtility;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class MonkeyRunningView extends LinearLayout {
    @ViewById
    ImageView mImageMonkey;

    public MonkeyRunningView(Context context) {
        super(context);
    }

    public MonkeyRunningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_monkey_run, this);
    }

    @AfterViews
    public void afterView() {
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException; this runs only after mImageMonkey has been bound by id.
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageMonkey.getDrawable();
        animationDrawable.start();
    }
}
