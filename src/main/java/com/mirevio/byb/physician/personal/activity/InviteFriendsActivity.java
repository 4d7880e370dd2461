/*
 * Offers two invite actions: one shares the doctor's card with patients, the other recruits other
 * doctors. Each click logs a report event and builds a ShareData with a title, text, image and a
 * share link. The link's query parameters come from the doctor's profile and stored preferences.
 * The share board is created once after the views are bound; each click replaces its content and
 * shows it at the bottom of the window, so initData must run before any click.
 */
package com.mirevio.byb.physician.personal.activity;

import android.view.Gravity;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.report.ActionInfo;
import com.alnedex.share.commons.ShareData;
import com.alnedex.share.widget.AlnedexCustomShareBoard;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_invite_friends)
public class InviteFriendsActivity extends WBaseActivity {

    /**
     * Created in initData and reused; setShareContent overwrites the previous click's data each
     * time.
     */
    private AlnedexCustomShareBoard mCustomShareBoard;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("推荐给好友");
        mCustomShareBoard = new AlnedexCustomShareBoard(activity);
    }

    @Click({R.id.item_invite_patient, R.id.item_invite_doctor})
    public void onCellClick(View view) {
        super.onClick(view);
        // Both ids bound by @Click assign this in one of the branches below.
        ShareData mShareData = null;
        switch (view.getId()) {
            case R.id.item_invite_patient:
                // Records the click with the reporting service before sharing; the two buttons
                // send the same first two codes and differ only in the number.
                WApplication.mReport.saveOnClick(activity, new ActionInfo("30015", "1001", 1049));
                // Falls back to an empty string if the preference was never stored; the value is
                // encoded and sent as the url parameter.
                final String ticketUrl = CommonUtility.SharedPreferencesUtility.getString(activity, "PREF_DOC_WEIXIN_CODE_URL", "");
                final long mUserId = mUserUtility.getDoctor().getUserId();
                // Free-text fields go through encode so that spaces or '&' in names cannot break
                // the query string. The user id is a long and is inserted as is. The arguments
                // follow the placeholder order t, v, n, h, d, z, doctorId, url.
                final String encodedUrl = String.format("http://www.share.example/m/doctor_share.php?t=%s&v=%s&n=%s&h=%s&d=%s&z=%s&doctorId=%s&url=%s",
                        CommonUtility.SharedPreferencesUtility.getString(activity, "weixin_rcode_ticket", ""),
                        CommonUtility.Utility.encode(mDoctor.avatar),
                        CommonUtility.Utility.encode(mDoctor.name),
                        CommonUtility.Utility.encode(mDoctor.getHospitalName()),
                        CommonUtility.Utility.encode(mDoctor.getDepartmentName()),
                        CommonUtility.Utility.encode(mDoctor.getRoleName(activity)),
                        mUserId, CommonUtility.Utility.encode(ticketUrl)).trim();
                final String title = "微信扫一扫二维码名片加我吧！";
                final String text = "在“健康管家”可以自我管理血糖，也可以通过咨询我们的在线医生和您一起控血糖！";
                // The patient share uses the doctor's avatar as its image.
                mShareData = ShareData.packageWebShareData(activity, title, text, mDoctor.avatar, encodedUrl);
                break;
            case R.id.item_invite_doctor:
                WApplication.mReport.saveOnClick(activity, new ActionInfo("30015", "1001", 1050));
                final String doctorTitle = String.format("朋友%s邀您加盟健康管家医生", mDoctor.name);
                final String doctorText = "注册认证健康管家医生！高效管患者，碎片时间阳光收入";
                // The doctor's number, name, avatar and role are encoded in the same way; no user
                // id or ticket is added here.
                final String doctorUrl = String.format("http://www.share.example/webapp/doctor.php?page=reg_share&suid=%s&n=%s&v=%s&r=%s",
                        CommonUtility.Utility.encode(mDoctor.getDoctorNo()),
                        CommonUtility.Utility.encode(mDoctor.name),
                        CommonUtility.Utility.encode(mDoctor.avatar),
                        CommonUtility.Utility.encode(mDoctor.getRoleName(activity))).trim();
                // This overload also receives a bundled drawable together with the avatar.
                mShareData = ShareData.packageWebShareData(activity, doctorTitle, doctorText, R.drawable.byb_icon,mDoctor.avatar, doctorUrl);
                break;
        }
        mCustomShareBoard.setShareContent(mShareData);
        // Anchored to the window's decor view, so the board opens at the bottom of the whole
        // screen at offset 0,0, whichever cell was tapped.
        mCustomShareBoard.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
