/*
 * Static helpers that open other screens and system apps by building an Intent and starting it
 * from the given context. Most in-app targets are reached through implicit action strings that
 * CommonUtility.formatString builds from the package name and a suffix. A few use fixed action
 * strings or the intent() builders of target activity classes. Data travels as extras that the
 * receiving screens look up by key, and each helper calls startActivity at most once.
 */
package com.alnedex.pd.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.article.activity.ArticleDetailMainActivity_;
import com.alnedex.pd.chat.entity.ChatDoctor;
import com.alnedex.pd.chat.entity.ChatPatient;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.mall.MallGoods;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.user.entity.Patient;

import java.io.File;

public class IntentUtility {

    public static void go2ArticleDetail(Context context, String aId) {
        // Defaults isBackHome to false.
        go2ArticleDetail(context, aId, false);
    }

    public static void go2ArticleDetail(Context context, String aId, boolean isBackHome) {
        ArticleDetailMainActivity_.intent(context).mAid(aId).isBackHome(isBackHome).start();
    }

    public static void go2ArticleDetail(Context context, String aId, boolean isBackHome, boolean push) {
        // Push starts add FLAG_ACTIVITY_NEW_TASK, which lets the activity start from a context
        // that is not an Activity.
        if (push) {
            ArticleDetailMainActivity_.intent(context).mAid(aId).isBackHome(isBackHome).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else {
            ArticleDetailMainActivity_.intent(context).mAid(aId).isBackHome(isBackHome).start();
        }
    }

    public static void go2Login(Context context) {
        // This is an implicit start: some screen must declare an intent filter for this action, or
        // startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(CommonUtility.
                formatString(context.getPackageName(), ".action.alnedex.login")));
    }

    public static void go2Login(Context context, boolean isBackPre) {
        Intent intent = new Intent(CommonUtility.
                formatString(context.getPackageName(), ".action.alnedex.login"));
        // The receiving screen reads this boolean under the key mIsBackPre, so the key text must
        // stay exactly as it is.
        intent.putExtra("mIsBackPre", isBackPre);
        context.startActivity(intent);
    }

    public static void go2LoginClearLock(Context context) {
        Intent intent = new Intent(CommonUtility.
                formatString(context.getPackageName(), ".action.alnedex.login"));
        // Differs from go2Login only by this extra.
        intent.putExtra("mIsClearLocalPwd", true);
        context.startActivity(intent);
    }

    public static void go2GoodsDetail(Context context, int goodsId) {
        Intent intent = new Intent(CommonUtility.
                formatString(context.getPackageName(), ".protocol.alnedex.goods"));
        // Only the id is set on the new MallGoods; no other field is filled in here.
        MallGoods mallGoods = new MallGoods();
        mallGoods.setId(goodsId);
        intent.putExtra("mMallGoods", mallGoods);
        context.startActivity(intent);
    }

    public static void go2OrderDetail(Context context, int orderId) {
        Intent intent = new Intent(CommonUtility.
                formatString(context.getPackageName(), ".order.activity.GoodsServiceOrderDetailActivity_"));
        intent.putExtra("mOrderId", orderId);
        context.startActivity(intent);
    }

    public static void call(Context context, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
        // tel: prefix is added here, so phoneNumber should not carry its own scheme.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK lets this call work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void callTel(Context context, String url) {
        // Unlike call, the url is parsed as given, so it must already carry a scheme such as tel:.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendEmail(Context context, String scondSubject, String subject, String bodyText) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        // scondSubject goes into EXTRA_EMAIL as the only recipient address.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{scondSubject});
        if (!TextUtils.isEmpty(subject)) {
            //分享内容的标题
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(bodyText)) {
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
        }
        // The chooser lets the user pick an app that handles ACTION_SEND.
        context.startActivity(Intent.createChooser(emailIntent, "发送邮件"));
    }

    public static void go2ChoosePatientPage(Context context) {
        // Uses a fixed action string instead of one built from the package name.
        Intent intent = new Intent("com.mirevio.byb.physician.patient.activity.NewChoosePatientActivity_");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void go2MainPage(Context context, int index) {
        boolean isPatient = CommonUtility.isPatientClient(context);
        // The target main screen depends on whether this is a patient client, and mIndexID tells
        // that screen which index to show.
        String action = isPatient ? "com.evdetec.patient.MainActivity_" :
                "com.mirevio.byb.physician.framework.MainActivity_";
        Intent intent = new Intent(action);
        intent.putExtra("mIndexID", index);
        context.startActivity(intent);
    }

    public static void go2ChatActivity(Context context, Object object) {
        Intent intent = new Intent(CommonUtility.
                formatString(context.getPackageName(), ".chat.activity.ChatActivity_"));
        // Each accepted type ends up as a ChatThreadEntity under one key, with ChatPatient and
        // ChatDoctor converted first. Any other object, or null, starts the chat screen without
        // that extra.
        if (object instanceof ChatThreadEntity)
            intent.putExtra("mChatThreadEntity", (ChatThreadEntity) object);
        else if (object instanceof ChatPatient)
            intent.putExtra("mChatThreadEntity", ChatThreadEntity.getChatThreadEntity(context, (ChatPatient) object));
        else if (object instanceof ChatDoctor)
            intent.putExtra("mChatThreadEntity", ChatThreadEntity.getChatThreadEntity(context, (ChatDoctor) object));
        context.startActivity(intent);
    }


    public static void go2AtPage(Context context, int userId, Integer roleId) {
        // Null is checked first because the later comparisons unbox roleId and would throw a
        // NullPointerException. Role 1 opens the doctor home with mIndex 1, null and 3 open the
        // personal page, and any other role starts nothing.
        if (roleId == null) {
            SNSPersonalPageActivity_.intent(context).mPassiveId(userId).start();
        } else if (roleId == 1) {
            BaseDoctorHomeActivity_.intent(context).mDoctorId(userId).mIndex(1).start();
        } else if (roleId == 3) {
            SNSPersonalPageActivity_.intent(context).mPassiveId(userId).start();
        }
    }

    public static void go2BloodSugarChartMain(Context context, int index, int logId, Patient patientUnit, ManageGoalEntity manageGoalEntity) {
        Intent intent = new Intent(CommonUtility.formatString(context.getPackageName(), ".protocol.alnedex.chart"));
        intent.putExtra("mLogFragmentId", logId);
        intent.putExtra("mIndex", index);
        // The patient and goal entity are optional and are only added when present; logId and
        // index are always sent.
        if (patientUnit != null) {
            intent.putExtra("mPatient", patientUnit);
        }
        if (manageGoalEntity != null) {
            intent.putExtra("mManageGoalEntity", manageGoalEntity);
        }
        context.startActivity(intent);
    }

    public static void go2RcdHbA1cPage(Context context) {
        Intent intent = new Intent(CommonUtility.formatString(context.getPackageName(), ".protocol.alnedex.record.HbA1c"));
        context.startActivity(intent);
    }

    public static void go2RcdCheckPage(Context context) {
        Intent intent = new Intent(CommonUtility.formatString(context.getPackageName(), ".protocol.alnedex.record.check"));
        context.startActivity(intent);
    }

    public static void apkInstall(Context context, File apkFile) {
        // A null, missing or zero-length file returns without starting anything.
        if (apkFile == null || !apkFile.exists() ||
                apkFile.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus .fileProvider, and it has to match a provider
            // declared in the app's manifest.
            uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileProvider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        // This MIME type makes the system package installer handle the intent.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void apkInstall(Context context, String path) {
        // Any path is accepted; a path to a missing file ends at the early return in the File
        // overload.
        apkInstall(context, new File(path));
    }

    public static void go2SearchKnowledge(Context context, String word) {
        Intent intent = new Intent(CommonUtility.
                formatString(context.getPackageName(), ".knowledge.activity.KnowledgeBookArticleSearchActivity_"));
        // mWord carries the search text to the search screen.
        intent.putExtra("mWord", word);
        context.startActivity(intent);
    }

    public static void go2LuckyPedometerActivity(Context mContext) {
        // No NEW_TASK flag is set, so the context passed in is expected to be an Activity.
        Intent intent = new Intent("com.evdetec.patient.activities.pedometer.activity.LuckyPedometerActivity_");
        mContext.startActivity(intent);
    }
}
