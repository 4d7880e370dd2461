/*
 * Binds the comments of one post into a RecyclerView: each holder fills in the author's name,
 * poster badge, role, tags, avatar, time, like state, and the comment text with its mentions
 * turned into coloured links, then its replies. The adapter's post id, theme colour and post
 * entity are shared by all holders. Clicks go through objects tagged onto views with UIUtility.
 * Avatar clicks open a profile page. Tapping the like row updates the count at once, sends an add
 * or cancel request with the checkbox disabled, and rolls the change back if the request fails.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.DebugLog;
import com.alnedex.common.utility.CommonUtility.SystemOperateUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.utility.AlnedexClickableSpan;
import com.alnedex.common.utility.AlnedexLinkMovementMethod;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.entity.UserTags;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.sns.entity.SNSComment;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSPostCommentNotice;
import com.alnedex.pd.sns.view.SNSCommentLabelView;
import com.alnedex.pd.sns.view.SNSCommentLabelView_;
import com.alnedex.pd.sns.view.SNSCommentReplyView;
import com.alnedex.pd.sns.view.SNSCommentReplyView_;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.view.ZanView;
import com.alnedex.pd.view.ZanView_;

import java.util.ArrayList;
import java.util.List;

public class SNSCommentAdapter extends TRecyclerAdapter<SNSComment> {

	/**
	 * Not assigned anywhere in this adapter.
	 */
	private long mMasterId;
	/**
	 * Sent as "postsId" with every praise request.
	 */
	private int mPostsId;
	/**
	 * Read once at construction so the mention spans can reuse it on every bind.
	 */
	private int mThemeColor;
	/**
	 * Needed only for the poster badge and for the reply views; it may stay null until
	 * setSNSEntity is called.
	 */
	SNSEntity mSNSEntity;
	/**
	 * Written by each holder's constructor from the client type, so it is set once the first
	 * holder exists. doCheck and the avatar click read it.
	 */
	boolean mIsPatientClient;

	public SNSCommentAdapter(Context con, int postsId) {
		super(con, SNSCommentHolder.class);
		this.mPostsId = postsId;
		mThemeColor = _context.getResources().getColor(R.color.theme_color);
	}

	public SNSCommentAdapter(Context con, SNSEntity snsEntity) {
		// The entity's id becomes the post id used in the praise requests.
		this(con, snsEntity.getId());
		mSNSEntity = snsEntity;
	}

	public void setSNSEntity(SNSEntity snsEntity) {
		// Only the first entity is taken; later calls are ignored once one is set. The refresh
		// re-binds the rows so their poster badges appear.
		if (mSNSEntity == null) {
			mSNSEntity = snsEntity;
			notifyDataSetChanged();
		}
	}

	public class SNSCommentHolder extends TRecyclerAdapter<SNSComment>.ViewHolderObj implements View.OnClickListener {

		private ImageLoaderView mImageLoaderAvatar;
		private TextView mTextName;
		private TextView mTextComment;
		private TextView mTextPublishTime;
		private LinearLayout mLayoutReply;
		private CheckBox mCheckBoxZan;
		private View mLinearCheck;
		private ZanView mZanView;
		private TextView mTextUserRole, mTextIsLZ;
		private LinearLayout mLinearLabel;
		/**
		 * The current user's id, looked up from the patient or the doctor profile depending on the
		 * client type. The avatar click compares against it.
		 */
		long mUserId = -1001L;

		public SNSCommentHolder() {
			super();
			UserUtility userUtility = UserUtility_.getInstance_(_context);
			mIsPatientClient = CommonUtility.isPatientClient(_context);
			if (mIsPatientClient) {
				mUserId = userUtility.getUserEntity().getUserId();
			} else {
				mUserId = userUtility.getDoctor().getUserId();
			}
		}

		@Override
		protected void populateItemView(RecyclerView.ViewHolder holder, final SNSComment comment, int position) {
			UIUtility.setObj2View(mLinearCheck, comment);
			mTextName.setText(comment.getName());
			// With no post entity the badge's visibility is not touched.
			if (mSNSEntity != null) {
				boolean isLZ = com.alnedex.pd.sns.entity.SNSComment.isLZ(mSNSEntity, comment.getUserId());
				if (isLZ) {
					mTextIsLZ.setVisibility(View.VISIBLE);
				} else {
					mTextIsLZ.setVisibility(View.GONE);
				}
			}
			String role = comment.getUserRole();
			if (!CommonUtility.Utility.isNull(role)) {
				mTextUserRole.setText(role);
				mTextUserRole.setVisibility(View.VISIBLE);
			} else {
				mTextUserRole.setVisibility(View.GONE);
			}
			// Tag views are rebuilt from scratch on every bind, because holders are reused across
			// comments.
			mLinearLabel.removeAllViews();
			if (!CommonUtility.Utility.isNull(comment.getUserTags())) {
				for (UserTags userTags : comment.getUserTags()) {
					SNSCommentLabelView snsCommentLabelView = SNSCommentLabelView_.build(_context);
					snsCommentLabelView.setLabel(userTags);
					mLinearLabel.addView(snsCommentLabelView);
				}
			}

			int defaultAvatar = Patient.getDefaultAvatar(comment.getGender());
			mImageLoaderAvatar.loadImage(comment.getAvatar(), defaultAvatar);

			mTextPublishTime.setText(comment.getPublishTime());
			mCheckBoxZan.setChecked(comment.isPraise());
			// A count of zero shows no number at all, rather than "0".
			if (comment.getPraiseCount() > 0)
				mCheckBoxZan.setText(CommonUtility.formatString(comment.getPraiseCountStr()));
			else
				mCheckBoxZan.setText(null);
			String content = comment.getComment();
			List<SNSPostCommentNotice> postNotices = comment.getPostCommentNotices();

			SpannableStringBuilder spannableString = new SpannableStringBuilder();
			// Example: content "Hi \t{0}Bob{0}\t ok" gives start 3 and appends "Hi ". Removing the
			// start marker leaves "Hi Bob{0}\t ok", so end is 6 and the name is "Bob". Removing
			// the end marker leaves "Hi Bob ok". Each marker is stripped before the next lookup,
			// so offsets in the shrinking content match offsets in the builder, and the spans can
			// use start and end directly.
			if (postNotices != null && postNotices.size() > 0) {
				int prePosition = 0;
				// If a marker is absent, indexOf gives -1 and substring throws. The catch then
				// leaves only the text appended so far.
				try {

					// Each mentioned name is wrapped in the content as "\t{i}name{i}\t"
					for (int i = 0; i < postNotices.size(); i++) {
						final String startIndex = "\t{" + i + "}";
						String endIndex = "{" + i + "}\t";

						int start = content.indexOf(startIndex);
						spannableString.append(content.substring(prePosition, start));
						content = content.replace(startIndex, "");

						int end = content.indexOf(endIndex);
						final String name = content.substring(start, end);
						spannableString.append(name);
						content = content.replace(endIndex, "");
						spannableString.setSpan(new ForegroundColorSpan(mThemeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						prePosition = end;
						// Only after the last mention is the rest of the content appended.
						if (i == postNotices.size() - 1) spannableString.append(content.substring(end, content.length()));

						final SNSPostCommentNotice snsPostCommentNotice = postNotices.get(i);
						// The notice is the span's key and the name its value. The click opens the
						// mentioned user's page by their id and role.
						spannableString.setSpan(new AlnedexClickableSpan(snsPostCommentNotice, name) {
							@Override
							public void onClick(View widget) {
								super.onClick(widget);
								SNSPostCommentNotice snsPostCommentNotice = (SNSPostCommentNotice) getObjectKey();
								String value = getObjectValue().toString();
								DebugLog.e("mark", "id:" + snsPostCommentNotice.getNoticeUserId() + ";name:" + value);
								IntentUtility.go2AtPage(_context, snsPostCommentNotice.getNoticeUserId(), snsPostCommentNotice.getNoticeUserRole());
							}
						}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				spannableString.append(content);
			}

			mTextComment.setText(spannableString);

			// Both listeners are set again on every bind. A tap outside a mention goes to the
			// adapter's mListener.
			AlnedexLinkMovementMethod linkMovementMethod = (AlnedexLinkMovementMethod) AlnedexLinkMovementMethod.getInstance();
			linkMovementMethod.setOnTextClickListener(new AlnedexLinkMovementMethod.TextClickedListener() {
				@Override
				public void onTextClicked(View view) {
					if (mListener != null) mListener.onClick(view);
				}
			});
			// A long press copies the plain text, without markers, of the comment that was pressed.
			linkMovementMethod.setOnTextLongClickedListener(new AlnedexLinkMovementMethod.TextOnLongClickedListener() {
				@Override
				public void onTextOnLongClicked(View view) {
					SystemOperateUtility.copy2Clipboard(_context, ((TextView) view).getText().toString());
				}
			});
			mTextComment.setMovementMethod(linkMovementMethod);
			// The text view carries the comment through setObj2ViewBak and its reply list through
			// setObj2View.
			UIUtility.setObj2ViewBak(mTextComment, comment);
			UIUtility.setObj2View(mImageLoaderAvatar, comment);

			List<SNSComment> comments = comment.getReplyList();

			if (Utility.isNull(comments) || comments.isEmpty()) {
				mLayoutReply.setVisibility(View.GONE);
				// An empty list is stored back on the comment, so the comment and the tagged view
				// share one list object.
				List<SNSComment> snsComments = new ArrayList<SNSComment>();
				comment.setReplyList(snsComments);
				UIUtility.setObj2View(mTextComment, snsComments);
			} else {
				UIUtility.setObj2View(mTextComment, comments);
				// Child views are reused. All are hidden first, and only the first comments.size()
				// of them are shown again, so extra children left over from a longer reply list
				// stay gone.
				hideAllReplyTextViews();
				int length = comments.size();
				SNSCommentReplyView replyView;
				SNSComment c;
				View replyTextView;
				for (int i = 0; i < length; i++) {
					c = comments.get(i);
					replyView = (SNSCommentReplyView) mLayoutReply.getChildAt(i);
					DebugLog.log("CommonUtility.Utility.isNull(replyView)>>" + CommonUtility.Utility.isNull(replyView));
					DebugLog.log("coumt==" + mLayoutReply.getChildCount());
					// A child is built only when index i has none. Example: with one existing
					// child and three replies, indexes 1 and 2 are null, so two views are built
					// and the count grows to 3.
					if (CommonUtility.Utility.isNull(replyView) && mLayoutReply.getChildCount() != length) {
						replyView = SNSCommentReplyView_.build(_context);
						replyTextView = replyView.getReplyView();
						mLayoutReply.addView(replyView);
					} else {
						replyTextView = replyView.getReplyView();
					}

					// Each reply view gets the post entity and the adapter's listener, along with
					// the reply itself.
					replyView.setComment(mSNSEntity, c, mListener);
					replyView.setVisibility(View.VISIBLE);
					UIUtility.setObj2View(replyTextView, comments);
				}

				DebugLog.log("comment.isMore()>>" + comment.isMore());
				DebugLog.log("getItem(position).isMore()>>");
				DebugLog.log("coumt==>>>>" + mLayoutReply.getChildCount());
				mLayoutReply.setVisibility(View.VISIBLE);
			}
		}

		void hideAllReplyTextViews() {
			// Views are hidden, not removed, so later binds can reuse them.
			for (int i = 0; i < mLayoutReply.getChildCount(); i++)
				mLayoutReply.getChildAt(i).setVisibility(View.GONE);
		}

		@Override
		protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
			View convertView = UIUtility.inflate(_context, R.layout.item_sns_comment);
			mImageLoaderAvatar = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_header);
			mTextName = (TextView) convertView.findViewById(R.id.text_name);
			mTextUserRole = (TextView) convertView.findViewById(R.id.mTextUserRole);
			mTextIsLZ = (TextView) convertView.findViewById(R.id.mTextIsLZ);
			mTextComment = (TextView) convertView.findViewById(R.id.text_comment);
			mLayoutReply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
			mCheckBoxZan = (CheckBox) convertView.findViewById(R.id.checkBox_zan);
			mTextPublishTime = (TextView) convertView.findViewById(R.id.text_publish_time);
			mLinearLabel = (LinearLayout) convertView.findViewById(R.id.mLinearLabel);
			mLinearCheck = convertView.findViewById(R.id.linear_check);
			mLinearCheck.setOnClickListener(this);

			mImageLoaderAvatar.setOnClickListener(this);
			// The reply container is emptied so that reply views are built only by
			// populateItemView.
			mLayoutReply.removeAllViews();
			return convertView;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			SNSComment snsComment = (SNSComment) UIUtility.getObjFromView(v);
			if (id == R.id.linear_check) {
				if (snsComment != null) {
					// The checkbox state is read before it changes, so "checked" means the user is
					// cancelling a like.
					doCheck(mCheckBoxZan.isChecked(), snsComment);
				}
			} else if (id == R.id.imageLoader_header) {
				// An author with no role goes to the social profile page. An author with a role
				// goes to the doctor home page only on the patient client or when it is the
				// current user. Otherwise the click does nothing.
				if (CommonUtility.Utility.isNull(snsComment.getUserRole())) {
					SNSPersonalPageActivity_.intent(_context).mPassiveId(snsComment.getUserId()).start();
				} else if (mIsPatientClient || snsComment.getUserId() == mUserId) {
					BaseDoctorHomeActivity_.intent(_context).mDoctorId(snsComment.getUserId()).start();
				}
			}
		}

		private void doCheck(boolean isCheck, final SNSComment snsComment) {
			// On the doctor client an uncertified doctor gets only a toast, and no state changes.
			if (!mIsPatientClient) {
				Doctor doctor = UserUtility_.getInstance_(_context).getDoctor();
				if (!doctor.isCertificated()) {
					UIUtility.toast(_context, "只有认证医生才能参与互动哦~");
					return;
				}
			}
			if (isCheck) {
				// The checkbox and count change before the request is sent. The checkbox stays
				// disabled until a callback re-enables it, which blocks a second request while one
				// is pending.
				mCheckBoxZan.setChecked(false);
				snsComment.minusPraiseCount();
				mCheckBoxZan.setText(snsComment.getPraiseCountStr());

				setZanEnable(false);
				String url = "/weitang/bbs/posts/comment/cancel/praise";
				Params params = NetUtility.getJSONPostMap().params("postsId", mPostsId).params("commentId", snsComment.getId());
				RequestInterceptor_.getInstance_(_context).requestByHandler(url, params, new RequestHandler(_context, new HandlerCallback() {
					@Override
					public void onSuccess(Object data) {
						setZanEnable(true);
						// isPraise is committed only on success, while the count was already
						// changed up front.
						snsComment.setIsPraise(false);
					}

					@Override
					public void onFailure(Context context, Object data) {
						super.onFailure(context, data);
						// On failure the check state, count and count text are restored.
						mCheckBoxZan.setChecked(true);
						snsComment.plusPraiseCount();
						mCheckBoxZan.setText(snsComment.getPraiseCountStr());
						setZanEnable(true);
					}
				}));

			} else {
				// The animation view is built and added once per holder, then reused on later
				// likes.
				if (Utility.isNull(mZanView)) {
					mZanView = ZanView_.build(_context);
					UIUtility.addView(_context, mZanView, 0, false, false);
				}
				mZanView.doAnimation(mCheckBoxZan);
				mCheckBoxZan.setChecked(true);
				snsComment.plusPraiseCount();
				mCheckBoxZan.setText(snsComment.getPraiseCountStr());
				setZanEnable(false);
				String url = "/weitang/bbs/posts/comment/add/praise";
				Params params = NetUtility.getJSONPostMap().params("postsId", mPostsId).params("commentId", snsComment.getId());
				RequestInterceptor_.getInstance_(_context).requestByHandler(url, params, new RequestHandler(_context, new HandlerCallback() {
					@Override
					public void onSuccess(Object data) {
						setZanEnable(true);
						snsComment.setIsPraise(true);
					}

					@Override
					public void onFailure(Context context, Object data) {
						super.onFailure(context, data);
						// A failed like unchecks the box and takes the count back down.
						mCheckBoxZan.setChecked(false);
						snsComment.minusPraiseCount();
						mCheckBoxZan.setText(snsComment.getPraiseCountStr());
						setZanEnable(true);
					}
				}));
			}
		}

		private void setZanEnable(boolean isEnable) {
			mCheckBoxZan.setEnabled(isEnable);
		}
	}

}
