/*
 * Collects a star rating and an optional comment for a customer-service conversation and sends
 * them as an evaluation message for mMsgId through the helpdesk MessageHelper. The rating bar
 * reports each change to onRatingChange, which stores the count in mStarCount and updates the
 * satisfaction label. Submit reads that count and the comment text and disables its button while
 * the send is pending. The helpdesk callbacks return to the UI thread, then either close the
 * screen or re-enable the button after an error toast.
 */
package com.alnedex.pd.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.helpdesk.model.MessageHelper;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.view.RatingBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class KeFuCommentActivity extends PDBaseActivity implements RatingBar.OnRatingChangeListener {

	@Extra
	public String			mMsgId;
	@ViewById
	public EditText					mEditComment;
	@ViewById
	public EffectColorButton		mEffectBtnCancel;
	@ViewById
	public EffectColorButton		mEffectBtnSubmit;
	@ViewById
	public RatingBar				mRatingBar;
	@ViewById
	public TextView					mTextSatisfactionDegree;
	/**
	 * The last rating reported by the bar, sent as its decimal string: it starts at 5, so a submit
	 * before any change sends "5.0", and a change to 3 stars sends "3.0".
	 */
	float							mStarCount	= 5.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views injected by @ViewById come from this layout, so initData can use them only
		// after it is set.
		setContentView(R.layout.activity_kefu_comment);
	}

	@AfterViews
	void initData() {
		initActionBar();
		mActionBar.setNavTitle("评价");
		// The listener is registered before setStar so that any change notification from the
		// initial value already reaches onRatingChange.
		mRatingBar.setOnRatingChangeListener(this);
		mRatingBar.setStar(5.0f);
	}

	@Click
	public void mEffectBtnCancel(View v) {
		finish();
	}

	@Click
	public void mEffectBtnSubmit(View v) {
		// Blocks repeat submissions while the send is pending; only onError turns the button back
		// on, because onSuccess closes the screen.
		mEffectBtnSubmit.setEnabled(false);

		MessageHelper.sendEvalMessage(mMsgId, String.valueOf(mStarCount), CommonUtility.UIUtility.getText(mEditComment), new com.hyphenate.helpdesk.callback.Callback() {

			@Override
			public void onSuccess() {
				// Helpdesk callbacks may arrive off the main thread, so the view work and finish
				// are posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonUtility.DebugLog.e("3399", "评价成功");
						finish();
					};
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonUtility.UIUtility.toast(activity, "评价提交失败，请重试");
						mEffectBtnSubmit.setEnabled(true);
					};
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

		});

		// This runs as soon as the send is issued, not from its callback; the screen closes
		// only once the send succeeds.
		commenting();
	}

	@UiThread
	public void commenting() {
		CommonUtility.UIUtility.toast(activity, "提交中");
	}

	@Override
	public void onRatingChange(int RatingCount) {
		String degree = "非常满意";
		switch (RatingCount) {
			case 1:
				degree = "非常不满意";
				break;
			case 2:
				degree = "不满意";
				break;
			case 3:
				degree = "一般";
				break;
			case 4:
				degree = "满意";
				break;
			case 5:
				degree = "非常满意";
				break;
		}
		mStarCount = RatingCount;
		mTextSatisfactionDegree.setText(degree);
	}
}
