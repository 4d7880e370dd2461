package com.mirevio.byb.physician.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mirevio.byb.physician.api.ApiClient;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.module.account.LoginActivity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 公用的小功能：数值取整、退出应用与账号、记录详情弹窗
 */
public class CommonFunction {

	/**
	 * 数值文字保留一位小数（四舍五入）；空或不是数字时为 0
	 */
	public static float getRoundFloat(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0f;
		}
		try {
			return new BigDecimal(value.trim()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/**
	 * 确认后结束应用
	 */
	public static void exitTheApp(final Activity activity, String title, String msg, String cancel, String ok, int iconRes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setNegativeButton(cancel, null)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.moveTaskToBack(true);
						activity.finish();
					}
				});
		if (iconRes != 0) {
			builder.setIcon(iconRes);
		}
		builder.show();
	}

	public static void createExitApplicationDialog(Activity activity) {
		exitTheApp(activity, "退出提示", "是否退出微糖医生应用?", "不退出", "退出", 0);
	}

	/**
	 * 确认后退出当前账号：清掉登录信息与 cookie，回到登录页
	 */
	public static void exitUserAccount(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定退出当前账号?").setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferenceUtil pref = new SharedPreferenceUtil("doctor_preference", activity);
						pref.save("access_id", "");
						pref.save("secret", "");
						pref.save("password", "");
						ApiClient.clearAuthCookie(activity);
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						activity.startActivity(intent);
						activity.finish();
					}
				}).show();
	}

	/**
	 * 一条记录的详情：内容与备注
	 */
	public static void createActionDetailInfoPopWindow(Context context, RecordNew record, View anchor, int position) {
		String text = record.getItemsText();
		String notes = record.getItemsNotes();
		StringBuilder sb = new StringBuilder(text == null ? "" : text);
		if (!TextUtils.isEmpty(notes)) {
			sb.append("\n备注：").append(notes);
		}
		new AlertDialog.Builder(context).setMessage(sb.toString()).setPositiveButton("确定", null).show();
	}

	/**
	 * 同一位置有多条记录时先列出，点选一条再看详情
	 */
	public static void createshowListPopWindow(final Context context, final List<RecordNew> records, final View anchor, final int position) {
		String[] items = new String[records.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = records.get(i).getItemsText();
		}
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				createActionDetailInfoPopWindow(context, records.get(which), anchor, position);
			}
		}).show();
	}
}
