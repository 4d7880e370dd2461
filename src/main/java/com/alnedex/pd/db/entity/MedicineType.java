/*
 * Holds one row of the MedicineType table and sorts the rows into the lists the app shows for each
 * top level type. Each static list method builds a where clause from column names and the type id
 * constants, then hands it to query, which fetches rows through the application's DAO session
 * sorted by SEQ. The medicines list lives only in memory and is set by callers after loading.
 * getCategoryIdsForSql turns any of these lists into an id list for SQL text.
 */
package com.alnedex.pd.db.entity;

import android.content.Context;

import com.alnedex.pd.application.PDApplication;

import java.util.List;

/**
 * Entity mapped to table "MedicineType".
 */
public class MedicineType implements java.io.Serializable {

    /**
     * _id is the table's row key. id is the type's own number, which parentId refers to and which
     * the id constants are matched against.
     */
    private Long _id;
    private Long id;
    private String name;
    private Integer parentId;
    private Integer seq;
    private Integer treatPlanId;

    public MedicineType() {
    }

    public MedicineType(Long _id) {
        this._id = _id;
    }

    public MedicineType(Long _id, Long id, String name, Integer parentId, Integer seq, Integer treatPlanId) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.seq = seq;
        this.treatPlanId = treatPlanId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public Integer getTreatPlanId() {
        return treatPlanId;
    }

    public void setTreatPlanId(Integer treatPlanId) {
        this.treatPlanId = treatPlanId;
    }

    /** Type 16 is insulin; its own sub types have it as parent. */
    public static final int INSULIN_TYPE_ID = 16;
    /** Top level types: 1 diabetes, 2 blood pressure, 3 blood lipids; the others are listed as other. */
    public static final int DIABETES_TYPE_ID = 1;
    public static final int BLOOD_PRESSURE_TYPE_ID = 2;
    public static final int BLOOD_LIPID_TYPE_ID = 3;

    /** The medicines of this type, filled by the list screens; not stored in the table. */
    private List<Medicine> medicines;

    public List<Medicine> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<Medicine> medicines) {
        this.medicines = medicines;
    }

    /**
     * The where text must begin with the keyword where, because the order clause is appended
     * straight after it. Every caller builds it only from constants, with no outside input. The
     * context's application must be a PDApplication, or the cast fails.
     */
    private static List<MedicineType> query(Context context, String where) {
        MedicineTypeDao dao = ((PDApplication) context.getApplicationContext()).getDaoSession().getMedicineTypeDao();
        return dao.queryRaw(where + " order by " + MedicineTypeDao.Properties.Seq.columnName);
    }

    /** Diabetes types other than insulin. */
    public static List<MedicineType> getHypoglycemicMedicineTypeList(Context context) {
        // A row with PARENT_ID 1 and ID 16 would pass the first test, so ID <> 16 drops it. A row
        // with PARENT_ID 1 and ID 5 is kept.
        return query(context, "where " + MedicineTypeDao.Properties.ParentId.columnName + " = " + DIABETES_TYPE_ID
                + " and " + MedicineTypeDao.Properties.Id.columnName + " <> " + INSULIN_TYPE_ID);
    }

    public static List<MedicineType> getInsulinMedicineTypeList(Context context) {
        // Returns the insulin type row itself together with its sub types, all in one list ordered
        // by SEQ.
        return query(context, "where " + MedicineTypeDao.Properties.Id.columnName + " = " + INSULIN_TYPE_ID
                + " or " + MedicineTypeDao.Properties.ParentId.columnName + " = " + INSULIN_TYPE_ID);
    }

    public static List<MedicineType> getStepDownMedicineTypeList(Context context) {
        return query(context, "where " + MedicineTypeDao.Properties.ParentId.columnName + " = " + BLOOD_PRESSURE_TYPE_ID);
    }

    public static List<MedicineType> getLipidMedicineTypeList(Context context) {
        return query(context, "where " + MedicineTypeDao.Properties.ParentId.columnName + " = " + BLOOD_LIPID_TYPE_ID);
    }

    /** Sub types of every other top level type. */
    public static List<MedicineType> getOtherMedicineTypeList(Context context) {
        // Rows with PARENT_ID 4 to 15 or above 16 match. Rows with 1, 2, 3 or 16 do not, since
        // each of those has its own list. A NULL PARENT_ID fails every comparison in SQL, so such
        // rows appear in none of these lists.
        return query(context, "where " + MedicineTypeDao.Properties.ParentId.columnName + " > " + BLOOD_LIPID_TYPE_ID
                + " and " + MedicineTypeDao.Properties.ParentId.columnName + " <> " + INSULIN_TYPE_ID);
    }

    /** The ids joined by commas for an "in (...)" clause, e.g. "8,9"; "-1" for none, which matches nothing. */
    public static String getCategoryIdsForSql(List<MedicineType> medicineTypes) {
        StringBuilder ids = new StringBuilder();
        if (medicineTypes != null) {
            for (MedicineType medicineType : medicineTypes) {
                // The comma goes before every id but the first, so types with ids 4, 7 and 9 give
                // "4,7,9".
                if (ids.length() > 0) ids.append(",");
                ids.append(medicineType.getId());
            }
        }
        // A null list and an empty list both reach this point with nothing appended, and both
        // return "-1".
        return ids.length() > 0 ? ids.toString() : "-1";
    }

}
