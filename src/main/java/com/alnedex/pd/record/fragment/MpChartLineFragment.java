/*
 * Shows a blood sugar line chart in mmol/L for one patient, built from two sources: fingertip Rcd
 * rows and SGSugarRecord rows of type 0. getData starts getRcd, which reads month-long windows
 * backward from mEndDate toward mStartTime. Each non-empty window is prepended to the lists shared
 * with the base class (mEntry, mRcdData and mSGSugarData), and the chart is then either
 * initialised or refreshed. Patient clients see a dismissible tips bar that links to upload help;
 * other clients see the settings icon.
 */
package com.alnedex.pd.record.fragment;

import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.bloodsugar.views.ChartTipsBarView;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.RcdDao;
import com.alnedex.pd.db.entity.SGSugarRecord;
import com.alnedex.pd.db.entity.SGSugarRecordDao;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.joda.time.DateTime;

@EFragment
public class MpChartLineFragment extends BaseMpChartLineFragment implements ChartTipsBarView.ChartTipsBarViewClick {
    RcdDao mRcdDao;
    SGSugarRecordDao mSGSugarRecordDao;
    /**
     * Preference key that defaults to true, so the tips bar keeps showing until onDeleteClick
     * stores false.
     */
    String IS_CHART_LINE_TIPS = "IS_CHART_LINE_TIPS";

    @Override
    public void afterViews() {
        mTextUnit.setText("mmol/L");
        // getRcd queries through both DAOs, so they must be set before any load starts.
        mRcdDao = mApplication.getDaoSession().getRcdDao();
        mSGSugarRecordDao = mApplication.getDaoSession().getSGSugarRecordDao();
        super.afterViews();
        // The bar is registered for clicks only when it is shown, so onDeleteClick and
        // onContentClick fire only for patient clients.
        if (isPatientClient && CommonUtility.SharedPreferencesUtility.getBoolean(activity, IS_CHART_LINE_TIPS, true)) {
            mChartTips.setChartTipsBarViewClick(this);
            mChartTips.setVisibility(View.VISIBLE);
            mChartTips.setTitle("点击查看 如何上传动态血糖数据");
        }
        if (!isPatientClient) mImgSetting.setVisibility(View.VISIBLE);
    }

    /**
     * Loads one month of records before mEndDate, stepping back further while a month is empty.
     */
    @Background
    void getRcd() {
        // A zero mEndDate means nothing has been loaded yet, so the first window ends at the last
        // millisecond of today.
        if (mEndDate == 0)
            mEndDate = DateTime.now().withTime(23, 59, 59, 999).getMillis();
        // The window starts at midnight of mEndDate's day, one month back. For example, an end at
        // 23:59:59.999 on the 15th gives a start at 00:00 on the 15th of the previous month.
        long startDate = new DateTime(mEndDate).withTime(0, 0, 0, 0).minusMonths(1).getMillis();
        // This is the only exit once the previous window has reached mStartTime, and it stops the
        // month-by-month stepping below, and it gives back the dragging that getLeftX stopped. A
        // window reaching past mStartTime is cut at mStartTime.
        if (mEndDate <= mStartTime.getMillis()) {
            CommonUtility.DebugLog.e("9527", "Chart----true");
            mLineChart.setDragEnabled(true);
            setUI();
            return;
        }
        if (startDate < mStartTime.getMillis()) startDate = mStartTime.getMillis();
        mRcdDao.queryBuilder();
        List<Rcd> rcds = Rcd.getFingertipList(activity, mPatientId, startDate, mEndDate, true);
        // BETWEEN includes both bounds. Grouping by time and value folds rows that repeat the same
        // reading at the same moment into one, and ascending time keeps the list in chart order.
        String sql = CommonUtility.formatString(
                "where ", SGSugarRecordDao.Properties.PatientId.columnName, "=",
                mPatientId, " AND ",
                SGSugarRecordDao.Properties.Type.columnName, "= 0", " AND ",
                SGSugarRecordDao.Properties.ActionTime.columnName, " BETWEEN ", startDate,
                " AND ", mEndDate, " group by ", SGSugarRecordDao.Properties.ActionTime.columnName, " , " , SGSugarRecordDao.Properties.BloodSugar.columnName, " order by ", SGSugarRecordDao.Properties.ActionTime.columnName, " asc");
        List<SGSugarRecord> sgRcds = mSGSugarRecordDao.queryRaw(sql);
        CommonUtility.DebugLog.e("9527", "Chart---rcd.size()=" + rcds.size() + "  sgRcd.size()=" + sgRcds.size());
        // The next window ends where this one began, so successive calls walk back one month at a
        // time.
        mEndDate = startDate;
        // An empty window calls getRcd again at once. Through MpChartLineFragment_ that call
        // becomes a new background task, so the walk does not nest on the stack.
        if (rcds.size() <= 0 && sgRcds.size() <= 0) getRcd();
        else {
            // Older data goes in at index 0 so that, ahead of what is already loaded, the lists
            // stay in ascending time.
            mEntry.addAll(0, formatDotData(rcds));
            // Both lists being empty means this is the first window with data, which needs the
            // full set-up; later windows only extend the data and redraw.
            if (mRcdData.size() == 0 && mSGSugarData.size() == 0) {
                mRcdData.addAll(0, rcds);
                mSGSugarData.addAll(0, sgRcds);
                setLastValue();
                initSGData();
                setLastEntry();
                initDate();
            } else {
                mRcdData.addAll(0, rcds);
                mSGSugarData.addAll(0, sgRcds);
                initSGData();
                notifyChart();
            }
            mIsLoadData = true;
        }
    }

    @Override
    public void getData() {
        getRcd();
        super.getData();
    }

    @Override
    public void onDeleteClick() {
        // Persisting false hides the tips bar on every later afterViews.
        CommonUtility.SharedPreferencesUtility.put(activity, IS_CHART_LINE_TIPS, false);
    }

    @Override
    public void onContentClick() {
        WebViewHelpActivity.go2Page(activity, "如何上传动态血糖数据", "http://www.health-app.example/webapp/web.php?page=knowledge_detail&id=3995#level=1");
    }
}
