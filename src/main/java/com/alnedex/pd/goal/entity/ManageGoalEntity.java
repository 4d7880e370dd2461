/*
 * ManageGoalEntity holds a patient's management targets (blood sugar, blood pressure, lipids, BMI,
 * urine albumin, activity and diet bounds) and uses the blood sugar targets to grade readings and
 * pick display colors. Each grading method calls getBloodSugarLevel or checkSugarType. These
 * choose the fasting upper bound FBGHigh or the non-fasting bound NFBGHigh from a situation code,
 * and use glucopeniaLow as the lower edge of normal. initManagerGoal fills the defaults. Grading
 * unboxes glucopeniaLow, FBGHigh and NFBGHigh, so those three fields must be set, by
 * initManagerGoal or the setters, before any reading is graded, or a NullPointerException follows.
 */
package com.alnedex.pd.goal.entity;

import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.record.utility.RecordType;

import java.io.Serializable;

public class ManageGoalEntity implements Serializable {
	/**
	 * ARGB colors that form the second stop of the reel gradients built further down, each paired
	 * with the matching main color.
	 */
	public static final int NORMAL_VALLEY_COLOR = 0xff36e9f7;
	public static final int LOW_VALLEY_COLOR = 0xffff5ed7;
	public static final int HIGH_VALLEY_COLOR = 0xffffd239;

	private int id;
	private Long patientId;
	private Long creatorId;

	/**
	 * Of the four glucopenia fields, only glucopeniaLow takes part in grading; it is the exclusive
	 * lower edge of the normal band in both grading methods.
	 */
	private Double glucopeniaMax;// 最大低血糖
	private Double glucopeniaHigh;// 最高低血糖
	private Double glucopeniaLow;// 最低低血糖
	private Double glucopeniaMin;// 低血糖最小值

	private Double activeAerobicActivityMax;// 最大有氧活动
	private Double activeAerobicActivityHigh;// 最高有氧活动
	private Double activeAerobicActivityLow;// 最低有氧活动
	private Double activeAerobicActivityMin;// 有氧活动最小值

	private Double diastolicPressureMax;// 最大舒张压
	private Double diastolicPressureHigh;// 最高舒张压
	private Double diastolicPressureLow;// 最低舒张压
	private Double diastolicPressureMin;// 舒张压最小值

	private Double systolicPressureMax;// 最大收缩压
	private Double systolicPressureHigh;// 最高收缩压
	private Double systolicPressureLow;// 最低收缩压
	private Double systolicPressureMin;// 收缩压最小值

	private Double dailyCalMax;// 饮食目标设定

	private Double burnCalories;// 当日运动目标:运动消耗热量设定(K calorie)

	private Double intakeSugar;// 当日饮食目标:进食摄入糖量设定(g)

	private String assignName;// 指导医生姓名
	private Long createTime;// 创建时间

	/**
	 * FBGHigh is the inclusive upper edge of normal for readings judged before a meal, and
	 * NFBGHigh is the edge for all other readings.
	 */
	private Double FBGHigh;// 空腹目标血糖上限 --
	private Double NFBGHigh;// 非空腹血糖上限

	private Double HbA1cLow;// 糖化血红蛋白目标设定 --
	private Double NFBGOneHour;// 设定后一餐后1小时血糖目标值 --

	private Double FBGMax;
	private Double FBGLow;
	private Double FBGMin;

	private Double NFBGMax;
	private Double NFBGLow;
	private Double NFBGMin;

	private Double HbA1cMax;
	private Double HbA1cHigh;
	private Double HbA1cMin;

	private Double HDLCMax;
	private Double HDLCHigh;
	private Double HDLCLow;
	private Double HDLCMin;

	private Double TGMax;
	private Double TGHigh;
	private Double TGLow;
	private Double TGMin;

	private Double LDLCMax;
	private Double LDLCHigh;
	private Double LDLCLow;
	private Double LDLCMin;

	private Double BMIMax;
	private Double BMIHigh;
	private Double BMILow;
	private Double BMIMin;

	private Double UACRMax;
	private Double UACRHigh;
	private Double UACRLow;
	private Double UACRMin;

	private Double UAERMax;
	private Double UAERHigh;
	private Double UAERLow;
	private Double UAERMin;

	private Double TCMin;

	/**
	 * The int colors are opaque ARGB, and each string constant below is the same RGB written as
	 * hex, so int and string callers show identical colors.
	 */
	public static final int NORMAL_COLOR = 0xff21d18d;
	public static final int LOW_COLOR = 0xffFF3000;
	public static final int HIGH_COLOR = 0xffFF9800;

	public static final String NORMAL_COLOR_VALUE = "#21D18D";
	public static final String LOW_COLOR_VALUE = "#FF3000";
	public static final String HIGH_COLOR_VALUE = "#FF9800";

	/**
	 * Three-stop ARGB gradients whose first two stops use alpha 0xcc and whose last stop fades to
	 * alpha 0x33.
	 */
	public static final int NORMAL_COLOR_GRADIENT[] = new int[] { 0xcc36e9f7, 0xcc11cf77, 0x3311cf77 };
	public static final int LOW_COLOR_GRADIENT[] = new int[] { 0xccff5ed7, 0xccfc2d40, 0x33fc2d40 };
	public static final int HIGH_COLOR_GRADIENT[] = new int[] { 0xccffd239, 0xccff7136, 0x33ff7136 };

	public static final int NORMAL_REEL_COLOR_GRADIENT[] = { NORMAL_COLOR, NORMAL_VALLEY_COLOR };
	public static final int LOW_REEL_COLOR_GRADIENT[] = { LOW_COLOR, LOW_VALLEY_COLOR };
	public static final int HIGH_REEL_COLOR_GRADIENT[] = { HIGH_COLOR, HIGH_VALLEY_COLOR };

	/**
	 * The sign of a level gives its direction and the magnitude gives its severity: 1 is above
	 * target, 2 is above 13.9 and 3 is above 16.7 (negatives mirror this on the low side). The
	 * color methods look only at the sign.
	 */
	public static final int HIGH = 1;
	public static final int NORMAL = 0;
	public static final int LOW = -1;
	public static final int SIDE_HIGH = 2;
	public static final int SIDE_LOW = -2;
	public static final int SO_HIGH = 3;
	public static final int SO_LOW = -3;

	/**
	 * Resets every goal to its default and returns this, so it can be chained after construction.
	 * Bounds with no default become null. With the defaults, the normal band is (4.4, 7.0] before
	 * a meal and (4.4, 10.0] after one. It does not touch id, patientId, creatorId, assignName or
	 * NFBGOneHour.
	 */
	public ManageGoalEntity initManagerGoal() {
		CommonUtility.DebugLog.log("initManagerGoal");
		FBGMax = null;
		FBGHigh = 7d;
		FBGLow = null;
		FBGMin = null;

		NFBGMax = null;
		// Taken from the static helper so the default matches what other callers of
		// getDefaultNFBGHigh see.
		NFBGHigh = getDefaultNFBGHigh();

		NFBGLow = null;
		NFBGMin = null;

		glucopeniaMax = null;
		glucopeniaHigh = null;
		glucopeniaLow = getDefaultGlucopeniaLow();
		glucopeniaMin = null;

		HbA1cMax = null;
		HbA1cHigh = null;
		HbA1cLow = 7d;
		HbA1cMin = null;

		TCMin = 4d;
		burnCalories = 1800d;
		intakeSugar = 130d;

		HDLCMax = null;
		HDLCHigh = null;
		HDLCLow = 1d;
		HDLCMin = null;

		TGMax = null;
		TGHigh = null;
		TGLow = 1.7d;
		TGMin = null;

		LDLCMax = null;
		LDLCHigh = null;
		LDLCLow = 2.6d;
		LDLCMin = null;

		BMIMax = null;
		BMIHigh = 24D;
		BMILow = null;
		BMIMin = null;

		UACRMax = null;
		UACRHigh = null;
		UACRLow = 3.5D;
		UACRMin = null;

		UAERMax = null;
		UAERHigh = null;
		UAERLow = 20D;
		UAERMin = null;

		activeAerobicActivityMax = null;
		activeAerobicActivityHigh = null;
		activeAerobicActivityLow = 150D;
		activeAerobicActivityMin = null;

		diastolicPressureMax = null;
		diastolicPressureHigh = null;
		diastolicPressureLow = 80D;
		diastolicPressureMin = null;

		systolicPressureMax = null;
		systolicPressureHigh = null;
		systolicPressureLow = 130D;
		systolicPressureMin = null;

		dailyCalMax = null;

		// createTime is cleared so a reset goal carries no creation time from a previous goal.
		createTime = null;
		return this;
	}

	/**
	 * Returns true only for level NORMAL, which includes the final fallback branch of
	 * getBloodSugarLevel.
	 */
	public boolean getBloodSugarValueIsNormal(String bldsugarSituationStr, double bldsugarValue) {
		int level = getBloodSugarLevel(bldsugarSituationStr, bldsugarValue);
		return level == NORMAL;
	}

	//底盘图表颜色
	public int getChartColor(Object ruleEntity, int type) {
		// Only the BLOOD record type computes a color; pedometer, meal, WH and unknown types keep
		// this fixed blue. For BLOOD, ruleEntity must be a BloodSugarContent, or the cast throws
		// ClassCastException. Its value string must also parse as a float, or Float.parseFloat
		// throws NumberFormatException.
		int color = 0xff6ca5ff;
		if (type == RecordType.BLOOD.intVal()) {
			//血糖类型：饭前 饭后
			BloodSugarContent bloodSugarRecord = (BloodSugarContent) ruleEntity;
			color = getBloodSugarValueColor(bloodSugarRecord.bldsugar_situation, Float.parseFloat(bloodSugarRecord.bldsugar_value));

		} else if (type == RecordType.PEDOMETER.intVal()) {

		} else if (type == RecordType.MEAL.intVal()) {

		} else if (type == RecordType.WH.intVal()) {

		}
		return color;
	}

	public boolean isBeforeTheMeal(String _msg) {
		// A null or empty code becomes 8, which is even, so a missing situation counts as after a
		// meal. A non-numeric code throws NumberFormatException.
		int msg = Integer.parseInt(!TextUtils.isEmpty(_msg) ? _msg : "8");
		// Odd codes count as before a meal except 7 and 9. For example, 1, 3, 5 and 11 give true,
		// while 7, 9 and every even code give false. checkSugarType uses a narrower rule (only 1,
		// 3 and 5), so a code such as 11 is graded differently by the two methods.
		if (msg % 2 != 0) {
			switch (msg) {
			case 7:
			case 9:
				return false;
			default:
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * 根据血糖值和血糖情况来得到相应的颜色
	 * 
	 * @param bldsugarValue
	 * @param _msg
	 * @return
	 */
	public String getBloodSugarValueColor(double bldsugarValue, String _msg) {
		int level = getBloodSugarLevel(_msg, bldsugarValue);
		String color = NORMAL_COLOR_VALUE;
		if (level > NORMAL) {
			color = HIGH_COLOR_VALUE;
		} else if (level == NORMAL) {
			color = NORMAL_COLOR_VALUE;
		} else if (level < NORMAL) {
			color = LOW_COLOR_VALUE;
		}
		return color;
	}

	/**
	 * Same level-to-color mapping as the string overload, returning the ARGB int used by
	 * getChartColor.
	 */
	public int getBloodSugarValueColor(String _msg, double bldsugarValue) {
		int level = getBloodSugarLevel(_msg, bldsugarValue);
		int color = NORMAL_COLOR;
		if (level > NORMAL) {
			color = HIGH_COLOR;
		} else if (level == NORMAL) {
			color = NORMAL_COLOR;
		} else if (level < NORMAL) {
			color = LOW_COLOR;
		}
		return color;
	}

	public int[] getBloodSugarReelColor(String _msg, double bldsugarValue) {
		int level = getBloodSugarLevel(_msg, bldsugarValue);
		// Returns the shared static arrays themselves, so a caller that writes into the result
		// changes the gradient for every later caller.
		int color[] = NORMAL_REEL_COLOR_GRADIENT;
		if (level > NORMAL) {
			color = HIGH_REEL_COLOR_GRADIENT;
		} else if (level == NORMAL) {
			color = NORMAL_REEL_COLOR_GRADIENT;
		} else if (level < NORMAL) {
			color = LOW_REEL_COLOR_GRADIENT;
		}
		return color;
	}

	public int getTotalAvgValueColor(float value) {
		// Uses fixed limits of 3.9 and 11.1 rather than the patient's goals, both inclusive on the
		// normal side. For example, 3.9 and 11.1 are normal, 3.8 is low and 11.2 is high.
		return value < 3.9f ? LOW_COLOR : (value > 11.1f ? HIGH_COLOR : NORMAL_COLOR);
	}

	/**
	 * 根据血糖情况和血糖值(mmol/L，取小数点后一位)得到血糖等级，餐前以空腹血糖上限、餐后以非空腹血糖上限为界
	 */
	public int getBloodSugarLevel(String _msg, double bldsugarValue) {
		// The value is first rounded to one decimal by formatDouble, so bounds are compared
		// against the rounded value, not the raw reading.
		double sugar = CommonUtility.Utility.formatDouble(bldsugarValue, 1);
		double low = glucopeniaLow;
		double normal = FBGHigh;
		double high = NFBGHigh;
		// Tiers are tested from the top down, so the fixed limits 16.7 and 13.9 win over a goal
		// bound set above them. On the low side, the goal band is tested before the fixed 3.9 and
		// 2.8 limits. For example, with glucopeniaLow set to 3.5, a reading of 3.7 grades NORMAL.
		if (isBeforeTheMeal(_msg)) {
			// Trace with the defaults before a meal: 8.0 is > 7.0 and ≤ 13.9, so HIGH. 4.0 is >
			// 3.9 and ≤ 4.4, so LOW. 3.9 falls to SIDE_LOW, and 2.8 to SO_LOW.
			if (sugar > 16.7) {
				return SO_HIGH;
			} else if (sugar > 13.9 && sugar <= 16.7) {
				return SIDE_HIGH;
			} else if (sugar > normal && sugar <= 13.9) {
				return HIGH;
			} else if (sugar > low && sugar <= normal) {
				return NORMAL;
			} else if (sugar > 3.9 && sugar <= low) {
				return LOW;
			} else if (sugar > 2.8 && sugar <= 3.9) {
				return SIDE_LOW;
			} else if (sugar <= 2.8) {
				return SO_LOW;
			} else {
				// Reached when no comparison holds, for example when the value is NaN, which fails
				// every comparison above.
				return NORMAL;

			}
		} else {
			// Same ladder as the fasting branch, but with NFBGHigh as the upper edge of normal.
			// With the defaults, 8.0 here is NORMAL, because it is ≤ 10.0.
			if (sugar > 16.7) {
				return SO_HIGH;
			} else if (sugar > 13.9 && sugar <= 16.7) {
				return SIDE_HIGH;
			} else if (sugar > high && sugar <= 13.9) {
				return HIGH;
			} else if (sugar > low && sugar <= high) {
				return NORMAL;
			} else if (sugar > 3.9 && sugar <= low) {
				return LOW;
			} else if (sugar > 2.8 && sugar <= 3.9) {
				return SIDE_LOW;
			} else if (sugar <= 2.8) {
				return SO_LOW;
			} else {
				return NORMAL;

			}
		}
	}

	// 目标方案
	public static double getDefaultGlucopeniaLow() {
		// Default lower edge of the normal blood sugar band, applied by initManagerGoal to
		// glucopeniaLow.
		return 4.4;
	}

	public static double getDefaultNFBGHigh() {
		// The float literal 10f widens exactly to the double 10.0.
		return 10f;
	}

	/**
	 * 
	 * @param _msg
	 *            血糖情况
	 * @param bldsugarValue
	 *            血糖值
	 * @return 消息类型
	 */
	public int checkSugarType(String _msg, float bldsugarValue) {
		// Returns 0 when the reading is above the upper bound, 2 when it is below glucopeniaLow,
		// and 1 otherwise. Unlike getBloodSugarLevel, it compares the raw float without rounding
		// and has no severity tiers. Comparisons are strict, so a reading equal to a bound gives
		// 1.
		boolean flag = false;
		// When isNull reports the code as missing, it becomes 8, which falls to the default branch
		// and is treated as after a meal.
		_msg = CommonUtility.Utility.isNull(_msg) ? "8" : _msg;
		int msg = Integer.parseInt(_msg);
		switch (msg) {
		case 1:
		case 3:
		case 5:
			flag = false; // 餐前
			break;
		default:
			flag = true; // 餐后
			break;
		}

		if (flag) {
			// For example, with the defaults after a meal: 10.5 gives 0, 4.0 gives 2, and 10.0
			// gives 1.
			return (bldsugarValue > NFBGHigh ? 0 : (bldsugarValue < glucopeniaLow ? 2 : 1));
		} else {
			return (bldsugarValue > FBGHigh ? 0 : (bldsugarValue < glucopeniaLow ? 2 : 1));
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Long getPatientId() {
		return patientId;
	}

	public void setPatientId(Long patientId) {
		this.patientId = patientId;
	}

	public Long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Long creatorId) {
		this.creatorId = creatorId;
	}

	public Double getGlucopeniaMax() {
		return glucopeniaMax;
	}

	public void setGlucopeniaMax(Double glucopeniaMax) {
		this.glucopeniaMax = glucopeniaMax;
	}

	public Double getGlucopeniaHigh() {
		return glucopeniaHigh;
	}

	public void setGlucopeniaHigh(Double glucopeniaHigh) {
		this.glucopeniaHigh = glucopeniaHigh;
	}

	public Double getGlucopeniaLow() {
		// This getter returns 0 for null and rounds to one decimal. Grading reads the field
		// directly, so neither the null default nor the rounding applies there.
		return glucopeniaLow == null ? 0D : CommonUtility.Utility.formatDouble(glucopeniaLow, 1);
	}

	public void setGlucopeniaLow(Double glucopeniaLow) {
		this.glucopeniaLow = glucopeniaLow;
	}

	public Double getGlucopeniaMin() {
		return glucopeniaMin;
	}

	public void setGlucopeniaMin(Double glucopeniaMin) {
		this.glucopeniaMin = glucopeniaMin;
	}

	public Double getActiveAerobicActivityMax() {
		return activeAerobicActivityMax;
	}

	public void setActiveAerobicActivityMax(Double activeAerobicActivityMax) {
		this.activeAerobicActivityMax = activeAerobicActivityMax;
	}

	public Double getActiveAerobicActivityHigh() {
		return activeAerobicActivityHigh;
	}

	public void setActiveAerobicActivityHigh(Double activeAerobicActivityHigh) {
		this.activeAerobicActivityHigh = activeAerobicActivityHigh;
	}

	public Double getActiveAerobicActivityLow() {
		return activeAerobicActivityLow;
	}

	public void setActiveAerobicActivityLow(Double activeAerobicActivityLow) {
		this.activeAerobicActivityLow = activeAerobicActivityLow;
	}

	public Double getActiveAerobicActivityMin() {
		return activeAerobicActivityMin;
	}

	public void setActiveAerobicActivityMin(Double activeAerobicActivityMin) {
		this.activeAerobicActivityMin = activeAerobicActivityMin;
	}

	public Double getDiastolicPressureMax() {
		return diastolicPressureMax;
	}

	public void setDiastolicPressureMax(Double diastolicPressureMax) {
		this.diastolicPressureMax = diastolicPressureMax;
	}

	public Double getDiastolicPressureHigh() {
		return diastolicPressureHigh;
	}

	public void setDiastolicPressureHigh(Double diastolicPressureHigh) {
		this.diastolicPressureHigh = diastolicPressureHigh;
	}

	public Double getDiastolicPressureLow() {
		return diastolicPressureLow;
	}

	public void setDiastolicPressureLow(Double diastolicPressureLow) {
		this.diastolicPressureLow = diastolicPressureLow;
	}

	public Double getDiastolicPressureMin() {
		return diastolicPressureMin;
	}

	public void setDiastolicPressureMin(Double diastolicPressureMin) {
		this.diastolicPressureMin = diastolicPressureMin;
	}

	public Double getSystolicPressureMax() {
		return systolicPressureMax;
	}

	public void setSystolicPressureMax(Double systolicPressureMax) {
		this.systolicPressureMax = systolicPressureMax;
	}

	public Double getSystolicPressureHigh() {
		return systolicPressureHigh;
	}

	public void setSystolicPressureHigh(Double systolicPressureHigh) {
		this.systolicPressureHigh = systolicPressureHigh;
	}

	public Double getSystolicPressureLow() {
		return systolicPressureLow;
	}

	public void setSystolicPressureLow(Double systolicPressureLow) {
		this.systolicPressureLow = systolicPressureLow;
	}

	public Double getSystolicPressureMin() {
		return systolicPressureMin;
	}

	public void setSystolicPressureMin(Double systolicPressureMin) {
		this.systolicPressureMin = systolicPressureMin;
	}

	public Double getDailyCalMax() {
		return dailyCalMax;
	}

	public void setDailyCalMax(Double dailyCalMax) {
		this.dailyCalMax = dailyCalMax;
	}

	public Double getBurnCalories() {
		return burnCalories;
	}

	public void setBurnCalories(Double burnCalories) {
		this.burnCalories = burnCalories;
	}

	public Double getIntakeSugar() {
		return intakeSugar;
	}

	public void setIntakeSugar(Double intakeSugar) {
		this.intakeSugar = intakeSugar;
	}

	public String getAssignName() {
		return assignName;
	}

	public void setAssignName(String assignName) {
		this.assignName = assignName;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	/**
	 * 取整数后一位小数显示
	 * 
	 * @return
	 */
	public Double getFBGHigh() {
		// Null becomes 0 and the value is rounded to one decimal for display. getBloodSugarLevel
		// and checkSugarType read the raw field instead.
		return FBGHigh == null ? 0D : CommonUtility.Utility.formatDouble(FBGHigh, 1);
	}

	public void setFBGHigh(Double fBGHigh) {
		FBGHigh = fBGHigh;
	}

	/**
	 * 取整数后一位小数显示
	 * 
	 * @return
	 */
	public Double getNFBGHigh() {
		// Same null-to-zero and one-decimal rounding as getFBGHigh. Grading reads the raw NFBGHigh
		// field, not this value.
		return NFBGHigh == null ? 0D : CommonUtility.Utility.formatDouble(NFBGHigh, 1);
	}

	public void setNFBGHigh(Double nFBGHigh) {
		NFBGHigh = nFBGHigh;
	}

	public Double getHbA1cLow() {
		return HbA1cLow;
	}

	public void setHbA1cLow(Double hbA1cLow) {
		HbA1cLow = hbA1cLow;
	}

	public Double getNFBGOneHour() {
		return NFBGOneHour;
	}

	public void setNFBGOneHour(Double nFBGOneHour) {
		NFBGOneHour = nFBGOneHour;
	}

	public Double getFBGMax() {
		return FBGMax;
	}

	public void setFBGMax(Double fBGMax) {
		FBGMax = fBGMax;
	}

	public Double getFBGLow() {
		return FBGLow;
	}

	public void setFBGLow(Double fBGLow) {
		FBGLow = fBGLow;
	}

	public Double getFBGMin() {
		return FBGMin;
	}

	public void setFBGMin(Double fBGMin) {
		FBGMin = fBGMin;
	}

	public Double getNFBGMax() {
		return NFBGMax;
	}

	public void setNFBGMax(Double nFBGMax) {
		NFBGMax = nFBGMax;
	}

	public Double getNFBGLow() {
		return NFBGLow;
	}

	public void setNFBGLow(Double nFBGLow) {
		NFBGLow = nFBGLow;
	}

	public Double getNFBGMin() {
		return NFBGMin;
	}

	public void setNFBGMin(Double nFBGMin) {
		NFBGMin = nFBGMin;
	}

	public Double getHbA1cMax() {
		return HbA1cMax;
	}

	public void setHbA1cMax(Double hbA1cMax) {
		HbA1cMax = hbA1cMax;
	}

	public Double getHbA1cHigh() {
		return HbA1cHigh;
	}

	public void setHbA1cHigh(Double hbA1cHigh) {
		HbA1cHigh = hbA1cHigh;
	}

	public Double getHbA1cMin() {
		return HbA1cMin;
	}

	public void setHbA1cMin(Double hbA1cMin) {
		HbA1cMin = hbA1cMin;
	}

	public Double getHDLCMax() {
		return HDLCMax;
	}

	public void setHDLCMax(Double hDLCMax) {
		HDLCMax = hDLCMax;
	}

	public Double getHDLCHigh() {
		return HDLCHigh;
	}

	public void setHDLCHigh(Double hDLCHigh) {
		HDLCHigh = hDLCHigh;
	}

	public Double getHDLCLow() {
		return HDLCLow;
	}

	public void setHDLCLow(Double hDLCLow) {
		HDLCLow = hDLCLow;
	}

	public Double getHDLCMin() {
		return HDLCMin;
	}

	public void setHDLCMin(Double hDLCMin) {
		HDLCMin = hDLCMin;
	}

	public Double getTGMax() {
		return TGMax;
	}

	public void setTGMax(Double tGMax) {
		TGMax = tGMax;
	}

	public Double getTGHigh() {
		return TGHigh;
	}

	public void setTGHigh(Double tGHigh) {
		TGHigh = tGHigh;
	}

	public Double getTGLow() {
		return TGLow;
	}

	public void setTGLow(Double tGLow) {
		TGLow = tGLow;
	}

	public Double getTGMin() {
		// Unlike the other triglyceride getters, this one turns null into 0, so callers never
		// receive null for TGMin.
		return TGMin == null ? 0D : TGMin;
	}

	public void setTGMin(Double tGMin) {
		TGMin = tGMin;
	}

	public Double getLDLCMax() {
		return LDLCMax;
	}

	public void setLDLCMax(Double lDLCMax) {
		LDLCMax = lDLCMax;
	}

	public Double getLDLCHigh() {
		return LDLCHigh;
	}

	public void setLDLCHigh(Double lDLCHigh) {
		LDLCHigh = lDLCHigh;
	}

	public Double getLDLCLow() {
		return LDLCLow;
	}

	public void setLDLCLow(Double lDLCLow) {
		LDLCLow = lDLCLow;
	}

	public Double getLDLCMin() {
		return LDLCMin;
	}

	public void setLDLCMin(Double lDLCMin) {
		LDLCMin = lDLCMin;
	}

	public Double getBMIMax() {
		return BMIMax;
	}

	public void setBMIMax(Double bMIMax) {
		BMIMax = bMIMax;
	}

	public Double getBMIHigh() {
		return BMIHigh;
	}

	public void setBMIHigh(Double bMIHigh) {
		BMIHigh = bMIHigh;
	}

	public Double getBMILow() {
		return BMILow;
	}

	public void setBMILow(Double bMILow) {
		BMILow = bMILow;
	}

	public Double getBMIMin() {
		return BMIMin;
	}

	public void setBMIMin(Double bMIMin) {
		BMIMin = bMIMin;
	}

	public Double getUACRMax() {
		return UACRMax;
	}

	public void setUACRMax(Double uACRMax) {
		UACRMax = uACRMax;
	}

	public Double getUACRHigh() {
		return UACRHigh;
	}

	public void setUACRHigh(Double uACRHigh) {
		UACRHigh = uACRHigh;
	}

	public Double getUACRLow() {
		return UACRLow;
	}

	public void setUACRLow(Double uACRLow) {
		UACRLow = uACRLow;
	}

	public Double getUACRMin() {
		return UACRMin;
	}

	public void setUACRMin(Double uACRMin) {
		UACRMin = uACRMin;
	}

	public Double getUAERMax() {
		return UAERMax;
	}

	public void setUAERMax(Double uAERMax) {
		UAERMax = uAERMax;
	}

	public Double getUAERHigh() {
		return UAERHigh;
	}

	public void setUAERHigh(Double uAERHigh) {
		UAERHigh = uAERHigh;
	}

	public Double getUAERLow() {
		return UAERLow;
	}

	public void setUAERLow(Double uAERLow) {
		UAERLow = uAERLow;
	}

	public Double getUAERMin() {
		return UAERMin;
	}

	public void setUAERMin(Double uAERMin) {
		UAERMin = uAERMin;
	}

	public Double getTCMin() {
		return TCMin;
	}

	public void setTCMin(Double tCMin) {
		TCMin = tCMin;
	}

}
