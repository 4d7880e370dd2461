/*
 * Describes one insulin category with a link to a medicine, a timing code, a display flag and a
 * sort number, and loads the linked Medicine lazily. getMedicine fetches it through the
 * application's DAO session the first time it is asked for and caches it. A nested list of
 * InsulinCategory objects and the cached Medicine are carried alongside but are not set by any
 * constructor. getMedicine expects a Context whose application context is a PDApplication.
 */
package com.alnedex.pd.db.entity;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;

import java.io.Serializable;
import java.util.List;

public class InsulinCategory implements Serializable {

    private Long _id;
    private Long id;
    /**
     * Compared against MedicineDao's Id column in getMedicine, not against Medicine's _id.
     */
    private Long medicineId;
    /** 用药时机，1:‘超短效'; 2：'短效'; 3:'中效'; 4: ‘长效’; 5: ‘预混’,准备用于类别选择 */
    private Integer medicineTimeliness;
    /** 是否用来展示，0表示不用来展示,准备用于类别选择*/
    private Integer inUse;
    private String nameDesc;
    private Integer seq;
    
    /**
     * Cache filled by getMedicine or setMedicine; while it is null, every getMedicine call queries
     * the database again.
     */
    private Medicine medicine;
    /**
     * Only stored and returned here; nothing in this class fills or reads it.
     */
    private List<InsulinCategory> insulinCategories;

    public InsulinCategory() {
    }

    public InsulinCategory(Long _id) {
        this._id = _id;
    }

    public InsulinCategory(Long _id, Long id, Long medicineId, Integer medicineTimeliness, Integer inUse, String nameDesc, Integer seq) {
        this._id = _id;
        this.id = id;
        this.medicineId = medicineId;
        this.medicineTimeliness = medicineTimeliness;
        this.inUse = inUse;
        this.nameDesc = nameDesc;
        this.seq = seq;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(Long medicineId) {
        this.medicineId = medicineId;
    }

    /** 用药时机，1:‘超短效'; 2：'短效'; 3:'中效'; 4: ‘长效’; 5: ‘预混’,准备用于类别选择 */
    public Integer getMedicineTimeliness() {
        return medicineTimeliness;
    }

    /** 用药时机，1:‘超短效'; 2：'短效'; 3:'中效'; 4: ‘长效’; 5: ‘预混’,准备用于类别选择 */
    public void setMedicineTimeliness(Integer medicineTimeliness) {
        this.medicineTimeliness = medicineTimeliness;
    }

    /** 是否用来展示，0表示不用来展示,准备用于类别选择*/
    public Integer getInUse() {
        return inUse;
    }

    /** 是否用来展示，0表示不用来展示,准备用于类别选择*/
    public void setInUse(Integer inUse) {
        this.inUse = inUse;
    }

    public String getNameDesc() {
        return nameDesc;
    }

    public void setNameDesc(String nameDesc) {
        this.nameDesc = nameDesc;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }
    
    public Medicine getMedicine(Context context) {
    	// Any failure, such as the application context not being a PDApplication, is printed and
    	// swallowed, and the method still returns whatever is cached, possibly null.
    	try{
	    	// Because the cache is checked first, a medicine once found is returned on later calls
	    	// without querying again, even if its row changes.
	    	if(medicine == null) {
	    		MedicineDao medicineDao = ((PDApplication)context.getApplicationContext()).getDaoSession().getMedicineDao();
	    		// Both conditions must hold, so a medicine whose IsView is anything other than 1
	    		// is never returned; if several rows match, the first is kept.
	    		List<Medicine> list = medicineDao.queryBuilder().where(MedicineDao.Properties.Id.eq(medicineId), MedicineDao.Properties.IsView.eq(1)).list();
	    		if(list != null && list.size() > 0){
	    			medicine = list.get(0);
	    			CommonUtility.DebugLog.e("mark", "==================>>>medicine:" + medicine.getId());
	    		}
	    	}
    	}catch (Exception e) {
			e.printStackTrace();
		}
        return medicine;
    }

    /**
     * Replaces the cached value; passing null makes the next getMedicine call query the database
     * again.
     */
    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

	public List<InsulinCategory> getInsulinCategories() {
		return insulinCategories;
	}

	public void setInsulinCategories(List<InsulinCategory> insulinCategories) {
		this.insulinCategories = insulinCategories;
	}

}
