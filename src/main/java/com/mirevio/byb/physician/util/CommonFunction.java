/*
 * Static helpers for dialog-driven screens. They parse a number to one decimal place, confirm
 * leaving the app or the account, show record details, and build menus. A menu's choice is either
 * posted to the caller's Handler as a Message code or saved under the "CONDITION" preferences for
 * the patient and message lists. Each menu is a plain AlertDialog list, and the index of the
 * tapped item decides what is saved or sent.
 */
package com.mirevio.byb.physician.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mirevio.byb.physician.api.ApiClient;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.patient.PttGroup;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.module.account.LoginActivity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 公用的小功能：数值取整、退出应用与账号、记录详情弹窗
 */
public class CommonFunction {

	/** 患者列表按血糖记录时段筛选：显示名与提交的天数（"" 为全部） */
	public static final String[] showSugarRCDDate = { "全部时段", "最近3天", "最近7天", "最近30天" };
	/**
	 * Matches showSugarRCDDate by index: index 2, "最近7天", pairs with "7".
	 */
	public static final String[] showSugarRCDDateValues = { "", "3", "7", "30" };
	/** 患者列表按记录数排序 */
	public static final String[] showSugarRCDNumOrder = { "记录数从多到少", "记录数从少到多" };

	/** 患者列表与消息列表的筛选条件保存在这里 */
	private static final String PREF_CONDITION = "CONDITION";
	/** 患者列表右上角菜单：添加患者、管理分组 */
	private static final String[] PATIENT_MENU = { "添加患者", "管理分组" };
	/** 消息列表筛选：全部、未读、星标 */
	private static final String[] MESSAGE_FILTER = { "全部消息", "未读消息", "星标消息" };

	/**
	 * 数值文字保留一位小数（四舍五入）；空或不是数字时为 0
	 */
	public static float getRoundFloat(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0f;
		}
		try {
			// HALF_UP rounds the decimal text itself, so "3.45" gives 3.5 and " 7.04 " gives 7.0
			// after trimming. Text that is not a number, such as "abc", ends in the catch and
			// gives 0.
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
						// The task moves to the background before this activity finishes, so the
						// app leaves the screen instead of dropping back to an earlier activity.
						activity.moveTaskToBack(true);
						activity.finish();
					}
				});
		// Zero means no icon, which is what createExitApplicationDialog passes.
		if (iconRes != 0) {
			builder.setIcon(iconRes);
		}
		builder.show();
	}

	public static void createExitApplicationDialog(Activity activity) {
		exitTheApp(activity, "退出提示", "是否退出应用?", "不退出", "退出", 0);
	}

	/**
	 * 确认后退出当前账号：清掉登录信息与 cookie，回到登录页
	 */
	public static void exitUserAccount(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定退出当前账号?").setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The credentials are overwritten with empty strings rather than removed,
						// and the auth cookie is cleared before the login screen opens.
						SharedPreferenceUtil pref = new SharedPreferenceUtil("doctor_preference", activity);
						pref.save("access_id", "");
						pref.save("secret", "");
						pref.save("password", "");
						ApiClient.clearAuthCookie(activity);
						Intent intent = new Intent(activity, LoginActivity.class);
						// NEW_TASK together with CLEAR_TASK drops every activity of the old task,
						// so Back from the login screen cannot return to a signed-in page.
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
		// A null text shows as empty, and the notes line is added only when there are notes.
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
			// Items keep the order of the records, so the tapped index picks the same record for
			// the detail dialog.
			items[i] = records.get(i).getItemsText();
		}
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				createActionDetailInfoPopWindow(context, records.get(which), anchor, position);
			}
		}).show();
	}

	/**
	 * 右上角菜单。type 为 2（患者列表）时是“添加患者 / 管理分组”，选中项的序号作为 what 发给 handler；
	 * 其他 type 是消息筛选“全部 / 未读 / 星标”，发 what = 序号、arg1 = type
	 */
	public static void createFilterPopWindow(Activity activity, View anchor, final Handler handler, final int type, ImageView arrow) {
		final boolean patientMenu = type == Constants.PATIENT_RIGHT_SHOW_MORE;
		new AlertDialog.Builder(activity).setItems(patientMenu ? PATIENT_MENU : MESSAGE_FILTER, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// For example, with type equal to PATIENT_RIGHT_SHOW_MORE, tapping 管理分组 sends an
				// empty message with what 1. With any other type, tapping 星标消息 sends what 2 with
				// arg1 set to that type.
				if (patientMenu) {
					handler.sendEmptyMessage(which);
				} else {
					handler.sendMessage(Message.obtain(handler, which, type, 0));
				}
			}
		}).show();
	}

	/**
	 * 选择分组（第一项为全部患者），保存为筛选条件 groupId / groupName，并发 what 2、obj 为分组名
	 */
	public static void createShowGroupsPopWindow(final Activity activity, View anchor, final Handler handler, ImageView arrow) {
		NetWorkBusiness.getDataSync(activity, NetWorkBusiness.patient_group_list, new OnProcessComplete<List<PttGroup>>() {
			@Override
			public void complete(final List<PttGroup> groups) {
				// The callback can arrive after the screen has closed; a finishing activity or a
				// null list shows no dialog.
				if (groups == null || activity.isFinishing()) {
					return;
				}
				String[] names = new String[groups.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = groups.get(i).group_name;
				}
				new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PttGroup group = groups.get(which);
						// The id is stored as text, and commit writes synchronously before the
						// handler hears of the choice.
						activity.getSharedPreferences(PREF_CONDITION, Context.MODE_PRIVATE).edit().putString("groupId", group.id + "")
								.putString("groupName", group.group_name).commit();
						handler.sendMessage(Message.obtain(handler, 2, group.group_name));
					}
				}).show();
			}

			@Override
			public void onError(ErrorMessage error) {
				super.onError(error);
				// A null error gets only the base handling and no toast.
				if (error != null) {
					UIUtil.showToast(activity, error.getErrorMsg());
				}
			}
		}, "0", 0, true);
	}

	/**
	 * type 1 选血糖记录时段（保存 sugarRcdTime / sugarRcdTimeName，发 what 3、arg1 序号、obj 名称），
	 * type 2 选记录数排序（保存 rcdNumFilterName，发 what 4、obj 名称）
	 */
	public static void createCheckBoxPopWindow(final Activity activity, View anchor, final Handler handler, final int type, View checkBox) {
		final String[] items = type == Constants.SHOWRCDDATE ? showSugarRCDDate : showSugarRCDNumOrder;
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = activity.getSharedPreferences(PREF_CONDITION, Context.MODE_PRIVATE).edit();
				if (type == Constants.SHOWRCDDATE) {
					// sugarRcdTime stores the index, not the day count: choosing 最近30天 saves "3",
					// and its days are showSugarRCDDateValues[3], which is "30".
					editor.putString("sugarRcdTime", which + "").putString("sugarRcdTimeName", items[which]).commit();
					handler.sendMessage(Message.obtain(handler, 3, which, 0, items[which]));
				} else {
					// The order choice keeps only its name, and what 4 carries that name with no
					// index.
					editor.putString("rcdNumFilterName", items[which]).commit();
					handler.sendMessage(Message.obtain(handler, 4, items[which]));
				}
			}
		}).show();
	}

	/**
	 * 会话的星标菜单：选中后发 what 3（标记，type 0）或 4（取消，type 1），obj 为会话 id
	 */
	public static void createMarkDialog(Activity activity, View anchor, String title, String[] items, final Handler handler, final String threadId,
			final int type) {
		new AlertDialog.Builder(activity).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The message depends only on type and threadId, not on which item was tapped.
				handler.sendMessage(Message.obtain(handler, type == 0 ? 3 : 4, threadId));
			}
		}).show();
	}
}
