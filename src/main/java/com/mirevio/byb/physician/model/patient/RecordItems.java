/*
 * Holds one patient record entry whose integer type, an ordinal of the nested Type enum, decides
 * which fields of the nested Content apply, and turns the entry into display strings. Content and
 * Picture convert to and from JSON through JParserGeneral's shared Gson. getItemsNotes and
 * getItemsText both map type back with Type.getType before branching.
 */
package com.mirevio.byb.physician.model.patient;

import android.text.TextUtils;

import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.util.Constants;

import java.util.ArrayList;

public class RecordItems {
	/**
	 * Indexed by Type ordinal: its ten entries line up with DRUG through EXAM in declaration
	 * order, so constants after EXAM have no icon.
	 */
	public final static int[] iconForTypes = new int[] { R.drawable.ic_drug,
			R.drawable.ic_bldsugar, R.drawable.ic_exercise, R.drawable.ic_meal,
			R.drawable.ic_unwell, R.drawable.ic_other,
			R.drawable.ic_bldpressure, R.drawable.ic_wh,
			R.drawable.ic_insulin2, R.drawable.ic_exam, };

	public static class Content {
		public ArrayList<Drug> drugs;// Type.DRUG,Type.INSULIN
		public float bldsugar_value;// Type.BLOOD
		public int bldsugar_situation;

		public int exercise_level;// Type.EXERCISE
		public int exercise_duration;

		public String meal_name;// Type.MEAL
		public int meal_cal;

		public String bldpressure_situation;// Type.BLDPRESSURE:
		public int bldpressure_h_value;
		public int bldpressure_l_value;

		public float height;// Type.WH
		public float weight;

		public String examination_type;// Type.EXAM

		public String toJson(Content content) {
			return JParserGeneral.gson.toJson(content, Content.class);
		}

		public static Content fromJson(String js) {
			return JParserGeneral.gson.fromJson(js, Content.class);
		}

	}

	public static class Picture {
		public String picture;
		public int picture_file_size;
		public int width;
		public int height;

		public static String toJson(Picture picture) {
			return JParserGeneral.gson.toJson(picture, Picture.class);
		}

		public static Picture fromJson(String js) {
			return JParserGeneral.gson.fromJson(js, Picture.class);
		}

	}

	public static enum Type {
		DRUG, BLOOD, EXERCISE, MEAL, UNWELL, OHTER, BLDPRESSURE, WH, INSULIN, EXAM, CLUB, TEAM, DOCTOR, MOUTH, SUGERTEST, LEGS, USELARGE, TWO_TYPE, ONE_TYPE, HOPE, MOTHER, FRIEND,INSULINAND,COMPLICATION,TEST,SLEEP,FAT,CHART,LIFE, NULL;

		private final int val;

		/**
		 * Each constant stores its ordinal, so intVal equals the integer kept in type; reordering
		 * or inserting constants changes what stored integers mean.
		 */
		Type() {
			val = ordinal();
		}

		public int intVal() {
			return val;
		}

		/**
		 * A negative ordi, or one at or beyond the number of constants, throws
		 * ArrayIndexOutOfBoundsException.
		 */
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
	public int id = -1;

	public int local_id = -1;
	public int reminder_id = -1;
	public int operation = 1;

	// 对于某些类型，可能存在文字记录
	public String getItemsNotes() {
		// Non-empty notes come back for the eight listed types; UNWELL and OHTER give null because
		// getItemsText already returns their notes, and every other constant gives null too.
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
	public String getItemsText() {
		Type tp = Type.getType(type);
		// BLOOD, BLDPRESSURE, WH and constants without a case return this empty string.
		String rval = "";
		switch (tp) {
		case DRUG:
		case INSULIN:
			StringBuffer sb = new StringBuffer();
			if (content != null && content.drugs != null) {
				for (Drug drug : content.drugs) {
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
			// Level 2 with 30 minutes yields the level's label plus " / 30分钟"; a duration of zero
			// or less adds nothing, and an empty total falls back to notes.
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

			// Split takes a regular expression, so the pipe is escaped; "3|7" gives ids 3 and 7,
			// and each one found in ID_EXAM appends its label and a comma.
			String[] exams = content.examination_type.split("\\|");
			if(exams==null)break;
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < exams.length; i++) {
				if(Constants.getDict("ID_EXAM").containsKey(Integer.parseInt(exams[i]))){
					str.append(
							Constants.stringFromId("ID_EXAM",
									Integer.parseInt(exams[i]))).append(",");
				}
			}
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
