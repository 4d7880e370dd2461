/*
 * Maps Medicine objects to and from the Medicine SQLite table through greenDAO's AbstractDao. The
 * table has 45 columns, keyed by the Long _id row id, with every other column nullable. The same
 * column order appears five times: in Properties, the CREATE TABLE text, bindValues, the
 * constructor call in readEntity and the setter calls in the in-place readEntity, so any change to
 * a column must be made in all five. Writes flow from getters into a reused prepared statement,
 * and reads flow from a cursor row starting at a given offset. After an insert,
 * updateKeyAfterInsert writes the new row id back so getKey can return it.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Medicine".
*/
public class MedicineDao extends AbstractDao<Medicine, Long> {

    /**
     * The table name is mixed case while its column names are upper case. SQLite matches table
     * names without regard to case, so SQL written against MEDICINE or medicine reaches this same
     * table.
     */
    public static final String TABLENAME = "Medicine";

    /**
     * Properties of entity Medicine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run 0 to 44 without gaps and give each column's position, relative to offset,
         * in cursor rows read by readEntity. The bind index in bindValues is always ordinal plus
         * one. _id is the only property whose fourth argument is true, which marks it as the
         * primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        /**
         * Id is an Integer. bindValues widens it to a long for binding, and readEntity reads it
         * back with getInt, so the value passes through the int range on the way back.
         */
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        /**
         * IsView, Category, MedicareDrug and PrescriptionDrug are Integer properties stored in
         * INTEGER columns. The DAO passes their values through unchanged and gives no meaning to
         * particular numbers.
         */
        public final static Property IsView = new Property(2, Integer.class, "isView", false, "IS_VIEW");
        public final static Property Category = new Property(3, Integer.class, "category", false, "CATEGORY");
        public final static Property TagName = new Property(4, String.class, "tagName", false, "TAG_NAME");
        public final static Property BusinessName = new Property(5, String.class, "businessName", false, "BUSINESS_NAME");
        public final static Property GeneralName = new Property(6, String.class, "generalName", false, "GENERAL_NAME");
        public final static Property EnglishName = new Property(7, String.class, "englishName", false, "ENGLISH_NAME");
        public final static Property MedicareDrug = new Property(8, Integer.class, "medicareDrug", false, "MEDICARE_DRUG");
        public final static Property PrescriptionDrug = new Property(9, Integer.class, "prescriptionDrug", false, "PRESCRIPTION_DRUG");
        public final static Property Origin = new Property(10, String.class, "origin", false, "ORIGIN");
        public final static Property Manufacturer = new Property(11, String.class, "manufacturer", false, "MANUFACTURER");
        public final static Property ApprovalNumber = new Property(12, String.class, "approvalNumber", false, "APPROVAL_NUMBER");
        public final static Property Form = new Property(13, String.class, "form", false, "FORM");
        /**
         * ShortStrength and ShortStrengthMg (ordinal 44) are both String properties in TEXT
         * columns, so any numeric content is kept as text. The DAO does no parsing or conversion
         * between them.
         */
        public final static Property ShortStrength = new Property(14, String.class, "shortStrength", false, "SHORT_STRENGTH");
        public final static Property MainIngredient = new Property(15, String.class, "mainIngredient", false, "MAIN_INGREDIENT");
        public final static Property Traits = new Property(16, String.class, "traits", false, "TRAITS");
        public final static Property Indications = new Property(17, String.class, "indications", false, "INDICATIONS");
        public final static Property Dosage = new Property(18, String.class, "dosage", false, "DOSAGE");
        public final static Property AdverseReactions = new Property(19, String.class, "adverseReactions", false, "ADVERSE_REACTIONS");
        public final static Property Contraindications = new Property(20, String.class, "contraindications", false, "CONTRAINDICATIONS");
        public final static Property Precautions = new Property(21, String.class, "precautions", false, "PRECAUTIONS");
        public final static Property PregnantDrug = new Property(22, String.class, "pregnantDrug", false, "PREGNANT_DRUG");
        public final static Property PediatricDrug = new Property(23, String.class, "pediatricDrug", false, "PEDIATRIC_DRUG");
        public final static Property GeriatricDrug = new Property(24, String.class, "geriatricDrug", false, "GERIATRIC_DRUG");
        public final static Property IsletBcellRel = new Property(25, String.class, "isletBcellRel", false, "ISLET_BCELL_REL");
        public final static Property Pharmacokinetics = new Property(26, String.class, "pharmacokinetics", false, "PHARMACOKINETICS");
        public final static Property Storage = new Property(27, String.class, "storage", false, "STORAGE");
        public final static Property IngredientCategory = new Property(28, String.class, "ingredientCategory", false, "INGREDIENT_CATEGORY");
        public final static Property Pack = new Property(29, String.class, "pack", false, "PACK");
        public final static Property Hypoglycemia = new Property(30, String.class, "hypoglycemia", false, "HYPOGLYCEMIA");
        public final static Property FastingPlasmaGlucose = new Property(31, String.class, "fastingPlasmaGlucose", false, "FASTING_PLASMA_GLUCOSE");
        public final static Property PostprandialBloodGlucose = new Property(32, String.class, "postprandialBloodGlucose", false, "POSTPRANDIAL_BLOOD_GLUCOSE");
        public final static Property GlycatedHemoglobin = new Property(33, String.class, "glycatedHemoglobin", false, "GLYCATED_HEMOGLOBIN");
        public final static Property Interactions = new Property(34, String.class, "interactions", false, "INTERACTIONS");
        public final static Property PharmacologicalEffects = new Property(35, String.class, "pharmacologicalEffects", false, "PHARMACOLOGICAL_EFFECTS");
        public final static Property ConsolidationScope = new Property(36, String.class, "consolidationScope", false, "CONSOLIDATION_SCOPE");
        public final static Property ForPeople = new Property(37, String.class, "forPeople", false, "FOR_PEOPLE");
        /**
         * Price is TEXT, so a QueryBuilder comparison or ORDER BY on it compares strings character
         * by character. For example, "10" sorts before "9" because '1' is less than '9'.
         */
        public final static Property Price = new Property(38, String.class, "price", false, "PRICE");
        public final static Property Pharmacy = new Property(39, String.class, "pharmacy", false, "PHARMACY");
        /**
         * LastModifyTime and CreateTime are plain strings. The DAO neither parses nor fills them,
         * so they hold whatever the entity carried when it was bound.
         */
        public final static Property LastModifyTime = new Property(40, String.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property CreateTime = new Property(41, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Seq is Integer but sits at ordinal 42, between the CreateTime and Unit text columns, so
         * columns are not grouped by type. Its bind index is 43, and its cursor position is offset
         * plus 42.
         */
        public final static Property Seq = new Property(42, Integer.class, "seq", false, "SEQ");
        public final static Property Unit = new Property(43, String.class, "unit", false, "UNIT");
        public final static Property ShortStrengthMg = new Property(44, String.class, "shortStrengthMg", false, "SHORT_STRENGTH_MG");
    };


    /**
     * The DaoConfig carries the table metadata. This form builds the DAO without a DaoSession.
     */
    public MedicineDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also links the DAO to the given DaoSession through the AbstractDao
     * constructor.
     */
    public MedicineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // again without failing when the table already exists. With false, an existing table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the property types: Long and Integer properties become INTEGER, and
        // String properties become TEXT. Only _ID has a constraint. AUTOINCREMENT keeps SQLite
        // from reusing the key of a deleted row, so after the row with the largest key, say 5, is
        // deleted, the next insert still receives a key above 5.
        db.execSQL("CREATE TABLE " + constraint + "'Medicine' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'IS_VIEW' INTEGER," + // 2: isView
                "'CATEGORY' INTEGER," + // 3: category
                "'TAG_NAME' TEXT," + // 4: tagName
                "'BUSINESS_NAME' TEXT," + // 5: businessName
                "'GENERAL_NAME' TEXT," + // 6: generalName
                "'ENGLISH_NAME' TEXT," + // 7: englishName
                "'MEDICARE_DRUG' INTEGER," + // 8: medicareDrug
                "'PRESCRIPTION_DRUG' INTEGER," + // 9: prescriptionDrug
                "'ORIGIN' TEXT," + // 10: origin
                "'MANUFACTURER' TEXT," + // 11: manufacturer
                "'APPROVAL_NUMBER' TEXT," + // 12: approvalNumber
                "'FORM' TEXT," + // 13: form
                "'SHORT_STRENGTH' TEXT," + // 14: shortStrength
                "'MAIN_INGREDIENT' TEXT," + // 15: mainIngredient
                "'TRAITS' TEXT," + // 16: traits
                "'INDICATIONS' TEXT," + // 17: indications
                "'DOSAGE' TEXT," + // 18: dosage
                "'ADVERSE_REACTIONS' TEXT," + // 19: adverseReactions
                "'CONTRAINDICATIONS' TEXT," + // 20: contraindications
                "'PRECAUTIONS' TEXT," + // 21: precautions
                "'PREGNANT_DRUG' TEXT," + // 22: pregnantDrug
                "'PEDIATRIC_DRUG' TEXT," + // 23: pediatricDrug
                "'GERIATRIC_DRUG' TEXT," + // 24: geriatricDrug
                "'ISLET_BCELL_REL' TEXT," + // 25: isletBcellRel
                "'PHARMACOKINETICS' TEXT," + // 26: pharmacokinetics
                "'STORAGE' TEXT," + // 27: storage
                "'INGREDIENT_CATEGORY' TEXT," + // 28: ingredientCategory
                "'PACK' TEXT," + // 29: pack
                "'HYPOGLYCEMIA' TEXT," + // 30: hypoglycemia
                "'FASTING_PLASMA_GLUCOSE' TEXT," + // 31: fastingPlasmaGlucose
                "'POSTPRANDIAL_BLOOD_GLUCOSE' TEXT," + // 32: postprandialBloodGlucose
                "'GLYCATED_HEMOGLOBIN' TEXT," + // 33: glycatedHemoglobin
                "'INTERACTIONS' TEXT," + // 34: interactions
                "'PHARMACOLOGICAL_EFFECTS' TEXT," + // 35: pharmacologicalEffects
                "'CONSOLIDATION_SCOPE' TEXT," + // 36: consolidationScope
                "'FOR_PEOPLE' TEXT," + // 37: forPeople
                "'PRICE' TEXT," + // 38: price
                "'PHARMACY' TEXT," + // 39: pharmacy
                "'LAST_MODIFY_TIME' TEXT," + // 40: lastModifyTime
                "'CREATE_TIME' TEXT," + // 41: createTime
                "'SEQ' INTEGER," + // 42: seq
                "'UNIT' TEXT," + // 43: unit
                "'SHORT_STRENGTH_MG' TEXT);"); // 44: shortStrengthMg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes every stored Medicine row along with the table. With ifExists false and
        // no table present, execSQL throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Medicine'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Medicine entity) {
        // The compiled statement is reused for each entity, so clearing first resets all 45
        // parameters to NULL. Without it, a null field skipped by the checks below would be
        // written with the value bound for the previous entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // When _id is null no value is bound, so SQLite receives NULL for the INTEGER PRIMARY
            // KEY and assigns a new row id on insert. A non-null _id writes that exact key.
            stmt.bindLong(1, _id);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            // bindLong takes a long, so the Integer is unboxed and widened; id 42 is stored as the
            // 64-bit integer 42.
            stmt.bindLong(2, id);
        }
 
        Integer isView = entity.getIsView();
        if (isView != null) {
            stmt.bindLong(3, isView);
        }
 
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(4, category);
        }
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            // Only null is skipped. Any non-null String, whatever its content, is bound as text,
            // and the same holds for every String column below.
            stmt.bindString(5, tagName);
        }
 
        String businessName = entity.getBusinessName();
        if (businessName != null) {
            stmt.bindString(6, businessName);
        }
 
        String generalName = entity.getGeneralName();
        if (generalName != null) {
            stmt.bindString(7, generalName);
        }
 
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(8, englishName);
        }
 
        Integer medicareDrug = entity.getMedicareDrug();
        if (medicareDrug != null) {
            stmt.bindLong(9, medicareDrug);
        }
 
        Integer prescriptionDrug = entity.getPrescriptionDrug();
        if (prescriptionDrug != null) {
            stmt.bindLong(10, prescriptionDrug);
        }
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(11, origin);
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(12, manufacturer);
        }
 
        String approvalNumber = entity.getApprovalNumber();
        if (approvalNumber != null) {
            stmt.bindString(13, approvalNumber);
        }
 
        String form = entity.getForm();
        if (form != null) {
            stmt.bindString(14, form);
        }
 
        String shortStrength = entity.getShortStrength();
        if (shortStrength != null) {
            // shortStrength has ordinal 14 and therefore binds at index 15. Binding at an index
            // that disagrees with the CREATE TABLE order would place values in a neighbouring
            // column.
            stmt.bindString(15, shortStrength);
        }
 
        String mainIngredient = entity.getMainIngredient();
        if (mainIngredient != null) {
            stmt.bindString(16, mainIngredient);
        }
 
        String traits = entity.getTraits();
        if (traits != null) {
            stmt.bindString(17, traits);
        }
 
        String indications = entity.getIndications();
        if (indications != null) {
            stmt.bindString(18, indications);
        }
 
        String dosage = entity.getDosage();
        if (dosage != null) {
            stmt.bindString(19, dosage);
        }
 
        String adverseReactions = entity.getAdverseReactions();
        if (adverseReactions != null) {
            stmt.bindString(20, adverseReactions);
        }
 
        String contraindications = entity.getContraindications();
        if (contraindications != null) {
            stmt.bindString(21, contraindications);
        }
 
        String precautions = entity.getPrecautions();
        if (precautions != null) {
            stmt.bindString(22, precautions);
        }
 
        String pregnantDrug = entity.getPregnantDrug();
        if (pregnantDrug != null) {
            stmt.bindString(23, pregnantDrug);
        }
 
        String pediatricDrug = entity.getPediatricDrug();
        if (pediatricDrug != null) {
            stmt.bindString(24, pediatricDrug);
        }
 
        String geriatricDrug = entity.getGeriatricDrug();
        if (geriatricDrug != null) {
            stmt.bindString(25, geriatricDrug);
        }
 
        String isletBcellRel = entity.getIsletBcellRel();
        if (isletBcellRel != null) {
            stmt.bindString(26, isletBcellRel);
        }
 
        String pharmacokinetics = entity.getPharmacokinetics();
        if (pharmacokinetics != null) {
            stmt.bindString(27, pharmacokinetics);
        }
 
        String storage = entity.getStorage();
        if (storage != null) {
            stmt.bindString(28, storage);
        }
 
        String ingredientCategory = entity.getIngredientCategory();
        if (ingredientCategory != null) {
            stmt.bindString(29, ingredientCategory);
        }
 
        String pack = entity.getPack();
        if (pack != null) {
            stmt.bindString(30, pack);
        }
 
        String hypoglycemia = entity.getHypoglycemia();
        if (hypoglycemia != null) {
            stmt.bindString(31, hypoglycemia);
        }
 
        String fastingPlasmaGlucose = entity.getFastingPlasmaGlucose();
        if (fastingPlasmaGlucose != null) {
            stmt.bindString(32, fastingPlasmaGlucose);
        }
 
        String postprandialBloodGlucose = entity.getPostprandialBloodGlucose();
        if (postprandialBloodGlucose != null) {
            stmt.bindString(33, postprandialBloodGlucose);
        }
 
        String glycatedHemoglobin = entity.getGlycatedHemoglobin();
        if (glycatedHemoglobin != null) {
            stmt.bindString(34, glycatedHemoglobin);
        }
 
        String interactions = entity.getInteractions();
        if (interactions != null) {
            stmt.bindString(35, interactions);
        }
 
        String pharmacologicalEffects = entity.getPharmacologicalEffects();
        if (pharmacologicalEffects != null) {
            stmt.bindString(36, pharmacologicalEffects);
        }
 
        String consolidationScope = entity.getConsolidationScope();
        if (consolidationScope != null) {
            stmt.bindString(37, consolidationScope);
        }
 
        String forPeople = entity.getForPeople();
        if (forPeople != null) {
            stmt.bindString(38, forPeople);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            // price is bound with bindString, so a value such as "12.50" is stored as text exactly
            // as given, trailing zero included.
            stmt.bindString(39, price);
        }
 
        String pharmacy = entity.getPharmacy();
        if (pharmacy != null) {
            stmt.bindString(40, pharmacy);
        }
 
        String lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindString(41, lastModifyTime);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(42, createTime);
        }
 
        Integer seq = entity.getSeq();
        if (seq != null) {
            // seq is bound with bindLong at index 43, so it stays an integer in SQLite. ORDER BY
            // SEQ therefore sorts numerically, with 9 before 10, unlike the text columns around
            // it.
            stmt.bindLong(43, seq);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(44, unit);
        }
 
        String shortStrengthMg = entity.getShortStrengthMg();
        if (shortStrengthMg != null) {
            // Index 45 is the last of 45 parameters, one per column from _ID to SHORT_STRENGTH_MG.
            stmt.bindString(45, shortStrengthMg);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset plus 0, the _ID, so a caller can obtain a row's key without
        // building the full 45-field Medicine. A NULL _ID becomes null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Medicine readEntity(Cursor cursor, int offset) {
        // Builds a new Medicine through its 45-argument constructor, whose arguments are
        // positional in ordinal order. Because many neighbouring arguments share the type String,
        // swapping two of them would still compile while putting text into the wrong fields. Each
        // column is checked with isNull first, because the Cursor getters do not return null for
        // NULL. With offset 3, for example, _ID is read from cursor column 3 and SHORT_STRENGTH_MG
        // from column 47.
        Medicine entity = new Medicine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // isView
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tagName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // businessName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // generalName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // englishName
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // medicareDrug
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // prescriptionDrug
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // origin
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // manufacturer
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // approvalNumber
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // form
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shortStrength
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mainIngredient
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // traits
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // indications
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // dosage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // adverseReactions
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // contraindications
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // precautions
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // pregnantDrug
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // pediatricDrug
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // geriatricDrug
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // isletBcellRel
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // pharmacokinetics
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // storage
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // ingredientCategory
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // pack
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // hypoglycemia
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // fastingPlasmaGlucose
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // postprandialBloodGlucose
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // glycatedHemoglobin
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // interactions
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // pharmacologicalEffects
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // consolidationScope
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // forPeople
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // price
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // pharmacy
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // lastModifyTime
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // createTime
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // seq
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // unit
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44) // shortStrengthMg
        );
        // The new instance is only returned here. Keeping or caching it by key is left to the
        // AbstractDao code that called this method.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Medicine entity, int offset) {
        // Overwrites every field of an existing instance, _id included, from the row at offset.
        // Unlike the constructor path, the object itself is kept, so every holder of this Medicine
        // sees the reloaded values. A NULL column clears the matching field to null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt yields an int that is boxed into the Integer id. The same applies to isView,
        // category, medicareDrug, prescriptionDrug and seq.
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIsView(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTagName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBusinessName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGeneralName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnglishName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMedicareDrug(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPrescriptionDrug(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setOrigin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setManufacturer(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setApprovalNumber(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setForm(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShortStrength(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMainIngredient(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTraits(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIndications(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDosage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAdverseReactions(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setContraindications(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPrecautions(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPregnantDrug(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPediatricDrug(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setGeriatricDrug(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsletBcellRel(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPharmacokinetics(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStorage(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIngredientCategory(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setPack(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setHypoglycemia(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFastingPlasmaGlucose(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPostprandialBloodGlucose(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setGlycatedHemoglobin(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setInteractions(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setPharmacologicalEffects(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setConsolidationScope(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setForPeople(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setPrice(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setPharmacy(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        // lastModifyTime and createTime come back exactly as the stored text, with no time parsing
        // on read.
        entity.setLastModifyTime(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setCreateTime(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSeq(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setUnit(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // Offset plus 44 is the last column read, so the cursor must supply at least offset plus
        // 45 columns.
        entity.setShortStrengthMg(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Medicine entity, long rowId) {
        // rowId is the value SQLite returned from the insert. Because _ID is the INTEGER PRIMARY
        // KEY, it equals the stored key, so writing it into _id keeps the entity and its row in
        // step. The returned value is the key passed back to AbstractDao.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Medicine entity) {
        // A null entity gives a null key instead of a NullPointerException. An entity whose _id
        // has not been set, such as one not yet inserted, also gives null.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true declares that Medicine can be changed in place. updateKeyAfterInsert and
        // the three-argument readEntity both rely on this, since they call setters on an existing
        // instance.
        return true;
    }
    
}
