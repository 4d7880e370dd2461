/*
 * Shows the settings screen for one patient's chat thread: a star switch that marks or unmarks the
 * thread on the server, and a row listing the patient's groups. initData shows the mIsCollection
 * extra on the switch, attaches onSwitchButtonCheck and fetches the patient's groups under tag
 * request_2. onSuccess joins the flagged group names into the row. Toggling the switch calls
 * setMarkStatus, whose callbacks share mIsCollection and mMarketSuccess with the listener, so a
 * failed request flips the switch back without sending a second request.
 */
package com.mirevio.byb.physician.patient.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.EventTypeMarked;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.patient.activity.group.ManagerGroupActivity_;
import com.mirevio.byb.physician.patient.event.EventUpdatePatientGroup;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.UISwitchButton;
import com.alnedex.pd.entity.PatientGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_patient_setting)
public class PatientSettingActivity extends WBaseActivity {

    @ViewById(R.id.item_manager_group)
    ItemLayout mItemManagerGroup;

    @ViewById(R.id.switch_collection)
    UISwitchButton mSwitchCollection;

    @Extra
    public boolean mIsCollection;
    @Extra
    public String mThreadId;

    //患者所有的分组
    private List<PatientGroup> mGroup = new ArrayList<PatientGroup>();


    /**
     * 设置星标患者监听器
     */
    private CompoundButton.OnCheckedChangeListener onSwitchButtonCheck
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Kept in step with the switch so the request callbacks can read or invert the wanted
            // state.
            mIsCollection = isChecked;
            // mMarketSuccess is false only right after a failed request; the revert in onFailure
            // triggers this listener again, and that call just resets the flag instead of sending
            // the opposite request.
            if (mMarketSuccess)
                setMarkStatus(mIsCollection);
            else
                mMarketSuccess = true;
        }
    };

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("患者设置");
        // The stored state is set before the listener is attached, so showing it sends no mark
        // request.
        mSwitchCollection.setChecked(mIsCollection);
        mSwitchCollection.setOnCheckedChangeListener(onSwitchButtonCheck);
        //2.获取所有的分组
        HashMap<String, Object> groupParams = NetUtility.getJSONGetMap();
        NetUtility.addReportUrl(groupParams, "/groups/doctors/patients/{patientId}/fetch_groups");
        // The result comes back to onSuccess under tag request_2, the same tag onEvent uses for
        // later refreshes.
        mRequestInterceptor.request(activity, String.format("/weitang/groups/doctors/patients/%s/fetch_groups", mPatient.getUserId()), groupParams, this, R.id.request_2);
        //设置TextView
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mItemManagerGroup.getTextRight2().getLayoutParams();
        // A fixed 200dp width, one line and an end ellipsis keep a long comma-joined group list
        // within the row.
        p.width = getResources().getDimensionPixelSize(R.dimen.size_dp_200);
        mItemManagerGroup.getTextRight2().setLayoutParams(p);
        mItemManagerGroup.getTextRight2().setSingleLine(true);
        mItemManagerGroup.getTextRight2().setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    @Click(R.id.item_manager_group)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_manager_group:
                ManagerGroupActivity_.intent(activity).mPatient(mPatient).start();
                break;
        }
    }

    /**
     * Set to false by onFailure just before it reverts the switch, so the listener call caused by
     * that revert is swallowed; the next toggle finds it true again.
     */
    private boolean mMarketSuccess = true;

    /**
     * 标记
     */
    public void setMarkStatus(final boolean isMarket) {

        // Chooses the mark or unmark endpoint from isMarket and posts the thread id; the loading
        // view stays until either callback hides it.
        String url = "/weitang/messages/doctor/thread/unMark";
        if (isMarket) {
            url = "/weitang/messages/doctor/thread/mark";
        }

        HashMap<String, Object> paramsMap = NetUtility.getJSONPostMap();
        paramsMap.put("threadId", mThreadId);
        LoadingView.show(activity);

        mRequestInterceptor.requestByHandler(url, paramsMap, new RequestHandler(activity, new HandlerCallback() {
            @Override
            public void onSuccess(Object obj) {
                mMarketSuccess = true;
                LoadingView.hide(activity);
                mSwitchCollection.setChecked(mIsCollection);
                CommonUtility.UIUtility.toast(activity, mIsCollection ? "标记成功" : "取消成功");

                // isMarket is the value this request was sent for, so other screens learn the
                // confirmed new state.
                EventBus.getDefault().post(new EventTypeMarked(mThreadId, isMarket));
            }

            @Override
            public void onFailure(Context context, Object obj) {
                CommonUtility.UIUtility.toast(activity, "标记失败");
                mMarketSuccess = false;
                // Undoes the user's toggle: turning the star on fails, mIsCollection returns to
                // false and the switch goes back to off.
                mIsCollection = !mIsCollection;
                mSwitchCollection.setChecked(mIsCollection);
                LoadingView.hide(activity);
            }
        }));
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1: //1.获取是否星标
                mIsCollection = event.getData().optJSONObject("domain").optBoolean("isMarked");
                mSwitchCollection.setChecked(mIsCollection);
                mSwitchCollection.setOnCheckedChangeListener(onSwitchButtonCheck);
                break;
            case R.id.request_2: //2.患者的所有分组信息
                List<PatientGroup> patientGroup = CommonUtility.JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"), PatientGroup.class);
                mGroup = patientGroup;
                //从这里把选中的分组筛出来替换现有的值
                StringBuilder sb = new StringBuilder("");
                // Joins the names of flagged groups and drops the trailing comma: A (flagged), B
                // (not), C (flagged) give "A,C," and then "A,C". With no flagged group the text is
                // empty, which clears the row.
                if (mGroup.size() > 0) {
                    for (PatientGroup groupItem : mGroup) {
                        if (groupItem.isFlag()) {
                            sb.append(groupItem.getGroupName()).append(",");
                        }
                    }
                    if (sb.length() > 1)
                        sb.deleteCharAt(sb.length() - 1);
                }
                mItemManagerGroup.getTextRight2().setText(sb.toString());
                break;
        }
    }

    /**
     * 更新用户分组成功之后，获取所有的分组，然后设置值
     */
    public void onEvent(EventUpdatePatientGroup event) {
        // Repeats the initData group fetch with the same tag, so onSuccess rebuilds the row from
        // fresh data after a group update.
        HashMap<String, Object> groupParams = NetUtility.getJSONGetMap();
        NetUtility.addReportUrl(groupParams, "/groups/doctors/patients/{patientId}/fetch_groups");
        mRequestInterceptor.request(activity, String.format("/weitang/groups/doctors/patients/%s/fetch_groups", mPatient.getUserId()), groupParams, this, R.id.request_2);
    }
}
