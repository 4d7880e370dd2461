/*
 * Models one blood sugar reading as strings (situation code, value and device type code), with
 * helpers that classify the source device, test the situation, parse the value and choose a
 * display color from the management goals. Static tables map situation labels and codes both ways,
 * give each situation a default clock time, and list filter entries. getRcdBloodSugarSituation
 * picks a situation from the current hour. Every situation test compares bldsugar_situation
 * against one of the string constants "1" to "9".
 */
package com.alnedex.pd.record.content.bloodsugar;

import android.content.Context;
import android.graphics.Color;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.goal.utility.ManageGoalUtility_;
import com.alnedex.pd.utility.PDUtility;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BloodSugarContent {

	/**
	 * Situation code, one of the constants below. Each isXxx test calls equals on the constant, so
	 * a null value simply fails every test.
	 */
	public String         bldsugar_situation;
	/**
	 * The reading is kept as text; the value getters and the color methods parse it to float.
	 */
	public String         bldsugar_value;

	/** 0==手动，1==血糖仪 2== 卫糖星 3== 爱诊断 4==动态血糖**/
	public String         device_type = "0";
	
	private String randomSituation;

    public String getRandomSituation() {
		return randomSituation;
	}

	public void setRandomSituation(String randomSituation) {
		this.randomSituation = randomSituation;
	}

	/**
	 * True for device codes 1, 2 and 3, so manual entry (0) and continuous readings (4) are
	 * excluded. device_type must be non-null because equals is called on it.
	 */
	public boolean isSmartData(){
		return device_type.equals("1")||device_type.equals("2")||device_type.equals("3");
	}
    public boolean isContinuousBlood(){
        return device_type.equals("4");
    }

    /**
     * Looks up the goal entity for this context and asks it for the color that matches this
     * situation and value. If isNull reports the value, or any exception occurs (such as an
     * unparsable value), it falls back to the fixed color rgb(33,209,141).
     */
    public int getValueColor(Context context){
        try {
            if(!CommonUtility.Utility.isNull(bldsugar_value)) {
                ManageGoalEntity manageGoalEntity = ManageGoalUtility_.getInstance_(context).getManageGoalEntity();
                return manageGoalEntity.getBloodSugarValueColor(bldsugar_situation, Float.parseFloat(bldsugar_value));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return Color.rgb(33,209,141);

    }
	/**
	 * On the patient client the passed entity is ignored and replaced by the one from
	 * ManageGoalUtility_; otherwise the caller's entity is used. Unlike the one-argument version
	 * nothing is caught, so a null entity or an unparsable value throws.
	 */
	public int getValueColor(Context context, ManageGoalEntity manageGoalEntity){
		if(PDUtility.isPatientClient(context)){
			manageGoalEntity = ManageGoalUtility_.getInstance_(context).getManageGoalEntity();
		}
		return manageGoalEntity.getBloodSugarValueColor(
							bldsugar_situation,
							Float.parseFloat(bldsugar_value)
						);
	}
	
    public boolean isBluetoothData(){
        return device_type.equals("1");
    }
    public boolean isConfidantBoxData(){
        return device_type.equals("2");
    }
    public boolean isThreeGlucoseMeter(){
        return device_type.equals("3");
    }
    public boolean isBeforeBreakfast(){
        return BEFORE_BREAKFAST.equals(bldsugar_situation);
    }

    public boolean isAfterBreakfast(){
        return AFTER_BREAKFAST.equals(bldsugar_situation);
    }

    public boolean isBeforeLunch(){
        return BEFORE_LUNCH.equals(bldsugar_situation);
    }

    public boolean isAfterLunch(){
        return AFTER_LUNCH.equals(bldsugar_situation);
    }

    public boolean isBeforeDinner(){
        return BEFORE_DINNER.equals(bldsugar_situation);
    }

    public boolean isAfterDinner(){
        return AFTER_DINNER.equals(bldsugar_situation);
    }

    public boolean isBeforeSleep(){
        return BEFORE_SLEEP.equals(bldsugar_situation);
    }

    public boolean isRandom(){
        return RANDOM.equals(bldsugar_situation);
    }

    /**
     * Parses the value and passes it to formatDouble with 1 as the precision argument. Any
     * failure, including a null value, gives 0.
     */
    public float getBloodSugarValue(){
        float bloodSugar;
        try {
            bloodSugar = (float) CommonUtility.Utility.formatDouble(Float.parseFloat(bldsugar_value), 1);
        } catch (Exception e){
            bloodSugar = 0;
        }
        return bloodSugar;
    }
    
    public String getBldsugarValue(){
        return CommonUtility.Utility.formatStr2Num(bldsugar_value, 1);
    }


    //1.空腹 2.早餐后 3.午餐前 4.午餐后 5.晚餐前 6.晚餐后 7.睡前 8.随机 9:凌晨
    public static final LinkedHashMap<String, String> BLOOD_SUGAR_SITUATION           = new LinkedHashMap<>();
    /**
     * Default clock time for each situation code, inserted in order from the early-morning code 9
     * through the random code 8.
     */
    public static final LinkedHashMap<String, String> BLOOD_SUGAR_AUTO_TIME          = new LinkedHashMap<>();
    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order: a "-1"
     * entry first, then the situation codes in the same order as the other tables.
     */
    public static final HashMap<String, String>       BLOOD_SUGAR_SITUATION2LIST_VIEW = new LinkedHashMap<>();



    public static final String                        LING_CHEN                        = "9";
    public static final String                        BEFORE_BREAKFAST                = "1";
    public static final String                        AFTER_BREAKFAST                 = "2";
    public static final String                        BEFORE_LUNCH                    = "3";
    public static final String                        AFTER_LUNCH                     = "4";
    public static final String                        BEFORE_DINNER                   = "5";
    public static final String                        AFTER_DINNER                    = "6";
    public static final String                        BEFORE_SLEEP                    = "7";
    public static final String                        RANDOM                          = "8";

    static {
        // Both directions share one map. The first nine puts map label to code and the next nine
        // map code back to label, so get works with either form, and iteration yields all labels
        // before all codes.
        BLOOD_SUGAR_SITUATION.put("凌晨", LING_CHEN);
        BLOOD_SUGAR_SITUATION.put("空腹", BEFORE_BREAKFAST);
        BLOOD_SUGAR_SITUATION.put("早餐后", AFTER_BREAKFAST);
        BLOOD_SUGAR_SITUATION.put("午餐前", BEFORE_LUNCH);
        BLOOD_SUGAR_SITUATION.put("午餐后", AFTER_LUNCH);
        BLOOD_SUGAR_SITUATION.put("晚餐前", BEFORE_DINNER);
        BLOOD_SUGAR_SITUATION.put("晚餐后", AFTER_DINNER);
        BLOOD_SUGAR_SITUATION.put("睡前", BEFORE_SLEEP);
        BLOOD_SUGAR_SITUATION.put("随机", RANDOM);
        BLOOD_SUGAR_SITUATION.put(LING_CHEN, "凌晨");
        BLOOD_SUGAR_SITUATION.put(BEFORE_BREAKFAST, "空腹");
        BLOOD_SUGAR_SITUATION.put(AFTER_BREAKFAST, "早餐后");
        BLOOD_SUGAR_SITUATION.put(BEFORE_LUNCH, "午餐前");
        BLOOD_SUGAR_SITUATION.put(AFTER_LUNCH, "午餐后");
        BLOOD_SUGAR_SITUATION.put(BEFORE_DINNER, "晚餐前");
        BLOOD_SUGAR_SITUATION.put(AFTER_DINNER, "晚餐后");
        BLOOD_SUGAR_SITUATION.put(BEFORE_SLEEP, "睡前");
        BLOOD_SUGAR_SITUATION.put(RANDOM, "随机");

        BLOOD_SUGAR_AUTO_TIME.put(LING_CHEN, "03:00");
        BLOOD_SUGAR_AUTO_TIME.put(BEFORE_BREAKFAST, "07:00");
        BLOOD_SUGAR_AUTO_TIME.put(AFTER_BREAKFAST, "09:00");
        BLOOD_SUGAR_AUTO_TIME.put(BEFORE_LUNCH, "12:00");
        BLOOD_SUGAR_AUTO_TIME.put(AFTER_LUNCH, "14:00");
        BLOOD_SUGAR_AUTO_TIME.put(BEFORE_DINNER, "17:00");
        BLOOD_SUGAR_AUTO_TIME.put(AFTER_DINNER, "19:00");
        BLOOD_SUGAR_AUTO_TIME.put(BEFORE_SLEEP, "22:00");
        // Evaluated once when the class loads, so this entry keeps the result from that moment and
        // does not follow later changes in the time.
        BLOOD_SUGAR_AUTO_TIME.put(RANDOM, CommonUtility.CalendarUtility.getCurrentDate(Calendar.HOUR_OF_DAY, 16));

        BLOOD_SUGAR_SITUATION2LIST_VIEW.put("全部  ", "-1");
        BLOOD_SUGAR_SITUATION2LIST_VIEW.put("凌晨  ", LING_CHEN);
        BLOOD_SUGAR_SITUATION2LIST_VIEW.put("空腹 ", BEFORE_BREAKFAST);
        BLOOD_SUGAR_SITUATION2LIST_VIEW.put("早餐后 ", AFTER_BREAKFAST);
        BLOOD_SUGAR_SITUATION2LIST_VIEW.put("午餐前 ", BEFORE_LUNCH);
        BLOOD_SUGAR_SITUATION2LIST_VIEW.put("午餐后 ", AFTER_LUNCH);
        BLOOD_SUGAR_SITUATION2LIST_VIEW.put("晚餐前 ", BEFORE_DINNER);
        BLOOD_SUGAR_SITUATION2LIST_VIEW.put("晚餐后 ", AFTER_DINNER);
        BLOOD_SUGAR_SITUATION2LIST_VIEW.put("睡前  ", BEFORE_SLEEP);
        BLOOD_SUGAR_SITUATION2LIST_VIEW.put("随机  ", RANDOM);
    }

    /**更具时间获取默认血糖时机**/
    public static String getRcdBloodSugarSituation(){
        // Hours that match no branch fall through to RANDOM: 0–1, 4 and 15–16. For example, 16:30
        // gives hour 16, which matches no range and returns "8", while 18:10 returns
        // BEFORE_DINNER.
        Calendar calendar =  Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        String situation;
        if(2<= hour && hour < 4){//凌晨
            situation = LING_CHEN;
        }else if (5<= hour && hour < 9){//空腹
            situation = BEFORE_BREAKFAST;
        }else if(9<= hour && hour < 11){//早餐后
            situation = AFTER_BREAKFAST;
        }else if (11<= hour && hour < 13){//午餐前
            situation = BEFORE_LUNCH;
        }else if (13<= hour && hour < 15){//午餐后
            situation = AFTER_LUNCH;
        }else if (17<= hour && hour < 19){//晚餐前
            situation = BEFORE_DINNER;
        }else if (19<= hour && hour < 21){//晚餐后
            situation = AFTER_DINNER;
        }else if (21<= hour && hour < 24){//睡前
            situation = BEFORE_SLEEP;
        }else{//随机
            situation = RANDOM;
        }

        return situation;
    }

}
