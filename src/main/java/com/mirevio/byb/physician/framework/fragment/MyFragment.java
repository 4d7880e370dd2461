package com.mirevio.byb.physician.framework.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.mirevio.byb.physician.personal.activity.BaseInfoActivity_;
import com.mirevio.byb.physician.personal.activity.CertificationActivity_;
import com.mirevio.byb.physician.personal.activity.InviteFriendsActivity_;
import com.mirevio.byb.physician.personal.activity.MyNotificationActivity_;
import com.mirevio.byb.physician.personal.activity.MyQCodeCardActivity_;
import com.mirevio.byb.physician.personal.activity.SettingActivity_;
import com.mirevio.byb.physician.personal.event.EventUpdateDoctorInfo;
import com.mirevio.byb.physician.personal.service.activity.MyServiceActivity_;
import com.mirevio.byb.physician.personal.service.activity.ServicePurchaseRecordsActivity_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.event.EventTypeGetUserInfo;
import com.alnedex.pd.notices.event.EventUpdateNewNotice;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my)
public class MyFragment extends WBaseFragment {


    private Long privateMsgTime;
    private Long sysMsgTime;

    //医生头像
    @ViewById(R.id.imageLoader_doctor_avatar)
    ImageLoaderView mImageLoaderDoctorAvatar;
    //医生名字
    @ViewById(R.id.text_doctor_name)
    TextView mTextDoctorName;
    //我的开放服务按钮
    @ViewById(R.id.item_my_open_service)
    ItemLayout mItemMyOpenService;
    //我的证书
    @ViewById(R.id.item_my_certification)
    ItemLayout mItemMyCertification;

    @ViewById(R.id.effectBtn_new_feature)
    EffectColorButton mEffectBenNewFeature;
    @ViewById(R.id.text_doctor_id)
    TextView mTextDoctorId;
    @ViewById(R.id.image_is_auth)
    ImageView mImageLoaderIsAuth;

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("我的");
        mActionBar.hideNavLeft();
        initDoctorData();
        setShowNewNotice();
    }


    private void initDoctorData() {
        //获取到登录之后的医生信息
        mDoctor = mUserUtility.getDoctor();

        mImageLoaderDoctorAvatar.loadImage(mDoctor.avatar);
        mTextDoctorName.setText(CommonUtility.formatString(mDoctor.name + " ", mDoctor.getRoleName(activity)));
        mTextDoctorId.setText(new StringBuffer().append("医生号：").append(mDoctor.getDoctorNo()).toString());
        mImageLoaderIsAuth.setImageResource(R.drawable.icon_not_auth_logo);
        mItemMyCertification.getTextRight2().setTextColor(getResources().getColor(R.color.c_999999));
        //根据不同的认证状态 设置 相应的文字 和 颜色
        switch (mDoctor.certificated) {
            case Doctor.REFUSE_CERTIFICATED:
                mItemMyCertification.getTextRight2().setText("拒绝认证");
                break;
            case Doctor.NOT_CERTIFICATED:
                mItemMyCertification.getTextRight2().setTextColor(getResources().getColor(R.color.c_e44848));
                mItemMyCertification.getTextRight2().setText("未认证");
                break;
            case Doctor.ALREADY_CERTIFICATED:
                mItemMyCertification.getTextRight2().setText("已认证");
                mImageLoaderIsAuth.setImageResource(R.drawable.icon_auth_logo);
                break;
            case Doctor.CERTIFICATION_ING:
                mItemMyCertification.getTextRight2().setText("认证中");
                break;
        }

        //根据医生服务开通状态设置文字和颜色：0 未开通  1 已开通  2 待审核  3 已拒绝
        switch (mDoctor.isOnline) {
            case 0:
                mItemMyOpenService.getTextRight2().setTextColor(getResources().getColor(R.color.c_e44848));
                mItemMyOpenService.getTextRight2().setText("未开通");
                break;
            case 1:
                mItemMyOpenService.getTextRight2().setTextColor(getResources().getColor(R.color.c_999999));
                mItemMyOpenService.getTextRight2().setText("已开通");
                break;
            case 2:
                mItemMyOpenService.getTextRight2().setTextColor(getResources().getColor(R.color.c_999999));
                mItemMyOpenService.getTextRight2().setText("待审核");
                break;
            case 3:
                mItemMyOpenService.getTextRight2().setTextColor(getResources().getColor(R.color.c_999999));
                mItemMyOpenService.getTextRight2().setText("已拒绝");
                break;
        }
        //医生积分
        CommonUtility.SharedPreferencesUtility.getString(activity, "doctor_score", "0");
    }

    @Click({R.id.relative_doctor_info, R.id.relative_my_QrCode,
            R.id.item_my_open_service, R.id.item_my_service,
            R.id.item_my_certification, R.id.item_my_service_record,
            R.id.item_my_notify, R.id.item_my_share,
            R.id.item_my_introduce, R.id.item_my_setting})
    @Override
    public void onClick(View view) {
        ActionInfo actionInfo = new ActionInfo("30013");
        switch (view.getId()) {
            case R.id.relative_doctor_info:
                actionInfo.moduleId = "1001";
                actionInfo.action_code = 1011;
                BaseInfoActivity_.intent(activity).start();
                break;
            // 我的二维码
            case R.id.relative_my_QrCode:
                actionInfo.moduleId = "1001";
                actionInfo.action_code = 1028;
                MyQCodeCardActivity_.intent(activity).start();
                break;
            // 开通服务
            case R.id.item_my_open_service:
                WApplication.mReport.saveOnClick(activity, new ActionInfo(1013, "Online1"));
                break;
            //开放服务
            case R.id.item_my_service:
                MyServiceActivity_.intent(activity).start();
                break;
            //我的证件
            case R.id.item_my_certification:
                actionInfo.moduleId = "1002";
                actionInfo.action_code = 1012;
                CertificationActivity_.intent(activity).start();
                break;
            //服务购买记录
            case R.id.item_my_service_record:
                actionInfo.moduleId = "1002";
                actionInfo.action_code = 1043;
                ServicePurchaseRecordsActivity_.intent(activity).start();
                break;
            case R.id.item_my_notify:
                //预约和通知
                actionInfo.moduleId = "1002";
                actionInfo.action_code = 1014;
                CommonUtility.SharedPreferencesUtility.put(activity, "PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG", 0);
                EventBus.getDefault().post(new EventUpdateNewNotice());
                MyNotificationActivity_.intent(activity).mType(1).start();

                break;
            //跳转到 邀请好友 页面
            case R.id.item_my_share:
                actionInfo.moduleId = "1003";
                actionInfo.action_code = 1045;
                InviteFriendsActivity_.intent(activity).start();
                break;
            case R.id.item_my_introduce:
                actionInfo.moduleId = "1003";
                actionInfo.action_code = 1046;
                WebViewHelpActivity.go2Page(activity, "功能介绍", "http://www.app.example/webapp/bybapp.php?page=knowledge_list&cid=107");
                break;
            //跳转到 设置 页面
            case R.id.item_my_setting:
                actionInfo.moduleId = "1003";
                actionInfo.action_code = 1047;
                SettingActivity_.intent(activity).start();
                break;
        }
        WApplication.mReport.saveOnClick(activity, actionInfo);
    }

    public void onEvent(EventUpdateDoctorInfo event) {
        initDoctorData();
    }

    public void onEvent(EventTypeGetUserInfo event) {
        initDoctorData();
    }

    public void onEvent(EventUpdateNewNotice event) {
        setShowNewNotice();
    }
    private void setShowNewNotice() {

        if (PDUtility.isDoctorShowNewMsgRed(activity)) {//医生有新的预约消息或通知
            mEffectBenNewFeature.setVisibility(View.VISIBLE);
        } else {
            mEffectBenNewFeature.setVisibility(View.GONE);
        }
    }
}
