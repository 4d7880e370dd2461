/*
 * Describes one medication reminder: which drug, how it is taken, its dose and the moments it is
 * taken at. It resolves the drug id against the Medicine table through the application's DAO
 * session. Most lookups go through getMedicine. When no id is set, getMedicine falls back to "999"
 * and writes that value back into drug_id, so calling it changes the object. getDrugMethod uses
 * the stored drug_method when it is set, and only derives a method from the medicine's category
 * and an injection bit mask when it is 0. The name getters return the alias only for the "999"
 * entry and otherwise return the medicine's name.
 */
package com.alnedex.pd.remind.content.drug;

import android.content.Context;
import android.text.TextUtils;

import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @function 药物提醒
 */
public class DrugAlarmContent implements Serializable{
	/**
	 * 药物使用方式 1:口服药 2:胰岛素针 3:胰岛素泵
	 */
    /** 口服药 */
	public static final int DRUG_METHOD_TYPE_KFY = 1;
    /** 胰岛素针 */
	public static final int DRUG_METHOD_TYPE_YDSZ = 2;
    /** 胰岛素泵 */
	public static final int DRUG_METHOD_TYPE_YDSB = 3;
	/**
	 * Medicine primary key, held as a string. "999" is the value isOther checks and the value
	 * getMedicine falls back to.
	 */
	public String drug_id;
	/**
	 * 0 means unset, which makes getDrugMethod derive the method instead of using this value.
	 */
	public int drug_method;//1:口服药 2:胰岛素针 3:胰岛素泵
    /** 自定义 */
	public String alias;
	public String drug_type;
    /** 每次用药量 */
	public String drug_dose = "0";
    /** 服药时刻基础量 */
	public List<DrugUseMomentAlarmContent> drug_base_doses = new ArrayList<DrugUseMomentAlarmContent>();
    /** 服药时刻及用量 */
	public List<DrugUseMomentAlarmContent> drug_doses = new ArrayList<DrugUseMomentAlarmContent>();
    /** 总基础量 */
    public float total_base_doses;

	/**
	 * Maps drug_method to its display label. 0, or any value outside 1 to 3, gives an empty
	 * string.
	 */
	public String getStrDrugMethod() {
		String method = "";
		switch (drug_method) {
            case DRUG_METHOD_TYPE_KFY:
                method = "口服药";
                break;
            case DRUG_METHOD_TYPE_YDSZ:
                method = "胰岛素针";
                break;
            case DRUG_METHOD_TYPE_YDSB:
                method = "胰岛素泵";
                break;
        }

		return method;
	}

	/**
	 * @function 药物使用时刻
	 */
	public String getMoments() {
		// Joins each dose moment with "|", e.g. "08:00" and "12:00" give "08:00|12:00". The
		// trailing separator is removed, and an empty drug_doses list yields null rather than an
		// empty string.
		StringBuilder strMoments = new StringBuilder();
        for (DrugUseMomentAlarmContent drugUseMomentAlarmContent : drug_doses) {
            strMoments.append(drugUseMomentAlarmContent.getMoment()).append("|");
        }
		
		return strMoments.length() > 0 ? 
				strMoments.deleteCharAt(strMoments.length() - 1).toString() : null;
	}
	
	/**
	 * @function 返回用药时刻列表
	 * @return List<DrugUseMomentAlarmContent>
	 */
	public List<DrugUseMomentAlarmContent> getDrugDoses() {
		return drug_doses;
	}

	/**
     * @function 获取总基础量
     */
    public String getTotalBaseDoes() {
        // Float-to-string concatenation, so 12.5 becomes "12.5" and an unset total becomes "0.0".
        return total_base_doses + "";
    }

	/**
	 * @function 根据药品id获取药品
	 * @param context 上下文对象
	 */
	public Medicine getMedicine(Context context) {
		// 当药物id为空时药物id则置为999，即其他
		if (TextUtils.isEmpty(drug_id)) {
            // Writes the fallback into the field itself, so after this call isOther returns true
            // for an entry that had no id.
            drug_id = "999";
        }

        PDApplication application = (PDApplication) context.getApplicationContext();
        MedicineDao medicineDao = application.getDaoSession().getMedicineDao();
        // Only the first match is used; no match returns null.
        List<Medicine> medicines = medicineDao.queryBuilder().where(MedicineDao.Properties.Id.eq(drug_id)).list();

		return (medicines != null && medicines.size() > 0) ? medicines.get(0) : null;
	}

    /**
     * 获取使用方式
     *
     * @param context             上下文对象
     * @param medicine_injections 药物使用方法
     */
	public int getDrugMethod(Context context, Integer medicine_injections) {
        // Resolves the medicine from the database first, so this overload also triggers the
        // drug_id fallback.
        return getDrugMethod(context, getMedicine(context), medicine_injections);
    }

    /**
     * 获取使用方式
     *
     * @param context             上下文对象
     * @param medicine            药品信息
     * @param medicine_injections 药物使用方法
     * @return 1：口服 2：针剂 3：泵
     */
    public int getDrugMethod(Context context, Medicine medicine, Integer medicine_injections) {
        int drugMethod;
        if (this.drug_method != 0) {
            drugMethod = this.drug_method;
        }
        else {
            // Bit 0 of medicine_injections (needle) is tested before bit 2, value 4 (pump). So 5
            // gives 2, 4 gives 3 and 2 gives 1. A missing medicine, a non-insulin one or null
            // flags all give 1.
            if (medicine != null && medicine.isInsulinCategory(context) && medicine_injections != null) {
                if ((medicine_injections & 1) == 1) {
                    drugMethod = 2;
                }
                else if ((medicine_injections & 1 << 2) == 4) {
                    drugMethod = 3;
                }
                else {
                    drugMethod = 1;
                }
            }
            else
                drugMethod = 1;
        }
        return drugMethod;
    }

	/**
	 * @function 根据药品id获取名称
	 * @param context 上下文对象
	 */
	public String getMedicineName(Context context) {
	    String medicineName;
        // The alias is shown only for the 999 entry. With no matching medicine the label falls
        // back to 其他.
        if (!TextUtils.isEmpty(this.alias) && String.valueOf(999).equals(this.drug_id)) {
            medicineName = this.alias;
        }
        else {
            Medicine medicine = getMedicine(context);
            medicineName = medicine == null ? "其他" : medicine.getName();
        }

        return medicineName;
    }

	/**
	 * @function 根据药品id获取名称(含剂量)
	 * @param context 上下文对象
	 */
	public String getMedicineNameWithDoses(Context context) {
	    String medicineName;
        if (!TextUtils.isEmpty(this.alias) && String.valueOf(999).equals(this.drug_id)) {
            medicineName = this.alias;
        }
        else {
            // Same rule as getMedicineName, but uses the medicine's name-with-doses text.
            Medicine medicine = getMedicine(context);
            medicineName = medicine == null ? "其他" : medicine.getNameWithDoses();
        }

        return medicineName;
    }

    /**
     * @param context             上下文对象
     * @param medicine_injections 药物使用方法
     * @return 是否为胰岛素泵
     */
    public boolean isDrugMethodYDSB(Context context, Integer medicine_injections) {
        return getDrugMethod(context, medicine_injections) == DRUG_METHOD_TYPE_YDSB;
    }

    /**
     * 是否使用泵方式
     *
     * @param context             上下文对象
     * @param medicine            药品信息
     * @param medicine_injections 使用方式
     * @return 是否为胰岛素泵
     */
    public boolean isDrugMethodYDSB(Context context, Medicine medicine, Integer medicine_injections) {
        return getDrugMethod(context, medicine, medicine_injections) == DRUG_METHOD_TYPE_YDSB;
    }

	/**
	 * @function 是否为其他选项
	 */
	public boolean isOther() {
		// Checks drug_id as it stands, without the fallback getMedicine applies, so an empty id
		// does not count as other here until getMedicine has run.
		return "999".equals(drug_id);
	}
}
