package com.mirevio.byb.physician.model;

import com.alnedex.common.utility.CommonUtility;

/**
 * Every target is a String, and an empty string means the slot is unset. Each metric has max,
 * high, low and min slots.
 */
public class ManageGoalEntity {
	// 设置管理目标 时需要的参数
	public String diastolic_pressure_max; 		// 舒张压目标上限
	public String diastolic_pressure_high;		// 舒张压危险值上限
	public String diastolic_pressure_low;		// 舒张压危险值下限
	public String diastolic_pressure_min;		// 舒张压目标下限
	public String systolic_pressure_max;		// 收缩压目标上限
	public String systolic_pressure_high;		// 收缩压危险值上限
	public String systolic_pressure_low;		// 收缩压危险值下限
	public String systolic_pressure_min;		// 收缩压目标下限

	public String daily_cal_max;				// 每日饮食总热量目标上限 kcal
	public String create_time;					// 创建时间
	public String intake_sugar;					// 限制糖类摄入 #g

	public String glucopenia_max;				// 血糖 低血糖定义值上限
	public String glucopenia_high;				// 血糖 低血糖定义值上限
	public String glucopenia_low;				// 血糖 低血糖定义值下限
	public String glucopenia_min;				// 血糖 低血糖定义值下限

	public String active_aerobic_activity_max;	// 身体活动 有氧天数目标上限
	public String active_aerobic_activity_high;	// 身体活动 有氧天数报警上限
	public String active_aerobic_activity_low;	// 身体活动 有氧天数报警下限
	public String active_aerobic_activity_min;	// 身体活动 有氧天数目标下限

	public String burn_calories;				// 身体活动时 消耗卡路里下限

	
	public String UAER_max;						// 尿白蛋白/肌酐比值和尿白蛋白排泄率 目标上限 
	public String UAER_high; 					//报警上限 
	public String UAER_low; 					// 报警下限 
	public String UAER_min; 					// 目标下限
	
	public String UACR_max;						// 尿白蛋白/肌酐比值和尿白蛋白排泄率 目标上限 
	public String UACR_high; 					//报警上限 
	public String UACR_low; 					// 报警下限 
	public String UACR_min; 					// 目标下限
	
	public String BMI_max;						// BMI 和目标BMI 目标上限 
	public String BMI_high; 					//报警上限 
	public String BMI_low; 						// 报警下限 
	public String BMI_min; 						// 目标下限

	public String LDL_C_max;					// 低密度脂蛋白胆固醇 LDL_C 目标上限 
	public String LDL_C_high;  					//报警上限  
	public String LDL_C_low;  					// 报警下限  
	public String LDL_C_min;  					// 目标下限 
	
	public String TG_max;						// 甘油三酯 TG 目标上限 
	public String TG_high;  					//报警上限  
	public String TG_low;    					// 报警下限  
	public String TG_min; 	;					// 目标下限
	
	public String HDL_C_max;					// 高密度脂蛋白胆固醇 HDL_C 目标上限
	public String HDL_C_high; 					//报警上限  
	public String HDL_C_low; 					// 报警下限  
	public String HDL_C_min; 					// 目标下限
	
	/** 总胆固醇TC 目标下限 */
	public String TC_min;						
	public String HbA1c_max;					// HbA1c
	public String HbA1c_high;					// HbA1c 
	public String HbA1c_low;					// HbA1c
	public String HbA1c_min;					// HbA1c
	public String NFBG_max;						// 随机血糖  随机血糖目标上限
	public String NFBG_high;					// 随机血糖  随机血糖危险值上限
	public String NFBG_low;						// 随机血糖  随机血糖危险值下限
	public String NFBG_min;						// 随机血糖  随机血糖目标下限
	public String FBG_max; 						// 空腹血糖  空腹血糖目标上限
	public String FBG_high; 					// 空腹血糖  空腹血糖危险值上限
	public String FBG_low; 						// 空腹血糖  空腹血糖危险值下限
	public String FBG_min; 						// 空腹血糖  空腹血糖目标下限

	/**
	 * Every new instance starts with the defaults below, never with null fields.
	 */
	public ManageGoalEntity() {
		initManagerGoal();
	}

	/**
	 * 初始化 管理目标 所有值
	 * 
	 * @return
	 */
	public ManageGoalEntity initManagerGoal() {
		// Overwrites every field, create_time and daily_cal_max included, so calling it on a
		// filled instance discards its values. Returns this for chaining.
		CommonUtility.DebugLog.log("initManagerGoal");
		
		// Most metrics get a default in one slot only and the other three stay empty. For example,
		// FBG has only FBG_high, set to "7.0".
		FBG_max = "";
		FBG_high = "7.0";
		FBG_low = "";
		FBG_min = "";

		NFBG_max = "";
		NFBG_high = "10.0";
		NFBG_low = "";
		NFBG_min = "";

		glucopenia_max = "";
		glucopenia_high = "";
		glucopenia_low = "4.4";
		glucopenia_min = "";

		HbA1c_max = "";
		HbA1c_high = "";
		HbA1c_low = "7.0";
		HbA1c_min = "";

		// TC has only a min field.
		TC_min = "4.0";
		
		// burn_calories and intake_sugar are single values, not four-slot ranges.
		burn_calories = "1800.0";
		intake_sugar = "130.0";

		HDL_C_max = "";
		HDL_C_high = "";
		HDL_C_low = "1.0";
		HDL_C_min = "";

		TG_max = "";
		TG_high = "";
		TG_low = "1.7";
		TG_min = "";

		LDL_C_max = "";
		LDL_C_high = "";
		LDL_C_low = "2.6";
		LDL_C_min = "";

		BMI_max = "";
		BMI_high = "24";
		BMI_low = "";
		BMI_min = "";

		UACR_max = "";
		UACR_high = "";
		UACR_low = "3.5";
		UACR_min = "";
		
		UAER_max = "";
		UAER_high = "";
		UAER_low = "20.0";
		UAER_min = "";

		active_aerobic_activity_max = "";
		active_aerobic_activity_high = "";
		active_aerobic_activity_low = "150";
		active_aerobic_activity_min = "";

		diastolic_pressure_max = "";
		diastolic_pressure_high = "";
		diastolic_pressure_low = "80";
		diastolic_pressure_min = "";

		systolic_pressure_max = "";
		systolic_pressure_high = "";
		systolic_pressure_low = "130";
		systolic_pressure_min = "";

		daily_cal_max = "";
		create_time = "";

		return this;
	}
}
