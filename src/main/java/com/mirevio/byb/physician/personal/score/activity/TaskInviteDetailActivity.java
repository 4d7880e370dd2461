/*
 * Screen for the invite-a-colleague task, built on QRActivity. It shows the reward inside two HTML
 * texts, spells out the doctor's referral number one character per button, and copies that number
 * on tap. It shares a registration link through QQ, Qzone, WeChat and WeChat Moments. getTargetUrl
 * builds the link from the doctor's number, name, avatar and role name, and getBuildUrl gives the
 * same link to QRActivity. The reward arrives as mCount from TaskDetailActivity.
 */
package com.mirevio.byb.physician.personal.score.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.activity.QRActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.share.commons.ShareData;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_task_invite_detail)
public class TaskInviteDetailActivity extends QRActivity {

    /**
     * The reward amount passed in by TaskDetailActivity. It is 0 if the extra is absent.
     */
    @Extra
    public int mCount;
    @ViewById(R.id.ll_num_container)
    LinearLayout mLinearLayout;
    @ViewById(R.id.tv_copy)
    TextView mTextCopy;
    @ViewById(R.id.tv_scan_text)
    TextView mTextScan;
    @ViewById(R.id.tv_desc)
    TextView mTextDesc;

    @Override
    @AfterViews
    public void initData() {
        // The base QRActivity setup runs first. After that, this screen hides mLinearInfo and sets
        // its own titles.
        super.initData();
        mLinearInfo.setVisibility(View.GONE);
        initActionBar();
        mActionBar.setNavTitle("任务详情");

        mActionBar.setTextNavRight("教程");
        // mCount is wrapped in a red font tag, so Html.fromHtml colours only the number. With
        // mCount 100, the sentence shows "100" in red.
        mTextScan.setText(Html.fromHtml("推荐符合条件的医护朋友注册认证微糖医生，可赢取<font color='#ff0000'><a style=\"{text-decoration:none}\">" + mCount + "</a></font>积分"));
        String content = "在注册页面推荐人位置输入推荐码，推荐符合条件的医护朋友注册认证微糖医生，可赢取<font color='#ff0000'><a style=\"{text-decoration:none}\">" + mCount + "</a></font>积分";
        mTextDesc.setText(Html.fromHtml(content));

        mTextCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number when the tap happens, not when the listener is set.
                CommonUtility.SystemOperateUtility.copy2Clipboard(activity, mDoctor.getDoctorNo(), "复制成功!");
            }
        });

        // The digit row is rebuilt only when a number exists. Otherwise the container keeps
        // whatever the layout file defines.
        if (!TextUtils.isEmpty(mDoctor.getDoctorNo())) {
            // Clearing the container first stops the buttons from piling up if this runs more than
            // once.
            mLinearLayout.removeAllViews();
            char[] cards = mDoctor.getDoctorNo().toCharArray();
            LayoutInflater inflater = LayoutInflater.from(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One LayoutParams object with a 5dp left margin is shared by every digit button,
            // which gives the row even spacing.
            params.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.size_dp_5);

            // Each character becomes its own inflated button, so a five-character number gives
            // five buttons in order.
            for (char card : cards) {
                EffectColorButton textView = (EffectColorButton) inflater.inflate(R.layout.item_num, null);
                textView.setText(String.valueOf(card));
                mLinearLayout.addView(textView, params);
            }
        }
    }

    @Override
    public void shareQQ() {
        mShareBusiness.performShare(SHARE_MEDIA.QQ, new ShareData(String.format("朋友%s邀您加盟微糖医生", mDoctor.name), "注册认证微糖医生！高效管患者，碎片时间阳光收入", getSharePicUrl(), getTargetUrl()));
    }

    @Override
    public void shareQZONE() {
        mShareBusiness.performShare(SHARE_MEDIA.QZONE, new ShareData(String.format("朋友%s邀您加盟微糖医生", mDoctor.name), "注册认证微糖医生！高效管患者，碎片时间阳光收入", getSharePicUrl(), getTargetUrl()));
    }

    @Override
    public void shareWeiXin() {
        mShareBusiness.performShare(SHARE_MEDIA.WEIXIN, new ShareData(String.format("朋友%s邀您加盟微糖医生", mDoctor.name), "注册认证微糖医生！高效管患者，碎片时间阳光收入", getSharePicUrl(), getTargetUrl()));
    }

    @Override
    public void shareWeiXinCircle() {
        // The Moments share puts the pitch line in the title and leaves the description empty. The
        // other three channels put the inviter's name in the title.
        mShareBusiness.performShare(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareData("注册认证微糖医生！高效管患者，碎片时间阳光收入", "", getSharePicUrl(), getTargetUrl()));
    }

    @Override
    @Click({R.id.ll_nav_right})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_nav_right:
                WebViewHelpActivity.go2Page(
                        activity,
                        "教程",
                        "http://www.app-site.example/webapp/bybapp.php?page=knowledge_detail&id=1640&cid=89"
                );
                break;
        }
    }

    @Override
    public String getBuildUrl() {
        return getTargetUrl();
    }

    public String getTargetUrl() {
        // Each value is encoded by CommonUtility.Utility.encode before it goes into the query
        // string, and trim removes any surrounding whitespace.
        return String.format(
                "http://www.app-site.example/webapp/doctor.php?page=reg_share&suid=%s&n=%s&v=%s&r=%s",
                CommonUtility.Utility.encode(mDoctor.getDoctorNo()),
                CommonUtility.Utility.encode(mDoctor.name),
                CommonUtility.Utility.encode(mDoctor.avatar),
                CommonUtility.Utility.encode(mDoctor.getRoleName(activity))
        ).trim();
    }

    @Override
    public int getMinusSize() {
        // Gives the base class the 120dp dimension, converted to pixels.
        return activity.getResources().getDimensionPixelSize(R.dimen.size_dp_120);
    }
}
