/*
 * Compound view wrapping a single ImageLoaderView, inflated from a layout, that shows a doctor
 * avatar. XML attributes can set the image size and a default drawable; setDoctor, loadImage and
 * setDefaultAvatar then change the image shown.
 */
package com.alnedex.pd.doctor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.Doctor;

/**
 * @className DoctorAvatarView
 * @description 医生头像
 */
public class DoctorAvatarView extends LinearLayout {
    ImageLoaderView mImageLoaderDoctor;
    public DoctorAvatarView(Context context) {
        super(context);
        init(null);
    }

    public DoctorAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void setDoctor(Doctor doctor) {
        // Loads the doctor's avatar field, so doctor must not be null.
        mImageLoaderDoctor.loadImage(doctor.avatar);
    }

    public void loadImage(String url) {
        mImageLoaderDoctor.loadImage(url);
    }

    public void setDefaultAvatar(int resource) {
        mImageLoaderDoctor.loadLocalDrawable(resource);
    }

    /**
     * Inflates into this view before findViewById so the image view exists. Without attrs, as from
     * the one-argument constructor, no size or default image is applied.
     */
    void init(AttributeSet attrs) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_doctor_avatar, this);

        mImageLoaderDoctor = (ImageLoaderView) findViewById(R.id.imageLoader_doctor_avatar);

        if (!CommonUtility.Utility.isNull(attrs)) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarView, 0, 0);
            int width = (int) typedArray.getDimension(R.styleable.AvatarView_image_width, 0);
            int height = (int) typedArray.getDimension(R.styleable.AvatarView_image_height, 0);
            // Falls back to the round doctor icon when no default resource is given.
            int defaultResource = typedArray.getResourceId(R.styleable.AvatarView_image_default_resource, R.drawable.icon_doctor_avatar_round);
            // The size is overridden only when both attributes are positive; a missing attribute
            // reads as 0, which keeps the layout's own size.
            if(width > 0 && height > 0) {
                ViewGroup.LayoutParams layoutParams = mImageLoaderDoctor.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                mImageLoaderDoctor.setLayoutParams(layoutParams);
            }

            mImageLoaderDoctor.loadLocalDrawable(defaultResource);
            // A TypedArray must be recycled once its values have been read.
            typedArray.recycle();
        }
    }

}
