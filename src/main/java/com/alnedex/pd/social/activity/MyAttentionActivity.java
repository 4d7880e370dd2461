/*
 * Shows one of two follow lists for the user given by mMasterId: the master_list endpoint when
 * mAttentionType is ATTENTION and the passive_list endpoint when it is ATTENTION_ONE. The type
 * picks the url, the adapter mode and title, which row id names the other person, and the report
 * page id. Follow button clicks first pass the login filter, then go through the same request,
 * reply and EventBus flow as ANewFriendsActivity, with rows held in mOperateSocials until their
 * reply arrives. Patient clients whose list loads empty get the shared find-friends button.
 */
package com.alnedex.pd.social.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSUser;
import com.alnedex.pd.social.adapter.SocialAttentionAdapter;
import com.alnedex.pd.social.entity.Social;
import com.alnedex.pd.social.event.SocialAttentionStatusEvent;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 社区我的关注页面
 *
 */
@EActivity
public class MyAttentionActivity extends BasePullRefreshListViewActivity<Social> implements View.OnClickListener {
    /** Passed by the push receiver that opens this screen. */
    @Extra
    boolean isBackHome;
    /**
     * Each constant is also passed to SocialAttentionAdapter as its third argument.
     */
    public static final int ATTENTION = 0;
    public static final int ATTENTION_ONE = 1;

    @Extra
    long mMasterId;

    @Extra
    int mAttentionType;

    @ViewById
    ViewGroup mRootView;

    /**
     * True only on an ATTENTION list whose mMasterId is the signed-in user; an ATTENTION_ONE list
     * always passes false to its adapter.
     */
    private boolean mIsMyself;

    /** Rows with a follow request in flight, keyed by the passiveId sent with the request. */
    private final SparseArray<Social> mOperateSocials = new SparseArray<Social>();

    /**
     * Holds the find-friends button once added, so parseData adds it at most once per screen
     * instead of searching for it by view id.
     */
    private View mFindFriendButton;

    @Bean
    UserUtility mUserUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pull_listview);
        initActionBar();
        super.initData();
    }

    @AfterViews
    void afterViews() {
        // Registers the follow button id with the application; onClick hands every clicked id to
        // doFilterLogin and stops when it returns true.
        mApplication.putFilterKey(this, R.id.effectBtn_attention);
    }

    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONGetMap();
        params.put("masterId", mMasterId);
        return params;
    }

    @Override
    public String initUrl() {
        // Any type other than ATTENTION_ONE loads master_list.
        if (mAttentionType == ATTENTION_ONE) {
            return "/weitang/bbs/follow/passive_list";
        } else {
            return "/weitang/bbs/follow/master_list";
        }
    }

    @Override
    public List<Social> parseData(JSONObject data) {
        List<Social> list = super.parseData(data);
        if (list.isEmpty() && isPatientClient && mFindFriendButton == null) {
            View view = ANewFriendsActivity.getFindFriendButton(activity);
            view.setOnClickListener(this);
            mRootView.addView(view);
            mFindFriendButton = view;
        }
        return list;
    }

	@Override
	public TAdapter<Social> initAdapter() {
		SocialAttentionAdapter adapter = null;
		Patient patient = mUserUtility.getUserEntity();
		if (mAttentionType == ATTENTION) {
			if (mMasterId == patient.getUserId()) {
				mIsMyself = true;
			}
			adapter = new SocialAttentionAdapter(activity, mIsMyself,
					0, patient.getUserId());
			// The title is set here rather than in onCreate because it depends on the list type.
			mActionBar.setNavTitle("关注");
		} else if (mAttentionType == ATTENTION_ONE) {
			mActionBar.setNavTitle("被关注");
			adapter = new SocialAttentionAdapter(activity, mIsMyself,
					1,
					patient.getUserId());
		}
		adapter.setOnClickListener(this);
		return adapter;
	}

    @Override
    public boolean isHideFooterView() {
        return true;
    }

    @Override
    public void onListViewItemClick(Social object) {
        super.onListViewItemClick(object);
        if (object.isDoctorUser()) {
            // On the passive list the other person is the row's master; on the master list it is
            // the row's passive user. The cast to long fixes the type of the chosen id for
            // mDoctorId.
            BaseDoctorHomeActivity_.intent(activity).mDoctorId(mAttentionType == ATTENTION_ONE ? (long) object.getMasterId() : object.getPassiveId()).mIndex(1).start();
        } else {
            SNSEntity snsEntity = new SNSEntity();
            SNSUser snsUser = new SNSUser();
            // The same rule picks the id for the SNS stub, which is otherwise filled from the
            // row's own fields.
            if (mAttentionType == ATTENTION_ONE) {
                snsEntity.setUserId(object.getMasterId());
                snsUser.setUserId(object.getMasterId());
            } else {
                snsUser.setUserId(object.getPassiveId());
                snsEntity.setUserId(object.getPassiveId());
            }
            snsUser.setAvatar(object.getAvatar());
            snsUser.setDiagnosedDate(object.getDiagnosedDate());
            snsUser.setName(object.getName());
            snsUser.setDiabetesType(object.getDiabetesType());
            snsEntity.setUser(snsUser);
            SNSPersonalPageActivity_.intent(activity).mSNS(snsEntity).start();
        }
    }

    private void addAttention(int passiveId) {
        Params params = NetUtility.getJSONPostMap();
        params.put("passiveId", passiveId);
        mRequestInterceptor.request(activity, "/weitang/bbs/follow/add", params, this, R.id.request_1);
    }

    private void deleteAttention(int passiveId) {
        Params params = NetUtility.getJSONPostMap();
        params.put("passiveId", passiveId);
        mRequestInterceptor.request(activity, "/weitang/bbs/follow/cancel", params, this, R.id.request_2);
    }

    @Override
    public void onSuccess(EventTypeRequest eventTypeRequest) {
        super.onSuccess(eventTypeRequest);
        int id = eventTypeRequest.getTag();
        if (R.id.request_1 == id) {
            CommonUtility.UIUtility.toast(activity, "关注成功");
            int status = eventTypeRequest.getData().optJSONObject("domain").optInt("status");
            int passiveId = eventTypeRequest.getData().optJSONObject("domain").optInt("passiveId");
            updateOperateStatus(passiveId, status);
            EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId, status));
        } else if (R.id.request_2 == id) {
            CommonUtility.UIUtility.toast(activity, "取消成功");
            int status = eventTypeRequest.getData().optJSONObject("domain").optInt("status");
            int passiveId = eventTypeRequest.getData().optJSONObject("domain").optInt("passiveId");
            updateOperateStatus(passiveId, status);
            EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId, status));
        }
        // Runs after every successful reply, so rows redraw with their new status; unlike
        // ANewFriendsActivity there is no last-clicked row field to clear.
        notifyAdapterDataChange();
    }

    private void updateOperateStatus(int passiveId, int status) {
        Social social = mOperateSocials.get(passiveId);
        // Removing before the null check lets each stored row serve one reply; a reply whose
        // passiveId matches no stored row changes nothing.
        mOperateSocials.remove(passiveId);
        if (social != null) {
            social.setStatus(status);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Runs before any other branch, so a filtered click starts no request and no navigation.
        if (mApplication.doFilterLogin(this, id)) {
            return;
        }
        if (id == R.id.view_temp_id) {
            SocialRecommendActivity_.intent(activity).start();
        } else if (id == R.id.effectBtn_attention) {
            Social social = (Social) CommonUtility.UIUtility.getObjFromView(v);
            // Non-patient clients cannot follow doctors. No request is sent.
            if (!isPatientClient && social.isDoctorUser()) {
                CommonUtility.UIUtility.toast(activity, "您还不能关注医生");
            } else {
                // The id to follow is the other person in the row: masterId on the passive list,
                // passiveId on the master list. Example: on a master list, a row with passiveId 7
                // reports param1 from 7, is stored under 7 and sends passiveId 7.
                int userId = 0;
                ActionInfo actionInfo = new ActionInfo();
                if (mAttentionType == ATTENTION_ONE) {
                    userId = social.getMasterId();
                    actionInfo.pageId = "10111";
                } else if (mAttentionType == ATTENTION) {
                    userId = social.getPassiveId();
                    actionInfo.pageId = "10110";
                }
                // moduleId and param1 are shared by both actions; only action_code differs, 183
                // for follow and 300 for cancel, and the report is saved before the request is
                // sent.
                actionInfo.moduleId = "1001";
                actionInfo.param1 = CommonUtility.formatString(userId);
                // The row is stored under the same id that is sent as passiveId, since onSuccess
                // looks it up by the passiveId in the reply.
                mOperateSocials.put(userId, social);
                if (social.isNotAttention()) {
                    actionInfo.action_code = 183;
                    PDApplication.mReport.saveOnClick(activity, actionInfo);
                    addAttention(userId);
                } else {
                    actionInfo.action_code = 300;
                    PDApplication.mReport.saveOnClick(activity, actionInfo);
                    deleteAttention(userId);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The page id matches the one used for this list type's follow clicks in onClick; any
        // other type reports nothing.
        if (mAttentionType == ATTENTION_ONE) {
            // 社区被关注页
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10111", "1000", 88));
        } else if(mAttentionType == ATTENTION) {
        	// 社区关注页
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10110", "1000", 88));
        }
        super.onResume();
    }

}
