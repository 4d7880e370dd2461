/*
 * Shows another user's social profile: a zooming header with the user's details, a paged list of
 * that user's posts, and a bottom bar to follow, unfollow or open a private chat. On start it
 * fetches the profile and follow state, and the replies come back through onSuccess, keyed by
 * request tag. That handler fills the header, title and follow label and keeps isFollow in step,
 * so the next tap on the follow button sends either the add or the cancel request. Chat taps reuse
 * a locally stored thread when there is one, or else ask the server to build one and store it. Bus
 * events keep the post list in step with deletes, new posts, comments and likes made elsewhere.
 */
package com.alnedex.pd.sns.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.JSONObjectUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.common.widget.zoom.BaseZoomListViewActivity;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.activity.PrivateChatActivity_;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.db.entity.ThreadHistory;
import com.alnedex.pd.db.entity.ThreadHistoryDao;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.sns.adapter.SNSAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSUser;
import com.alnedex.pd.sns.event.SNSOperateEvent;
import com.alnedex.pd.sns.fragment.SNSMainPageFragment;
import com.alnedex.pd.sns.view.SNSPersonalHeaderView;
import com.alnedex.pd.sns.view.SNSPersonalHeaderView_;
import com.alnedex.pd.social.event.SocialAttentionStatusEvent;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.view.empty.NoDataView;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profile screen built on the zoom list base, with one SectionRow per post.
 */
@EActivity
public class SNSPersonalPageActivity extends BaseZoomListViewActivity<SectionRow> {
    /**
     * Profile being viewed; if no entity is passed in, getUserInfoAndAttentionCount creates one
     * from mPassiveId.
     */
    @Extra
    SNSEntity                              mSNS;
    /**
     * User id used only when mSNS arrives null.
     */
    @Extra
    long                              mPassiveId;

    private Patient                        mCurrentPatient;
    private Doctor                         mCurrentDoctor;

    /**
     * Header view created in initHeaderView and refreshed again once the profile reply arrives.
     */
    private SNSPersonalHeaderView          mSNSPersonalHeaderView;
    /**
     * Profile parsed from the user_info reply; it stays null until that reply arrives.
     */
    private SNSUser                        mSNSUser;

    PDApplication                mPDApplication;
    /**
     * Last status read from a follow reply: -1, 1 or 2 select the label.
     */
    int                                    mFollowStatus = 0;
    /**
     * Id of the signed-in patient or doctor, used as the owner side of stored chat threads.
     */
    Long                              mUserId;

    @ViewById
    NoDataView                             mNoDataView;
    @ViewById
    LinearLayout                           mLinearBottom;
    @ViewById
    TextView                               mTextAttentionStatus;
    @ViewById
    ImageLoaderView                        mImageAttentionStatus;
    @ViewById(resName = "mEffectLinearChat")
    View                                   mEffectLinearChat;
    @ViewById(resName = "mEffectLinearAttention")
    View                                   mEffectLinearAttention;
    @ViewById
    TextView                               mTextID;
    /**
     * Current follow state, which decides whether the follow button sends cancel or add.
     */
    boolean                           isFollow;
    /**
     * Local store of chat threads, looked up before asking the server to build a new one.
     */
    private ThreadHistoryDao               mThreadHistoryDao;

    /**
     * Ignores the layoutId argument and always inflates the zoom layout; the two click listeners
     * are attached after that, so the bottom buttons reach onClick.
     */
    @Override
    public void setContentView(int layoutId) {
        super.setContentView(R.layout.activity_personal_page_zoom_listview);
        findViewById(R.id.mEffectLinearChat).setOnClickListener(this);
        findViewById(R.id.mEffectLinearAttention).setOnClickListener(this);
    }

    /**
     * The profile request goes out before the role branch, so it is sent for both patients and
     * doctors.
     */
    @Override
    public void afterViews() {
        mPDApplication = (PDApplication) getApplication();
        getUserInfoAndAttentionCount();
        if (isPatientClient) {
            mCurrentPatient = UserUtility_.getInstance_(activity).getUserEntity();
            mUserId = mCurrentPatient.getUserId();
            mEffectLinearAttention.setVisibility(View.VISIBLE);
            // Hides the bottom bar when a patient opens their own profile, because following or
            // chatting with oneself makes no sense.
            if (mUserId != mSNS.getUserId()) {
                mLinearBottom.setVisibility(View.VISIBLE);
            } else {
                mLinearBottom.setVisibility(View.GONE);
            }
        } else {
            // 医生端
            mCurrentDoctor = UserUtility_.getInstance_(activity).getDoctor();
            mUserId = mCurrentDoctor.getUserId();
            // Doctors never get the bottom bar.
            mLinearBottom.setVisibility(View.GONE);
        }
        mThreadHistoryDao = mPDApplication.getDaoSession().getThreadHistoryDao();
        // Registers the nav-right id with the application filter that doFilterLogin consults in
        // onClick.
        mApplication.putFilterKey(this, R.id.ll_nav_right);
    }

    /**
     * Asks for the profile and follow state of passiveId; the reply is handled in the request_3
     * branch of onSuccess.
     */
    private void getAttentionCount(long passiveId) {
        Params params = NetUtility.getJSONGetMap();
        params.put("passiveId", passiveId);
        mRequestInterceptor.request(activity, "/weitang/bbs/follow/user_info", params, SNSPersonalPageActivity.this, R.id.request_3);
    }

    /**
     * Makes sure mSNS exists before any code reads its user id. For example, when the screen opens
     * with only mPassiveId = 42, an entity with userId 42 is created and then fetched.
     */
    private void getUserInfoAndAttentionCount() {
        if (Utility.isNull(mSNS)) {
            mSNS = new SNSEntity();
            mSNS.setUserId(mPassiveId);
        }
        getAttentionCount(mSNS.getUserId());
    }

    /**
     * Refetches the profile when any follow state changes, including the event this screen posts
     * itself after a follow or cancel reply.
     */
    public void onEvent(SocialAttentionStatusEvent event) {
        getUserInfoAndAttentionCount();
    }

    /**
     * Sends a follow request; the reply goes to the request_4 branch.
     */
    private void addAttention(long passiveId) {
        Params params = NetUtility.getJSONPostMap();
        params.put("passiveId", passiveId);
        mRequestInterceptor.request(activity, "/weitang/bbs/follow/add", params, SNSPersonalPageActivity.this, R.id.request_4);
    }

    /**
     * Sends an unfollow request; the reply goes to the request_6 branch.
     */
    private void deleteAttention(long passiveId) {
        Params params = NetUtility.getJSONPostMap();
        params.put("passiveId", passiveId);
        mRequestInterceptor.request(activity, "/weitang/bbs/follow/cancel", params, SNSPersonalPageActivity.this, R.id.request_6);
    }

    /**
     * Reads domain.itemList and wraps each post in a SectionRow through obj. Any exception, such
     * as a missing domain, is swallowed and the rows built so far are returned, which may be an
     * empty list.
     */
    @Override
    public List<SectionRow> parseData(JSONObject response) {
        List<SectionRow> dataSource = new ArrayList<SectionRow>();
        try {
            JSONObject jsonObject = response.optJSONObject("domain");
            JSONArray jsonArray = jsonObject.optJSONArray("itemList");
            List<SNSEntity> items = JSONObjectUtility.convertJSONArray2Array(jsonArray, SNSEntity.class);
            for (SNSEntity SNSEntity : items) {
                SectionRow mSectionedEntity = new SectionRow();
                mSectionedEntity.obj = SNSEntity;
                dataSource.add(mSectionedEntity);
            }
        } catch (Exception e) {
        }
        return dataSource;
    }

    @Override
    public void onSuccess(final EventTypeRequest event) {
        // The base class handles the reply first, and then the tag picks the branch for this
        // screen.
        super.onSuccess(event);
        int tag = event.getTag();
        // A new chat thread was built: it is saved locally so that later chat taps skip the
        // server, then the chat opens using only the first entry of otherUsers.
        if (R.id.request_2 == tag) {// 聊天
            JSONObject jsonObject = event.getData().optJSONObject("domain");
            JSONObject chatThread = jsonObject.optJSONObject("chatThread");
            String threadId = chatThread.optString("id");
            JSONArray otherUsers = jsonObject.optJSONArray("otherUsers");
            JSONObject otherUsersJSONObject = otherUsers.optJSONObject(0);
            ThreadHistory threadHistory = new ThreadHistory();
            threadHistory.setOtherUsers(otherUsersJSONObject.toString());
            threadHistory.setThreadId(threadId);
            threadHistory.setToUserId(mSNS.getUserId());
            threadHistory.setUserId(mUserId);
            mThreadHistoryDao.insert(threadHistory);
            Patient otherPatient = JSONObjectUtility.convertJSONObject2Obj(otherUsersJSONObject, Patient.class);
            PrivateChatActivity_.intent(activity).mChatThreadEntity(ChatThreadEntity.getChatThreadEntity(threadId, otherPatient.name, otherPatient.avatar)).start();
        } else if (tag == R.id.request_3) {// 他人的信息
            JSONObject jsonObject = event.getData().optJSONObject("domain");

            if (Utility.isNull(jsonObject)) {
                return;
            } else {
                mSNSUser = JSONObjectUtility.convertJSONObject2Obj(jsonObject, SNSUser.class);
                // Hides the chat button when the viewed user is a doctor.
                if (mSNSUser.isDoctorUser()) {
                    mEffectLinearChat.setVisibility(View.GONE);
                }
                mTextID.setText(String.format("ID:%s", mSNSUser.getUserId()));
                mSNS.setUser(mSNSUser);
                mSNSPersonalHeaderView.setSNS(mSNS);
                setTitleStr(mSNSUser.getName());
                // A value of -1 shows the follow icon and label, while 1 and 2 show the unfollow
                // icon with a one-way or mutual label. Any other value leaves the label and
                // isFollow as they were.
                if (mSNSUser.getIsFollow() == -1) {// 互相未关注
                    mImageAttentionStatus.loadLocalDrawable(R.drawable.icon_social_personal_add_attention);
                    mTextAttentionStatus.setText("关注");
                    isFollow = false;
                } else if (mSNSUser.getIsFollow() == 1) {// 单方面关注
                    mImageAttentionStatus.loadLocalDrawable(R.drawable.icon_social_personal_delete_attention);
                    mTextAttentionStatus.setText("已关注");
                    isFollow = true;
                } else if (mSNSUser.getIsFollow() == 2) {// 互相关注
                    mImageAttentionStatus.loadLocalDrawable(R.drawable.icon_social_personal_delete_attention);
                    mTextAttentionStatus.setText("互相关注");
                    isFollow = true;
                }
            }
        } else if (tag == R.id.request_4) {// 关注他人
            JSONObject jsonObject = event.getData().optJSONObject("domain");
            mFollowStatus = jsonObject.optInt("status");
            if (mFollowStatus == -1) {
                mImageAttentionStatus.loadLocalDrawable(R.drawable.icon_social_personal_add_attention);
                mTextAttentionStatus.setText("关注");
            } else if (mFollowStatus == 1) {
                mImageAttentionStatus.loadLocalDrawable(R.drawable.icon_social_personal_delete_attention);
                mTextAttentionStatus.setText("已关注");
            } else if (mFollowStatus == 2) {
                mImageAttentionStatus.loadLocalDrawable(R.drawable.icon_social_personal_delete_attention);
                mTextAttentionStatus.setText("互相关注");
            }
            // After the label is set, the state is forced to followed and the unfollow icon is
            // loaded whatever the status was.
            UIUtility.toast(activity, "关注成功");
            isFollow = true;
            mTextAttentionStatus.setTextColor(getResources().getColor(R.color.c_333333));
            mImageAttentionStatus.loadLocalDrawable(R.drawable.icon_social_personal_delete_attention);
            // Broadcasts the new state, which makes this screen and other subscribers refresh.
            int passiveId = event.getData().optJSONObject("domain").optInt("passiveId");
            int attentionStatus = event.getData().optJSONObject("domain").optInt("status");
            EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId, attentionStatus));
        } else if (tag == R.id.request_6) {// 取消关注
            mTextAttentionStatus.setText("关注");
            mTextAttentionStatus.setTextColor(getResources().getColor(R.color.normal_green));
            isFollow = false;
            UIUtility.toast(activity, "取消成功");
            mImageAttentionStatus.loadLocalDrawable(R.drawable.icon_social_personal_add_attention);
            int passiveId = event.getData().optJSONObject("domain").optInt("passiveId");
            int attentionStatus = event.getData().optJSONObject("domain").optInt("status");
            EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId, attentionStatus));
        }
    }

    /**
     * Builds the header. If mSNS is still null but the profile has already loaded, it builds an
     * entity from that profile so the header has data.
     */
    @Override
    public View initHeaderView() {
        mSNSPersonalHeaderView = SNSPersonalHeaderView_.build(activity);
        if (Utility.isNull(mSNS) == true && (!Utility.isNull(mSNSUser))) {
            mSNS = new SNSEntity();
            mSNS.setUserId(mSNSUser.getUserId());
            mSNS.setUser(mSNSUser);
        }
        mSNSPersonalHeaderView.setSNS(mSNS);
        return mSNSPersonalHeaderView;
    }

    /**
     * Width is the screen width and height is 235dp. The empty view's top margin is 20dp plus that
     * height, so it sits below the header. At a density of 3 that gives 705 px + 60 px = 765 px.
     */
    @Override
    public int[] setHW() {
        int width = UIUtility.getScreenWidth(activity);
        int height = getResources().getDimensionPixelSize(R.dimen.size_dp_235);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNoDataView.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_20) + height;
        mNoDataView.setEmptyImage(R.drawable.icon_sns_no_data);
        mNoDataView.setEmptyText("还没任何动态哦～");
        return new int[] { width, height };
    }

    /**
     * Uses a fixed drawable as the zoomable header background.
     */
    @Override
    public View initZoomView() {
        return getImageZoomView(activity, null, R.drawable.bg_sns_personal_header);
    }

    /**
     * Pages hold 20 posts, with start = mCurrentPage * 20; for example, page 2 requests start 40
     * and limit 20. The report URL keeps the placeholder path rather than the real id.
     */
    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONCacheGetMap(this);
        params.params("start", mCurrentPage * 20)
            .params("limit", 20).reportUrl("/weitang/bbs/posts/fetch/{otherId}");

        return params;
    }

    /**
     * Requires mSNS to be set; for a user id of 42 this returns /weitang/bbs/posts/fetch/42.
     */
    @Override
    public String initUrl() {
        return String.format("/weitang/bbs/posts/fetch/%s", mSNS.getUserId());
    }

    /**
     * Always answers true to the base class's scroll-to-load query.
     */
    @Override
    public boolean isScroll2Load() {
        return true;
    }

    /**
     * Acts only when doFilterLogin returns false for the clicked view.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (!mApplication.doFilterLogin(this, resId)) {
            super.onClick(v);
            if (R.id.mEffectLinearChat == resId) {
                chatWithPatient();
                // Records a report click with the viewed user's id.
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10099", "1002", 314, CommonUtility.formatString(mSNS.getUserId())));
            } else if (R.id.mEffectLinearAttention == resId) {

                // Patients log a click code that depends on the state before the toggle.
                if (isPatientClient) {
                    if (isFollow) {
                        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10099", "1002", 188, CommonUtility.formatString(mSNS.getUserId())));
                    } else {
                        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10099", "1002", 187, CommonUtility.formatString(mSNS.getUserId())));
                    }
                } else {

                    // Doctors who are not certified get a toast, and no follow request is sent.
                    Doctor doctor = UserUtility_.getInstance_(activity).getDoctor();
                    if (!doctor.isCertificated()) {
                        UIUtility.toast(activity, "只有认证医生才能参与互动哦~");
                        return;
                    }
                }
                // Toggles the follow state: cancels when following and adds otherwise; the UI
                // changes only when the reply arrives.
                if (isFollow) {
                    deleteAttention(mSNS.getUserId());

                } else {
                    addAttention(mSNS.getUserId());
                }
            }
        }
    }

    /**
     * Builds a raw where clause that matches the signed-in user and the viewed user, ordered by
     * _id descending, so the first row is the newest thread. If one exists the chat opens at once;
     * otherwise build_chat is requested and handled in the request_2 branch.
     */
    private void chatWithPatient() {
        String type = ThreadHistoryDao.Properties.Type.columnName;
        String userId = ThreadHistoryDao.Properties.UserId.columnName;
        String toUserId = ThreadHistoryDao.Properties.ToUserId.columnName;
        String order = ThreadHistoryDao.Properties._id.columnName;
        String sql = CommonUtility.formatString("where ", userId, "=", mUserId.longValue(), " and ", toUserId, "=", mSNS.getUserId(), " order by ",
            order, " desc");
        List<ThreadHistory> threadHistories = mThreadHistoryDao.queryRaw(sql);
        if (threadHistories != null && threadHistories.size() > 0) {
            // 跳转至聊天页面
            ThreadHistory threadHistory = threadHistories.get(0);
            Patient otherPatient = JSONObjectUtility.convertJSONObject2Obj(threadHistory.getOtherUsers(), Patient.class);
            PrivateChatActivity_.intent(activity)
                .mChatThreadEntity(ChatThreadEntity.getChatThreadEntity(threadHistory.getThreadId(), otherPatient.name, otherPatient.avatar))
                .start();
        } else {
            // 跳转至聊天页面时获取详细信息更新成功后跳转
            Params params = NetUtility.getJSONPostMap();
            params.put("otherId", mSNS.getUserId());
            mRequestInterceptor.request(activity, "/weitang/chat/message/public/build_chat", params, this, R.id.request_2);
        }
    }

    /**
     * Empty until the profile is known; the request_3 branch sets the real title later.
     */
    @Override
    public String initTitle() {
        return !Utility.isNull(mSNS) && !Utility.isNull(mSNS.getUser()) ? mSNS.getUser().getName() : "";
    }

    @Override
    public TAdapter<SectionRow> initAdapter() {
        return new SNSAdapter(activity);
    }

    /**
     * Opens the post detail for the tapped row and logs the post id and author id; rows without an
     * entity are ignored.
     */
    @Override
    public void onListViewItemClick(SectionRow mSectionedEntity) {
        SNSEntity SNSEntity = (SNSEntity) mSectionedEntity.obj;
        if (!Utility.isNull(SNSEntity)) {
            // 查看动态
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10099", "1002", 180, CommonUtility.formatString(SNSEntity.getId()), CommonUtility
                .formatString(SNSEntity.getUserId())));

            SNSDetailActivity_.intent(activity).mSNS(SNSEntity).start();
        }
    }

    /**
     * A white back icon is shown while the dark zoom header is visible.
     */
    @Override
    public void onScrollShowZoomView() {
        super.onScrollShowZoomView();
        mActionBar.setImageNavLeftSVG(R.raw.icon_back_white);
    }

    /**
     * Switches back to the normal back icon once the header has scrolled away.
     */
    @Override
    public void onScrollHideZoomView() {
        super.onScrollHideZoomView();
        mActionBar.setImageNavLeftSVG(R.raw.icon_back);
    }

    /**
     * Deletes, comments and likes patch mDataSource in place through the shared helper and then
     * redraw. A new post resets to page 0 and reloads from the start.
     */
    public void onEventMainThread(SNSOperateEvent event) {
        if (event.isSNSDelete()) {
            SNSMainPageFragment.updateSNSData(mDataSource, event);
            notifyAdapterDataChange();
        } else if (event.isSNSPublish()) {
            mCurrentPage = 0;
            refreshData();
        } else if (event.isSNSMessage() || event.isSNSPraise()) {
            SNSMainPageFragment.updateSNSData(mDataSource, event);
            notifyAdapterDataChange();
        }
    }

    /**
     * After each redraw, the empty view is shown only when there are no posts.
     */
    @Override
    public void notifyAdapterDataChange() {
        super.notifyAdapterDataChange();
        if (mDataSource.isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the page view before the base onResume runs.
     */
    @Override
    protected void onResume() {
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10099", "1000", 88));
        super.onResume();
    }

    /**
     * Shows the ID only when the pull distance exceeds 30 in either direction; for example, -31
     * shows it and 30 does not.
     */
    @Override
    public void onPullZooming(int newScrollValue) {
        if (mTextID != null && Math.abs(newScrollValue) > 30) {
            mTextID.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the ID again when the pull ends.
     */
    @Override
    public void onPullZoomEnd() {
        if (mTextID != null) {
            mTextID.setVisibility(View.GONE);
        }
    }
}
