/*
 * Shows an average or total for one record type over today, the last 7 days or the last 30 days,
 * with a line chart, an icon and a unit. Each period's list is cached. changeDataType loads an
 * empty list through the subclass's setRcds, or redraws from the cache, then recomputes the
 * average, updates the labels and notifies any OnDataChangeListener. mRecordType and mIsCal pick
 * the unit, the label and which content field is summed, and mType picks the divisor for per-day
 * averages.
 */
package com.alnedex.pd.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.event.EventUpdateChartLine;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.hw.HWContent;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.record.view.BloodSugarChartView40;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public abstract class BaseChartLineFragment extends PDBaseFragment {

    public static final String ISCAL = "ISCAL";
    public static final String RECORDTYPE = "RECORDTYPE";
    public ImageLoaderView mImgType;
    public TextView mTextInfo;
    public TextView mTextValue;
    public TextView mTextUnit;
    public BloodSugarChartView40 mChartView; // 折线图

    /**
     * Per-period caches; a null or empty list makes changeDataType ask setRcds to load it.
     */
    public List<Rcd> mTodayList;
    public List<Rcd> mBefore7DaysList;
    public List<Rcd> mBefore30DaysList;
    public String mAverageValue;

    public DateTime mEndTime = null;
    public DateTime mStartTime = null;
    public int mRecordType;// 用户传入的type 类型
    public int mType; // 统计周期：0 今日，1 近7天，2 近30天
    public boolean mIsCal = false; // 是否是饮食中的卡路里
    /**
     * Passed to filterRcds when the 30-day cache is reused.
     */
    public Map.Entry mCurrentEntry;

    public interface OnDataChangeListener {
        public void onDataChanged(List<Rcd> rcds, int type);
    }

    public OnDataChangeListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the stored activity rather than the supplied inflater, and wires the
        // views that the other methods write to; they stay null until this runs.
        View view = CommonUtility.UIUtility.inflate(activity, R.layout.fragment_base_chart_view);
        mChartView = (BloodSugarChartView40) view.findViewById(R.id.mChartView40);
        mImgType = (ImageLoaderView) view.findViewById(R.id.mImgType);
        mTextInfo = (TextView) view.findViewById(R.id.mTextInfo);
        mTextValue = (TextView) view.findViewById(R.id.mTextValue);
        mTextUnit = (TextView) view.findViewById(R.id.mTextUnit);
        return view;
    }

    public void initData() {
        initTextInfo();
        // mAverageValue must already be set, because initData only displays it.
        mTextValue.setText(mAverageValue);
        if (mRecordType == RecordType.BLOOD.intVal()) {
            mTextUnit.setText("mmol/L");
            mImgType.loadSVGDrawable(R.raw.icon_chart_view_bloodsugar);
        } else if (mRecordType == RecordType.PEDOMETER.intVal()) {
            mTextUnit.setText("步");
            mImgType.loadSVGDrawable(R.raw.icon_chart_view_pedometer);
        } else if (mRecordType == RecordType.MEAL.intVal()) {
            if (mIsCal) {
                mTextUnit.setText("大卡");
                mImgType.loadSVGDrawable(R.raw.icon_chart_view_meal_cal);
            } else {
                mTextUnit.setText("克");
                mImgType.loadSVGDrawable(R.raw.icon_chart_view_meal_sugar);
            }
        } else if (mRecordType == RecordType.WH.intVal()) {
            mTextUnit.setText("千克");
            mImgType.loadSVGDrawable(R.raw.icon_chart_view_weight);
        }
    }

    public void changeDataType(int type) {
        if (type == 0) {
            // Empty cache: setRcds loads the list; otherwise the cached list is redrawn directly.
            if (CommonUtility.Utility.isNull(mTodayList)) {
                setRcds(0);
            } else {
                setRcdData(0, mTodayList);
            }
            // The average is read from the field after setRcds returns; a list that is still null
            // or empty gives "0", or "0.0" for blood sugar.
            mAverageValue = getAverageValue(mTodayList);
            // Only today keeps the fixed today label; the other periods use setTextInfo with an
            // empty prefix.
            initTextInfo();
        } else if (type == 1) {
            if (CommonUtility.Utility.isNull(mBefore7DaysList)) {
                setRcds(1);
            } else {
                setRcdData(1, mBefore7DaysList);
            }
            mAverageValue = getAverageValue(mBefore7DaysList);
            setTextInfo("");
        } else if (type == 2) {
            if (CommonUtility.Utility.isNull(mBefore30DaysList)) {
                setRcds(2);
            } else {
                // The 30-day view is redrawn through filterRcds with the current entry instead of
                // setRcdData.
                filterRcds(mCurrentEntry);
            }
            mAverageValue = getAverageValue(mBefore30DaysList);
            setTextInfo("");
        }
        mTextValue.setText(mAverageValue);
        // The listener gets the list for the chosen period, which may be null.
        if (!CommonUtility.Utility.isNull(mListener)) {
            if (type == 0) {
                mListener.onDataChanged(mTodayList, 0);
            } else if (type == 1) {
                mListener.onDataChanged(mBefore7DaysList, 1);
            } else if (type == 2) {
                mListener.onDataChanged(mBefore30DaysList, 2);
            }
        }
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void changeDataTypeByRefresh(int type){

    }

    /**
     * Called with period 0, 1 or 2 when that period's cache is empty.
     */
    public abstract void setRcds(int type);

    public List<Rcd> getBefore7DaysList() {
        return mBefore7DaysList;
    }

    public void setRcdData(int type, List<Rcd> rcds) {
        mChartView.setRcdData(type, rcds);

    }

    public void setOnDataChangeListener(OnDataChangeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Sums one content field per record for the current type. Blood sugar is averaged per record
     * through formatDouble2String with 1, and weight per record after truncating the sum to int.
     * Steps and meals are divided by getDays: 14000 steps with mType 1 give 14000 / 7 = 2000.
     */
    public String getAverageValue(List<Rcd> rcds) {
        String averageValue;
        float totalValue = 0;
        if (rcds != null && rcds.size() > 0) {
            for (Rcd rcd : rcds) {
                if (mRecordType == RecordType.BLOOD.intVal()) {
                    totalValue += Float.parseFloat(rcd.getContent(BloodSugarContent.class).bldsugar_value);
                } else if (mRecordType == RecordType.PEDOMETER.intVal()) {
                    // Float.parseFloat throws on a null or non-numeric field, so every record must
                    // carry the field for its type.
                    totalValue += Float.parseFloat(rcd.getContent(SportContent.class).steps_cnt);
                } else if (mRecordType == RecordType.MEAL.intVal()) {
                    if (mIsCal) {
                        totalValue += Float.parseFloat(rcd.getContent(FoodContent.class).meal_cal);
                    } else {
                        totalValue += Float.parseFloat(rcd.getContent(FoodContent.class).meal_sugar);
                    }
                } else if (mRecordType == RecordType.WH.intVal()) {
                    totalValue += rcd.getContent(HWContent.class).getWeight();
                }
            }
            // Weight truncates the sum before dividing: 60.6 and 61 sum to 121.6, cast to 121, and
            // 121 / 2 = 60. The per-day branch uses getDays, which reads mType rather than the
            // type passed to changeDataType, so mType must be set first, as onEvent does.
            if (mRecordType == RecordType.BLOOD.intVal())
                averageValue = CommonUtility.Utility.formatDouble2String(totalValue / rcds.size(), 1);
            else if (mRecordType == RecordType.WH.intVal())
                averageValue = CommonUtility.formatString((int) totalValue / rcds.size());
            else
                averageValue = CommonUtility.formatString((int) totalValue / getDays());
        } else {
            if (mRecordType == RecordType.BLOOD.intVal())
                averageValue = "0.0";
            else
                averageValue = "0";

        }
        return averageValue;
    }

    public void setTextInfo(String str) {
        if (mRecordType == RecordType.BLOOD.intVal()) {
            mTextInfo.setText(CommonUtility.formatString(str, "血糖平均值"));
        } else if (mRecordType == RecordType.PEDOMETER.intVal()) {
            mTextInfo.setText(CommonUtility.formatString(str, "每日平均步数"));
        } else if (mRecordType == RecordType.MEAL.intVal()) {
            if (mIsCal) {
                mTextInfo.setText(CommonUtility.formatString(str, "每日平均摄入热量"));
            } else {
                mTextInfo.setText(CommonUtility.formatString(str, "每日平均摄入糖分"));
            }
        } else if (mRecordType == RecordType.WH.intVal()) {
            mTextInfo.setText(CommonUtility.formatString(str, "每日平均体重"));
        }
    }

    private int getDays() {
        // Unknown periods fall back to 1, which also keeps the per-day division away from zero.
        int days = 1;
        switch (mType) {
            case 0:
                days = 1;
                break;
            case 1:
                days = 7;
                break;
            case 2:
                days = 30;
                break;
        }
        return days;
    }

    public void initTextInfo() {
        if (mRecordType == RecordType.BLOOD.intVal()) {
            mTextInfo.setText("今日血糖平均值");
        } else if (mRecordType == RecordType.PEDOMETER.intVal()) {
            mTextInfo.setText("今日总步数");
        } else if (mRecordType == RecordType.MEAL.intVal()) {
            if (mIsCal) {
                mTextInfo.setText("今日摄入总热量");
            } else {
                mTextInfo.setText("今日摄入总糖分");
            }
        } else if (mRecordType == RecordType.WH.intVal()) {
            mTextInfo.setText("今日体重平均值");
        }
    }

    public abstract void filterRcds(Map.Entry entry);

    public void onEvent(EventUpdateChartLine event) {
        // mType is stored before changeDataType so that getDays divides by the new period.
        mType = event.type;
        changeDataType(event.type);
    }
}
