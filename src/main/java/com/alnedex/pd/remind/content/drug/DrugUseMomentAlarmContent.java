/*
 * Holds one dose moment of a reminder: its moment text, dose text, notes and a time-slot number.
 * The static methods align a list of such moments with the time slots of a dictionary. operateList
 * picks dictionary "40", or "41" for the pump method. It either numbers the existing entries or
 * rebuilds the list so it has one entry per dictionary slot, filling gaps with placeholders whose
 * dose is empty. operateSortList runs that alignment and then orders the result by slot number.
 * Both can change the slot numbers of the passed-in entries in place.
 */
package com.alnedex.pd.remind.content.drug;

import android.content.Context;
import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.utility.DictionaryUtility_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @function 药品提醒时刻及用量
 */
public class DrugUseMomentAlarmContent  implements Serializable{

    /**
     * Empty dose given to placeholder entries created by operateList; getDrugDose also renders it
     * as an empty string.
     */
    public static final String DEFAULT_DRUG_DOSE_VALUE = "";
	/** 时刻 */
	private String moment;
	/** 备注 */
	private String notes;
	/** 用量 */
	private String drug_dose = DEFAULT_DRUG_DOSE_VALUE;

	/** 时间段: 默认-1或者0 */
	private int timeQuantum;

	public DrugUseMomentAlarmContent() {}

	/**
	 * @param moment 服用时间
     * @param drug_dose 服用剂量
     */
	public DrugUseMomentAlarmContent(String moment, String drug_dose) {
		this.moment = moment;
		this.drug_dose = drug_dose;
	}

	/**
	 * @param moment 服用时间
     * @param drug_dose 服用剂量
     * @param notes 服用备注
     * @param timeQuantum 时段
     */
	public DrugUseMomentAlarmContent(String moment, String drug_dose, String notes, int timeQuantum) {
		this.moment = moment;
		this.drug_dose = drug_dose;
		this.notes = notes;
		this.timeQuantum = timeQuantum;
	}

	public DrugUseMomentAlarmContent(String moment, String drug_dose, int timeQuantum) {
		this.moment = moment;
		this.drug_dose = drug_dose;
		this.timeQuantum = timeQuantum;
	}

	/**
	 * @function 返回用量
	 */
	public String getDrugDose() {
		// Empty text, or "-1" after trimming, counts as no dose and gives "". Any other text is
		// passed to formatStr2Num with 2 as its second argument.
		return !TextUtils.isEmpty(drug_dose) && !"-1".equals(drug_dose.trim()) ? 
				CommonUtility.Utility.formatStr2Num(drug_dose,2): "";
	}

	/**
	 * @function 设置用量
	 */
	public void setDrugDose(String drug_dose) {
		this.drug_dose = drug_dose;
	}

	/**
	 * @function 返回时刻
	 */
	public String getMoment() {
	    // Removes every space, so "08 : 00" becomes "08:00"; null gives "".
	    return TextUtils.isEmpty(moment) ? "" : moment.replace(" ", "");
	}

	/**
	 * @function 设置时刻
	 */
	public void setMoment(String moment) {
		this.moment = moment;
	}

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getTimeQuantum() {
        return timeQuantum;
    }

    public void setTimeQuantum(int timeQuantum) {
        this.timeQuantum = timeQuantum;
    }

    /**
     * 排序已有数据和对应的值
     *
     * @param context                    上下文对象
     * @param drugUseMomentAlarmContents 服药时刻
     * @param drugMethodId               使用方式
     * @return 排序后的列表
     */
    public static List<DrugUseMomentAlarmContent> operateSortList(Context context,
                                                                  List<DrugUseMomentAlarmContent> drugUseMomentAlarmContents, int drugMethodId) {
        // operateList may return the caller's own list, in which case the sort below reorders that
        // list in place.
        List<DrugUseMomentAlarmContent> newDrugUseMomentAlarmContent
                = DrugUseMomentAlarmContent.operateList(context, drugUseMomentAlarmContents, drugMethodId);
        Collections.sort(newDrugUseMomentAlarmContent, new Comparator<DrugUseMomentAlarmContent>() {

            @Override
            public int compare(DrugUseMomentAlarmContent lhs, DrugUseMomentAlarmContent rhs) {
                int temp = 0;
                try {
                    // Ascending by slot. Collections.sort is stable, so entries with the same slot
                    // keep their relative order.
                    temp = lhs.getTimeQuantum() - rhs.getTimeQuantum();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                return temp;
            }
        });

        return newDrugUseMomentAlarmContent;
    }

    /**
     * 获取到对应剂量的服药时刻显示
     *
     * @param drugMethodId               使用方式
     * @param drugUseMomentAlarmContents 服药时刻
     * @return 对应剂量的服药时刻显示
     */
    public static List<DrugUseMomentAlarmContent> operateList(Context context,
                                                              List<DrugUseMomentAlarmContent> drugUseMomentAlarmContents, int drugMethodId) {
        // Null or empty input is returned unchanged, without a dictionary lookup.
        if (null == drugUseMomentAlarmContents || drugUseMomentAlarmContents.isEmpty()) {
            return drugUseMomentAlarmContents;
        } else {
            int size = drugUseMomentAlarmContents.size();
            String dictType = "40";
            if (drugMethodId == DrugAlarmContent.DRUG_METHOD_TYPE_YDSB) {
                dictType = "41";
            }
            // Each dictionary key is parsed as a slot number, and its value becomes the moment
            // text of a placeholder for that slot.
            LinkedHashMap<Object, String> drugTimes = DictionaryUtility_.getInstance_(context).getDict(dictType);
            //字典中的时间段个数
            int drugTimesSize = drugTimes.size();
            //第一条数据的时间段
            int timeQuantum = drugUseMomentAlarmContents.get(0).getTimeQuantum();
            // Only the first entry's slot decides the mode: 0 or below means the list has no slots
            // yet. A list at least as long as the dictionary is kept whole. For example, 5 entries
            // against 4 slots stay 5, and they are numbered 1 to 5 if unslotted.
            if (size >= drugTimesSize) {
                if (timeQuantum <= 0) {
                    //没有时间段时使用pos+1填充
                    for (int pos = 0; pos < size; pos++) {
                        DrugUseMomentAlarmContent drugUseMomentAlarmContent = drugUseMomentAlarmContents.get(pos);
                        drugUseMomentAlarmContent.setTimeQuantum(pos + 1);
                    }
                }
                return drugUseMomentAlarmContents;
            } else {
                List<DrugUseMomentAlarmContent> newDrugUseMomentAlarmContent = new ArrayList<DrugUseMomentAlarmContent>();
                //如果已有时间段,根据时间段的值进行对应，否则第几条对应时间段的第几条
                if (timeQuantum > 0) {
                    // Builds the result in dictionary order, one entry per slot. With slots 1, 2,
                    // 3 and entries slotted [3, 1], the result is [slot 1 entry, placeholder for
                    // 2, slot 3 entry]. Entries whose slot is not a dictionary key are dropped,
                    // and for a repeated slot only the first entry is kept.
                    for (Map.Entry<Object, String> drugTime : drugTimes.entrySet()) {
                        int quantum = Integer.parseInt(drugTime.getKey().toString());
                        DrugUseMomentAlarmContent drugUseMomentAlarmContent = null;
                        for (DrugUseMomentAlarmContent momentAlarmContent : drugUseMomentAlarmContents) {
                            if (quantum == momentAlarmContent.getTimeQuantum()) {
                                drugUseMomentAlarmContent = momentAlarmContent;
                                break;
                            }
                        }
                        if (drugUseMomentAlarmContent == null) {
                            drugUseMomentAlarmContent = new DrugUseMomentAlarmContent(drugTime.getValue(),
                                    DrugUseMomentAlarmContent.DEFAULT_DRUG_DOSE_VALUE, quantum);
                        }
                        newDrugUseMomentAlarmContent.add(drugUseMomentAlarmContent);
                    }
                } else {
                    // Positional fill: entry i gets slot i+1 and missing slots get placeholders.
                    // For example, 2 unslotted entries against 4 slots keep slots 1 and 2 and gain
                    // placeholders for 3 and 4.
                    for (int pos = 0; pos < drugTimesSize; pos++) {
                        DrugUseMomentAlarmContent drugUseMomentAlarmContent;
                        if (pos < size) {
                            drugUseMomentAlarmContent = drugUseMomentAlarmContents.get(pos);
                        } else {
                            // The placeholder's moment is looked up with the Integer key pos+1.
                            drugUseMomentAlarmContent = new DrugUseMomentAlarmContent(drugTimes.get(pos + 1),
                                    DrugUseMomentAlarmContent.DEFAULT_DRUG_DOSE_VALUE);
                        }

                        drugUseMomentAlarmContent.setTimeQuantum(pos + 1);
                        newDrugUseMomentAlarmContent.add(drugUseMomentAlarmContent);
                    }
                }

                return newDrugUseMomentAlarmContent;
            }
        }
    }
}
