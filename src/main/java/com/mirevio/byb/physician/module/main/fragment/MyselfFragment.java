/*
 * Builds a doctor's personal-center screen: it inflates a layout, routes every tappable row
 * through one click handler, and fills the header with profile and score data fetched over the
 * network. On each resume it checks the local notification table for unread rows to toggle a
 * badge, then re-fetches the profile and caches its fields in the mSharedPreferences store. The
 * certification click path later reads those cached values back. The score is fetched when the
 * view is created and again whenever an EventUpdateScore arrives on the default EventBus, which
 * the fragment joins in onCreate and leaves in onDestroy.
 */
package com.mirevio.byb.physician.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dw.qlib.activity.BaseAct;
import com.dw.qlib.db.TableDataOper;
import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.HTML5WebViewActivtity;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.model.user.Notification;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseFrgmt_inclTop;
import com.mirevio.byb.physician.module.doctorinfo.CertificationAct;
import com.mirevio.byb.physician.module.doctorinfo.DoctorBaseInfosAct;
import com.mirevio.byb.physician.module.doctorinfo.MyResumeAct;
import com.mirevio.byb.physician.module.notification.MyNotificationAct;
import com.mirevio.byb.physician.module.score.ScoreMainActivity;
import com.mirevio.byb.physician.module.service.MyServiceAct;
import com.mirevio.byb.physician.module.settings.BybServiceTelAct;
import com.mirevio.byb.physician.module.settings.IntroduceToFriendAct;
import com.mirevio.byb.physician.module.settings.MyCouponActivity;
import com.mirevio.byb.physician.module.settings.MyHomeAct;
import com.mirevio.byb.physician.module.settings.QCodeCardActivity;
import com.mirevio.byb.physician.module.settings.SettingAct;
import com.mirevio.byb.physician.module.settings.event.EventUpdateScore;
import com.mirevio.byb.physician.util.SwitchActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnedex.common.utility.CommonUtility;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class MyselfFragment extends BaseFrgmt_inclTop implements View.OnClickListener {
    private Doctor mDoctor;
    /**
     * Certification state taken from the profile response: -1, 1 and 2 get their own labels, and
     * any other value shows as not certified. Only 1 unlocks the service entry. It stays 0 until a
     * response carries a non-empty value.
     */
    int certificated = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // v must be assigned before initView and before the score callback runs, because both look
        // up child views through it.
        v = inflater.inflate(R.layout.settings, null);
        initView();
        initNavbar(v);
        // The score is fetched once per view creation; later refreshes come only through onEvent.
        initDoctorScore();
        return v;
    }

    private ImageView doctor_Image;
    private ImageView has_notify;
    private TextView doctorname;
    private TextView doctor_id;
    private Activity mActivity;
    /**
     * Root of the inflated layout; the parameter of onClick shadows this field inside that method.
     */
    private View v;
    private TextView doctorcertificated;

    private void initView() {
        v.findViewById(R.id.rl_myCertification).setOnClickListener(this);
        v.findViewById(R.id.my_qr).setOnClickListener(this);
        v.findViewById(R.id.rl_myService).setOnClickListener(this);
        v.findViewById(R.id.rl_myRedeemCode).setOnClickListener(this);
        v.findViewById(R.id.rl_myScore).setOnClickListener(this);
        v.findViewById(R.id.rl_myQrCode).setOnClickListener(this);
        v.findViewById(R.id.my_home).setOnClickListener(this);
        v.findViewById(R.id.my_setting).setOnClickListener(this);
        v.findViewById(R.id.doctor_img_show).setOnClickListener(this);
        v.findViewById(R.id.byb_introduce).setOnClickListener(this);
        v.findViewById(R.id.my_notification).setOnClickListener(this);
        v.findViewById(R.id.introduceToFriend).setOnClickListener(this);
        v.findViewById(R.id.edit_info).setOnClickListener(this);
        v.findViewById(R.id.notify).setOnClickListener(this);
        // The avatar view is both a click target and the image that the profile callback loads
        // into.
        doctor_Image = (ImageView) v.findViewById(R.id.doctor_img_show);
        has_notify = (ImageView) v.findViewById(R.id.has_notify);
        doctorname = (TextView) v.findViewById(R.id.doctor_name);
        doctor_id = (TextView) v.findViewById(R.id.doctor_id);
        doctorcertificated = (TextView) v.findViewById(R.id.tv_certificated);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy; onEvent is the subscriber
        // method this EventBus matches by name.
        EventBus.getDefault().register(this);
        // Every navigation helper casts this activity to BaseAct, so a host that is not a BaseAct
        // makes those calls throw ClassCastException.
        mActivity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // has_notify is always set here, because onCreateView runs before onResume.
        if (isShowUnReadFlag())
            has_notify.setVisibility(View.VISIBLE);
        else
            has_notify.setVisibility(View.GONE);
        // The profile is re-fetched on every resume so edits made in the opened screens show up on
        // return.
        initDoctorInfo();
    }

    private boolean isShowUnReadFlag() {
        // Builds "select _id from <notification table> where isread = 0"; the capacity of 30 is
        // only a starting size and the builder grows past it.
        StringBuilder sb = new StringBuilder(30);
        sb.append("select _id from ").append(TableDataOper.getTableName(new Notification()));
        sb.append(" where isread = 0");
        return TableDataOper.hasUnReadData(sb.toString());
    }

    /*
     *  点击事件 
     */
    @Override
    public void onClick(View v) {
        // Created for every click, but only the cases that call startActivity directly use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.doctor_img_show:
            case R.id.edit_info:
                intentDoctorInfo();
                break;
            case R.id.my_home:
                intent.setClass(mActivity, MyHomeAct.class);
                startActivity(intent);
                break;
            case R.id.rl_myQrCode:
                intentMyQR();
                break;
            case R.id.rl_myCertification:

                // Certification requires, in order, a stored avatar, an avatar that is not the
                // default image, a loaded profile and a filled resume, and each failure redirects.
                // The avatar URL comes from the value initDoctorInfo saves, so before any profile
                // response it is empty.
                String picUrl = mSharedPreferences.getSharedValue("doctor_Image", "");
                if (TextUtils.isEmpty(picUrl)) {
                    CommonUtility.UIUtility.toast(mActivity, "请先上传头像");
                    intentDoctorInfo();
                    return;
                }

                // A URL containing the default avatar file name counts as no avatar uploaded.
                if (picUrl.contains("avatar_v16_d.png")) {
                    CommonUtility.UIUtility.toast(mActivity, "请先上传头像");
                    intentDoctorInfo();
                    return;
                }

                // Falls back to the JSON cached by initDoctorInfo under "doctorJson_" plus the
                // doctor's user_id; the lookup finds it only when the stored id preference equals
                // that user_id.
                if (mDoctor == null) {
                    String userId = mSharedPreferences.getSharedValue("id", "");
                    String doctorJson = mSharedPreferences.getSharedValue("doctorJson_" + userId, null);
                    if (!TextUtils.isEmpty(doctorJson))
                        mDoctor = JParserGeneral.gson.fromJson(doctorJson, Doctor.class);
                }

                // With no profile in memory or in the cache, the click does nothing and shows no
                // message.
                if (mDoctor == null) {
                    return;
                }

                // Expertise, resume and message must all be non-empty; if any one is empty, the
                // user is sent to MyResumeAct instead.
                if (TextUtils.isEmpty(mDoctor.getExpert_in()) || TextUtils.isEmpty(mDoctor.getResume())
                        || TextUtils.isEmpty(mDoctor.getDoctor_message())) {
                    CommonUtility.UIUtility.toast(mActivity, "请先完善个人简介");
                    go2MyResumeAct();
                    break;
                }

                SwitchActivity.startActivity(mActivity, CertificationAct.class);

                break;
            case R.id.rl_myService:
                // Only the value 1 passes; in-review (2) and rejected (-1) both get the prompt.
                if (1 == certificated) {
                    intent.setClass(mActivity, MyServiceAct.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请您先认证", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_myScore:
                intent.setClass(mActivity, ScoreMainActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_myRedeemCode:
                intent.setClass(mActivity, MyCouponActivity.class);
                startActivity(intent);
                break;
            case R.id.my_notification:
                intentMyNotification();
                break;
            case R.id.notify:
                intentMyNotification();
                break;
            case R.id.byb_introduce:
                // The title and URL travel inside a nested Bundle stored under the extra key
                // "bdl", not as top-level extras.
                Intent webViewIntent = new Intent(mActivity, HTML5WebViewActivtity.class);
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_TITLE", "功能介绍");
                bundle.putString("EXTRA_URL",
                        "http://www.app.example/webapp/bybapp.php?page=knowledge_list&cid=107");
                webViewIntent.putExtra("bdl", bundle);
                startActivity(webViewIntent);
                break;
            case R.id.introduceToFriend:
                SwitchActivity.startActivity(mActivity, IntroduceToFriendAct.class);
                break;
            case R.id.my_setting:
                intentSetting();
                break;

            default:
                break;
        }
    }

    @Override
    public ViewGroup.LayoutParams makeNavbarLp(int mNavbarH) {
        // The navbar spans the full width at the height passed in.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mNavbarH);
    }

    // 读取医生对象
    private void initDoctorInfo() {
        NetWorkBusiness.getDataSync(false, getActivity(), NetWorkBusiness.user_info, new OnProcessComplete<Doctor>() {
            @Override
            public void complete(Doctor mDoctor) {
                // A null result leaves the screen, the cache and certificated unchanged.
                if (mDoctor != null) {
                    MyselfFragment.this.mDoctor = mDoctor;
                    // The cache key uses the doctor's user_id; the certification path rebuilds the
                    // key from the stored id preference.
                    mSharedPreferences.save("doctorJson_" + mDoctor.getUser_id(), JParserGeneral.gson.toJson(mDoctor));
                    // 头像
                    ImageLoader.getInstance().displayImage(mDoctor.getAvatar(), doctor_Image, AppDctr.getDisplayRoundImageOptions(R.drawable.pl_avater, R.drawable.pl_avater));
                    String doctor_name = mSharedPreferences.getSharedValue("id", null);
                    mSharedPreferences.save("doctor_Image", mDoctor.getAvatar());
                    // 用户名称
                    doctorname.setText(mDoctor.getName());
                    mSharedPreferences.save("doctor_name", mDoctor.getName());
                    // 医生号
                    doctor_id.setText("示例医生号：" + mDoctor.getDoctor_no());
                    mSharedPreferences.save("doctor_no", mDoctor.getDoctor_no());
                    // 是否认证
                    if (!TextUtils.isEmpty(mDoctor.getCertificated()))
                        certificated = Integer.parseInt(mDoctor.getCertificated());
                    mSharedPreferences.save("certificated", certificated);
                    // A non-numeric certificated string makes parseInt throw inside this callback.
                    // For example, "2" parses to 2, is saved, and shows the in-review label; an
                    // empty string keeps the previous value, which is saved again.
                    if (certificated == -1)
                        doctorcertificated.setText("已拒绝");
                    else if (certificated == 1)
                        doctorcertificated.setText("已认证");
                    else if (certificated == 2)
                        doctorcertificated.setText("认证中");
                    else
                        doctorcertificated.setText("未认证");
                    // The QR code value is cached for other screens; this fragment only writes it.
                    mSharedPreferences.save("qr_code", mDoctor.getQr_code());
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // Errors are left entirely to the base callback, so the header keeps whatever it
                // showed before.
                super.onError(errorMessage);
            }
        });
    }

    private void initDoctorScore() {
        NetWorkBusiness.getDataSync(false, getActivity(), NetWorkBusiness.obtain_total_points, new OnProcessComplete<String>() {
            @Override
            public void complete(String obj) {
                if (obj != null) {
                    try {
                        // Expects {"extendedProperties":{"totalPoints":...}}; for example,
                        // {"extendedProperties":{"totalPoints":"120"}} shows and saves "120". A
                        // missing totalPoints gives an empty string through optString. A missing
                        // extendedProperties gives null and then a NullPointerException, which the
                        // catch swallows.
                        JSONObject jsonObject = new JSONObject(obj);
                        String score = jsonObject.optJSONObject("extendedProperties").optString("totalPoints");
                        mSharedPreferences.save("doctor_score", score);
                        // The view is looked up through v on every response rather than kept in a
                        // field.
                        TextView tv_score = (TextView) v.findViewById(R.id.tv_score);
                        tv_score.setText(score);
                    } catch (Exception e) {
                        // malformed or incomplete score data is ignored
                    }

                }
            }

            @Override
            public void onError(ErrorMessage errormsg) {
                // Failures leave the last shown score in place.
                super.onError(errormsg);
            }
        });
    }

    /**
     * Public, unlike the other launchers, but it opens the resume screen the same way.
     */
    public void go2MyResumeAct() {
        Intent itt = new Intent(mActivity, MyResumeAct.class);
        ((BaseAct) mActivity).startActWithAnim(itt, false);
    }

    /**
     * Each launcher below casts the host to BaseAct and calls startActWithAnim with false, so all
     * of them depend on mActivity being set in onCreate.
     */
    private void intentDoctorInfo() {
        Intent itt = new Intent(mActivity, DoctorBaseInfosAct.class);
        ((BaseAct) mActivity).startActWithAnim(itt, false);

    }

    private void intentMyQR() {
        Intent itt = new Intent(mActivity, QCodeCardActivity.class);
        ((BaseAct) mActivity).startActWithAnim(itt, false);

    }

    private void intentMyNotification() {
        Intent itt = new Intent(mActivity, MyNotificationAct.class);
        ((BaseAct) mActivity).startActWithAnim(itt, false);
    }

    private void intentBybServiceTel() {
        Intent itt = new Intent(mActivity, BybServiceTelAct.class);
        ((BaseAct) mActivity).startActWithAnim(itt, false);
    }

    private void intentSetting() {
        Intent itt = new Intent(mActivity, SettingAct.class);
        ((BaseAct) mActivity).startActWithAnim(itt, false);
    }

    /**
     * Every EventUpdateScore posted on the default bus triggers a fresh score request while the
     * fragment is registered.
     */
    public void onEvent(EventUpdateScore event) {
        initDoctorScore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with onCreate; without it the bus would keep delivering events
        // to a destroyed fragment and hold a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
