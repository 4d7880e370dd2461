/*
 * Holds one medicine row read through greenDAO (MedicineDao from the PDApplication DaoSession),
 * with label text, insurance and prescription codes, and glucose-related notes stored as plain
 * strings. The display helpers build names from the row: getName falls back from business name to
 * general name, getNameWithDoses appends the strength, and getMedicineName combines both names.
 * The static helpers query the same DaoSession: getMedicinesByCategories lists visible medicines
 * for given categories, and isRemoveByTreadPlanId tests a medicine's category against MedicineType
 * treat-plan bits. Apart from its setter, isInsulinCategory is the one method here that fills
 * mInsulinCategory, so getInsulinCategory and getInsulinCategoryString return nothing useful until
 * it has run.
 */
package com.alnedex.pd.db.entity;

import android.content.Context;
import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;

import java.io.Serializable;
import java.util.List;

public class Medicine implements Serializable {

    /**
     * Category ids compared with the category field; CATEGORY_OTHER_ID is the category that
     * setOther(String) assigns.
     */
    public static final int CATEGORY_HYPOGLYCEMIC_ID = 1;
    public static final int CATEGORY_STEPDOWN_ID = 2;
    public static final int CATEGORY_INSULIN_ID = 16;
    public static final int CATEGORY_LIPID_ID = 5;
    public static final int CATEGORY_OTHER_ID = 999;
    /**
     * Medicine id, not a category, marking a free-text entry; isOther compares the id field
     * against it.
     */
    public static final int OTHER_ID = 999;

    /**
     * Set only by isInsulinCategory or the setter, and absent from the constructors, so it is null
     * on a newly built row.
     */
    private InsulinCategory mInsulinCategory;

    public InsulinCategory getInsulinCategory() {
        return mInsulinCategory;
    }

    public void setInsulinCategory(InsulinCategory insulinCategory) {
        this.mInsulinCategory = insulinCategory;
    }

    /**
     * Returns "" instead of null both when no insulin category is attached and when its name
     * description counts as null for CommonUtility.Utility.isNull, so callers can concatenate the
     * result directly.
     */
    public String getInsulinCategoryString() {
        String insulinCategoryString = "";
        if (getInsulinCategory() == null) {
            insulinCategoryString = "";
        } else {
            insulinCategoryString = getInsulinCategory().getNameDesc();
            if (CommonUtility.Utility.isNull(insulinCategoryString)) {
                insulinCategoryString = "";
            }
        }
        return insulinCategoryString;
    }


    /**
     * _id is the local row key (getMedicinesByCategories orders by it), while id is the medicine
     * id used by isOther, setOther and the insulin-category lookup.
     */
    private Long _id;
    private Integer id;
    private Integer seq;

    /**
     * 0，不显示。1，显示
     */
    private Integer isView;
    /**
     * Matched against MedicineType id and parentId in isRemoveByTreadPlanId, and against insulin
     * MedicineType ids in isInsulinCategory.
     */
    private Integer category;
    /**
     * getMedicinesByCategories groups by this column, so it returns one row per distinct tagName.
     */
    private String  tagName;
    /**
     * 商品名。或者 其他
     */
    private String  businessName;
    /**
     * 通用名
     */
    private String  generalName;

    private String  englishName;
    /**
     * 0，非综合医保药品。1，甲类医保药品。2，乙类医保药品。
     */
    private Integer medicareDrug;
    private Integer prescriptionDrug;
    private String  origin;
    private String  manufacturer;
    private String  approvalNumber;
    private String  form;
    private String  shortStrength;
    private String  mainIngredient;
    private String  traits;
    private String  indications;
    private String  dosage;
    private String  adverseReactions;
    private String  contraindications;
    private String  precautions;
    private String  pregnantDrug;
    private String  pediatricDrug;
    private String  geriatricDrug;
    private String  isletBcellRel;
    private String  pharmacokinetics;
    private String  storage;
    private String  ingredientCategory;
    private String  pack;
    private String shortStrengthMg;
    private String drugDose;    //用药的剂量，UI层使用的字段

    private String  hypoglycemia;
    private String  fastingPlasmaGlucose;
    private String  postprandialBloodGlucose;
    private String  glycatedHemoglobin;
    private String  interactions;

    private String  pharmacologicalEffects;
    private String  consolidationScope;
    private String  forPeople;
    private String  price;
    private String  pharmacy;
    private String  lastModifyTime;
    private String  createTime;

    private String unit;

    public Medicine() {
    }

    public Medicine(Long _id) {
        this._id = _id;
    }

    /**
     * Sets every stored column; drugDose and the insulin category are not parameters and stay
     * null.
     */
    public Medicine(Long _id, Integer id, Integer isView, Integer category,
                    String tagName, String businessName, String generalName,
                    String englishName, Integer medicareDrug, Integer prescriptionDrug,
                    String origin, String manufacturer, String approvalNumber,
                    String form, String shortStrength, String mainIngredient,
                    String traits, String indications, String dosage,
                    String adverseReactions, String contraindications, String precautions,
                    String pregnantDrug, String pediatricDrug, String geriatricDrug,
                    String isletBcellRel, String pharmacokinetics, String storage,
                    String ingredientCategory, String pack, String hypoglycemia,
                    String fastingPlasmaGlucose, String postprandialBloodGlucose, String glycatedHemoglobin,
                    String interactions, String pharmacologicalEffects, String consolidationScope,
                    String forPeople, String price, String pharmacy,
                    String lastModifyTime, String createTime, Integer seq, String unit, String shortStrengthMg) {
        this._id = _id;
        this.id = id;
        this.isView = isView;
        this.category = category;
        this.tagName = tagName;
        this.businessName = businessName;
        this.generalName = generalName;
        this.englishName = englishName;
        this.medicareDrug = medicareDrug;
        this.prescriptionDrug = prescriptionDrug;
        this.origin = origin;
        this.manufacturer = manufacturer;
        this.approvalNumber = approvalNumber;
        this.form = form;
        this.shortStrength = shortStrength;
        this.mainIngredient = mainIngredient;
        this.traits = traits;
        this.indications = indications;
        this.dosage = dosage;
        this.adverseReactions = adverseReactions;
        this.contraindications = contraindications;
        this.precautions = precautions;
        this.pregnantDrug = pregnantDrug;
        this.pediatricDrug = pediatricDrug;
        this.geriatricDrug = geriatricDrug;
        this.isletBcellRel = isletBcellRel;
        this.pharmacokinetics = pharmacokinetics;
        this.storage = storage;
        this.ingredientCategory = ingredientCategory;
        this.pack = pack;
        this.hypoglycemia = hypoglycemia;
        this.fastingPlasmaGlucose = fastingPlasmaGlucose;
        this.postprandialBloodGlucose = postprandialBloodGlucose;
        this.glycatedHemoglobin = glycatedHemoglobin;
        this.interactions = interactions;
        this.pharmacologicalEffects = pharmacologicalEffects;
        this.consolidationScope = consolidationScope;
        this.forPeople = forPeople;
        this.price = price;
        this.pharmacy = pharmacy;
        this.lastModifyTime = lastModifyTime;
        this.createTime = createTime;
        this.seq = seq;
        this.unit = unit;
        this.shortStrengthMg = shortStrengthMg;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsView() {
        return isView;
    }

    public void setIsView(Integer isView) {
        this.isView = isView;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getGeneralName() {
        return generalName;
    }

    public void setGeneralName(String generalName) {
        this.generalName = generalName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public Integer getMedicareDrug() {
        return medicareDrug;
    }

    public void setMedicareDrug(Integer medicareDrug) {
        this.medicareDrug = medicareDrug;
    }

    public Integer getPrescriptionDrug() {
        return prescriptionDrug;
    }

    public void setPrescriptionDrug(Integer prescriptionDrug) {
        this.prescriptionDrug = prescriptionDrug;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getApprovalNumber() {
        return approvalNumber;
    }

    public void setApprovalNumber(String approvalNumber) {
        this.approvalNumber = approvalNumber;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    /**
     * Turns a null-like strength into "" here, whereas getNameWithDoses reads the raw field and
     * does its own empty check.
     */
    public String getShortStrength() {
        return CommonUtility.Utility.isNull(shortStrength) ? "" : shortStrength;
    }

    public void setShortStrength(String shortStrength) {
        this.shortStrength = shortStrength;
    }

    public String getMainIngredient() {
        return mainIngredient;
    }

    public void setMainIngredient(String mainIngredient) {
        this.mainIngredient = mainIngredient;
    }

    public String getTraits() {
        return traits;
    }

    public void setTraits(String traits) {
        this.traits = traits;
    }

    public String getIndications() {
        return indications;
    }

    public void setIndications(String indications) {
        this.indications = indications;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getAdverseReactions() {
        return adverseReactions;
    }

    public void setAdverseReactions(String adverseReactions) {
        this.adverseReactions = adverseReactions;
    }

    public String getContraindications() {
        return contraindications;
    }

    public void setContraindications(String contraindications) {
        this.contraindications = contraindications;
    }

    public String getPrecautions() {
        return precautions;
    }

    public void setPrecautions(String precautions) {
        this.precautions = precautions;
    }

    public String getPregnantDrug() {
        return pregnantDrug;
    }

    public void setPregnantDrug(String pregnantDrug) {
        this.pregnantDrug = pregnantDrug;
    }

    public String getPediatricDrug() {
        return pediatricDrug;
    }

    public void setPediatricDrug(String pediatricDrug) {
        this.pediatricDrug = pediatricDrug;
    }

    public String getGeriatricDrug() {
        return geriatricDrug;
    }

    public void setGeriatricDrug(String geriatricDrug) {
        this.geriatricDrug = geriatricDrug;
    }

    public String getIsletBcellRel() {
        return isletBcellRel;
    }

    public void setIsletBcellRel(String isletBcellRel) {
        this.isletBcellRel = isletBcellRel;
    }

    public String getPharmacokinetics() {
        return pharmacokinetics;
    }

    public void setPharmacokinetics(String pharmacokinetics) {
        this.pharmacokinetics = pharmacokinetics;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getIngredientCategory() {
        return ingredientCategory;
    }

    public void setIngredientCategory(String ingredientCategory) {
        this.ingredientCategory = ingredientCategory;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getHypoglycemia() {
        return hypoglycemia;
    }

    public void setHypoglycemia(String hypoglycemia) {
        this.hypoglycemia = hypoglycemia;
    }

    public String getFastingPlasmaGlucose() {
        return fastingPlasmaGlucose;
    }

    public void setFastingPlasmaGlucose(String fastingPlasmaGlucose) {
        this.fastingPlasmaGlucose = fastingPlasmaGlucose;
    }

    public String getPostprandialBloodGlucose() {
        return postprandialBloodGlucose;
    }

    public void setPostprandialBloodGlucose(String postprandialBloodGlucose) {
        this.postprandialBloodGlucose = postprandialBloodGlucose;
    }

    public String getGlycatedHemoglobin() {
        return glycatedHemoglobin;
    }

    public void setGlycatedHemoglobin(String glycatedHemoglobin) {
        this.glycatedHemoglobin = glycatedHemoglobin;
    }

    public String getInteractions() {
        return interactions;
    }

    public void setInteractions(String interactions) {
        this.interactions = interactions;
    }

    public String getPharmacologicalEffects() {
        return pharmacologicalEffects;
    }

    public void setPharmacologicalEffects(String pharmacologicalEffects) {
        this.pharmacologicalEffects = pharmacologicalEffects;
    }

    public String getConsolidationScope() {
        return consolidationScope;
    }

    public void setConsolidationScope(String consolidationScope) {
        this.consolidationScope = consolidationScope;
    }

    public String getForPeople() {
        return forPeople;
    }

    public void setForPeople(String forPeople) {
        this.forPeople = forPeople;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPharmacy() {
        return pharmacy;
    }

    public void setPharmacy(String pharmacy) {
        this.pharmacy = pharmacy;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Turns this instance into a free-text entry: id becomes OTHER_ID, and the same text goes into
     * businessName (through setName) and tagName, so getName and grouping by tag both see it.
     */
    public void setOther(String otherName, int category) {
        setId(OTHER_ID);
        setCategory(category);
        setName(otherName);
        setTagName(otherName);
    }

    public void setOther(String otherName) {
        setOther(otherName, CATEGORY_OTHER_ID);
    }

    /**
     * Requires id to be set, because getId() is unboxed for the comparison and a null id throws
     * NullPointerException.
     */
    public boolean isOther() {
        return OTHER_ID == getId();
    }

    public String getName() {
        // This writes to businessName: an other-entry with no business name keeps the fixed
        // placeholder afterwards, so getBusinessName also returns it from then on.
        if (isOther() && CommonUtility.Utility.isNull(businessName)) {
            businessName = "其它";
        }
        // An empty business name falls back to generalName, which may itself be null.
        return TextUtils.isEmpty(businessName) ? generalName : businessName;
    }

    public String getNameWithDoses() {
        String name = getName();
        // Example: name "X" with shortStrength "0.5g" gives "X 0.5g"; an empty strength, or a name
        // equal to this literal, gives the name alone. Because getName is called first, this can
        // also set the placeholder business name on an other-entry.
        if (TextUtils.isEmpty(shortStrength) || "其他".equals(name)) {
            return name;
        }
        return name + " " + shortStrength;
    }

    /**
     * Values of isView; getMedicinesByCategories returns only rows whose isView equals TYPE_SHOW.
     */
    public static final int TYPE_GONE = 0;
    public static final int TYPE_SHOW = 1;

    /**
     * Maps medicareDrug 0, 1 and 2 to the non-insured, class A and class B labels; null or any
     * other code gives "".
     */
    public String getMedicareDrug2String() {
        return CommonUtility.Utility.isNull(medicareDrug) ? "" : (medicareDrug == 0 ? "非医保" : (medicareDrug == 1 ? "医保甲类" : (medicareDrug == 2 ? "医保乙类" : "")));
    }

    public String getPrescriptionDrug2String() {
        // Maps prescriptionDrug 0 to the non-prescription label and 1 to the prescription label;
        // null or any other code gives "".
        return CommonUtility.Utility.isNull(prescriptionDrug) ? "" : (prescriptionDrug == 0 ? "非处方" : (prescriptionDrug == 1 ? "处方" : ""));
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The name is stored only as businessName, and generalName is left unchanged.
     */
    public void setName(String name) {
        this.setBusinessName(name);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getShortStrengthMg() {
        return shortStrengthMg;
    }

    public void setShortStrengthMg(String shortStrengthMg) {
        this.shortStrengthMg = shortStrengthMg;
    }

    public String getDrugDose() {
        return drugDose;
    }

    public void setDrugDose(String drugDose) {
        this.drugDose = drugDose;
    }

    /**
     * categories is inserted as-is into the IN list, so it must already be a comma-separated id
     * list; "1,16" yields "... in(1,16) group by <tag column> order by <_id column> asc". queryRaw
     * adds this clause after the DAO's own SELECT, which is why the text starts with "where".
     */
    public static List<Medicine> getMedicinesByCategories(Context context, String categories) {
        MedicineDao medicineDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getMedicineDao();
        String sql = "where " + MedicineDao.Properties.IsView.columnName + "= " + TYPE_SHOW + " and " + MedicineDao.Properties.Category.columnName + " in(" + categories + ")"
                + " group by " + MedicineDao.Properties.TagName.columnName
                + " order by " + MedicineDao.Properties._id.columnName + " asc";
        return medicineDao.queryRaw(sql);
    }

    /**
     * 获取指定药品名称
     *
     * @return 药品的商品名称(通用名称)，无商品名称时为通用名称
     */
    public String getMedicineName() {
        // Example: business "A" and general "B" give A with B in parentheses; no business name
        // gives "B"; both missing gives null.
        String medicineName = null;
        if (!CommonUtility.Utility.isNull(getBusinessName())) {
            medicineName = getBusinessName();
        }
        if (CommonUtility.Utility.isNull(medicineName)) {
            medicineName = getGeneralName();
        } else {
            medicineName = CommonUtility.formatString(medicineName, "(", getGeneralName(), ")");
        }
        return medicineName;
    }


    /**
     * Returns false (keep) for a null medicine, plan or category, and also when no MedicineType
     * row has the category as id or parentId. Otherwise it returns true unless a matching type's
     * treatPlanId overlaps treatPlanId in exactly one of the listed bits.
     */
    public static boolean isRemoveByTreadPlanId(Context context, Medicine medicine, Integer treatPlanId) {

        if (medicine == null || treatPlanId == null || medicine.getCategory() == null) {
            return false;
        }

        boolean isRemove = false;
        int medicineCategoryId = medicine.getCategory();
        PDApplication mAppliction = (PDApplication) context.getApplicationContext();
        MedicineTypeDao mMedicineTypeDao = mAppliction.getDaoSession().getMedicineTypeDao();
        // Matches the category's own type and its direct child types, the rows whose parentId is
        // the category.
        String sql = " where " + MedicineTypeDao.Properties.Id.columnName
                + "=" + medicineCategoryId + " or " + MedicineTypeDao.Properties.ParentId.columnName + "=" + medicineCategoryId;
        List<MedicineType> mList = mMedicineTypeDao.queryRaw(sql);
        if (mList != null && mList.size() > 0) {
            // Once any type row matches, the default becomes remove, and only a single-bit overlap
            // in the loop below can keep the medicine.
            isRemove = true;
            for (MedicineType mMedicineType : mList) {
                Integer id = mMedicineType.getTreatPlanId();
                if (id != null) {
                    // keep the medicine when the masked treat plan is exactly one single plan bit
                    int result = id & treatPlanId;
                    // Example: type treatPlanId 6 (binary 110) with treatPlanId 4 gives 4, a
                    // listed value, so the medicine is kept. 6 with 6 gives 6 and 6 with 1 gives
                    // 0; neither is listed, so the loop moves to the next type.
                    int[] arrays = new int[]{1, 2, 4, 8, 16};
                    for (int indext : arrays) {
                        if (indext == result) {
                            return false;
                        }
                    }
                }
            }

        }

        return isRemove;
    }

    /**
     * Returns true when category equals the id of any insulin MedicineType, and then also loads
     * and stores this medicine's InsulinCategory. A null category or an empty type list returns
     * false and leaves mInsulinCategory unchanged.
     */
    public boolean isInsulinCategory(Context context) {
        if (this.category == null) {
            return false;
        }

        List<MedicineType> list = MedicineType.getInsulinMedicineTypeList(context);
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (MedicineType medicineType : list) {
            if (medicineType.getId() != null && medicineType.getId().intValue() == category.intValue()) {
                //查询胰岛素的类型，便于后面在UI 显示的时候，只需要通过model 就知道该类型的胰岛素的名字了
                PDApplication application = (PDApplication) context.getApplicationContext();
                InsulinCategoryDao mInsulinCategoryDao = application.getDaoSession().getInsulinCategoryDao();
                // Picks the in-use (inUse not 0) InsulinCategory whose medicineId equals this id,
                // ordered by seq. greenDAO's unique() gives null when nothing matches, and that
                // null replaces any earlier value.
                setInsulinCategory(mInsulinCategoryDao.queryBuilder().where(
                        InsulinCategoryDao.Properties.InUse.notEq(0),
                        InsulinCategoryDao.Properties.MedicineId.eq(getId())).orderAsc(InsulinCategoryDao.Properties.Seq).unique());
                return true;
            }
        }
        return false;
    }
}
