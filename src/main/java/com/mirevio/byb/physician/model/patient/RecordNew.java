/*
 * Holds one patient record, with timing, audio, pictures and a type-specific Content, and converts
 * the record and its nested classes to and from JSON through QryParser's shared Gson. The integer
 * type is an ordinal of the nested Type enum; getItemsNotes and getItemsText map it back with
 * Type.getType to choose what to show. A static map from day strings to record lists, shared by
 * the whole process, is read through getRcdsForTheDay.
 */
package com.mirevio.byb.physician.model.patient;

import android.text.TextUtils;

import com.dw.qlib.network.QryParser;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.LocalDrug;
import com.mirevio.byb.physician.util.Constants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RecordNew {
	public static Hashtable<String, List<RecordNew>> dictDate2Rcds = new Hashtable<String, List<RecordNew>>();
	/**
	 * One entry per Type constant in declaration order, so Type.intVal indexes it directly.
	 */
	public final static int[] iconForTypes = new int[] { R.drawable.ic_drug,
			R.drawable.ic_bldsugar, R.drawable.ic_exercise, R.drawable.ic_meal,
			R.drawable.ic_unwell, R.drawable.ic_other,
			R.drawable.ic_bldpressure, R.drawable.ic_wh,
			R.drawable.ic_insulin2, R.drawable.ic_exam,
	};

	// 数据结构是相同type的重复，所以content都定义在这里，并没有分别定义在各自的type中
	public static class Content {
		// -------Type.DRUG-------
		public ArrayList<com.mirevio.byb.physician.activity.patient.remind.Drug> drugs;

		// -------Type.BLOOD【血糖】-------
		public float bldsugar_value;
		public int bldsugar_situation;

		// -------Type.EXERCISE-------
		public int exercise_level;
		public int exercise_duration;

		// -------Type.MEAL-------
		public String meal_name;
		public int meal_cal;

		public String bldpressure_situation;// Type.BLDPRESSURE:
		public int bldpressure_h_value;// 血压高压
		public int bldpressure_l_value;// 血压低压

		// --------Type.WH--------
		public float height;// 身高
		public float weight;// 体重

		public String examination_type;// Type.EXAM

		public String toJson() {
			return QryParser.gson.toJson(this);
		}

		public static Content fromJson(String js) {
			return QryParser.gson.fromJson(js, Content.class);
		}

	}

	public static class Picture {
		public String picture;
		public int picture_file_size;
		public int width;
		public int height;
		public boolean isRemote;

		public String toJson() {
			return QryParser.gson.toJson(this);
		}

		public static Picture fromJson(String js) {
			return QryParser.gson.fromJson(js, Picture.class);
		}

	}

	// =========!!!!!添加type后，在getItemsText()中进行相应处理!!!!!!===========
	public static enum Type {
		DRUG,
		BLOOD, EXERCISE, MEAL, UNWELL, OHTER, BLDPRESSURE, WH,

		INSULIN,

		EXAM;

		private final int val;

		/**
		 * Storing the ordinal ties stored type integers to declaration order, so new constants go
		 * at the end, each with an icon appended to iconForTypes.
		 */
		Type() {
			val = ordinal();
		}

		public int intVal() {
			return val;
		}

		public static Type getType(int ordi) {
			return values()[ordi];
		}
	}

	public long action_time;
	public Content content;
	public long create_time;
	public String device_id;
	public long last_modify_time;
	public String notes;
	public ArrayList<Picture> pictures;
	public int type;

	public float leftX;
	public float leftY;
	public float rightX;
	public float rightY;

	public int audio_file_size;// 语音大小
	public long audio_duration;// 语音时长

	public String audio;
	public String date;
	public String moment;
	public int reminder_id = -1;
	public int reminder_localid = -1;
	public String chart_type;

	public String _moment_action;
	public String _date_action;

	public int id = -1;
	public int local_id = -1;

	public int operation = 1;
	private static Hashtable<String, Integer> theColumnIndices;
	public int hour;// 时
	public int min;// 分

	public String toJson() {
		return QryParser.gson.toJson(this);
	}

	/**
	 * When a key is missing from the JSON, Gson keeps the value set by the no-argument
	 * constructor, so id, local_id and the reminder ids stay -1 and operation stays 1.
	 */
	public static RecordNew fromJson(String js) {
		return QryParser.gson.fromJson(js, RecordNew.class);
	}

	// 对于某些类型，可能存在文字记录
	public String getItemsNotes() {
		// Non-empty notes come back for every type except UNWELL and OHTER, whose notes
		// getItemsText already returns; those two and empty notes give null.
		String rval = null;
		Type tp = Type.getType(type);
		switch (tp) {
		case DRUG:
		case BLOOD:
		case EXERCISE:
		case MEAL:
		case BLDPRESSURE:
		case WH:
		case INSULIN:
		case EXAM:
			if (!TextUtils.isEmpty(notes)) {
				rval = notes;
			}
			break;
		case UNWELL:
		case OHTER:
			break;
		default:
			break;
		}
		return rval;
	}

	public static List<RecordNew> getRcdsForTheDay(String day) {
		if (dictDate2Rcds == null)
			return null;
		List<RecordNew> rcds = dictDate2Rcds.get(day);
		// An unknown day and a day mapped to an empty list both give null, so callers need only a
		// null check.
		return rcds != null && rcds.size() == 0 ? null : rcds;
	}

	public static void makeDictDay2Rcds(List<RecordNew> lst, String startDate,
			String endDate) {
		dictDate2Rcds.clear();
	}

	public String getItemsText() {
		Type tp = Type.getType(type);
		String rval = "";
		switch (tp) {
		case DRUG:
		case INSULIN:
			// Each drug is formatted on its own line and the final newline removed, so two drugs
			// give two lines with no trailing break.
			StringBuffer sb = new StringBuffer();
			if (content != null && content.drugs != null) {
				for (com.mirevio.byb.physician.activity.patient.remind.Drug drug : content.drugs) {
					sb.append(LocalDrug.formatDrug(drug)).append("\n");
				}
				if (sb.length() > 1) {
					sb.deleteCharAt(sb.length() - 1);
				}
			}
			rval = sb.toString();
			break;
		case BLOOD:
			break;
		case EXERCISE:
			if (content == null) {
				rval = notes;
				break;
			}
			// Level 1 with 45 minutes gives the level's label plus " / 45分钟"; notes are used only
			// when the combined text is empty.
			rval = Constants.stringFromId("ID_EXERCISE_LEVEL",
					content.exercise_level);
			rval += content.exercise_duration > 0 ? " / "
					+ content.exercise_duration + "分钟" : "";
			rval = !TextUtils.isEmpty(rval) ? rval : notes;
			break;
		case MEAL:
			rval = content == null || TextUtils.isEmpty(content.meal_name) ? notes
					: content.meal_name;
			break;
		case BLDPRESSURE:
			break;
		case WH:
			break;
		case UNWELL:
		case OHTER:
			rval = !TextUtils.isEmpty(notes) ? notes : "";
			break;
		case EXAM:
			if (content == null
					|| TextUtils.isEmpty(content.examination_type)) {
				rval = notes;
				break;
			}

			// The pipe is escaped because split takes a regular expression; "2|9" gives ids 2 and
			// 9, and each id present in ID_EXAM appends its label and a comma.
			String[] exams = content.examination_type.split("\\|");
			if(exams==null)break;
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < exams.length; i++) {
				try {
					if(Constants.getDict("ID_EXAM").containsKey(Integer.parseInt(exams[i]))){
						str.append(
								Constants.stringFromId("ID_EXAM",
										Integer.parseInt(exams[i]))).append(",");
					}
				} catch (Exception e) {
					// entries that are not valid exam ids are skipped
				}
			}
			// Drops the comma after the last label; with no recognised ids the result stays empty.
			if (str.length() > 1) {
				str.deleteCharAt(str.length() - 1);
			}
			rval = str.toString();
			break;

		default:
			break;
		}
		return rval;
	}
}
