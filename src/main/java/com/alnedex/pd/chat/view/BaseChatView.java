/*
 * Base for chat message rows. The constructor caches the signed-in patient or doctor, chosen by
 * whether the app runs as the patient client, along with that user's id. Subclasses inflate a
 * layout, then call initData to find the shared avatar, date and separator views, and implement
 * setChatMsg to bind one message. setDateTime and the avatar helpers fill those shared views. Long
 * presses reach a per-row listener through mOnLongClickListener, and checkPDF opens a PDF from a
 * cached copy or from the network.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.image.listener.ImagePreviewListener;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.entity.UserEntity;
import com.alnedex.pd.pdf.PDFPreviewActivity;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.PDUtility;

import java.io.File;

public abstract class BaseChatView extends LinearLayout {
	public long mLoginUserId;
	private Patient mCurrentPatient;
	private Doctor mCurrentDoctor;
	public boolean isPatientClient;
	PDApplication mPDApplication;
	protected CommonChatMessage mChatMessage;
	protected int mPosition;
	public TextView mTextDate;
	public ImageLoaderView mUserAvatar;
	public ImagePreviewListener mListener;
	public IChatViewOnLongClickListener mChatViewOnLongClickListener;
	View mViewSendLine;

	public interface IChatViewOnLongClickListener {
		void chatViewOnLongClickCallback(View view, CommonChatMessage chatMessage, int position);
	}

	public BaseChatView(Context context) {
		super(context);
		mPDApplication = (PDApplication) context.getApplicationContext();
		isPatientClient = PDUtility.isPatientClient(context);
		// Only one of mCurrentPatient and mCurrentDoctor is set, matching the client type, and the
		// avatar helpers read the matching one.
		if(isPatientClient){
			mCurrentPatient = UserUtility_.getInstance_(context).getUserEntity();
			mLoginUserId = mCurrentPatient.getUserId();
		}else{
			mCurrentDoctor = UserUtility_.getInstance_(context).getDoctor();
			mLoginUserId = mCurrentDoctor.getUserId();
		}
	}

	/**
	 * Must run after the subclass inflates its layout, because every lookup here is by id and
	 * returns null otherwise.
	 */
	public void initData() {
		mUserAvatar = (ImageLoaderView) findViewById(R.id.imageLoader_user_head);
		mTextDate = (TextView) findViewById(R.id.text_send_time);
		mViewSendLine = findViewById(R.id.mViewSendLine);
	}

	/**
	 * Shows the date header only when this message's formatted date differs from the previous
	 * message's. For example, two messages that format to the same string leave the second header
	 * hidden. A null previous message gives a null preTime, so the first message's date shows
	 * whenever it formats to a non-null string.
	 */
	public void setDateTime(CommonChatMessage chatMessage, CommonChatMessage preChatMessage) {
		if (!CommonUtility.Utility.isNull(mTextDate)) {
			mTextDate.setVisibility(GONE);
			String preTime = null;
			if (!CommonUtility.Utility.isNull(preChatMessage)) {
				preTime = CommonUtility.CalendarUtility.formatMessageDate(preChatMessage.getCreateTime());
			}
			if (!CommonUtility.Utility.isNull(chatMessage.getCreateTime())) {
				String currentTime = CommonUtility.CalendarUtility.formatMessageDate(chatMessage.getCreateTime());
				if (!CommonUtility.Utility.isNull(currentTime)) {
					if (currentTime.equals(preTime)) {
						hideDate();
					} else {
						showDate();
						mTextDate.setText(currentTime);
					}
				} else {
					hideDate();
				}
			} else {
				hideDate();
			}
		}
		if (mUserAvatar != null) {
			CommonUtility.UIUtility.setObj2View(mUserAvatar, chatMessage);
		}
	}

	/**
	 * mViewSendLine is used without a null check, so any layout that has the date view must also
	 * contain it.
	 */
	public void showDate() {
		mTextDate.setVisibility(VISIBLE);
		mViewSendLine.setVisibility(VISIBLE);
	}

	public void hideDate() {
		mTextDate.setVisibility(GONE);
		mViewSendLine.setVisibility(GONE);
	}

	public abstract void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMessage, int position);

	public void setAvatar(boolean isFromDoctor, UserEntity mUserEntity, Patient mPatient) {
		if (mUserAvatar != null) {
			if (isFromDoctor) {
				if (mUserEntity != null)
					mUserAvatar.loadImage(mUserEntity.avatar);
			} else {
				if (mPatient != null)
					mUserAvatar.loadImage(mPatient.avatar);
			}

			// The tag always holds mUserEntity, even when the picture came from mPatient.
			mUserAvatar.setTag(R.id.tag_obj2, mUserEntity);
		}
	}

	/**
	 * The other party's picture comes from mUserEntity; the user's own picture comes from the
	 * cached current patient or doctor.
	 */
	public void setAvatarByClient(boolean isFromOther, UserEntity mUserEntity) {
		if (mUserAvatar != null) {
			if (isPatientClient) {
				if (isFromOther) {
					mUserAvatar.loadImage(mUserEntity.avatar);
				} else {
					mUserAvatar.loadImage(mCurrentPatient.avatar);
				}
			} else {
				if (isFromOther) {
					mUserAvatar.loadImage(mUserEntity.avatar);
				} else {
					mUserAvatar.loadImage(mCurrentDoctor.avatar);
				}
			}

			mUserAvatar.setTag(R.id.tag_obj2, mUserEntity);
		}
	}

	/**
	 * Makes the same choice, but the other party gets a local drawable resource, and no tag is
	 * set.
	 */
	public void setAvatarByClient(boolean isFromOther, int mResTypeDoctor) {
		if (mUserAvatar != null) {
			if (isPatientClient) {
				if (isFromOther) {
					mUserAvatar.loadLocalDrawable(mResTypeDoctor);
				} else {
					mUserAvatar.loadImage(mCurrentPatient.avatar);
				}
			} else {
				if (isFromOther) {
					mUserAvatar.loadLocalDrawable(mResTypeDoctor);
				} else {
					mUserAvatar.loadImage(mCurrentDoctor.avatar);
				}
			}
		}

	}

	public void setImagePreviewListener(ImagePreviewListener mImagePreviewListener) {
		mListener = mImagePreviewListener;
	}

	public void setOnHeaderIconClickListener(View.OnClickListener mOnClickListener) {
		if (!CommonUtility.Utility.isNull(mUserAvatar)) {
			mUserAvatar.setOnClickListener(mOnClickListener);
		}
	}

	/**
	 * 长按每一个气泡监听器
	 */
	public View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (mChatViewOnLongClickListener != null) {
				mChatViewOnLongClickListener.chatViewOnLongClickCallback(v, mChatMessage, mPosition);
			}

			// Returning false leaves the long press unconsumed.
			return false;
		}
	};

	public void setChatViewOnLongClickListener(IChatViewOnLongClickListener listener) {
		mChatViewOnLongClickListener = listener;
	}

	/**
	 * Looks for a cached copy named after the text following the last slash. For example, a URI
	 * ending in /docs/a.pdf checks for a.pdf in the temp document folder; with no slash, the whole
	 * string is used. A cached file opens by path. Otherwise the URL opens directly on WiFi, or
	 * only after the user confirms on another network.
	 */
	protected void checkPDF(final String uriString) {
		String name = uriString.substring(uriString.lastIndexOf("/") + 1);
		File file = new File(CommonUtility.FileUtility.getTempDocument(), name);
		if (file.exists()) {
			PDFPreviewActivity.go2PDFPreviewActivity(getContext(), "", file.getAbsolutePath());
		} else {
			boolean isHasWifi = CommonUtility.NetTypeUtility.isHasWiFi(getContext());
			if (isHasWifi) {
				PDFPreviewActivity.go2PDFPreviewActivity(getContext(), uriString, "");
			} else {
				final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(getContext(), "当前为非wifi网络,是否继续下载?");
				dialogExt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						PDFPreviewActivity.go2PDFPreviewActivity(getContext(), uriString, "");
						dialogExt.dismiss();
					}
				});
			}
		}
	}
}
