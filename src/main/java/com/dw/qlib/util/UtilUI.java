/*
 * Helpers for UI work: setting backgrounds by API level, checking which activity is on top of the
 * current task, building pressed-state drawables, running work on an activity's UI thread, showing
 * a shared toast, and showing alert dialogs. Every showDialogue and showDialogueSimple overload
 * ends in the nine-argument showDialogue, which fills in defaults and makes the dialog
 * non-cancelable unless told otherwise. Toasts go through one static Toast object, so a new
 * message replaces the one shown instead of queuing.
 */
package com.dw.qlib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mirevio.byb.physician.R;

public class UtilUI {
	public static final String TAG = "QLIB_NETIO";
	private static final String sTAG = UtilUI.class.getName();
	
	/**
	 * 按API级别选择设置背景的方法
	 * @param v
	 * @param dr
	 */
	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable_compatible(View v, Drawable dr, int ApiLevel){
		// setBackground exists from API 16; the caller passes the level rather than it being read
		// from Build.
		if (ApiLevel < 16){
			v.setBackgroundDrawable(dr);
		}
		else{
			v.setBackground(dr);
		}
	}
	
	public static boolean isActivityOnTop(Context mContext, Class<? extends Activity> cls){
		return isActivityOnTop(mContext, cls.getName());
	}
	
	private static boolean isActivityOnTop(Context mContext, String clsName){
		boolean bRval;
		
		ActivityManager manager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Takes the most recent running task and compares the full class name of its top activity
		// with the given name.
		ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
		String strTop = info.topActivity.getClassName();
		bRval = strTop.equals(clsName);
		
		return bRval;
	}
	
	public static Drawable makeDrawableSelector(int resDr, int drClickRes){
		Drawable drOrg = UtilResString.drawableFromRes(resDr);
		
		return makeDrawableSelector(drOrg, drClickRes);
	}
	
	public static Drawable makeDrawableSelector(Drawable drOrg, int drClickRes){
		Drawable click;
		
		// A resource id of 0 selects the default transparent click overlay.
		if(drClickRes == 0){
			click = UtilResString.drawableFromRes(R.drawable.q_shape_rect_transparent_click);
		}else{
			click = UtilResString.drawableFromRes(drClickRes);
		}
		
		Drawable dr_pressed = null; 
		//动态创建layer, 多个
		Drawable drs[] = new Drawable[2]; 
		drs[0] = drOrg; 
		drs[1] = click;
		
		// The pressed look is the original with the click overlay drawn over it, since later
		// layers draw on top.
		dr_pressed = new LayerDrawable(drs);
		
		//click
		StateListDrawable selector = new StateListDrawable(); 
		selector.addState(new int[]{android.R.attr.state_pressed}, dr_pressed); 
		// The empty state set matches every state, so it is added last; a StateListDrawable uses
		// the first matching entry, and placing this one earlier would hide the pressed state.
		selector.addState(new int[]{}, drOrg);
		
		return selector;
	}

	public interface UIMethodAgent{
		public void doWorkOnUI(Context context);
	}
	
	public static void runUIMethod(final Activity activity, final UIMethodAgent uiAgt){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The activity itself is handed to the agent as its Context.
				uiAgt.doWorkOnUI(activity);
			}
		});
	}
	
	public static void showToastOnUI(final Activity activity, final String content){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(activity, content);
			}
		});
	}
	
	/**
	 * Created with the first caller's context and reused by every later call.
	 */
	private static Toast toast;
	
	public static boolean showToast(Context context, String msg) {
		return showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static boolean showToast(Context context, String msg, int duration) {
		boolean bOk = false;

		if (toast == null) {
			toast = Toast.makeText(context, msg, duration);
		} else {
			toast.setText(msg);// change content without create multiple object
			toast.setDuration(duration);
		}

		toast.show();

		// Returns false on every path.
		return bOk;
	}
	
	public static void showDialogueSimple(Context conx, String tit, String msg, String msgBtn, int iconRes){
		showDialogue(conx, tit, msg, iconRes, msgBtn, null, null, null);
	}
	
	public static void showDialogueSimple(Context conx, String tit, String msg){
		// Icon -1 fails the iconRes > 0 test, so no icon is set; the button reads 确定.
		showDialogue(conx, tit, msg, -1, "确定", null, null, null);
	}
	
	public static void showDialogue(Context conx, String tit, String msg){
		// Null button text makes the nine-argument method label the positive button 知道了, and 0
		// means no icon.
		showDialogue(conx, tit, msg, 0, null, null, null, null, false);
	}
	
	public static void showDialogue(Context conx, String tit, String msg, String strPst){
		showDialogue(conx, tit, msg, 0, strPst, null, null, null, false);
	}
	
	public static void showDialogue(Context conx, String tit, String msg, String strPst, DialogInterface.OnClickListener hdlPst){
		showDialogue(conx, tit, msg, 0, strPst, hdlPst, null, null, false);
	}
	
	public static void showDialogue(Context conx, String tit, String msg, String strPst, DialogInterface.OnClickListener hdlPst, String strNgt, DialogInterface.OnClickListener hdlNgt){
		showDialogue(conx, tit, msg, 0, strPst, hdlPst, strNgt, hdlNgt, false);
	}
	
	public static void showDialogue(Context conx, String tit, String msg, int iconRes, String strPst, DialogInterface.OnClickListener hdlPst, String strNgt, DialogInterface.OnClickListener hdlNgt){
		showDialogue(conx, tit, msg, iconRes, strPst, hdlPst, strNgt, hdlNgt, false);
	}
	
	public static void showDialogue(Context conx, String tit, String msg, int iconRes, String strPst, final DialogInterface.OnClickListener hdlPst, String strNgt, final DialogInterface.OnClickListener hdlNgt, boolean isCancelable){
		AlertDialog.Builder dbl = new AlertDialog.Builder(conx);
		
		dbl.setTitle(tit).setMessage(msg);
		
		if (iconRes > 0){
			dbl.setIcon(iconRes);
		}
		
		// The positive button is always added, and null or empty text falls back to 知道了. The
		// wrapper runs the caller's handler, if any, then dismisses the dialog.
		dbl.setPositiveButton(TextUtils.isEmpty(strPst) ? "知道了" : strPst, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dgg, int which) {
				if(hdlPst != null){
					hdlPst.onClick(dgg, which);
				}
				
				dgg.dismiss();
			}
		});
		
		// The negative button appears only for non-empty text.
		if(strNgt != null && strNgt.length() > 0){
			dbl.setNegativeButton(strNgt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dgg, int which) {
					if(hdlNgt != null){
						hdlNgt.onClick(dgg, which);
					}
					
					dgg.dismiss();
				}
			});
		}
		
		Dialog dg = dbl.create();
		// With isCancelable false, neither the back key nor a touch outside closes the dialog, so
		// a button is the only way out.
		dg.setCancelable(isCancelable);
		dg.show();
	}
	
	/**
	 * 指定活动是否在前台
	 * @param mContext
	 * @param packet com.mirevio.byb.patient.aty.AtyT
	 * @return
	 */
	public static boolean isTop(Context mContext, String packet) {
		boolean bRval;
		
		ActivityManager manager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
		String shortClassName = info.topActivity.getClassName(); // 类名
		// Same check as isActivityOnTop, but public and taking the class name as a string.
		bRval = shortClassName.equals(packet);
		
		return bRval;
	}
	
	
	@SuppressLint("NewApi")
	public static void disableOverScroll(View view){
		// setOverScrollMode exists from API 9; the lint suppression covers the call for lower
		// minimum SDKs.
		if (Build.VERSION.SDK_INT >= 9) {
		    view.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

}
