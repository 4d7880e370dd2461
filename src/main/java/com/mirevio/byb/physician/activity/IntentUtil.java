/*
 * Static helpers that build Intents for other screens and start them. Most go through
 * startActivity or startActivityForResult at the bottom, which also play the push-left slide
 * transition. Extras are attached under the string keys the target screens read, and the overloads
 * differ in which extras they send. The image viewer helper takes a plain Context and starts the
 * screen directly, so it gets no custom transition.
 */
package com.mirevio.byb.physician.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.edu.EducationLibraryInfo;
import com.mirevio.byb.physician.model.message.GroupMessage;
import com.mirevio.byb.physician.model.patient.Reminder;
import com.mirevio.byb.physician.module.account.ChangePasswordActivity;
import com.mirevio.byb.physician.module.account.GetBackPswAct;
import com.mirevio.byb.physician.module.account.GuideViewAct;
import com.mirevio.byb.physician.module.account.LoginActivity;
import com.mirevio.byb.physician.module.account.RegisterDoctorAct;
import com.mirevio.byb.physician.module.edu.EduArticleListAct;
import com.mirevio.byb.physician.module.edu.EducationDetailActivity;
import com.mirevio.byb.physician.module.message.MessageMassActivity;
import com.mirevio.byb.physician.module.message.MessageReplyActivity;

/**
 * 
 * @ClassName: IntentUtil
 * @Description: 当涉及到使用Intent的跳转时，在这里面将逻辑封装成方法，外部嗲用
 *
 */
public class IntentUtil {

	public static void startActivityRemindCreate(Activity context, Reminder reminder){
	}
	
	public static void startActivityChart(Activity context, String tuguesId, String tuguesDate){
	}

	public static void startActivityLogin(Activity context){
		// Opens GuideViewAct, not the login screen itself; startActivityLoginAct below opens
		// LoginActivity.
		Intent i = new Intent(context, GuideViewAct.class);
	    startActivity(context, i);
	}
	public static void startActivityLoginAct(Activity context){
		Intent i = new Intent(context, LoginActivity.class);
	    startActivity(context, i);
	}
	/**
	 * 医生个人账号注册
	 * 
	 */
	public static void startActivityGetAccount(Activity context){
		Intent i = new Intent(context, RegisterDoctorAct.class);
	    startActivity(context, i);
	}
	
	public static void startActivityRecallPassword(Activity context){
		Intent i = new Intent(context, GetBackPswAct.class);
	    startActivity(context, i);
	}

	public static void startActivityMessageReply(Activity context, String threadId, boolean isGroup){
		Intent i = new Intent(context, MessageReplyActivity.class);
		// Extras are "threadId" and "isGroup"; the overloads below send a GroupMessage under
		// "date" instead, and the three-argument form adds "setting".
		i.putExtra("threadId", threadId);
		i.putExtra("isGroup", isGroup);
		startActivity(context, i);
	}
	
	public static void startActivityMessageReply(Activity context,GroupMessage group){
		Intent i=new Intent(context, MessageReplyActivity.class);
		// This compiles only if GroupMessage is Serializable or Parcelable, since putExtra has no
		// overload for other object types.
		i.putExtra("date", group);
		startActivity(context, i);
	}
	public static void startActivityMessageReply(Activity context,GroupMessage group,boolean isSetting){
		Intent i=new Intent(context, MessageReplyActivity.class);
		i.putExtra("date", group);
		i.putExtra("setting", isSetting);
		startActivity(context, i);
	}
	
	public static void startActivityMessageMass(Activity context){
		Intent i = new Intent(context, MessageMassActivity.class);
	    startActivity(context, i);
	}
	
	public static void startActivityPatient(Activity context){
	}
	
	public static void startActivityPatientMain(Activity context){
	}
	
	/**
	 * Starts the caller's prepared Intent unchanged and adds only the transition.
	 */
	public static void startActivityPatientMain(Activity context,Intent i){
		startActivity(context, i);
	}
	
	/**
	 * @Description: 传入字符串形式的完整图片链接，和显示区域宽高，启动图片浏览器
	 * @param context
	 * @param picUrl
	 * @param w
	 * @param h
	 */
	public static void startActivityImageShow(Context context, String picUrl,int w, int h) {
        // The URL goes under "EXTRA_PIC_URL" and the display size under "EXTRA_PIC_W" and
        // "EXTRA_PIC_H". PicViewAct is started from the given Context without a transition,
        // because overridePendingTransition needs an Activity.
        Intent itt = new Intent(context, PicViewAct.class);
        itt.putExtra("EXTRA_PIC_URL", picUrl);
        itt.putExtra("EXTRA_PIC_W", w);
        itt.putExtra("EXTRA_PIC_H", h);
        context.startActivity(itt);
    }
	
	public static void startActivityEduCation(Activity context){
		Intent i = new Intent(context, EduArticleListAct.class);
	    startActivity(context, i);
	}
	
	public static void startActivityEduCation(Activity context, boolean isShow, String id, int reqCode){
		Intent i = new Intent(context, EduArticleListAct.class);
		// "isShow" and "id" go to the article list, which is started for a result under reqCode,
		// so the caller receives the outcome in onActivityResult.
		i.putExtra("isShow", isShow);
		i.putExtra("id", id);
	    startActivityForResult(context, i, reqCode);
	}
	
	public static void startActivityEduDetail(Activity context, EducationLibraryInfo educationLibraryInfo){
		Intent intent = new Intent(context,EducationDetailActivity.class);
		// The same putExtra type rule applies here to EducationLibraryInfo.
		intent.putExtra("data", educationLibraryInfo);
		startActivity(context, intent);
	}
	
	/**
	 * 修改密码界面
	 */
	public static void startActivityChangePassword(Activity context){
		Intent intent = new Intent(context,ChangePasswordActivity.class);
		startActivity(context, intent);
	}
	
	public static void startActivityForResult(Fragment f, Intent i, int reqCode){
		// The fragment starts the activity so the result is delivered to the fragment; the
		// transition still has to go through the host Activity.
		f.startActivityForResult(i, reqCode);
		
		f.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public static void startActivityForResult(Activity context, Intent i, int reqCode){
		context.startActivityForResult(i, reqCode);
		// overridePendingTransition is called right after the start call so it applies to this
		// launch.
		context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public static void startActivity(Activity context, Intent i){
		context.startActivity(i);
		context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
