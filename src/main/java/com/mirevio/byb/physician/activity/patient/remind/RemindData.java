/*
 * Builds the fixed option lists for reminder forms: exercise intensity, exercise duration, repeat
 * interval and examination items. Each getter creates a fresh list of new RemindChecked objects on
 * every call, so checked flags never carry over between calls. Callers can mark one entry selected
 * through a setSelect overload. The lookup helpers rebuild a list and scan it, returning a
 * RemindChecked with id -1 and empty text when nothing matches.
 */
package com.mirevio.byb.physician.activity.patient.remind;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class RemindData {
	/**
	 * The array position doubles as the id in getExamination, so reordering entries changes the
	 * ids of stored selections.
	 */
	public static final String[] Examinations = { "血常规", "糖化血红蛋白", "尿常规", "血脂四项", "尿微量白蛋白", "肌酐/肾功能", "肝功能",
			"心电图", "眼底检查", "足部检查" };

	public static ArrayList<RemindChecked> getExerciseintensity() {
		return getExerciseintensity(null);
	}

	public static ArrayList<RemindChecked> getExamination() {
		ArrayList<RemindChecked> list = new ArrayList<RemindChecked>();
		for (int i = 0; i < Examinations.length; i++) {
			list.add(new RemindChecked(i, Examinations[i]));
		}
		return list;
	}

	/**
	 * 
	 * @param type
	 *            : 类型 11: 运动强度 ,12 : 运动时长
	 */
	public static RemindChecked getRemindCheckedByType(int id, int type) {
		// Unknown type codes leave list null, so the method falls through to the id -1
		// placeholder; type 11 matches ids 1 to 3, type 12 matches minutes such as 10 or 60.
		ArrayList<RemindChecked> list = null;
		switch (type) {
		case 11:
			list = RemindData.getExerciseintensity();
			break;
		case 12:
			list = RemindData.getExerciseduration(null);
			break;
		}
		if (list != null) {
			for (RemindChecked checked : list) {
				if (checked.getId() == id) {
					return checked;
				}
			}
		}
		return new RemindChecked(-1, "");
	}

	public static RemindChecked getExerciseintensityChecked(int id) {
		ArrayList<RemindChecked> ExerciseintensityCheckeds = RemindData.getExerciseintensity();
		for (RemindChecked remindChecked : ExerciseintensityCheckeds) {
			if (remindChecked.getId() == id) {
				return remindChecked;
			}
		}
		// Same placeholder as getRemindCheckedByType, so callers can test for id -1 rather than
		// null.
		return new RemindChecked(-1, "");
	}

	public static ArrayList<RemindChecked> getExerciseintensity(RemindChecked CheckedObj) {
		ArrayList<RemindChecked> list = new ArrayList<RemindChecked>();
		RemindChecked entChecked = new RemindChecked(1, "轻");
		list.add(entChecked);
		entChecked = new RemindChecked(2, "中");
		list.add(entChecked);
		entChecked = new RemindChecked(3, "重");
		list.add(entChecked);
		if (CheckedObj != null) {
			// Intensity selection is matched by text, not id, so a CheckedObj whose text is "中"
			// selects the second entry whatever its id.
			list = setSelect(CheckedObj, list);
		}
		return list;
	}

	/**
	 * 根据提醒时间的value获取对应的text
	 */
	public static String getRemindDateString(String value) {
		if (!TextUtils.isEmpty(value)) {
			// Passing "" builds the list without marking any entry; only the value codes matter
			// here, for example "m" returns "每月". An unknown or empty value returns "".
			ArrayList<RemindChecked> remind = getRemind("");
			for (RemindChecked ed : remind) {
				if (value.equals(ed.getValue())) {
					return ed.getText();
				}
			}
		}
		return "";
	}

	public static ArrayList<RemindChecked> getRemind(String str) {
		ArrayList<RemindChecked> list = new ArrayList<RemindChecked>();
		// All four entries share id -1, so they must be told apart by the value code or the text,
		// never by id.
		list.add(new RemindChecked(-1, "仅一次", "o"));
		list.add(new RemindChecked(-1, "每月", "m"));
		list.add(new RemindChecked(-1, "每季度", "q"));
		list.add(new RemindChecked(-1, "每年", "y"));
		if (!TextUtils.isEmpty(str)) {
			list = setSelect(str, list);
		}
		return list;
	}

	public static ArrayList<RemindChecked> getExerciseduration(RemindChecked CheckedObj) {
		ArrayList<RemindChecked> list = new ArrayList<RemindChecked>();
		RemindChecked entChecked = new RemindChecked(10, "10分钟");
		list.add(entChecked);
		entChecked = new RemindChecked(15, "15分钟");
		list.add(entChecked);
		entChecked = new RemindChecked(30, "30分钟");
		list.add(entChecked);
		entChecked = new RemindChecked(45, "45分钟");
		list.add(entChecked);
		entChecked = new RemindChecked(60, "1小时");
		list.add(entChecked);
		if (CheckedObj != null) {
			// Duration selection matches by id (minutes), so a CheckedObj with id 45 marks the
			// "45分钟" entry.
			list = setSelect(CheckedObj.getId(), list);
		}
		return list;
	}

	/**
	 * Marks only the first entry whose id matches and then stops; the list is changed in place and
	 * returned for chaining.
	 */
	private static ArrayList<RemindChecked> setSelect(int id, ArrayList<RemindChecked> list) {
		for (RemindChecked bean : list) {
			if (id == bean.getId()) {
				bean.setIschecked(true);
				break;
			}
		}
		return list;
	}

	private static ArrayList<RemindChecked> setSelect(String name, ArrayList<RemindChecked> list) {
		for (RemindChecked bean : list) {
			// Compares text with name.equals, so name must not be null; callers pass it only after
			// a TextUtils.isEmpty check.
			if (name.equals(bean.getText())) {
				bean.setIschecked(true);
				break;
			}
		}
		return list;
	}

	private static ArrayList<RemindChecked> setSelect(RemindChecked pa, ArrayList<RemindChecked> list) {
		for (RemindChecked bean : list) {
			// pa.getText() must be non-null or the comparison throws.
			if (pa.getText().equals(bean.getText())) {
				bean.setIschecked(true);
				break;
			}
		}
		return list;
	}

}
