/*
 * Maps Food objects onto the 49-column FOOD SQLite table for greenDAO's AbstractDao, keyed by an
 * autoincrement _ID that is separate from the id field. createTable and dropTable manage the
 * schema, and bindValues copies an entity into a prepared statement. readKey and the two
 * readEntity methods turn a cursor row back into a Food, and updateKeyAfterInsert stores the new
 * row id. Property ordinal n is column n in CREATE TABLE, cursor index offset + n and bind
 * parameter n + 1. A column added or moved must therefore change in all five places and in Food's
 * constructor.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FOOD".
*/
public class FoodDao extends AbstractDao<Food, Long> {

    /**
     * createTable and dropTable spell out the same name as literals, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "FOOD";

    /**
     * Properties of entity Food.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only _id is flagged as primary key. id at ordinal 1 is an ordinary INTEGER column with
         * no UNIQUE constraint, so the table itself allows two rows with the same id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property BusinessName = new Property(3, String.class, "businessName", false, "BUSINESS_NAME");
        /**
         * type and useType are Integer codes stored as INTEGER; this class stores and reads them
         * without giving their values any meaning.
         */
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property Brand = new Property(5, String.class, "brand", false, "BRAND");
        public final static Property UseType = new Property(6, Integer.class, "useType", false, "USE_TYPE");
        public final static Property Picture = new Property(7, String.class, "picture", false, "PICTURE");
        /**
         * Column names follow the field names upper-cased with underscores before capitals, and
         * digits stay attached: picture90kal becomes PICTURE90KAL and picture15g becomes
         * PICTURE15G.
         */
        public final static Property Picture90kal = new Property(8, String.class, "picture90kal", false, "PICTURE90KAL");
        public final static Property Picture15g = new Property(9, String.class, "picture15g", false, "PICTURE15G");
        public final static Property Intro = new Property(10, String.class, "intro", false, "INTRO");
        public final static Property ExpertIntro = new Property(11, String.class, "expertIntro", false, "EXPERT_INTRO");
        /**
         * expertIntroDoctorId, fastFoodIntroDoctorId and extraMealIntroDoctorId are plain INTEGER
         * columns. The table declares no foreign key, so the schema does not check them against
         * any other table.
         */
        public final static Property ExpertIntroDoctorId = new Property(12, Integer.class, "expertIntroDoctorId", false, "EXPERT_INTRO_DOCTOR_ID");
        public final static Property Source = new Property(13, Integer.class, "source", false, "SOURCE");
        public final static Property EatMethod = new Property(14, String.class, "eatMethod", false, "EAT_METHOD");
        public final static Property AmountPerDay = new Property(15, String.class, "amountPerDay", false, "AMOUNT_PER_DAY");
        public final static Property PlaceOrigin = new Property(16, String.class, "placeOrigin", false, "PLACE_ORIGIN");
        public final static Property City = new Property(17, String.class, "city", false, "CITY");
        /**
         * Double properties map to REAL columns, bound with bindDouble and read with getDouble.
         * Integer ones map to INTEGER with bindLong and getInt, and Long ones use getLong.
         */
        public final static Property EatPartPer = new Property(18, Double.class, "eatPartPer", false, "EAT_PART_PER");
        public final static Property EnergyKal = new Property(19, Integer.class, "energyKal", false, "ENERGY_KAL");
        public final static Property ProteinPer = new Property(20, Double.class, "proteinPer", false, "PROTEIN_PER");
        public final static Property FatPer = new Property(21, Double.class, "fatPer", false, "FAT_PER");
        public final static Property DietaryFiberPer = new Property(22, Double.class, "dietaryFiberPer", false, "DIETARY_FIBER_PER");
        public final static Property CarbohydratePer = new Property(23, Double.class, "carbohydratePer", false, "CARBOHYDRATE_PER");
        /**
         * giIndex and glLoad are REAL and read as Double; a value such as 55.0 goes through
         * bindDouble and getDouble unchanged.
         */
        public final static Property GiIndex = new Property(24, Double.class, "giIndex", false, "GI_INDEX");
        public final static Property GlLoad = new Property(25, Double.class, "glLoad", false, "GL_LOAD");
        /**
         * createTime and lastModifyTime are Long here and null-checked on both write and read, so
         * a Food can carry no timestamps at all.
         */
        public final static Property CreateTime = new Property(26, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastModifyTime = new Property(27, Long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property CookType = new Property(28, String.class, "cookType", false, "COOK_TYPE");
        public final static Property RecommendType = new Property(29, Integer.class, "recommendType", false, "RECOMMEND_TYPE");
        public final static Property Pinyin = new Property(30, String.class, "pinyin", false, "PINYIN");
        public final static Property Alias = new Property(31, String.class, "alias", false, "ALIAS");
        public final static Property Collective = new Property(32, String.class, "collective", false, "COLLECTIVE");
        public final static Property FoodPer = new Property(33, Integer.class, "foodPer", false, "FOOD_PER");
        public final static Property EatPartWeight = new Property(34, Double.class, "eatPartWeight", false, "EAT_PART_WEIGHT");
        public final static Property TotalWeight = new Property(35, Double.class, "totalWeight", false, "TOTAL_WEIGHT");
        /**
         * The four tag properties at ordinals 36 to 39, plus extraMealTag at 41, are Integer
         * columns; nothing in this class limits them to particular values.
         */
        public final static Property VegetableProteinsTag = new Property(36, Integer.class, "vegetableProteinsTag", false, "VEGETABLE_PROTEINS_TAG");
        public final static Property FatTag = new Property(37, Integer.class, "fatTag", false, "FAT_TAG");
        public final static Property DietaryFiberTag = new Property(38, Integer.class, "dietaryFiberTag", false, "DIETARY_FIBER_TAG");
        public final static Property FastFoodTag = new Property(39, Integer.class, "fastFoodTag", false, "FAST_FOOD_TAG");
        /**
         * Queries through this Property use the exact column name
         * EAT_PART_WEIGHT_PER15G_CARBOHYDRATE, where the digits again sit directly after PER.
         */
        public final static Property EatPartWeightPer15gCarbohydrate = new Property(40, Double.class, "eatPartWeightPer15gCarbohydrate", false, "EAT_PART_WEIGHT_PER15G_CARBOHYDRATE");
        public final static Property ExtraMealTag = new Property(41, Integer.class, "extraMealTag", false, "EXTRA_MEAL_TAG");
        public final static Property EatPartWeightPer5gCarbohydrate = new Property(42, Double.class, "eatPartWeightPer5gCarbohydrate", false, "EAT_PART_WEIGHT_PER5G_CARBOHYDRATE");
        public final static Property FastFoodIntro = new Property(43, String.class, "fastFoodIntro", false, "FAST_FOOD_INTRO");
        public final static Property FastFoodIntroDoctorId = new Property(44, Integer.class, "fastFoodIntroDoctorId", false, "FAST_FOOD_INTRO_DOCTOR_ID");
        public final static Property ExtraMealIntro = new Property(45, String.class, "extraMealIntro", false, "EXTRA_MEAL_INTRO");
        public final static Property ExtraMealIntroDoctorId = new Property(46, Integer.class, "extraMealIntroDoctorId", false, "EXTRA_MEAL_INTRO_DOCTOR_ID");
        public final static Property CimaId = new Property(47, String.class, "cimaId", false, "CIMA_ID");
        /**
         * commonType is the last property, ordinal 48, so one Food spans 49 cursor columns
         * starting at offset.
         */
        public final static Property CommonType = new Property(48, Integer.class, "commonType", false, "COMMON_TYPE");
    };


    /**
     * Constructor without a session; the form below also hands the DaoSession to AbstractDao.
     */
    public FoodDao(DaoConfig config) {
        super(config);
    }
    
    public FoodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists turns the statement into CREATE TABLE IF NOT EXISTS, which leaves an
        // existing FOOD table untouched even when it lacks columns listed here.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This list fixes positions 0 to 48; the trailing numbers in the line comments are those
        // positions and equal the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "'FOOD' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'NAME' TEXT," + // 2: name
                "'BUSINESS_NAME' TEXT," + // 3: businessName
                "'TYPE' INTEGER," + // 4: type
                "'BRAND' TEXT," + // 5: brand
                "'USE_TYPE' INTEGER," + // 6: useType
                "'PICTURE' TEXT," + // 7: picture
                "'PICTURE90KAL' TEXT," + // 8: picture90kal
                "'PICTURE15G' TEXT," + // 9: picture15g
                "'INTRO' TEXT," + // 10: intro
                "'EXPERT_INTRO' TEXT," + // 11: expertIntro
                "'EXPERT_INTRO_DOCTOR_ID' INTEGER," + // 12: expertIntroDoctorId
                "'SOURCE' INTEGER," + // 13: source
                "'EAT_METHOD' TEXT," + // 14: eatMethod
                "'AMOUNT_PER_DAY' TEXT," + // 15: amountPerDay
                "'PLACE_ORIGIN' TEXT," + // 16: placeOrigin
                "'CITY' TEXT," + // 17: city
                "'EAT_PART_PER' REAL," + // 18: eatPartPer
                "'ENERGY_KAL' INTEGER," + // 19: energyKal
                "'PROTEIN_PER' REAL," + // 20: proteinPer
                "'FAT_PER' REAL," + // 21: fatPer
                "'DIETARY_FIBER_PER' REAL," + // 22: dietaryFiberPer
                "'CARBOHYDRATE_PER' REAL," + // 23: carbohydratePer
                "'GI_INDEX' REAL," + // 24: giIndex
                "'GL_LOAD' REAL," + // 25: glLoad
                "'CREATE_TIME' INTEGER," + // 26: createTime
                "'LAST_MODIFY_TIME' INTEGER," + // 27: lastModifyTime
                "'COOK_TYPE' TEXT," + // 28: cookType
                "'RECOMMEND_TYPE' INTEGER," + // 29: recommendType
                "'PINYIN' TEXT," + // 30: pinyin
                "'ALIAS' TEXT," + // 31: alias
                "'COLLECTIVE' TEXT," + // 32: collective
                "'FOOD_PER' INTEGER," + // 33: foodPer
                "'EAT_PART_WEIGHT' REAL," + // 34: eatPartWeight
                "'TOTAL_WEIGHT' REAL," + // 35: totalWeight
                "'VEGETABLE_PROTEINS_TAG' INTEGER," + // 36: vegetableProteinsTag
                "'FAT_TAG' INTEGER," + // 37: fatTag
                "'DIETARY_FIBER_TAG' INTEGER," + // 38: dietaryFiberTag
                "'FAST_FOOD_TAG' INTEGER," + // 39: fastFoodTag
                "'EAT_PART_WEIGHT_PER15G_CARBOHYDRATE' REAL," + // 40: eatPartWeightPer15gCarbohydrate
                "'EXTRA_MEAL_TAG' INTEGER," + // 41: extraMealTag
                "'EAT_PART_WEIGHT_PER5G_CARBOHYDRATE' REAL," + // 42: eatPartWeightPer5gCarbohydrate
                "'FAST_FOOD_INTRO' TEXT," + // 43: fastFoodIntro
                "'FAST_FOOD_INTRO_DOCTOR_ID' INTEGER," + // 44: fastFoodIntroDoctorId
                "'EXTRA_MEAL_INTRO' TEXT," + // 45: extraMealIntro
                "'EXTRA_MEAL_INTRO_DOCTOR_ID' INTEGER," + // 46: extraMealIntroDoctorId
                "'CIMA_ID' TEXT," + // 47: cimaId
                "'COMMON_TYPE' INTEGER);"); // 48: commonType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing FOOD table makes execSQL fail; with true, the call does
        // nothing in that case. Dropping the table removes every stored food.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOOD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Food entity) {
        // The statement may still hold values from an earlier Food, and every null field below is
        // skipped rather than bound. Clearing first is what turns those parameters into NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // When _id is null, parameter 1 stays NULL and SQLite assigns a new row id for the
            // AUTOINCREMENT primary key; updateKeyAfterInsert then copies it into the entity.
            stmt.bindLong(1, _id);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            // Integer fields are unboxed and widened to long; for example, id 1024 is stored as
            // INTEGER 1024 and comes back through getInt as 1024.
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // String fields use bindString into TEXT columns; name, ordinal 2, is parameter 3.
            stmt.bindString(3, name);
        }
 
        String businessName = entity.getBusinessName();
        if (businessName != null) {
            stmt.bindString(4, businessName);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(6, brand);
        }
 
        Integer useType = entity.getUseType();
        if (useType != null) {
            stmt.bindLong(7, useType);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(8, picture);
        }
 
        String picture90kal = entity.getPicture90kal();
        if (picture90kal != null) {
            stmt.bindString(9, picture90kal);
        }
 
        String picture15g = entity.getPicture15g();
        if (picture15g != null) {
            stmt.bindString(10, picture15g);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(11, intro);
        }
 
        String expertIntro = entity.getExpertIntro();
        if (expertIntro != null) {
            stmt.bindString(12, expertIntro);
        }
 
        Integer expertIntroDoctorId = entity.getExpertIntroDoctorId();
        if (expertIntroDoctorId != null) {
            stmt.bindLong(13, expertIntroDoctorId);
        }
 
        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(14, source);
        }
 
        String eatMethod = entity.getEatMethod();
        if (eatMethod != null) {
            stmt.bindString(15, eatMethod);
        }
 
        String amountPerDay = entity.getAmountPerDay();
        if (amountPerDay != null) {
            stmt.bindString(16, amountPerDay);
        }
 
        String placeOrigin = entity.getPlaceOrigin();
        if (placeOrigin != null) {
            stmt.bindString(17, placeOrigin);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(18, city);
        }
 
        Double eatPartPer = entity.getEatPartPer();
        if (eatPartPer != null) {
            // Double fields go through bindDouble into REAL columns; eatPartPer at ordinal 18 is
            // parameter 19.
            stmt.bindDouble(19, eatPartPer);
        }
 
        Integer energyKal = entity.getEnergyKal();
        if (energyKal != null) {
            // energyKal is an Integer, not a Double, so it is stored as INTEGER between the REAL
            // columns around it and read back with getInt.
            stmt.bindLong(20, energyKal);
        }
 
        Double proteinPer = entity.getProteinPer();
        if (proteinPer != null) {
            stmt.bindDouble(21, proteinPer);
        }
 
        Double fatPer = entity.getFatPer();
        if (fatPer != null) {
            stmt.bindDouble(22, fatPer);
        }
 
        Double dietaryFiberPer = entity.getDietaryFiberPer();
        if (dietaryFiberPer != null) {
            stmt.bindDouble(23, dietaryFiberPer);
        }
 
        Double carbohydratePer = entity.getCarbohydratePer();
        if (carbohydratePer != null) {
            stmt.bindDouble(24, carbohydratePer);
        }
 
        Double giIndex = entity.getGiIndex();
        if (giIndex != null) {
            stmt.bindDouble(25, giIndex);
        }
 
        Double glLoad = entity.getGlLoad();
        if (glLoad != null) {
            stmt.bindDouble(26, glLoad);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // Timestamps are bound with bindLong at parameters 27 and 28, matching ordinals 26 and
            // 27.
            stmt.bindLong(27, createTime);
        }
 
        Long lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindLong(28, lastModifyTime);
        }
 
        String cookType = entity.getCookType();
        if (cookType != null) {
            stmt.bindString(29, cookType);
        }
 
        Integer recommendType = entity.getRecommendType();
        if (recommendType != null) {
            stmt.bindLong(30, recommendType);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(31, pinyin);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(32, alias);
        }
 
        String collective = entity.getCollective();
        if (collective != null) {
            stmt.bindString(33, collective);
        }
 
        Integer foodPer = entity.getFoodPer();
        if (foodPer != null) {
            // The offset by one holds to the end: foodPer, ordinal 33, binds at 34, and
            // totalWeight, ordinal 35, binds at 36.
            stmt.bindLong(34, foodPer);
        }
 
        Double eatPartWeight = entity.getEatPartWeight();
        if (eatPartWeight != null) {
            stmt.bindDouble(35, eatPartWeight);
        }
 
        Double totalWeight = entity.getTotalWeight();
        if (totalWeight != null) {
            stmt.bindDouble(36, totalWeight);
        }
 
        Integer vegetableProteinsTag = entity.getVegetableProteinsTag();
        if (vegetableProteinsTag != null) {
            // The tags up to parameter 40 are Integers bound with bindLong. A null tag is stored
            // as NULL, not 0, and reads back as null.
            stmt.bindLong(37, vegetableProteinsTag);
        }
 
        Integer fatTag = entity.getFatTag();
        if (fatTag != null) {
            stmt.bindLong(38, fatTag);
        }
 
        Integer dietaryFiberTag = entity.getDietaryFiberTag();
        if (dietaryFiberTag != null) {
            stmt.bindLong(39, dietaryFiberTag);
        }
 
        Integer fastFoodTag = entity.getFastFoodTag();
        if (fastFoodTag != null) {
            stmt.bindLong(40, fastFoodTag);
        }
 
        Double eatPartWeightPer15gCarbohydrate = entity.getEatPartWeightPer15gCarbohydrate();
        if (eatPartWeightPer15gCarbohydrate != null) {
            // The two per-carbohydrate weights are REAL columns at ordinals 40 and 42, separated
            // by the INTEGER extraMealTag at 41; their bind indexes are 41 and 43.
            stmt.bindDouble(41, eatPartWeightPer15gCarbohydrate);
        }
 
        Integer extraMealTag = entity.getExtraMealTag();
        if (extraMealTag != null) {
            stmt.bindLong(42, extraMealTag);
        }
 
        Double eatPartWeightPer5gCarbohydrate = entity.getEatPartWeightPer5gCarbohydrate();
        if (eatPartWeightPer5gCarbohydrate != null) {
            stmt.bindDouble(43, eatPartWeightPer5gCarbohydrate);
        }
 
        String fastFoodIntro = entity.getFastFoodIntro();
        if (fastFoodIntro != null) {
            stmt.bindString(44, fastFoodIntro);
        }
 
        Integer fastFoodIntroDoctorId = entity.getFastFoodIntroDoctorId();
        if (fastFoodIntroDoctorId != null) {
            stmt.bindLong(45, fastFoodIntroDoctorId);
        }
 
        String extraMealIntro = entity.getExtraMealIntro();
        if (extraMealIntro != null) {
            stmt.bindString(46, extraMealIntro);
        }
 
        Integer extraMealIntroDoctorId = entity.getExtraMealIntroDoctorId();
        if (extraMealIntroDoctorId != null) {
            stmt.bindLong(47, extraMealIntroDoctorId);
        }
 
        String cimaId = entity.getCimaId();
        if (cimaId != null) {
            // Unlike the DoctorId fields, cimaId is a String and goes through bindString at
            // parameter 48.
            stmt.bindString(48, cimaId);
        }
 
        Integer commonType = entity.getCommonType();
        if (commonType != null) {
            // commonType binds at 49, the highest index, giving one parameter per column of the
            // table.
            stmt.bindLong(49, commonType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _ID column at offset + 0 and returns null for NULL, without touching the
        // other 48 columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Food readEntity(Cursor cursor, int offset) {
        // Builds a Food from 49 consecutive columns starting at offset; with offset 0, energyKal
        // is read from index 19, and with offset 5 from index 24. The argument order must match
        // Food's constructor, which the compiler only partly checks because many neighbouring
        // parameters share a type.
        Food entity = new Food( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // businessName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // brand
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // useType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // picture
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // picture90kal
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // picture15g
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // intro
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // expertIntro
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // expertIntroDoctorId
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // source
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // eatMethod
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // amountPerDay
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // placeOrigin
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // city
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // eatPartPer
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // energyKal
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // proteinPer
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // fatPer
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // dietaryFiberPer
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // carbohydratePer
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // giIndex
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // glLoad
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // createTime
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // lastModifyTime
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // cookType
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // recommendType
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // pinyin
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // alias
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // collective
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // foodPer
            cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34), // eatPartWeight
            cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35), // totalWeight
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // vegetableProteinsTag
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // fatTag
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // dietaryFiberTag
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // fastFoodTag
            cursor.isNull(offset + 40) ? null : cursor.getDouble(offset + 40), // eatPartWeightPer15gCarbohydrate
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // extraMealTag
            cursor.isNull(offset + 42) ? null : cursor.getDouble(offset + 42), // eatPartWeightPer5gCarbohydrate
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // fastFoodIntro
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // fastFoodIntroDoctorId
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // extraMealIntro
            cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46), // extraMealIntroDoctorId
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // cimaId
            cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48) // commonType
        );
        // Each call returns a new Food; the overload below refills an existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Food entity, int offset) {
        // Refills the given entity, including its _id, from the same 49 columns in the same order
        // as the constructor form, so a column added to one method must be added to the other.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // id is read with getInt, matching the Integer field and the int value that bindValues
        // writes.
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBusinessName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBrand(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUseType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPicture90kal(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicture15g(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIntro(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpertIntro(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpertIntroDoctorId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSource(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setEatMethod(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAmountPerDay(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPlaceOrigin(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCity(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // eatPartPer and the other REAL columns are read with getDouble only after an isNull
        // check, so a NULL becomes a null Double rather than a number.
        entity.setEatPartPer(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setEnergyKal(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setProteinPer(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setFatPer(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setDietaryFiberPer(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setCarbohydratePer(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setGiIndex(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setGlLoad(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        // Columns 26 and 27 use getLong, the only Long reads besides _id.
        entity.setCreateTime(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setLastModifyTime(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setCookType(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRecommendType(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setPinyin(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setAlias(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setCollective(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setFoodPer(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setEatPartWeight(cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34));
        entity.setTotalWeight(cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35));
        entity.setVegetableProteinsTag(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setFatTag(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setDietaryFiberTag(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setFastFoodTag(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        // Ordinals 40 and 42 are REAL while 41 is INTEGER, so getDouble and getInt alternate here
        // exactly as the column types do in createTable.
        entity.setEatPartWeightPer15gCarbohydrate(cursor.isNull(offset + 40) ? null : cursor.getDouble(offset + 40));
        entity.setExtraMealTag(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setEatPartWeightPer5gCarbohydrate(cursor.isNull(offset + 42) ? null : cursor.getDouble(offset + 42));
        entity.setFastFoodIntro(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setFastFoodIntroDoctorId(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setExtraMealIntro(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setExtraMealIntroDoctorId(cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46));
        entity.setCimaId(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setCommonType(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Food entity, long rowId) {
        // Stores the row id SQLite reported for the insert into the entity and also returns it as
        // the key; for example, rowId 42 leaves get_id() at 42.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Food entity) {
        // Returns null for a null entity; otherwise returns _id, which is itself null until
        // something sets it, such as updateKeyAfterInsert.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, so the base class treats Food entities as updatable.
        return true;
    }
    
}
