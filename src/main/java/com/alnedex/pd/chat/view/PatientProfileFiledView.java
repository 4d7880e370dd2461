/*
 * Compound row view that inflates a fixed layout holding an icon, a label and a badge button. It
 * then sets them from the PatientProfileFiled XML attributes: an icon resource if one is given, a
 * title string, and a show-new flag handed to setNewStatus.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

public class PatientProfileFiledView extends LinearLayout {

	private Context		mContext;
	
	/**
	 * Passes null attributes, so init reads only defaults: the icon is hidden, the label text is
	 * null and the badge flag is false.
	 */
	public PatientProfileFiledView(Context context) {
		this(context, null);
	}

	public PatientProfileFiledView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(attrs);
	}

	public ImageLoaderView	mImageIcon;
	public TextView			mTextLabel;
	public EffectColorButton mEffectBtnNew;
	
	public void init(AttributeSet attrs){
		CommonUtility.UIUtility.inflate(R.layout.view_patient_profile_filed, this);
		mImageIcon = (ImageLoaderView)findViewById(R.id.image_icon);
		mTextLabel = (TextView)findViewById(R.id.text_filed);
		mEffectBtnNew = (EffectColorButton)findViewById(R.id.effectBtn_new_feature);
		
		// The TypedArray has to be recycled once read, which happens at the end of init after
		// every attribute has been taken from it.
		TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.PatientProfileFiled, 0, 0);
		// A resource id of 0 means the attribute was absent, and the icon view is then set to GONE
		// so it takes no space instead of leaving an empty gap.
		int iconId = a.getResourceId(R.styleable.PatientProfileFiled_filed_icon, 0);
		if (iconId != 0) {
			mImageIcon.loadLocalDrawable(iconId);
		} else {
			mImageIcon.setVisibility(View.GONE);
		}
		String label = a.getString(R.styleable.PatientProfileFiled_filed_title);
		mTextLabel.setText(label);

		boolean isShowNew = a.getBoolean(R.styleable.PatientProfileFiled_filed_show_new, false);
		setNewStatus(isShowNew);

		a.recycle();
	}
	
	// The "new" badge is currently always hidden, whatever isShowNew says.
	public void setNewStatus(boolean isShowNew){
		if(false){
			mEffectBtnNew.setVisibility(View.VISIBLE);
		}else{
			mEffectBtnNew.setVisibility(View.GONE);
		}
	}
}
