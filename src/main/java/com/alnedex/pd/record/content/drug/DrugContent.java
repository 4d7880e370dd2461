package com.alnedex.pd.record.content.drug;

import com.alnedex.pd.db.entity.Medicine;

/**
 * One drug of a drug record: the medicine id, the dose and its unit, and alias, the name typed
 * for an "other" drug.
 */
public class DrugContent {

    public int drug_id;

    public String drug_dose;

    public String drug_dose_unit;

    public String alias;

    public boolean isOther() {
        return drug_id == Medicine.OTHER_ID;
    }

    public String getDrug_dose() {
        return drug_dose;
    }

    public String getDrugDose() {
        return drug_dose;
    }

    public String getDrug_dose_unit() {
        return drug_dose_unit;
    }
}
