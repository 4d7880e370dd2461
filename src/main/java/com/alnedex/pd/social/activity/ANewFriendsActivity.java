/*
 * Shows a pull-to-refresh list loaded from the passive_list follow endpoint, lets the user follow
 * or unfollow each row, and offers a find-friends button when a patient client's load comes back
 * empty. A follow button click stores its row in mPendingSocials under the id it sends as
 * passiveId, then sends an add or cancel request tagged request_1 or request_2. onSuccess reads
 * the reply's passiveId and status, writes the status into the stored row, refreshes the adapter
 * and posts a SocialAttentionStatusEvent on the default EventBus so other screens can react.
 * getFindFriendButton is static and is also used by MyAttentionActivity.
 */
package com.alnedex.pd.social.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSUser;
import com.alnedex.pd.social.adapter.SocialAttentionAdapter;
import com.alnedex.pd.social.entity.Social;
import com.alnedex.pd.social.event.SocialAttentionStatusEvent;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class ANewFriendsActivity extends BasePullRefreshListViewActivity<Social> implements View.OnClickListener {
    @ViewById
    ViewGroup mRootView;
    @Bean
    UserUtility mUserUtility;
    /**
     * Row whose follow button was pressed last. It is set in onClick before the request and
     * cleared in onSuccess; replies update their rows through mPendingSocials.
     */
    private Social mOperateSocial;
    /** Rows with a follow request in flight, keyed by the passiveId sent with the request. */
    private final SparseArray<Social> mPendingSocials = new SparseArray<Social>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The nav title is set only after initActionBar, and the list load is started last, once
        // the layout and the bar are in place.
        setContentView(R.layout.activity_common_pull_listview);
        initActionBar();
        mActionBar.setNavTitle("新的朋友");
        super.initData();
    }

    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONGetMap();
        params.put("isRead", 1);
        return params;
    }

    @Override
    public List<Social> parseData(JSONObject data) {
        List<Social> list = super.parseData(data);
        // The find-friends button is added only for patient clients, only when a load returns
        // no entries, and only if it is not already shown.
        if (list.isEmpty() && isPatientClient && mRootView.findViewById(R.id.view_temp_id) == null) {
            // The button carries the id view_temp_id, which is what the check above looks for, so
            // a second empty load does not add a second button; once added it is not removed here,
            // even if later loads return rows.
            View view = getFindFriendButton(activity);
            view.setOnClickListener(this);
            mRootView.addView(view);
        }
        return list;
    }

    @Override
    public String initUrl() {
        return "/weitang/bbs/follow/passive_list";
    }

    @Override
    public TAdapter<Social> initAdapter() {
        // The third argument 1 is the same value MyAttentionActivity passes for its ATTENTION_ONE
        // list, which loads this same passive_list url; the signed-in user's id goes last.
        SocialAttentionAdapter adapter = new SocialAttentionAdapter(activity, true, 1, mUserUtility.getUserEntity().getUserId());
        // Follow buttons inside rows report to this activity's onClick, which is where follow and
        // cancel requests start.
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
        // Rows here come from the passive list, so the row's masterId names the person to open,
        // both for a doctor's home page and for an SNS personal page.
        if (object.isDoctorUser()) {
            BaseDoctorHomeActivity_.intent(activity).mDoctorId(object.getMasterId()).start();
        } else {
            // The personal page gets a stub SNSEntity built only from fields already on the row;
            // the entity and its user carry the same masterId.
            SNSEntity snsEntity = new SNSEntity();
            snsEntity.setUserId(object.getMasterId());
            SNSUser snsUser = new SNSUser();
            snsUser.setUserId(object.getMasterId());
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
        // The request_1 tag is how onSuccess tells a follow reply from a cancel reply, which uses
        // request_2.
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
            // Status and passiveId are read from the reply's domain object, not from the row;
            // optInt gives 0 for a missing key.
            int status = eventTypeRequest.getData().optJSONObject("domain").optInt("status");
            int passiveId = eventTypeRequest.getData().optJSONObject("domain").optInt("passiveId");
            // Example: clicking a row with masterId 42 stored it under 42 and sent passiveId 42; a
            // reply with passiveId 42 and status 1 sets that row's status to 1.
            updatePendingStatus(passiveId, status);
            EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId, status));
        } else if (R.id.request_2 == id) {
            CommonUtility.UIUtility.toast(activity, "取消成功");
            int passiveId = eventTypeRequest.getData().optJSONObject("domain").optInt("passiveId");
            int status = eventTypeRequest.getData().optJSONObject("domain").optInt("status");
            updatePendingStatus(passiveId, status);
            EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId, status));
        }
        // Runs after every successful reply, including tags other than the two handled above, so
        // rows redraw with their new status.
        notifyAdapterDataChange();
        mOperateSocial = null;
    }

    private void updatePendingStatus(int passiveId, int status) {
        // The entry is removed whether or not a row was found, so each key serves one reply; a
        // reply matching no stored row changes nothing, and a second click on the same row before
        // its reply just puts the same row under the same key again.
        Social social = mPendingSocials.get(passiveId);
        mPendingSocials.remove(passiveId);
        if (social != null) {
            social.setStatus(status);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_temp_id) {
            // 社区朋友页推荐好友按钮
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10117", "1001", 175));
            SocialRecommendActivity_.intent(activity).start();
        } else if (id == R.id.effectBtn_attention) {
            // The row object comes back from the button view it was bound to; isNotAttention on
            // its current status decides between a follow and a cancel request.
            Social social = (Social) CommonUtility.UIUtility.getObjFromView(v);
            mOperateSocial = social;
            mPendingSocials.put(social.getMasterId(), social);
            if (social.isNotAttention()) {
                addAttention(social.getMasterId());
            } else {
                deleteAttention(social.getMasterId());
            }
        }
    }

    @Override
    protected void onResume() {
        // The page-view report is saved before super.onResume on every resume, not only the first.
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10117", "1000", 88));
        super.onResume();
    }

    public static View getFindFriendButton(Context context) {
        EffectColorButton button = new EffectColorButton(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins, padding and text size are read through getDimensionPixelSize, so each arrives
        // already converted to pixels.
        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.size_dp_40);
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.size_dp_40);
        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.size_dp_70);
        // These are RelativeLayout params, so bottom alignment takes effect only when the root the
        // button is added to is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button.setLayoutParams(layoutParams);
        button.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.size_dp_10), 0, context.getResources().getDimensionPixelSize(R.dimen.size_dp_10));
        button.setGravity(Gravity.CENTER);
        button.setText("朋友太少   赶紧来找");
        button.setTextColor(Color.WHITE);
        // The size is given in px because getDimensionPixelSize already converted the sp
        // dimension; passing it as sp would scale it a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.size_sp_18));
        button.setRadiusArr(context.getResources().getDimensionPixelSize(R.dimen.size_dp_30));
        button.setBgColor(new int[]{context.getResources().getColor(R.color.theme_color), context.getResources().getColor(R.color.theme_color)});
        // parseData detects an existing button and onClick recognises a tap on it by this id.
        button.setId(R.id.view_temp_id);
        return button;
    }
}
