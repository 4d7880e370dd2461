/*
 * Lets a doctor add a practice certificate photo and an ID front photo and submit them for
 * certification. The doctor record stored in shared preferences sets the status image, the preview
 * of the server photos and whether the submit button gets the active or the grey background.
 * Tapping a photo slot records which file name is being filled and calls ImageUtil.showDialog.
 * onActivityResult takes the camera or gallery result and passes its path to ImageUtil.ComBitmap
 * together with myHandler. MyHandler then previews the compressed image, stores its path per slot
 * and updates the button. Submitting sends the new local paths with a certificated value of "2".
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.WebViewActivtity;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.model.user.UpdateUserInfo;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.FileUtil;
import com.mirevio.byb.physician.util.ImageUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnedex.common.utility.CommonUtility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CertificationAct extends BaseAct_inclTop implements View.OnClickListener {

    /**
     * Status code parsed from the doctor record, or 0 when the record has none. The code treats
     * -1, 1 and 2 as separate states and handles every other value like 0.
     */
    private int certificated = 0;
    private Doctor doctor;
    private ImageView img_MedicalCertificate, img_IDFontPhoto, img_certificationState;
    private TextView tv_certificationSample, tv_doctor_service_tip;
    private Button btn_commitCertification;
    private MyHandler myHandler;
    /**
     * filePath holds the latest picked or captured image and fileName says which slot it belongs
     * to. titleFilePath and idFilePath are set only after a successful compression, and they are
     * the paths that get submitted.
     */
    private String filePath, fileName, titleFilePath, idFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certification);
        // Created first so that onActivityResult and the upload call can post to it.
        myHandler = new MyHandler(this);
        if (initNavbar()) {
            setTitle("我要认证");
        }

        receiveExtra();
        initView();
        initData();
    }

    /**
     * 读取本地保存的医生信息
     */
    private void receiveExtra() {
        // The doctor JSON is stored under a key built from the saved user id. When nothing is
        // stored, Gson returns null for the null string, and initData then skips all record-based
        // setup.
        String user_id = mSharePreferences.getSharedValue("id", "");
        String jsonString = mSharePreferences.getSharedValue("doctorJson_" + user_id, null);
        doctor = JParserGeneral.gson.fromJson(jsonString, Doctor.class);
    }

    /**
     * 初始化view
     */
    private void initView() {
        img_certificationState = (ImageView) findViewById(R.id.img_certificationState);
        tv_certificationSample = (TextView) findViewById(R.id.tv_certificationSample);
        img_MedicalCertificate = (ImageView) findViewById(R.id.img_MedicalCertificate);
        img_IDFontPhoto = (ImageView) findViewById(R.id.img_IDFontPhoto);
        btn_commitCertification = (Button) findViewById(R.id.btn_commitCertification);
        tv_doctor_service_tip = (TextView) findViewById(R.id.tv_doctor_service_tip);

        tv_certificationSample.setOnClickListener(this);
        img_MedicalCertificate.setOnClickListener(this);
        img_IDFontPhoto.setOnClickListener(this);
        btn_commitCertification.setOnClickListener(this);
    }

    /**
     * UI添加数据
     */
    private void initData() {
        if (doctor != null) {
            if (!TextUtils.isEmpty(doctor.getCertificated())) {
                // Integer.parseInt throws on non-numeric text, so this field must hold an integer
                // string such as "-1" or "2".
                certificated = Integer.parseInt(doctor.getCertificated());
            }
            if (certificated == -1) {
                img_certificationState.setImageResource(R.drawable.ic_big_refusecertificate);
            } else if (certificated == 1) {
                img_certificationState.setImageResource(R.drawable.ic_big_certified);
            } else if (certificated == 2) {
                img_certificationState.setImageResource(R.drawable.ic_big_certifing);
            } else {
                img_certificationState.setImageResource(R.drawable.ic_big_uncertified);
            }

            if (!TextUtils.isEmpty(doctor.getTitle_picture())) {
                ImageLoader.getInstance().displayImage(doctor.getTitle_picture(), img_MedicalCertificate,
                        AppDctr.getDisplayImageOptions(R.drawable.ic_add, R.drawable.ic_add, true));
            }

            if (!TextUtils.isEmpty(doctor.getId_picture())) {
                ImageLoader.getInstance().displayImage(doctor.getId_picture(), img_IDFontPhoto,
                        AppDctr.getDisplayImageOptions(R.drawable.ic_add, R.drawable.ic_add, true));
            }
            Logger.e("mark", "certificated:" + certificated + ";doctor.getTitle():" + doctor.getTitle() + ";doctor.getId_picture():"
                    + doctor.getId_picture());
            // A missing photo takes priority over status: if either server photo is empty, the
            // button is grey even for status 0 or -1. Both photos with status 1 or 2 also give
            // grey. Only status 0 or -1 with both photos gets the active background; any other
            // status keeps the layout's default.
            if (TextUtils.isEmpty(doctor.getTitle_picture()) || TextUtils.isEmpty(doctor.getId_picture())) {
                btn_commitCertification.setBackgroundResource(R.drawable.btn_gray_dark_gray_selector);
            } else if (certificated == 1 || certificated == 2) {
                btn_commitCertification.setBackgroundResource(R.drawable.btn_gray_dark_gray_selector);
            } else if (certificated == 0 || certificated == -1) {
                btn_commitCertification.setBackgroundResource(R.drawable.btn_login_selector);
            }
        }
        String textString = "点击上面“提交认证”按钮即表示同意<font color='#06c3ca'><a style=\"{text-decoration:none}\" href=\"http://www.service-one.example/m/terms.php?v=v2&amp;t=p\">《微糖医生咨询服务协议》</a></font>";
        Spannable sp1 = (Spannable) Html.fromHtml(textString);
        NoUnderLineSpan clickableSpan = new NoUnderLineSpan();
        // Applies a span that turns underlining off, from character offset 17 of the rendered text
        // to its end.
        sp1.setSpan(clickableSpan, 17, sp1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_doctor_service_tip.setText(sp1);
        // Without this movement method, the link in the text would not react to taps.
        tv_doctor_service_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class NoUnderLineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Called after the parent, so the underline the parent turns on is switched off again
            // while its other paint settings stay.
            ds.setUnderlineText(false);
        }
    }

    /***********************************************************************
     * 上传图片
     ***********************************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 16:拍照 32：从相册里选取
            switch (requestCode) {
            case ImageUtil.REQ_CAPTURE:
                try {
                    // The camera wrote to a path derived from fileName, which onClick set before
                    // the dialog opened.
                    filePath = FileUtil.getFilePath(fileName);
                    ImageUtil.ComBitmap(this, filePath, myHandler);
                } catch (Exception e) {
                    UIUtil.showToast(this, "获取图片异常");
                }
                break;
            case ImageUtil.REQ_CHOOSE_IMAGE:
                try {
                    // If the result has no Intent, data is null. The exception this causes is
                    // caught by the outer catch and shown as a toast.
                    Uri photoUri = data.getData();

                    if (photoUri != null && !"".equals(photoUri)) {
                        try {
                            filePath = FileUtil.getPath(this, photoUri);
                            ImageUtil.ComBitmap(this, filePath, myHandler);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "图片格式不正确", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    UIUtil.showToast(this, "获取图片异常");
                }
                break;
            }
        }
    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected after it closes, even while messages are
         * still queued. handleMessage then drops those messages.
         */
        private WeakReference<CertificationAct> reference;

        public MyHandler(CertificationAct certificationAct) {
            reference = new WeakReference<CertificationAct>(certificationAct);
        }

        @Override
        public void handleMessage(Message msg) {
            CertificationAct tempAct = reference.get();
            if (tempAct == null || tempAct.isFinishing())
                return;
            switch (msg.what) {
            // Message code 1 closes the screen.
            case 1:
                tempAct.finish();
                break;
            case ImageUtil.MSG_COMPRESS_OK:
                // Both caches are cleared because every pick reuses the same file names. Without
                // this, an image cached under the old path could be shown instead of the new one.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                tempAct.filePath = "file:///" + tempAct.filePath;
                // fileName picks the slot. For any other name the image is neither shown nor
                // stored.
                if ("title_picture.png".equals(tempAct.fileName)) {
                    tempAct.titleFilePath = tempAct.filePath;
                    ImageLoader.getInstance().displayImage(tempAct.filePath, tempAct.img_MedicalCertificate,
                            AppDctr.getDisplayImageOptions(R.drawable.ic_add, R.drawable.ic_add, true));
                } else if ("id_picture.png".equals(tempAct.fileName)) {
                    tempAct.idFilePath = tempAct.filePath;
                    ImageLoader.getInstance().displayImage(tempAct.filePath, tempAct.img_IDFontPhoto,
                            AppDctr.getDisplayImageOptions(R.drawable.ic_add, R.drawable.ic_add, true));
                }
                // For any status other than 0, one new photo is enough to activate the button. For
                // status 0, the button is activated only when there is no record, or the record
                // has neither server photo, and both new photos exist. Example: status 0, both
                // server photos present, new title photo picked: neither branch runs, so the
                // background set in initData stays.
                if (tempAct.certificated != 0) {
                    tempAct.btn_commitCertification.setBackgroundResource(R.drawable.btn_login_selector);
                } else if ((tempAct.doctor == null || (TextUtils.isEmpty(tempAct.doctor.getTitle_picture()) && TextUtils.isEmpty(tempAct.doctor.getId_picture())))
                        && !TextUtils.isEmpty(tempAct.titleFilePath) && !TextUtils.isEmpty(tempAct.idFilePath)) {
                    tempAct.btn_commitCertification.setBackgroundResource(R.drawable.btn_login_selector);
                }
                break;
            case ImageUtil.MSG_COMPRESS_FAIL:
                UIUtil.showToast(tempAct, "图片保存失败，请重试");
                break;

            }
        }
    }

    private void handleCommitCertification() {
        // A slot with neither a new local photo nor a server photo starts its background animation
        // to flag it. The cast needs the ImageView's background to be an AnimationDrawable.
        if (TextUtils.isEmpty(titleFilePath) && TextUtils.isEmpty(doctor == null ? null : doctor.getTitle_picture())) {
            AnimationDrawable ad = (AnimationDrawable) img_MedicalCertificate.getBackground();
            if (!ad.isRunning()) {
                ad.start();
            }
        }
        if (TextUtils.isEmpty(idFilePath) && TextUtils.isEmpty(doctor == null ? null : doctor.getId_picture())) {
            AnimationDrawable ad = (AnimationDrawable) img_IDFontPhoto.getBackground();
            if (!ad.isRunning()) {
                ad.start();
            }
        }

        // For status -1, 1 or 2, at least one new photo is required, because server photos alone
        // are not sent again.
        if ((certificated == -1 || certificated == 1 || certificated == 2) && TextUtils.isEmpty(titleFilePath) && TextUtils.isEmpty(idFilePath)) {
            CommonUtility.UIUtility.toast(this, "请重新上传照片!");
            return;
        }

        // After the flag animations start, any slot still without a photo ends the submit with no
        // message.
        if ((TextUtils.isEmpty(titleFilePath) && TextUtils.isEmpty(doctor == null ? null : doctor.getTitle_picture()))
                || (TextUtils.isEmpty(idFilePath) && TextUtils.isEmpty(doctor == null ? null : doctor.getId_picture()))) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(titleFilePath)) {
            // The title photo is sent under the key "ppc_code_picture.png", not under the name it
            // has locally.
            map.put("ppc_code_picture.png", titleFilePath);
        }
        if (!TextUtils.isEmpty(idFilePath)) {
            map.put("id_picture.png", idFilePath);
        }
        // Every submit sends "2", the status that initData pairs with the grey button.
        map.put("certificated", "2");// 审核中

        // myHandler is handed over here; it is the same handler whose message code 1 closes this
        // screen.
        UpdateUserInfo.upDoctorBasicInfo(this, map, myHandler, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_certificationSample:
            Intent recordIntent = new Intent(this, WebViewActivtity.class);
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_TITLE", "证件示例");
            String url = "http://www.service-two.example/webapp/bybapp.php?page=knowledge_detail&id=1192&cid=89";
            bundle.putString("EXTRA_URL", url);
            recordIntent.putExtra("bdl", bundle);
            this.startActivity(recordIntent);
            break;
        case R.id.img_MedicalCertificate:
            // fileName must be set before the dialog opens, because onActivityResult and MyHandler
            // read it to find the file and pick the slot.
            fileName = "title_picture.png";
            ImageUtil.showDialog(CertificationAct.this, "医生从业证件照", fileName);
            break;
        case R.id.img_IDFontPhoto:
            fileName = "id_picture.png";
            ImageUtil.showDialog(CertificationAct.this, "身份证正面照", fileName);
            break;
        case R.id.btn_commitCertification:
            handleCommitCertification();
            break;
        default:
            break;
        }

    }
}
