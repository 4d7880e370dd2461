/*
 * Builds greenDAO queries over the Rcd table for one patient, filtering by record type, optionally
 * limiting to the current day, and ordering results. Overloads without a patient id take it from
 * the logged-in user in mUserUtility, then pass into getCommonQueryBuilder, which adds the day
 * window and hands type, deletion, user and ordering conditions to conditionBuilder. The
 * application and DAOs are set in initData, so injection must finish before any query runs. A
 * separate helper inserts a phrase into an edit text at the cursor.
 */
package com.alnedex.pd.record.utility;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.InnerScrollEditText;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.RcdDao;
import com.alnedex.pd.db.entity.RmdDao;
import com.alnedex.pd.user.utility.UserUtility;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.joda.time.DateTime;

/**
 * 功能：获取全部记录信息
 */
@EBean(scope = EBean.Scope.Singleton)
public class RecordUtility {

    @Bean
    UserUtility    mUserUtility;
    RcdDao         mRcdDao;
    RmdDao         mRmdDao;
    @RootContext
    Context        mContext;
    PDApplication  mApplication;

    /**
     * Runs after injection; mContext must already be set, because mApplication and both DAOs are
     * taken from its application context.
     */
    @AfterInject
    void initData() {
        mApplication = (PDApplication) mContext.getApplicationContext();
        mRcdDao = mApplication.getDaoSession().getRcdDao();
        mRmdDao = mApplication.getDaoSession().getRmdDao();
    }

    public List<Rcd> getAllRecord() {
        long patientId = mUserUtility.getUserEntity().getUserId();
        return getAllRecord(patientId);
    }

    public List<Rcd> getAllRecord(long patientId) {
        // showSub true means no date window, and the empty type array adds no type filter, so this
        // returns every record of the patient whose Deleted is not "0", latest action time first.
        QueryBuilder<Rcd> rcdBuilder = getCommonQueryBuilder(RcdDao.Properties.ActionTime, true, true, new Object[]{}, patientId);
        return rcdBuilder.list();
    }

    public long getAllRecordSize() {
        long patientId = mUserUtility.getUserEntity().getUserId();
        QueryBuilder<Rcd> rcdBuilder = getCommonQueryBuilder(RcdDao.Properties.ActionTime, true, true, new Object[]{}, patientId);
        // Uses the same conditions as getAllRecord, so the count equals that list's size.
        return rcdBuilder.count();
    }

    /**
     * 返回今天传入类型的数据
     * 根据时间排序倒叙
     */
    public List<Rcd> getSpecialDateRecord(Object[] recordTypes) {
        // Today only, latest action time first.
        return getSpecialDateRecordByOrder(RcdDao.Properties.ActionTime, true, recordTypes);
    }

    public List<Rcd> getSpecialDateRecord(int recordType) {
        return getSpecialDateRecordByOrder(RcdDao.Properties.ActionTime, true, new Integer[]{recordType});
    }

    /**
     * 返回今天传入类型的数据
     */
    public List<Rcd> getSpecialDateRecordByOrder(Property orderBy, boolean isDesc, Object[] recordTypes) {
        long patientId = mUserUtility.getUserEntity().getUserId();
        return getSpecialDateRecordByOrder(orderBy, isDesc, recordTypes, patientId);
    }


    /**
     * 返回今天传入类型的数据
     */
    public List<Rcd> getSpecialDateRecordByOrder(Property orderBy, boolean isDesc, Object[] recordTypes, long patientId) {
        // showSub false restricts rows to today's window, built from mApplication's current date
        // time.
        QueryBuilder<Rcd> rcdBuilder = getCommonQueryBuilder(orderBy, isDesc, false, recordTypes, patientId);
        return rcdBuilder.list();
    }

    public List<Rcd> getAllDataByType(Object[] objectTypes) {
        long patientId = mUserUtility.getUserEntity().getUserId();
        return getAllDataByType(objectTypes, patientId);
    }

    public List<Rcd> getAllDataByType(Object[] objectTypes, long patientId) {
        QueryBuilder<Rcd> rcdBuilder = getCommonQueryBuilder(RcdDao.Properties.ActionTime, true, true, objectTypes, patientId);
        return rcdBuilder.list();
    }

    public List<Rcd> getAllDataByType(int objectTypes) {
        long patientId = mUserUtility.getUserEntity().getUserId();
        return getAllDataByType(new Integer[]{objectTypes}, patientId);
    }

    public List<Rcd> getAllDataByType(int objectTypes, long patientId) {
        return getAllDataByType(new Integer[]{objectTypes}, patientId);
    }

    public synchronized List<Rcd> getSpecialDateRecordByPage(int pageNum, boolean showSub, Object[] recordTypes) {
        long patientId = mUserUtility.getUserEntity().getUserId();
        return getSpecialDateRecordByPage(pageNum, showSub, recordTypes, patientId);
    }

    /**
     * Pages are zero-based, with 20 rows each: pageNum 2 gives offset 40, so rows 41 to 60 of the
     * ordered result are returned.
     */
    public synchronized List<Rcd> getSpecialDateRecordByPage(int pageNum, boolean showSub, Object[] recordTypes, long patientId) {
        // 每页20条
        List<Rcd> currentDateRcds = getCommonQueryBuilder(RcdDao.Properties.ActionTime, true, showSub, recordTypes, patientId).limit(20).offset(pageNum * 20).list();
        return currentDateRcds;
    }

    public List<Rcd> getSpecialDateRecordByPage(int pageNum, boolean showSub, int recordType) {
        return getSpecialDateRecordByPage(pageNum, showSub, new Integer[]{recordType});
    }

    /**
     * 提取公共查询信息
     * 返回传入类型的数据
     *
     * @param showSub 为false时只查询今天的数据
     */
    private synchronized QueryBuilder<Rcd> getCommonQueryBuilder(Property orderBy, boolean isDesc, boolean showSub, Object[] recordTypes, long patientId) {
        //获取本地数据库操作对象
        QueryBuilder<Rcd> rcdBuilder = mApplication.getDaoSession().getRcdDao().queryBuilder();
        //查询是否显示不是当前时间下的数据
        if (!showSub) {

            //显示今天的数据
            long startTime = mApplication.getCurrentDateTime().withTime(0, 0, 0, 0).getMillis();
            // The window runs from local midnight for 86,400,000 ms. SQL BETWEEN includes both
            // ends, so a record stamped exactly at the next midnight also matches.
            long endTime = startTime + 24 * 60 * 60 * 1000;
            rcdBuilder.where(RcdDao.Properties.ActionTime.between(startTime, endTime));
        }
        conditionBuilder(rcdBuilder, orderBy, isDesc, recordTypes, patientId);
        return rcdBuilder;
    }

    /**
     * 返回传入时间的血糖数据
     * 提取公共查询信息
     */
    private QueryBuilder<Rcd> getCommonQueryBuilderByDate(DateTime queryDate, long patientId) {
        //获取本地数据库操作对象
        QueryBuilder<Rcd> rcdBuilder = mRcdDao.queryBuilder();

        // Midnight is taken in queryDate's own time zone.
        long startTime = queryDate.withTime(0, 0, 0, 0).getMillis();
        long endTime = startTime + 24 * 60 * 60 * 1000;
        rcdBuilder.where(RcdDao.Properties.ActionTime.between(startTime, endTime));

        // Only blood records, in ascending action-time order.
        conditionBuilder(rcdBuilder, RcdDao.Properties.ActionTime, false, new Integer[]{RecordType.BLOOD.intVal()}, patientId);
        return rcdBuilder;
    }

    private synchronized void conditionBuilder(QueryBuilder rcdBuilder, Property orderBy, boolean isDesc, Object[] recordTypes, long patientId) {
        // A null or empty recordTypes adds no type condition, so all types match.
        if (!(CommonUtility.Utility.isNull(recordTypes)) && recordTypes.length > 0) {
            List<Integer> types = new ArrayList<Integer>();
            for (Object object : recordTypes) {
                if (object instanceof Integer) {
                    types.add((Integer) object);
                } else if (object instanceof RecordType) {
                    types.add(((RecordType) object).intVal());
                } else {
                    // Other values, such as the string "1", are parsed. Values that cannot be
                    // parsed, including null elements whose toString throws, are printed and
                    // skipped.
                    try {
                        types.add(Integer.parseInt(object.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            rcdBuilder.where(RcdDao.Properties.Type.in(types));
        }
        // These two conditions apply to every query: rows whose Deleted equals "0" are dropped,
        // and only patientId's rows are kept.
        rcdBuilder.where(RcdDao.Properties.Deleted.notEq("0"));
        rcdBuilder.where(RcdDao.Properties.UserId.eq(patientId));
        if (!CommonUtility.Utility.isNull(orderBy)) {
            // Action time is sorted through raw SQL that casts it to INTEGER, so rows sort by
            // numeric value even when the column holds text. ID breaks ties in the same direction,
            // keeping the order stable for equal times.
            if (orderBy.columnName.equalsIgnoreCase("ACTION_TIME")) {
                String orderWay = "asc";
                if (isDesc) orderWay = "desc";
                rcdBuilder.orderRaw(CommonUtility.formatString("CAST(ACTION_TIME AS INTEGER) ", orderWay, ",ID ", orderWay));
            } else {
                if (isDesc) {
                    // Id is the secondary key, so rows with equal orderBy values keep a fixed
                    // order.
                    rcdBuilder.orderDesc(orderBy, RcdDao.Properties.Id);
                } else {
                    rcdBuilder.orderAsc(orderBy, RcdDao.Properties.Id);
                }
            }
        } else {
            // Without an orderBy, rows come out newest _id first.
            rcdBuilder.orderDesc(RcdDao.Properties._id);
        }
    }

    public long getRcdCountByRecordType(Object[] recordType) {
        long patientId = mUserUtility.getUserEntity().getUserId();
        // A null orderBy and showSub true give a count over all dates, filtered only by the given
        // types.
        QueryBuilder<Rcd> rcdBuilder = getCommonQueryBuilder(null, false, true, recordType, patientId);
        return rcdBuilder.count();
    }

    public void phrases(InnerScrollEditText mDetailEdit, String phrases) {
        EditText mEdittext = mDetailEdit.getmEditText();
        if (!CommonUtility.Utility.isNull(mEdittext)) {
            int mStartChar = mEdittext.getSelectionStart();
            // When the cursor is past the first character, a full-width comma is prefixed to
            // separate the phrase from the text before it. At position 0 the phrase is inserted
            // bare.
            if (mStartChar > 0) {
                phrases = "，" + phrases;
            }
            Editable editable = mEdittext.getText();
            editable.insert(mStartChar, phrases);
        }
    }
}
