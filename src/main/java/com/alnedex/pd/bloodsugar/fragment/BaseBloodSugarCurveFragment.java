/*
 * Hosts a chart line fragment for blood sugar records and switches its range with a radio group of
 * today, 7 days and 30 days. initData adds the chart fragment and registers this fragment as its
 * data listener. It also maps each radio choice to an index, 0, 1 or 2, that is passed to both
 * changeDataType and setOtherData. onDataChanged walks the reported records to gather totals,
 * counts, min and max per group. mBloodSugarChartLineFragment must be assigned before onCreateView
 * runs.
 */
package com.alnedex.pd.bloodsugar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.report.ActionInfo;

import java.util.List;

/**
 * 血糖记录视图之曲线
 */
public class BaseBloodSugarCurveFragment extends PDBaseFragment implements BaseBloodSugarChartLineFragment.OnDataChangeListener {
    public MedicineDao mDrugDao;
    FragmentManager mFragmentManager;
    public BaseBloodSugarChartLineFragment mBloodSugarChartLineFragment;
    public RadioGroup mRadioGroupDate;

    public ActionInfo mActionInfo = new ActionInfo("10082", "1003", 55);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sugar_analyze, null);
        mRadioGroupDate = (RadioGroup) view.findViewById(R.id.radioGroup_date);
        view.findViewById(R.id.btn_chart_fullscreen).setOnClickListener(this);
        initData();
        return view;
    }

    public void initData() {
        mFragmentManager = getChildFragmentManager();
        mDrugDao = mApplication.getDaoSession().getMedicineDao();
        setOtherData(0);
        FragmentTransaction t = mFragmentManager.beginTransaction();
        t.add(R.id.fragment_container, mBloodSugarChartLineFragment);
        // Commits even if state was already saved, so the add can be lost on restore. The commit
        // also runs later, so the child's view does not exist yet when the listener is set below.
        t.commitAllowingStateLoss();
        mBloodSugarChartLineFragment.setOnDataChangeListener(this);
        mRadioGroupDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioBtn_today) {
                    mActionInfo.param1 = "today";
                    mBloodSugarChartLineFragment.changeDataType(0);
                    setOtherData(0);
                }
                else if (checkedId == R.id.radioBtn_before_3days) {
                    mActionInfo.param1 = "7days";
                    mBloodSugarChartLineFragment.changeDataType(1);
                    setOtherData(1);
                }
                else if (checkedId == R.id.radioBtn_before_30days) {
                    mActionInfo.param1 = "30days";
                    mBloodSugarChartLineFragment.changeDataType(2);
                    setOtherData(2);
                }
                // Runs after every check change, including an id that none of the branches match;
                // in that case param1 keeps its previous value.
                if (isPatientClient)
                    PDApplication.mReport.saveOnClick(activity, mActionInfo);
            }
        });
    }

    public void setOtherData(int flagDays) {

    }

    @Override
    public void onDataChanged(List<Rcd> rcds, int type) {
        int hightBloodCount = 0;
        int lowBloodCount = 0;
        float allTotalBloodValue = 0.0f;
        float beforeTotalBloodValue = 0.0f;
        float afterTotalBloodValue = 0.0f;
        int beforeBloodCount = 0;
        int afterBloodCount = 0;
        // Sized to the record count, or zero when rcds is null, so the index i below stays in
        // range.
        float[] bloodValues = new float[rcds == null ? 0 : rcds.size()];
        if (!CommonUtility.Utility.isNull(rcds) && rcds.size() > 0) {
            Rcd rcd = rcds.get(0);
            BloodSugarContent bloodSugarContent = rcd.getContent(BloodSugarContent.class);
            // Min and max start from the first record so that any later value can replace them.
            float maxBloodValue = Float.parseFloat(bloodSugarContent.bldsugar_value);
            float minBloodValue = Float.parseFloat(bloodSugarContent.bldsugar_value);
            for (int i = 0; i < rcds.size(); i++) {
                rcd = rcds.get(i);
                bloodSugarContent = rcd.getContent(BloodSugarContent.class);
                // The situation is stored as a string and must parse as an integer, or
                // NumberFormatException stops the loop.
                int blood_sugar_situation = Integer.parseInt(bloodSugarContent.bldsugar_situation);
                float bloodvalue = bloodSugarContent.getBloodSugarValue();
                allTotalBloodValue += bloodSugarContent.getBloodSugarValue();
                bloodValues[i] = bloodvalue;
                if (bloodValues[i] < minBloodValue)
                    minBloodValue = bloodValues[i];
                if (bloodValues[i] > maxBloodValue)
                    maxBloodValue = bloodValues[i];
                // Requires mManageGoalEntity to be non-null. The returned color is compared with
                // two fixed ARGB values to bump hightBloodCount or lowBloodCount, and any other
                // color counts toward neither.
                int bloodSugarValueColor = mManageGoalEntity.getBloodSugarValueColor(bloodSugarContent.bldsugar_situation, bloodvalue);
                switch (bloodSugarValueColor) {
                    case 0xFFFF9800:
                        hightBloodCount++;
                        break;
                    case 0xFFFF3000:
                        lowBloodCount++;
                        break;
                }
                // Odd situations other than 7 and 9 go into the before totals, and even situations
                // other than 8 into the after totals; 7, 8 and 9 go into neither. For example, 3
                // counts as before and 4 as after.
                if (blood_sugar_situation % 2 != 0 && blood_sugar_situation != 7 &&
                        blood_sugar_situation != 9) {
                    beforeTotalBloodValue += bloodvalue;
                    beforeBloodCount++;
                }
                else if (blood_sugar_situation != 8 &&
                        blood_sugar_situation != 9 && blood_sugar_situation != 7) {
                    afterTotalBloodValue += bloodvalue;
                    afterBloodCount++;
                }
            }
        }
    }

    public void getMothSugarCount() {
    }

}
