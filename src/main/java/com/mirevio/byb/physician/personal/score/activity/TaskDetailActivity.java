/*
 * Loads one points task by its promotion type and shows its name, completion status, reward and
 * description. It then turns the single action button into a shortcut to the screen where that
 * task is done. getData requests the task, onSuccess parses it into mTaskChild, and setData with
 * setBtnStatus renders it. onClick later reads the same mTaskChild to choose the destination by
 * task type, and a tap before the task has loaded repeats the request instead of navigating.
 */
package com.mirevio.byb.physician.personal.score.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.FoodCategoryLibraryActivity_;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.knowledge.activity.KnowledgeLibraryActivity_;
import com.mirevio.byb.physician.personal.activity.CertificationActivity_;
import com.mirevio.byb.physician.personal.entity.TaskChild;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.BaseTextView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_task_details)
public class TaskDetailActivity extends WBaseActivity {
    @ViewById
    BaseTextView mTextName;
    @ViewById
    BaseTextView mTextCompleteStatus;
    @ViewById
    TextView mTextDesc;
    @ViewById
    EffectColorButton mEffectBtnAuth;
    @ViewById
    BaseTextView mTextScore;
    /**
     * A boxed Integer, so a missing extra stays null and no request is ever made.
     */
    @Extra
    public Integer mPromotionType;
    /**
     * Null until the request succeeds. onClick checks this to decide between navigating and
     * retrying.
     */
    public TaskChild mTaskChild;

    @AfterViews
    public void initData() {
        initActionBar();
        getData();
    }

    private void getData() {
        // Without a promotion type nothing is requested, the screen stays empty, and button taps
        // call getData again to no effect.
        if (mPromotionType != null) {
            // The type is formatted into the path, so type 3 requests the promotion path ending in
            // "/3".
            mRequestInterceptor.request(activity, String.format("/weitang/credits/doctors/promotion/%s", mPromotionType), NetUtility.getJSONGetMap(), this, R.id.request_1, false);
        }
    }

    private void setData() {
        mActionBar.setNavTitle(mTaskChild.getName());
        mTextName.setText(mTaskChild.getName());

        // Only this status parse is guarded, so a failure here leaves the status blank while the
        // reward, the button and the description are still set.
        try {
            mTextCompleteStatus.setText(Html.fromHtml(mTaskChild.getCompleteStatus()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reward amount is followed by the points suffix, so 50 shows as "50积分".
        mTextScore.setText(mTaskChild.getAwardAmount() + "积分");
        setBtnStatus();
        mTextDesc.setText(Html.fromHtml(mTaskChild.getDescription()));
    }


    @Override
    @Click({R.id.mEffectBtnAuth})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mEffectBtnAuth:

                if (mTaskChild != null) {
                    // Each known type opens the screen where that task is done. The scan and
                    // invite screens receive the reward amount as mCount for their text, and any
                    // other type opens a help page in the web view.
                    int type = mTaskChild.getType();
                    if (type == TaskChild.TYPE_WEIXIN_SCAN) {
                        TaskScanDetailActivity_.intent(activity).mCount(mTaskChild.getAwardAmount()).start();
                    } else if (type == TaskChild.TYPE_INVITE) {
                        TaskInviteDetailActivity_.intent(activity).mCount(mTaskChild.getAwardAmount()).start();
                    } else if (type == TaskChild.TYPE_AUTH) {
                        CertificationActivity_.intent(activity).start();
                    } else if (type == TaskChild.TYPE_TECH_PATIENT_EDU) {
                        KnowledgeLibraryActivity_.intent(activity).start();
                    } else if (type == TaskChild.TYPE_FOOD_GUIDANCE) {
                        FoodCategoryLibraryActivity_.intent(activity).isPreview(true).start();
                    } else if (type == TaskChild.TYPE_SERVICE_COMMENT) {
                        // Opens the home page for mUserId, a value taken from the base class.
                        BaseDoctorHomeActivity_.intent(activity).mDoctorId(mUserId).start();
                    } else if (type == TaskChild.TYPE_SIGN_IN) {
                        // Opens the main screen at index 1.
                        MainActivity_.intent(activity).mIndexID(1).start();
                    } else {
                        WebViewHelpActivity.go2Page(activity, "微糖", "http://www.app-site.example/m/help/upgrade.html");
                    }
                } else {
                    // Tapping before the task has loaded retries the fetch, so the button is never
                    // dead after a failed request.
                    getData();
                }
                break;
        }
    }

    /**
     * Only the auth, invite and scan branches set the enabled state explicitly. The other branches
     * change the label or visibility and leave the enabled state as it was.
     */
    private void setBtnStatus() {
        int type = mTaskChild.getType();
        if (type == TaskChild.TYPE_AUTH) {
            // A completed authentication disables the button and greys it out, so it cannot be
            // tapped again. An open one gets a coloured background and stays enabled.
            if (mTaskChild.getIsCompleted()) {
                mEffectBtnAuth.setText("已认证");
                mEffectBtnAuth.setEnabled(false);
                mEffectBtnAuth.setBgColor(new int[]{0xFFCCCCCC, 0xFFCCCCCC});
            } else {
                mEffectBtnAuth.setText("去认证");
                mEffectBtnAuth.setEnabled(true);
                mEffectBtnAuth.setBgColor(new int[]{0xFF08B5BB, 0xFF08B5BB});
            }
        } else if (type == TaskChild.TYPE_INVITE) {
            mEffectBtnAuth.setText("去推荐朋友");
            mEffectBtnAuth.setEnabled(true);
        } else if (type == TaskChild.TYPE_WEIXIN_SCAN) {
            mEffectBtnAuth.setText("去邀请糖友");
            mEffectBtnAuth.setEnabled(true);
        } else if (type == TaskChild.TYPE_SIGN_IN) {
            if (mTaskChild.getIsCompleted()) {
                // A completed sign-in hides the button entirely instead of relabelling it.
                mEffectBtnAuth.setVisibility(View.GONE);
            } else {
                mEffectBtnAuth.setText("去签到");
            }
        } else if (type == TaskChild.TYPE_TECH_PATIENT_EDU) {
            mEffectBtnAuth.setText("去分享文章");
        } else if (type == TaskChild.TYPE_FOOD_GUIDANCE) {
            mEffectBtnAuth.setText("去指导饮食");
        } else if (type == TaskChild.TYPE_SERVICE_COMMENT) {
            mEffectBtnAuth.setText("去查看评价");
        } else {
            mEffectBtnAuth.setText("当前版本不支持此任务类型");
        }
    }

    @Override
    public void onSuccess(EventTypeRequest request) {
        super.onSuccess(request);
        switch (request.getTag()) {
            case R.id.request_1:
                // The "domain" object of the reply becomes mTaskChild, and setData renders it.
                // onClick also relies on this field being set.
                mTaskChild = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(request.getData().optJSONObject("domain"), TaskChild.class);
                setData();
                break;
        }
    }

}
