/*
 * Shows a pull-refresh list of recommended users loaded from the follow-recommend endpoint under a
 * header view, and lets the user follow or unfollow each row. A click on a row's attention button
 * passes the login filter, is reported, then sends a follow-add or follow-cancel POST tagged
 * request_1 or request_2, and the row is remembered in mOperateRecommends under its passiveId.
 * onSuccess reads status and passiveId from the response's domain object, writes the status back
 * onto the remembered row, broadcasts a SocialAttentionStatusEvent on EventBus and redraws the
 * list. Tapping a row opens that user's personal page, and the right nav button opens a QR code
 * help page chosen by build type.
 */
package com.alnedex.pd.social.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSUser;
import com.alnedex.pd.social.adapter.SocialRecommendAdapter;
import com.alnedex.pd.social.entity.Recommend;
import com.alnedex.pd.social.event.SocialAttentionStatusEvent;
import com.alnedex.pd.social.view.SocialAttentionHeaderView_;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class SocialRecommendActivity extends BasePullRefreshListViewActivity<Recommend> implements View.OnClickListener {

    /** Rows with a follow request in flight, keyed by the passiveId sent with the request. */
    private final SparseArray<Recommend> mOperateRecommends = new SparseArray<Recommend>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pull_listview);
        initActionBar();
        mActionBar.setNavTitle("找朋友");
        mActionBar.setTextNavRight("邀请");
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the personal page or help page records another
        // entry.
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10020", "1000", 88));
    }

    @AfterViews
    void afterViews() {
        // Registers the attention button id as a filter key; onClick hands each clicked id to
        // doFilterLogin and stops when it returns true.
        mApplication.putFilterKey(this, R.id.effectBtn_attention);
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONCacheGetMap(this);
    }

    @Override
    public String initUrl() {
        return "/weitang/bbs/follow/recommend";
    }

    @Override
    public TAdapter<Recommend> initAdapter() {
        // This activity becomes the click listener that each row's attention button gets in
        // createViewAndMapHolder, so those clicks arrive in onClick below.
        SocialRecommendAdapter adapter = new SocialRecommendAdapter(activity);
        adapter.setOnClickListener(this);
        return adapter;
    }

    @Override
    public View initHeaderView() {
        return SocialAttentionHeaderView_.build(activity);
    }

    @Override
    public void initListViewOperate() {
        // Reaching the end of the list does not trigger a further load; the list changes only
        // through refresh.
        mPullRefreshListView.setScrollLoadEnabled(false);
    }

    @Override
    public void onListViewItemClick(Recommend entity) {
        super.onListViewItemClick(entity);
        // The profile is built from the row's own fields, with the passiveId as the user id on
        // both the entity and the user, so the personal page starts with name, avatar, diagnosis
        // date and type already filled.
        SNSEntity snsEntity = new SNSEntity();
        snsEntity.setUserId(entity.getPassiveId());
        SNSUser snsUser = new SNSUser();
        snsUser.setUserId(entity.getPassiveId());
        snsUser.setAvatar(entity.getAvatar());
        snsUser.setDiagnosedDate(entity.getDiagnosedDate());
        snsUser.setDiabetesType(entity.getDiabetesType());
        snsUser.setName(entity.getName());
        snsEntity.setUser(snsUser);
        SNSPersonalPageActivity_.intent(activity).mSNS(snsEntity).start();
    }

    /**
     * addAttention and deleteAttention differ only in endpoint and request tag; the tag is how
     * onSuccess tells the two responses apart.
     */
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
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        int tag = event.getTag();
        if (R.id.request_1 == tag) {
            CommonUtility.UIUtility.toast(activity, "关注成功");
            int attentionStatus = event.getData().optJSONObject("domain").optInt("status");
            int passiveId = event.getData().optJSONObject("domain").optInt("passiveId");
            // The row clicked in onClick for this passiveId. Storing the status on it lets
            // notifyAdapterDataChange redraw the button.
            updateOperateStatus(passiveId, attentionStatus);
            // Other screens listening on EventBus get the passiveId and new status, so they can
            // update their own copies of this user.
            EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId, attentionStatus));
        } else if (R.id.request_2 == tag) {
            int attentionStatus = event.getData().optJSONObject("domain").optInt("status");
            int passiveId = event.getData().optJSONObject("domain").optInt("passiveId");
            EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId, attentionStatus));
            CommonUtility.UIUtility.toast(activity, "取消成功");
            updateOperateStatus(passiveId, attentionStatus);
        }
        // Runs for every tag, not only the two above.
        notifyAdapterDataChange();
    }

    /**
     * The entry is removed whether or not a row was found, so each remembered row is consumed by
     * one response. Example: clicking passiveId 42 stores row 42; a reply with passiveId 42 and
     * status 1 sets the row to 1 and drops key 42, and the redraw shows 已关注. A reply whose
     * passiveId was never stored changes no row.
     */
    private void updateOperateStatus(int passiveId, int attentionStatus) {
        Recommend recommend = mOperateRecommends.get(passiveId);
        mOperateRecommends.remove(passiveId);
        if (recommend != null) {
            recommend.setAttentionStatus(attentionStatus);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // When the login filter takes the click, nothing is reported and no request is sent.
        if (mApplication.doFilterLogin(this, id))
            return;
        if (id == R.id.effectBtn_attention) {
            // The Recommend was attached to this button by setObj2View in SocialRecommendAdapter's
            // populateItemView.
            Recommend recommend = (Recommend) CommonUtility.UIUtility.getObjFromView(view);
            PDApplication.mReport.saveOnClick(activity, new ActionInfo(
                    "10020", "1002",
                    183,
                    CommonUtility.formatString(recommend.getPassiveId())));
            // isNotAttention picks follow or unfollow. The row is kept under its passiveId just
            // after the request is issued, and onSuccess reads it.
            if (recommend.isNotAttention()) {
                addAttention(recommend.getPassiveId());
            } else {
                deleteAttention(recommend.getPassiveId());
            }
            mOperateRecommends.put(recommend.getPassiveId(), recommend);
        } else if (id == R.id.ll_nav_right) {
            // An empty or "release" build type opens the production help page; any other build
            // type opens the stage page.
            String BuildType = mApplication.getBuildType();
            if (TextUtils.isEmpty(BuildType) || BuildType.equals("release")) {
                WebViewHelpActivity.go2Page(activity, "我的二维码", "http://www.app.example/m/help/redirect.php?code=myqrcode");
            } else {
                WebViewHelpActivity.go2Page(activity, "我的二维码", "http://stage.app.example/webapp/base/index.php#forum/myqrcode");
            }
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10020", "1001", 299));
        }
    }
}
