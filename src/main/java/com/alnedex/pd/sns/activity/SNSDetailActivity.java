/*
 * Shows one post with its comment thread and lets the user reply to, delete, copy or share it.
 * afterViews checks that a post object or a post id arrived, takes the user id from the patient or
 * doctor profile and builds the comment adapter. getSNSDetail then fetches the post, and only when
 * the post has comments does it load the list through initUrl and initParams. The fields
 * mWillReplyComment and mEffectBtnReply record which comment a click targeted and, for nested
 * replies, which view holds the sub-list. replyComment, onSuccess and onSelected read them to
 * decide where a reply or deletion lands, and comment-count changes are posted on EventBus as
 * SNSOperateEvent(3).
 */
package com.alnedex.pd.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.activity.PanelToolActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.sns.adapter.SNSCommentAdapter;
import com.alnedex.pd.sns.entity.SNSComment;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.event.SNSOperateEvent;
import com.alnedex.pd.sns.view.SNSCommentView;
import com.alnedex.pd.sns.view.SNSCommentView_;
import com.alnedex.pd.sns.view.SNSDetailHeaderView;
import com.alnedex.pd.sns.view.SNSDetailHeaderView_;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.view.BaseCommentView;
import com.alnedex.report.ActionInfo;
import com.alnedex.share.commons.ShareData;
import com.alnedex.share.widget.AlnedexCustomShareBoard;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class SNSDetailActivity extends BasePullRefreshRecyclerViewActivity<SNSComment> implements BaseCommentView.SNSCommentListener {

    @Bean
    UserUtility         mUserUtility;
    /**
     * At least one of this and mPostsId must arrive as an extra, or afterViews closes the screen.
     */
    @Extra
    SNSEntity       mSNS;
    /**
     * Zero means no id was passed; when mSNS is given, this is overwritten with mSNS.getId().
     */
    @Extra
    int             mPostsId;
    @ViewById
    View            mEffectBtnReplyContent;
    SNSDetailHeaderView    mHeaderView;
    private SNSCommentAdapter mSNSCommentAdapter;
    public PDApplication   mPDApplication;
    
    Patient         mPatient;
    Doctor          mDoctor;
    
    /**
     * Id of the signed-in patient or doctor, compared with comment author ids to choose between
     * the delete menu and the reply box.
     */
    long    mUserId;
    /**
     * The single entry of the panel opened with request code 0; the user's choice comes back to
     * onSelected.
     */
    private final String[] mMenuDelete      = new String[] { "删除" };
    private final int[]    mMenuDeleteColor = new int[] { Color.BLACK };
    /**
     * The nested reply button or comment text that was tapped; when set, the list attached to it
     * through getObjFromView is the sub-list that replies join or deletions leave.
     */
    private View           mEffectBtnReply;
    /**
     * Target of the next reply or delete; null means a new top-level comment.
     */
    private SNSComment     mWillReplyComment;
    SNSCommentView mCommentView;

    @Override
    protected void onResume() {
        super.onResume();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10098", "1000", 88));
    }

    @Override
    public void setContentView(int layoutResID) {
        // The passed layout id is ignored, and this screen always uses activity_sns_detail.
        super.setContentView(R.layout.activity_sns_detail);
        mPDApplication = (PDApplication) getApplication();
    }

    @AfterViews void afterViews() {
        // With neither a post nor an id there is nothing to load, so the user is told and the
        // screen closes.
        if (mSNS == null && mPostsId == 0) {
            CommonUtility.DebugLog.e("mark", "动态对象为空并且动态id也为空!");
            CommonUtility.UIUtility.toast(activity, "该动态已被用户删除");
            finish();
            return;
        }

        initActionBar();
        mActionBar.setNavTitle("动态详情");
        mActionBar.setTextNavRight("分享");

        if (isPatientClient) {
            mPatient = mUserUtility.getUserEntity();
            mUserId = mPatient.getUserId();
        } else {
            mDoctor = mUserUtility.getDoctor();
            mUserId = mDoctor.getUserId();
        }

        // A passed post object is preferred; otherwise the adapter is built from the id alone and
        // the post comes from getSNSDetail.
        if (mSNS != null) {
            mPostsId = mSNS.getId();
            mSNSCommentAdapter = new SNSCommentAdapter(activity, mSNS);
        } else if (mPostsId != 0) {
            mSNSCommentAdapter = new SNSCommentAdapter(activity, mPostsId);
        }
        if (mSNSCommentAdapter != null) {
            mSNSCommentAdapter.setOnClickListener(this);
        }

        super.initData();

        getSNSDetail();
        // Any touch on the list hides the keyboard; returning false lets the touch go on to
        // scrolling and clicks.
        mLayoutContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtility.UIUtility.hideKeyboard(v);
                return false;
            }
        });

        mCommentView = SNSCommentView_.builder().build();
        mCommentView.setCommentListener(this);

        // Registers both reply controls with the application's login filter, which doFilterLogin
        // in onClick then checks.
        mApplication.putFilterKey(this, R.id.effectBtnReply);
        mApplication.putFilterKey(this, R.id.mEffectBtnReplyContent);
    }

    public void getSNSDetail() {
        // The real request path carries the post id, while reportUrl gives the templated path with
        // {postsId}.
        mRequestInterceptor.requestByHandler(String.format("/weitang/bbs/posts/%s", mPostsId),
                NetUtility.getJSONGetMap().reportUrl("/weitang/bbs/posts/{postsId}"), false, true, new RequestHandler(activity, new HandlerCallback() {

            @Override
            public void onSuccess(Object result) {
                // If the response has no domain object, the screen is left as it is.
                JSONObject json = ((JSONObject) result).optJSONObject("domain");
                if (!CommonUtility.Utility.isNull(json)) {
                    mSNS = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(json, SNSEntity.class);
                    mHeaderView.setSNS(mSNS);
                    // Comments are requested only when the post has some; the page is reset to 0
                    // so loading starts from the first page. Otherwise pull-to-refresh and
                    // load-more are switched off.
                    if (mSNS != null && mSNS.getCommentCount() > 0) {
                        if (mSNSCommentAdapter != null) {
                            mSNSCommentAdapter.setSNSEntity(mSNS);
                        }
                        mCurrentPage = 0;
                        getData();
                    } else {
                        mLayoutContainer.setEnabled(false);
                        mLayoutContainer.setLoadMoreEnable(false);
                    }
                }
            }

            @Override
            public void onFailure(Context context, Object result) {
                super.onFailure(context, result);
                // Any failure to load the post closes the screen.
                SNSDetailActivity.this.finish();
            }
        }));
    }

    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONGetMap();
        params.put("postsId", mPostsId);
        return params;
    }

    @Override
    public String initUrl() {
        return "/weitang/bbs/posts/comment/list";
    }

    @Override
    public TRecyclerAdapter<SNSComment> initAdapter() {
        return mSNSCommentAdapter;
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        int tag = event.getTag();
        // request_1 tags the delete request sent from onSelected.
        if (tag == R.id.request_1) {
            CommonUtility.UIUtility.toast(activity, "删除成功");
            // A comment deleted from a nested list only leaves that sub-list and does not change
            // the post's comment count.
            if (!CommonUtility.Utility.isNull(mEffectBtnReply) && !CommonUtility.Utility.isNull(mWillReplyComment)) {
                List<SNSComment> topComment = (List<SNSComment>) CommonUtility.UIUtility.getObjFromView(mEffectBtnReply);
                topComment.remove(mWillReplyComment);
                super.notifyAdapterDataChange();
            } else if (!CommonUtility.Utility.isNull(mWillReplyComment)) {
                mDataSource.remove(mWillReplyComment);
                if (mSNS != null) {
                    SNSOperateEvent operateEvent = new SNSOperateEvent(3);
                    // The count is clamped at zero: 3 gives 2, 1 gives 0, and 0 gives -1, which
                    // becomes 0.
                    int commentCount = mSNS.getCommentCount() - 1 > 0 ? mSNS.getCommentCount() - 1 : 0;
                    mSNS.setCommentCount(commentCount);
                    operateEvent.setSnsEntity(mSNS);
                    EventBus.getDefault().post(operateEvent);
                }
                notifyAdapterDataChange();
            }
        }

        // Runs after every successful request, so the empty-list hint follows the current data.
        setNoDataVisible();
    }

    @Override
    public View initHeaderView() {
        mHeaderView = SNSDetailHeaderView_.build(activity);
        // A passed post fills the header at once; otherwise getSNSDetail fills it once the fetch
        // succeeds.
        if (mSNS != null) {
            mHeaderView.setSNS(mSNS);
        }
        return mHeaderView;
    }

    @Override
    public boolean isAutoLoading() {
        return false;
    }

    @Override
    public void onListViewItemClick(final SNSComment entity) {
        if (CommonUtility.Utility.isNull(entity)) { return; }
        mWillReplyComment = entity;
        // On the user's own comment this opens the delete panel; on anyone else's it opens the
        // reply box with the hint "回复" plus the author's name.
        if (entity.getUserId() == mUserId) {
            PanelToolActivity.startForResult(activity, mMenuDelete, mMenuDeleteColor, 0);
        } else {
            showCommentView(CommonUtility.formatString("回复", mWillReplyComment.getName()));
        }
    }

    @Override
    public void onRecyclerViewItemLongClick(SNSComment entity) {
        // A long press copies the comment text to the clipboard.
        CommonUtility.SystemOperateUtility.copy2Clipboard(activity, entity.getComment());
    }

    @Override
    public void onClick(View v) {
        // When the login filter handles the click, none of the handling below runs.
        if (!mApplication.doFilterLogin(this, v.getId())) {
            super.onClick(v);
            if (v.getId() == R.id.effectBtnReply) {
                // The comment is read from the view's attached object, and the view is then kept
                // so that replies go to that view's sub-list.
                SNSComment commnet = (SNSComment) CommonUtility.UIUtility.getObjFromViewBak(v);
                onListViewItemClick(commnet);
                mEffectBtnReply = v;
            } else if (v.getId() == R.id.text_comment) {
                SNSComment commnet = (SNSComment) CommonUtility.UIUtility.getObjFromViewBak(v);
                onListViewItemClick(commnet);
                // For the user's own comment mEffectBtnReply is not set here, and the view is only
                // kept for replies.
                if (commnet.getUserId() != mUserId) {
                    mEffectBtnReply = v;
                }
            } else if (v.getId() == R.id.ll_nav_right) {
                // the post may not be loaded yet
                if (mSNS == null) {
                    return;
                }
                // The first picture of the post becomes the share image; without pictures, none is
                // sent.
                String remotePic = "";
                if (mSNS != null && !CommonUtility.Utility.isNull(mSNS.getPictures())) {
                    remotePic = mSNS.getPictures()[0];
                }
                AlnedexCustomShareBoard panel = new AlnedexCustomShareBoard(activity);
                ShareData shareData = ShareData.packageWebShareData(activity, mSNS.getUser().getName() + "的分享", mSNS.getSpannableContent(),
                        remotePic, mSNS.getShareUrl(mApplication));
                panel.setShareContent(shareData);
                panel.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10098", "1000", 522));
            }
        }
    }

    private void showCommentView(String hintReply) {
        // The isAdded check stops the comment sheet from being shown twice.
        if (mCommentView != null && !mCommentView.isAdded()) {
            mCommentView.show(getSupportFragmentManager(), hintReply);
        }
    }

    void replyComment(final String replyContent, final List<Integer> noticeIds) {
        // Doctors may reply only once certificated; patients skip this check.
        if (!isPatientClient) {
            final Doctor mDoctor = UserUtility_.getInstance_(activity).getDoctor();
            if (!mDoctor.isCertificated()) {
                CommonUtility.UIUtility.toast(activity, "只有认证医生才能参与互动哦~");
                return;
            }
        }
        Params params = NetUtility.getJSONPostMap().params("postsId", mPostsId).params("comment", replyContent);
        // noticeIds are sent only when the list is not empty.
        if(noticeIds != null && noticeIds.size() > 0) {
            params.put("noticeIds", noticeIds);
        }
        // Example: a nested reply to comment 42 with parent 7 sends parentId 7 and referenceId 42,
        // and the same reply to a top-level comment 42 sends parentId 42 and referenceId 42. A
        // direct reply to comment 42 sends parentId 42 with no referenceId, and with no target
        // parentId stays 0.
        int parentId = 0;
        if (mEffectBtnReply != null && mWillReplyComment != null) {
            if (mWillReplyComment.getParentId() == 0) {
                parentId = mWillReplyComment.getId();
            } else {
                parentId = mWillReplyComment.getParentId();
            }
            params.params("referenceId", mWillReplyComment.getId());
        } else if (mWillReplyComment != null) {
            parentId = mWillReplyComment.getId();
        }
        params.params("parentId", parentId);
        // Copied into finals because the target fields are cleared after the request and the
        // callback needs their values.
        final int replyParentId = parentId;
        final int replyReferenceId = (mEffectBtnReply != null && mWillReplyComment != null) ? mWillReplyComment.getId() : 0;

        mRequestInterceptor.requestByHandler("/weitang/bbs/posts/add/comment", params, false, true, new RequestHandler(activity, new HandlerCallback() {

            @Override
            public void onSuccess(Object result) {
                CommonUtility.UIUtility.toast(activity, "已成功哔哔");
                CommonUtility.UIUtility.hideKeyboard(activity);
                JSONObject json = (JSONObject) result;
                // The new reply is built locally from the returned id and the current profile
                // instead of reloading the list.
                SNSComment reply = new SNSComment();
                reply.setComment(replyContent);
                reply.setId(json.optJSONObject("domain").optInt("id"));
                if (isPatientClient) {
                    reply.setAvatar(mPatient.avatar);
                    reply.setGender(mPatient.gender);
                    reply.setName(mPatient.name);
                    reply.setUserId(mPatient.getUserId());
                } else {
                    reply.setAvatar(mDoctor.avatar);
                    reply.setGender(mDoctor.gender);
                    reply.setName(mDoctor.name);
                    reply.setRole(mDoctor.role);
                    reply.setUserId(mDoctor.getUserId());
                }
                reply.setCreateTime(System.currentTimeMillis());
                reply.setPostsId(mPostsId);
                reply.setParentId(replyParentId);
                reply.setReferenceId(replyReferenceId);
                if(noticeIds != null && noticeIds.size() > 0) {
                    reply.setPostCommentNotices(SNSComment.getSNSPostCommentNoticeByList(json.optInt("referenceId"), noticeIds));
                }
                // Placement follows the same cases as parentId: into the nested view's sub-list,
                // into the target comment's replies, or at the top of the list, which alone raises
                // the post's comment count.
                if (!CommonUtility.Utility.isNull(mEffectBtnReply) && !CommonUtility.Utility.isNull(mWillReplyComment)) {
                    reply.setReferenceName(mWillReplyComment.getName());
                    reply.setReferenceUserId(mWillReplyComment.getUserId());
                    reply.setReferenceUserRole(mWillReplyComment.getRole());
                    List<SNSComment> topComment = (List<SNSComment>) CommonUtility.UIUtility.getObjFromView(mEffectBtnReply);
                    topComment.add(reply);
                } else if (!CommonUtility.Utility.isNull(mWillReplyComment)) {
                    mWillReplyComment.addReplyComment(reply);
                } else {
                    mDataSource.add(0, reply);
                    if (mSNS != null) {
                        SNSOperateEvent operateEvent = new SNSOperateEvent(3);
                        int commentCount = mSNS.getCommentCount() + 1;
                        mSNS.setCommentCount(commentCount);
                        operateEvent.setSnsEntity(mSNS);
                        EventBus.getDefault().post(operateEvent);
                    }
                    setNoDataVisible();
                }

                // Clearing the target makes the next send a top-level comment unless another
                // comment is tapped.
                mWillReplyComment = null;
                mEffectBtnReply = null;
                notifyAdapterDataChange();
            }
        }));
    }

    private void setNoDataVisible() {
        if (mDataSource.isEmpty()) {
            mHeaderView.setNoDataVisible(View.VISIBLE);
        } else {
            mHeaderView.setNoDataVisible(View.GONE);
        }
    }

    @Override
    public boolean isHideNoMore() {
        return false;
    }

    /**
     * Non-null data means the delete entry was chosen. A patient who is not logged in is sent to
     * login, and the delete request goes out only if the target is still the user's own comment.
     * Cancelling clears both target fields.
     */
    @OnActivityResult(0) public void onSelected(int resultCode, Intent data, @OnActivityResult.Extra int identityKey) {
        if(!CommonUtility.Utility.isNull(data)) {
            if (isPatientClient && !mUserUtility.isLogin()) {
                ((PDApplication) mApplication).forward2LoginPage(false);
            } else {
                if (!CommonUtility.Utility.isNull(mWillReplyComment) && mUserId == mWillReplyComment.getUserId()) {
                    HashMap<String, Object> params = NetUtility.getJSONPostMap();
                    params.put("commentId", mWillReplyComment.getId());
                    mRequestInterceptor.request(activity, "/weitang/bbs/posts/delete/comment", params, this, R.id.request_1);
                }
            }
        } else {
            mWillReplyComment = null;
            mEffectBtnReply =null;
        }
    }

    @Override
    public void notifyAdapterDataChange() {
        super.notifyAdapterDataChange();
        if (mSNS != null) {
            mHeaderView.setSNS(mSNS);
        }
    }

    @Override
    public void commentContent(String contentText, List<Integer> noticeIds) {
        if (!TextUtils.isEmpty(contentText)) {
            // Newlines are stripped before sending; empty text only shows a toast.
            replyComment(contentText.replaceAll("\n", ""), noticeIds);
        } else {
            CommonUtility.UIUtility.toast(activity, "评论内容不能为空!");
        }
    }

    /**
     * The general reply button clears any earlier target, so the comment is sent as a new
     * top-level comment.
     */
    @Click void mEffectBtnReplyContent(View v) {
        mWillReplyComment = null;
        mEffectBtnReply = null;
        showCommentView("哔哔一下...");
    }
}
