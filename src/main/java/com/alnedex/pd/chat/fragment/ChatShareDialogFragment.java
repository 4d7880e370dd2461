/*
 * Shows a share card in an untitled dialog with a transparent window background, and hands the
 * card to the host activity when the user sends it. The host must implement CallBack, because
 * onAttach casts the activity to it. The caller must put a ChatShareEntity in the arguments under
 * EXTRA_CHAT_SHARE_ENTITY. Once the views are bound, afterView reads that entity and fills in the
 * logo, title and description. The send button then dismisses the dialog and passes the same
 * entity to the callback.
 */
package com.alnedex.pd.chat.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.entity.ChatShareEntity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ChatShareDialogFragment extends DialogFragment {
	public CallBack mCallBack;
	public static final String EXTRA_CHAT_SHARE_ENTITY = "EXTRA_CHAT_SHARE_ENTITY";
	ChatShareEntity mChatShareEntity;

	@ViewById
	public TextView mChatDesc;
	@ViewById
	public TextView mChatTitle;
	@ViewById
	public com.alnedex.common.widget.image.ImageLoaderView mImageLoaderLogo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement CallBack makes this cast throw ClassCastException, so the
		// dialog cannot attach.
		mCallBack = (CallBack) activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run here, before the dialog is created, for the no-title style and the
		// custom theme to take effect.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.food_calculation_dialog);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除Title
		// A zero color is fully transparent, so only the inflated layout's own background shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().setCancelable(true);
		return inflater.inflate(R.layout.fragment_chat_share_dialog, container, false);
	}

	@AfterViews
	public void afterView() {
		mChatShareEntity = (ChatShareEntity) getArguments().getSerializable(EXTRA_CHAT_SHARE_ENTITY);
		mImageLoaderLogo.loadImage(mChatShareEntity.getLogo());
		mChatTitle.setText(mChatShareEntity.getTitle());
		// A null or empty description hides the description line entirely.
		if (TextUtils.isEmpty(mChatShareEntity.getDesc())) {
			mChatDesc.setVisibility(View.GONE);
			mChatDesc.setSingleLine(false);
			mChatDesc.setMaxLines(2);
			mChatDesc.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			mChatDesc.setText(mChatShareEntity.getDesc());
			mChatDesc.setVisibility(View.VISIBLE);
		}
	}

	@Click
	public void mEffectBtnCancel(View view) {
		dismiss();
	}

	@Click
	public void mEffectBtnSend(View view) {
		dismiss();
		if (mCallBack != null) {
			mCallBack.sendShare(mChatShareEntity);
		}
	}

	public interface CallBack {
		void sendShare(ChatShareEntity mChatShareEntity);
	}

}
