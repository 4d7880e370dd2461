/*
 * Builds one database session that holds a fixed set of table accessors over a single SQLite
 * connection. The constructor runs every table through the same four stages. It takes that table's
 * configuration template from the supplied map and copies it. It then gives the copy an identity
 * scope of the caller's chosen type, builds one DAO from the copy and this session, and registers
 * that DAO against its entity class in the base session. Once the constructor returns, the set of
 * DAOs never changes: the getters hand out those same instances, and clear() empties the identity
 * scope of each copied configuration. Adding a table means touching every one of these stages plus
 * clear() and a getter.
 */
package com.alnedex.pd.db.entity;

import android.database.sqlite.SQLiteDatabase;

import com.alnedex.common.db.entity.Caches;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.patient.entity.DrugPlan;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Entity classes are used without qualification, so apart from the imported Caches, ChatMessage
 * and DrugPlan they must sit in this same package. Moving an entity elsewhere therefore needs a
 * matching import here.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each of these 41 configurations is this session's private copy, made in the constructor.
     * Each copy carries the identity scope that its DAO caches entities in and that clear() later
     * empties, so these fields keep the caches reachable after construction.
     */
    private final DaoConfig cityDaoConfig;
    private final DaoConfig commonlyUseDrugDaoConfig;
    private final DaoConfig foodDaoConfig;
    private final DaoConfig foodCommentDoctorDaoConfig;
    private final DaoConfig foodCategoryDaoConfig;
    private final DaoConfig notesDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig provinceDaoConfig;
    private final DaoConfig rcdDaoConfig;
    private final DaoConfig rmdDaoConfig;
    private final DaoConfig sportDaoConfig;
    private final DaoConfig pedometerDaoConfig;
    private final DaoConfig reportDaoConfig;
    private final DaoConfig requestReportDaoConfig;
    private final DaoConfig splashDaoConfig;
    private final DaoConfig monitorDaoConfig;
    private final DaoConfig pedometerRecordDaoConfig;
    private final DaoConfig cachesDaoConfig;
    private final DaoConfig hospitalDaoConfig;
    private final DaoConfig doctorChatDataDaoConfig;
    private final DaoConfig doctorChatDeleteDaoConfig;
    private final DaoConfig doctorChatTagDaoConfig;
    private final DaoConfig shopCityDaoConfig;
    private final DaoConfig foodRecentlySearchKeyWordDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig threadHistoryDaoConfig;
    private final DaoConfig privateChatDeleteDaoConfig;
    private final DaoConfig drugPlanDaoConfig;
    private final DaoConfig voiceChatRecordDaoConfig;
    private final DaoConfig medicineDaoConfig;
    private final DaoConfig medicineTypeDaoConfig;
    private final DaoConfig chatDraftDaoConfig;
    private final DaoConfig myFoodDaoConfig;
    private final DaoConfig sGSugarRecordDaoConfig;
    private final DaoConfig patientDataDaoConfig;
    private final DaoConfig insulinCategoryDaoConfig;
    private final DaoConfig stepRecordDaoConfig;
    private final DaoConfig requestRecordDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig dictionaryCategoryDaoConfig;
    private final DaoConfig dictionaryTableDaoConfig;

    /**
     * There are 41 DAOs, each built from the configuration field of the same stem and bound to
     * this session. Being final and set only in the constructor, they are the exact instances
     * registered in the base session and returned by the getters.
     */
    private final CityDao cityDao;
    private final CommonlyUseDrugDao commonlyUseDrugDao;
    private final FoodDao foodDao;
    private final FoodCommentDoctorDao foodCommentDoctorDao;
    private final FoodCategoryDao foodCategoryDao;
    private final NotesDao notesDao;
    private final NotificationDao notificationDao;
    private final ProvinceDao provinceDao;
    private final RcdDao rcdDao;
    private final RmdDao rmdDao;
    private final SportDao sportDao;
    private final PedometerDao pedometerDao;
    private final ReportDao reportDao;
    private final RequestReportDao requestReportDao;
    private final SplashDao splashDao;
    private final MonitorDao monitorDao;
    private final PedometerRecordDao pedometerRecordDao;
    private final CachesDao cachesDao;
    private final HospitalDao hospitalDao;
    private final DoctorChatDataDao doctorChatDataDao;
    private final DoctorChatDeleteDao doctorChatDeleteDao;
    private final DoctorChatTagDao doctorChatTagDao;
    private final ShopCityDao shopCityDao;
    private final FoodRecentlySearchKeyWordDao foodRecentlySearchKeyWordDao;
    private final SearchHistoryDao searchHistoryDao;
    private final ThreadHistoryDao threadHistoryDao;
    private final PrivateChatDeleteDao privateChatDeleteDao;
    private final DrugPlanDao drugPlanDao;
    private final VoiceChatRecordDao voiceChatRecordDao;
    private final MedicineDao medicineDao;
    private final MedicineTypeDao medicineTypeDao;
    private final ChatDraftDao chatDraftDao;
    private final MyFoodDao myFoodDao;
    private final SGSugarRecordDao sGSugarRecordDao;
    private final PatientDataDao patientDataDao;
    private final InsulinCategoryDao insulinCategoryDao;
    private final StepRecordDao stepRecordDao;
    private final RequestRecordDao requestRecordDao;
    private final ChatMessageDao chatMessageDao;
    private final DictionaryCategoryDao dictionaryCategoryDao;
    private final DictionaryTableDao dictionaryTableDao;

    @SuppressWarnings("unchecked")
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base session receives the database. It also holds the entity-class-to-DAO registry
        // that the registerDao calls at the end of this constructor fill in.
        super(db);

        // This is a precondition. The map must hold an entry for every DAO class named in this
        // constructor; a missing key makes get return null and the clone call throw before any DAO
        // exists. Cloning gives this session its own configuration, so the identity scope set up
        // on the copy does not alter the template that other sessions built from the same map will
        // clone.
        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        // The same identity scope type is applied to every table, chosen once by the caller. When
        // that type caches, loading the same primary key twice through this session returns the
        // same entity object rather than two copies.
        cityDaoConfig.initIdentityScope(type);

        // Tables are prepared independently of one another, so their order among themselves does
        // not matter. What matters is that every configuration is cloned and scoped before the DAO
        // construction that follows.
        commonlyUseDrugDaoConfig = daoConfigMap.get(CommonlyUseDrugDao.class).clone();
        commonlyUseDrugDaoConfig.initIdentityScope(type);

        foodDaoConfig = daoConfigMap.get(FoodDao.class).clone();
        foodDaoConfig.initIdentityScope(type);

        foodCommentDoctorDaoConfig = daoConfigMap.get(FoodCommentDoctorDao.class).clone();
        foodCommentDoctorDaoConfig.initIdentityScope(type);

        foodCategoryDaoConfig = daoConfigMap.get(FoodCategoryDao.class).clone();
        foodCategoryDaoConfig.initIdentityScope(type);

        notesDaoConfig = daoConfigMap.get(NotesDao.class).clone();
        notesDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        provinceDaoConfig = daoConfigMap.get(ProvinceDao.class).clone();
        provinceDaoConfig.initIdentityScope(type);

        rcdDaoConfig = daoConfigMap.get(RcdDao.class).clone();
        rcdDaoConfig.initIdentityScope(type);

        rmdDaoConfig = daoConfigMap.get(RmdDao.class).clone();
        rmdDaoConfig.initIdentityScope(type);

        sportDaoConfig = daoConfigMap.get(SportDao.class).clone();
        sportDaoConfig.initIdentityScope(type);

        pedometerDaoConfig = daoConfigMap.get(PedometerDao.class).clone();
        pedometerDaoConfig.initIdentityScope(type);

        reportDaoConfig = daoConfigMap.get(ReportDao.class).clone();
        reportDaoConfig.initIdentityScope(type);

        requestReportDaoConfig = daoConfigMap.get(RequestReportDao.class).clone();
        requestReportDaoConfig.initIdentityScope(type);

        splashDaoConfig = daoConfigMap.get(SplashDao.class).clone();
        splashDaoConfig.initIdentityScope(type);

        monitorDaoConfig = daoConfigMap.get(MonitorDao.class).clone();
        monitorDaoConfig.initIdentityScope(type);

        pedometerRecordDaoConfig = daoConfigMap.get(PedometerRecordDao.class).clone();
        pedometerRecordDaoConfig.initIdentityScope(type);

        // Caches is an entity from the common package, yet its configuration must still be present
        // in the same map. It is copied and scoped exactly like this package's tables.
        cachesDaoConfig = daoConfigMap.get(CachesDao.class).clone();
        cachesDaoConfig.initIdentityScope(type);

        hospitalDaoConfig = daoConfigMap.get(HospitalDao.class).clone();
        hospitalDaoConfig.initIdentityScope(type);

        doctorChatDataDaoConfig = daoConfigMap.get(DoctorChatDataDao.class).clone();
        doctorChatDataDaoConfig.initIdentityScope(type);

        doctorChatDeleteDaoConfig = daoConfigMap.get(DoctorChatDeleteDao.class).clone();
        doctorChatDeleteDaoConfig.initIdentityScope(type);

        doctorChatTagDaoConfig = daoConfigMap.get(DoctorChatTagDao.class).clone();
        doctorChatTagDaoConfig.initIdentityScope(type);

        shopCityDaoConfig = daoConfigMap.get(ShopCityDao.class).clone();
        shopCityDaoConfig.initIdentityScope(type);

        foodRecentlySearchKeyWordDaoConfig = daoConfigMap.get(FoodRecentlySearchKeyWordDao.class).clone();
        foodRecentlySearchKeyWordDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        threadHistoryDaoConfig = daoConfigMap.get(ThreadHistoryDao.class).clone();
        threadHistoryDaoConfig.initIdentityScope(type);

        privateChatDeleteDaoConfig = daoConfigMap.get(PrivateChatDeleteDao.class).clone();
        privateChatDeleteDaoConfig.initIdentityScope(type);

        drugPlanDaoConfig = daoConfigMap.get(DrugPlanDao.class).clone();
        drugPlanDaoConfig.initIdentityScope(type);

        voiceChatRecordDaoConfig = daoConfigMap.get(VoiceChatRecordDao.class).clone();
        voiceChatRecordDaoConfig.initIdentityScope(type);

        medicineDaoConfig = daoConfigMap.get(MedicineDao.class).clone();
        medicineDaoConfig.initIdentityScope(type);

        medicineTypeDaoConfig = daoConfigMap.get(MedicineTypeDao.class).clone();
        medicineTypeDaoConfig.initIdentityScope(type);

        chatDraftDaoConfig = daoConfigMap.get(ChatDraftDao.class).clone();
        chatDraftDaoConfig.initIdentityScope(type);

        myFoodDaoConfig = daoConfigMap.get(MyFoodDao.class).clone();
        myFoodDaoConfig.initIdentityScope(type);

        sGSugarRecordDaoConfig = daoConfigMap.get(SGSugarRecordDao.class).clone();
        sGSugarRecordDaoConfig.initIdentityScope(type);

        patientDataDaoConfig = daoConfigMap.get(PatientDataDao.class).clone();
        patientDataDaoConfig.initIdentityScope(type);

        insulinCategoryDaoConfig = daoConfigMap.get(InsulinCategoryDao.class).clone();
        insulinCategoryDaoConfig.initIdentityScope(type);

        stepRecordDaoConfig = daoConfigMap.get(StepRecordDao.class).clone();
        stepRecordDaoConfig.initIdentityScope(type);

        requestRecordDaoConfig = daoConfigMap.get(RequestRecordDao.class).clone();
        requestRecordDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        dictionaryCategoryDaoConfig = daoConfigMap.get(DictionaryCategoryDao.class).clone();
        dictionaryCategoryDaoConfig.initIdentityScope(type);

        dictionaryTableDaoConfig = daoConfigMap.get(DictionaryTableDao.class).clone();
        dictionaryTableDaoConfig.initIdentityScope(type);

        // Construction comes only after every configuration has its identity scope, because each
        // DAO receives its configuration at this point. Building a DAO earlier would hand it a
        // configuration whose scope is not yet set up. Passing this binds every DAO to the same
        // session and so to the same connection.
        cityDao = new CityDao(cityDaoConfig, this);
        commonlyUseDrugDao = new CommonlyUseDrugDao(commonlyUseDrugDaoConfig, this);
        foodDao = new FoodDao(foodDaoConfig, this);
        foodCommentDoctorDao = new FoodCommentDoctorDao(foodCommentDoctorDaoConfig, this);
        foodCategoryDao = new FoodCategoryDao(foodCategoryDaoConfig, this);
        notesDao = new NotesDao(notesDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        provinceDao = new ProvinceDao(provinceDaoConfig, this);
        rcdDao = new RcdDao(rcdDaoConfig, this);
        rmdDao = new RmdDao(rmdDaoConfig, this);
        sportDao = new SportDao(sportDaoConfig, this);
        pedometerDao = new PedometerDao(pedometerDaoConfig, this);
        reportDao = new ReportDao(reportDaoConfig, this);
        requestReportDao = new RequestReportDao(requestReportDaoConfig, this);
        splashDao = new SplashDao(splashDaoConfig, this);
        monitorDao = new MonitorDao(monitorDaoConfig, this);
        pedometerRecordDao = new PedometerRecordDao(pedometerRecordDaoConfig, this);
        // This DAO uses the copied configuration for the shared Caches entity. Its cached objects
        // therefore live in this session's scope alongside those of the other tables.
        cachesDao = new CachesDao(cachesDaoConfig, this);
        hospitalDao = new HospitalDao(hospitalDaoConfig, this);
        doctorChatDataDao = new DoctorChatDataDao(doctorChatDataDaoConfig, this);
        doctorChatDeleteDao = new DoctorChatDeleteDao(doctorChatDeleteDaoConfig, this);
        doctorChatTagDao = new DoctorChatTagDao(doctorChatTagDaoConfig, this);
        shopCityDao = new ShopCityDao(shopCityDaoConfig, this);
        foodRecentlySearchKeyWordDao = new FoodRecentlySearchKeyWordDao(foodRecentlySearchKeyWordDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        threadHistoryDao = new ThreadHistoryDao(threadHistoryDaoConfig, this);
        privateChatDeleteDao = new PrivateChatDeleteDao(privateChatDeleteDaoConfig, this);
        drugPlanDao = new DrugPlanDao(drugPlanDaoConfig, this);
        voiceChatRecordDao = new VoiceChatRecordDao(voiceChatRecordDaoConfig, this);
        medicineDao = new MedicineDao(medicineDaoConfig, this);
        medicineTypeDao = new MedicineTypeDao(medicineTypeDaoConfig, this);
        chatDraftDao = new ChatDraftDao(chatDraftDaoConfig, this);
        myFoodDao = new MyFoodDao(myFoodDaoConfig, this);
        sGSugarRecordDao = new SGSugarRecordDao(sGSugarRecordDaoConfig, this);
        patientDataDao = new PatientDataDao(patientDataDaoConfig, this);
        insulinCategoryDao = new InsulinCategoryDao(insulinCategoryDaoConfig, this);
        stepRecordDao = new StepRecordDao(stepRecordDaoConfig, this);
        requestRecordDao = new RequestRecordDao(requestRecordDaoConfig, this);
        // ChatMessage comes from the chat package, but its DAO is built from a configuration in
        // the same map. It shares this session's connection like every other table here.
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        dictionaryCategoryDao = new DictionaryCategoryDao(dictionaryCategoryDaoConfig, this);
        dictionaryTableDao = new DictionaryTableDao(dictionaryTableDaoConfig, this);

        // Registration ties each entity class to its DAO inside the base session. The session's
        // generic operations that take an entity object can then find the right DAO from that
        // object's class. An entity class left out of this list cannot be handled through those
        // generic operations, even if its DAO field and getter exist.
        registerDao(City.class, cityDao);
        registerDao(CommonlyUseDrug.class, commonlyUseDrugDao);
        registerDao(Food.class, foodDao);
        registerDao(FoodCommentDoctor.class, foodCommentDoctorDao);
        registerDao(FoodCategory.class, foodCategoryDao);
        registerDao(Notes.class, notesDao);
        registerDao(Notification.class, notificationDao);
        registerDao(Province.class, provinceDao);
        registerDao(Rcd.class, rcdDao);
        registerDao(Rmd.class, rmdDao);
        registerDao(Sport.class, sportDao);
        registerDao(Pedometer.class, pedometerDao);
        registerDao(Report.class, reportDao);
        registerDao(RequestReport.class, requestReportDao);
        registerDao(Splash.class, splashDao);
        registerDao(Monitor.class, monitorDao);
        registerDao(PedometerRecord.class, pedometerRecordDao);
        // Because Caches is registered here, generic session calls on a Caches object go to
        // cachesDao. They use the same identity scope as direct calls through getCachesDao().
        registerDao(Caches.class, cachesDao);
        registerDao(Hospital.class, hospitalDao);
        registerDao(DoctorChatData.class, doctorChatDataDao);
        registerDao(DoctorChatDelete.class, doctorChatDeleteDao);
        registerDao(DoctorChatTag.class, doctorChatTagDao);
        registerDao(ShopCity.class, shopCityDao);
        registerDao(FoodRecentlySearchKeyWord.class, foodRecentlySearchKeyWordDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(ThreadHistory.class, threadHistoryDao);
        registerDao(PrivateChatDelete.class, privateChatDeleteDao);
        // DrugPlan and ChatMessage further below are imported from other packages. They are
        // registered under those imported classes, so a different class with the same simple name
        // would not be matched.
        registerDao(DrugPlan.class, drugPlanDao);
        registerDao(VoiceChatRecord.class, voiceChatRecordDao);
        registerDao(Medicine.class, medicineDao);
        registerDao(MedicineType.class, medicineTypeDao);
        registerDao(ChatDraft.class, chatDraftDao);
        registerDao(MyFood.class, myFoodDao);
        registerDao(SGSugarRecord.class, sGSugarRecordDao);
        registerDao(PatientData.class, patientDataDao);
        registerDao(InsulinCategory.class, insulinCategoryDao);
        registerDao(StepRecord.class, stepRecordDao);
        registerDao(RequestRecord.class, requestRecordDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(DictionaryCategory.class, dictionaryCategoryDao);
        registerDao(DictionaryTable.class, dictionaryTableDao);
    }
    
    /**
     * Empties the identity scope of each of the 41 copied configurations. After this, a load
     * builds a fresh entity object from the database instead of returning a cached one, and
     * database rows are not touched. Objects that callers still hold stay usable but are no longer
     * the session's canonical instances. Their unsaved changes are not seen by a later load, which
     * reads the stored row.
     */
    public void clear() {
        // Each scope belongs to exactly one configuration, so clearing them one after another in
        // any order gives the same result. A table added to the session but left out of this list
        // would keep its cached objects across clear().
        cityDaoConfig.getIdentityScope().clear();
        commonlyUseDrugDaoConfig.getIdentityScope().clear();
        foodDaoConfig.getIdentityScope().clear();
        foodCommentDoctorDaoConfig.getIdentityScope().clear();
        foodCategoryDaoConfig.getIdentityScope().clear();
        notesDaoConfig.getIdentityScope().clear();
        notificationDaoConfig.getIdentityScope().clear();
        provinceDaoConfig.getIdentityScope().clear();
        rcdDaoConfig.getIdentityScope().clear();
        rmdDaoConfig.getIdentityScope().clear();
        sportDaoConfig.getIdentityScope().clear();
        pedometerDaoConfig.getIdentityScope().clear();
        reportDaoConfig.getIdentityScope().clear();
        requestReportDaoConfig.getIdentityScope().clear();
        splashDaoConfig.getIdentityScope().clear();
        monitorDaoConfig.getIdentityScope().clear();
        pedometerRecordDaoConfig.getIdentityScope().clear();
        cachesDaoConfig.getIdentityScope().clear();
        hospitalDaoConfig.getIdentityScope().clear();
        doctorChatDataDaoConfig.getIdentityScope().clear();
        doctorChatDeleteDaoConfig.getIdentityScope().clear();
        doctorChatTagDaoConfig.getIdentityScope().clear();
        shopCityDaoConfig.getIdentityScope().clear();
        foodRecentlySearchKeyWordDaoConfig.getIdentityScope().clear();
        // Clearing search and thread history caches here drops only in-memory objects. The stored
        // history rows remain, and the next query reads them back from the database.
        searchHistoryDaoConfig.getIdentityScope().clear();
        threadHistoryDaoConfig.getIdentityScope().clear();
        privateChatDeleteDaoConfig.getIdentityScope().clear();
        drugPlanDaoConfig.getIdentityScope().clear();
        voiceChatRecordDaoConfig.getIdentityScope().clear();
        medicineDaoConfig.getIdentityScope().clear();
        medicineTypeDaoConfig.getIdentityScope().clear();
        chatDraftDaoConfig.getIdentityScope().clear();
        myFoodDaoConfig.getIdentityScope().clear();
        sGSugarRecordDaoConfig.getIdentityScope().clear();
        patientDataDaoConfig.getIdentityScope().clear();
        insulinCategoryDaoConfig.getIdentityScope().clear();
        stepRecordDaoConfig.getIdentityScope().clear();
        requestRecordDaoConfig.getIdentityScope().clear();
        chatMessageDaoConfig.getIdentityScope().clear();
        dictionaryCategoryDaoConfig.getIdentityScope().clear();
        // This is the last scope cleared. Nothing in this method resets the registry or the DAOs
        // themselves, so the same DAO instances keep working after clear() returns.
        dictionaryTableDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the instance created in the constructor. Every call and every caller gets the same
     * DAO, so entities it caches are shared with anyone else using this session.
     */
    public CityDao getCityDao() {
        return cityDao;
    }

    public CommonlyUseDrugDao getCommonlyUseDrugDao() {
        return commonlyUseDrugDao;
    }

    public FoodDao getFoodDao() {
        return foodDao;
    }

    public FoodCommentDoctorDao getFoodCommentDoctorDao() {
        return foodCommentDoctorDao;
    }

    public FoodCategoryDao getFoodCategoryDao() {
        return foodCategoryDao;
    }

    public NotesDao getNotesDao() {
        return notesDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }

    public RcdDao getRcdDao() {
        return rcdDao;
    }

    public RmdDao getRmdDao() {
        return rmdDao;
    }

    public SportDao getSportDao() {
        return sportDao;
    }

    public PedometerDao getPedometerDao() {
        return pedometerDao;
    }

    public ReportDao getReportDao() {
        return reportDao;
    }

    public RequestReportDao getRequestReportDao() {
        return requestReportDao;
    }

    public SplashDao getSplashDao() {
        return splashDao;
    }

    public MonitorDao getMonitorDao() {
        return monitorDao;
    }

    public PedometerRecordDao getPedometerRecordDao() {
        return pedometerRecordDao;
    }

    /**
     * This is the same DAO that the registry maps Caches objects to. Direct calls through it and
     * generic session calls on Caches objects act on one identity scope.
     */
    public CachesDao getCachesDao() {
        return cachesDao;
    }

    public HospitalDao getHospitalDao() {
        return hospitalDao;
    }

    public DoctorChatDataDao getDoctorChatDataDao() {
        return doctorChatDataDao;
    }

    public DoctorChatDeleteDao getDoctorChatDeleteDao() {
        return doctorChatDeleteDao;
    }

    public DoctorChatTagDao getDoctorChatTagDao() {
        return doctorChatTagDao;
    }

    public ShopCityDao getShopCityDao() {
        return shopCityDao;
    }

    public FoodRecentlySearchKeyWordDao getFoodRecentlySearchKeyWordDao() {
        return foodRecentlySearchKeyWordDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public ThreadHistoryDao getThreadHistoryDao() {
        return threadHistoryDao;
    }

    public PrivateChatDeleteDao getPrivateChatDeleteDao() {
        return privateChatDeleteDao;
    }

    /**
     * The DAO for the imported DrugPlan entity is reached through this session like every other
     * table. Its cached plans are dropped by clear() together with all the rest.
     */
    public DrugPlanDao getDrugPlanDao() {
        return drugPlanDao;
    }

    public VoiceChatRecordDao getVoiceChatRecordDao() {
        return voiceChatRecordDao;
    }

    public MedicineDao getMedicineDao() {
        return medicineDao;
    }

    public MedicineTypeDao getMedicineTypeDao() {
        return medicineTypeDao;
    }

    public ChatDraftDao getChatDraftDao() {
        return chatDraftDao;
    }

    public MyFoodDao getMyFoodDao() {
        return myFoodDao;
    }

    /**
     * The field keeps the lowercase form sGSugarRecordDao while the getter uses the capitalized SG
     * form. Callers outside this class only ever see the getter name.
     */
    public SGSugarRecordDao getSGSugarRecordDao() {
        return sGSugarRecordDao;
    }

    public PatientDataDao getPatientDataDao() {
        return patientDataDao;
    }

    public InsulinCategoryDao getInsulinCategoryDao() {
        return insulinCategoryDao;
    }

    public StepRecordDao getStepRecordDao() {
        return stepRecordDao;
    }

    public RequestRecordDao getRequestRecordDao() {
        return requestRecordDao;
    }

    /**
     * Returns the DAO for the imported ChatMessage entity. Messages loaded through it are cached
     * in this session's scope until clear() runs.
     */
    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public DictionaryCategoryDao getDictionaryCategoryDao() {
        return dictionaryCategoryDao;
    }

    /**
     * This is the last of the 41 accessors. A new table needs all of the following: a
     * configuration field, a DAO field, the clone and scope step, construction, registration, a
     * line in clear() and a getter like this one.
     */
    public DictionaryTableDao getDictionaryTableDao() {
        return dictionaryTableDao;
    }

}
