/*
 * A monitoring list row with a title, optional tips, a time, a picture sized to the screen width,
 * a checkbox or avatar, and a bottom section that expands and collapses. Tapping the right-hand
 * image toggles the bottom section, and the two visibility methods play a slide animation and swap
 * the arrow icon together. Setters show or hide their views, so rows can be reused for different
 * data. mContext is read only by the expand and collapse animations, so it is set before any click
 * can use it.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

public class MonitoringPlanView extends LinearLayout {
    public MonitoringPlanView(Context context) {
        super(context);
        initView();
        mContext = context;
    }

    public MonitoringPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    void initView() {
        CommonUtility.UIUtility.inflate(R.layout.item_monitoring_view, this);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextTips = (TextView) findViewById(R.id.text_action);
        mTextTime = (TextView) findViewById(R.id.text_time);
        mImagePicture = (ImageLoaderView) findViewById(R.id.imageLoader_picture);
        mCheckBox = (CheckBox) findViewById(R.id.check_choose);
        mLinearBottom = (LinearLayout) findViewById(R.id.linear_bottom);
        mImageRight = (ImageLoaderView) findViewById(R.id.image_right);
        mImageAvatar = (ImageLoaderView) findViewById(R.id.imageloader_avatar);

        // Chooses the direction from the current visibility, so each tap flips the section and its
        // arrow.
        mImageRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinearBottom.getVisibility() == View.VISIBLE) {
                    setLinearBottomGone();
                } else {
                    setLinearBottomVisible();
                }
            }
        });

        // The arrow starts pointing down, matching the collapsed state.
        mImageRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_personal_monitoring_down));
    }

    /**
     * Acts only when the section is GONE, so repeated calls do not replay the animation.
     */
    public void setLinearBottomVisible() {
        if (mLinearBottom.getVisibility() == View.GONE) {
            mLinearBottom.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_in));
            mLinearBottom.setVisibility(View.VISIBLE);
            mImageRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_personal_monitoring_up));
        }
    }

    /**
     * Acts only when the section is VISIBLE; the animation starts before the view is hidden.
     */
    public void setLinearBottomGone() {
        if (mLinearBottom.getVisibility() == View.VISIBLE) {
            mLinearBottom.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_up_out));
            mLinearBottom.setVisibility(View.GONE);
            mImageRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_personal_monitoring_down));
        }
    }

    public void setCheckBox(boolean checkBox) {
        mCheckBox.setChecked(checkBox);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    TextView mTextTitle;
    TextView mTextTips;

    public void setTextTitle(String content) {
        mTextTitle.setText(content);
    }

    /**
     * Input that CommonUtility treats as null hides the tips line, so it leaves no empty gap.
     */
    public void setTextTips(String textTips) {
        if (!CommonUtility.Utility.isNull(textTips)) {
            mTextTips.setVisibility(View.VISIBLE);
            mTextTips.setText(textTips);
        } else {
            mTextTips.setVisibility(View.GONE);
        }
    }

    ImageLoaderView mImagePicture;
    CheckBox mCheckBox;
    ImageLoaderView mImageRight;
    ImageLoaderView mImageAvatar;

    /**
     * Sizes the picture to keep the image's aspect ratio at the screen width minus 32dp. For
     * example, on a 1080px screen where 32dp is 96px, a 600×400 bitmap gets a height of 984 / 600
     * × 400 = 656px.
     */
    public void setImagePicture(String url) {
        mImagePicture.loadImage(url, new RequestListener<String, Object>() {
            @Override
            public boolean onException(Exception e, String model, Target<Object> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure in its default way.
                return false;
            }

            @Override
            public boolean onResourceReady(Object object, String model, Target<Object> target, boolean isFromMemoryCache, boolean isFirstResource) {
                Bitmap bitmap = null;
                // Any resource that is not a Bitmap is cast to GlideBitmapDrawable to get its
                // bitmap, so another type would throw here.
                if (object instanceof Bitmap) {
                    bitmap = (Bitmap) object;
                } else {
                    bitmap = ((GlideBitmapDrawable) object).getBitmap();
                }


                int bitWidth = bitmap.getWidth();
                int bitHeight = bitmap.getHeight();
                LayoutParams params = (LayoutParams) mImagePicture.getLayoutParams();
                params.height = (int) ((CommonUtility.UIUtility.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.size_dp_32)) * 1f / bitWidth * bitHeight);
                // Returning false lets Glide still set the loaded image on the view.
                return false;
            }
        });
    }

    LinearLayout mLinearBottom;

    TextView mTextTime;

    public void setTextTime(String time) {
        // The time line is made visible only by this setter.
        mTextTime.setVisibility(View.VISIBLE);
        mTextTime.setText(time);
    }

    Context mContext;

    /**
     * The avatar takes the checkbox's place, so a row shows one or the other.
     */
    public void setImageAvatar(String patientPicture) {
        mImageAvatar.setVisibility(VISIBLE);
        mCheckBox.setVisibility(GONE);
        mImageAvatar.loadImage(patientPicture);
    }
}
