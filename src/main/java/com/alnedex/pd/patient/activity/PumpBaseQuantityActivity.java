/*
 * Edits an insulin pump's base doses as 24 hourly rows and returns them through EventBus. At start
 * it makes a DrugAlarmContent if none was passed. It then fills each hour's row with the saved
 * dose of the same hour label and refreshes the total on every edit. The right nav button gathers
 * the rows that yield content, numbers each by its hour, and writes them and the total back into
 * the same content object. It then posts that object and closes the screen. mItemViews keeps the
 * rows in hour order, which the numbering relies on.
 */
package com.alnedex.pd.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.event.EventTypeUpdateBaseQuantity;
import com.alnedex.pd.patient.view.PumpBaseQuantityItemView;
import com.alnedex.pd.patient.view.PumpBaseQuantityItemView_;
import com.alnedex.pd.remind.content.drug.DrugAlarmContent;
import com.alnedex.pd.remind.content.drug.DrugUseMomentAlarmContent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 说明: 胰岛素泵基础量. One row per hour of the day, filled from mDrugAlarmContent's
 * drug_base_doses (matched by the hour's label); the total follows the rows. "完成" keeps the
 * filled rows and their sum in the content and hands it back (EventTypeUpdateBaseQuantity).
 */
@EActivity(R.layout.activity_pump_base_quantity)
public class PumpBaseQuantityActivity extends PDBaseActivity {

    @Extra
    Medicine mMedicine;
    @Extra
    DrugAlarmContent mDrugAlarmContent;

    @ViewById
    TextView text_total_base_doses;
    @ViewById
    LinearLayout layout_base_quantity;

    private List<PumpBaseQuantityItemView> mItemViews = new ArrayList<PumpBaseQuantityItemView>();

    @AfterViews
    void afterViews() {
        initActionBar();
        mActionBar.setNavTitle("基础量");
        mActionBar.setTextNavRight("完成");
        // Without a passed content, a new one gets the pump drug method and, when a medicine is
        // given, that medicine's id.
        if (mDrugAlarmContent == null) {
            mDrugAlarmContent = new DrugAlarmContent();
            mDrugAlarmContent.drug_method = DrugAlarmContent.DRUG_METHOD_TYPE_YDSB;
            if (mMedicine != null)
                mDrugAlarmContent.drug_id = String.valueOf(mMedicine.getId());
        }
        // Rows fall back to the unit "U" when no medicine was passed.
        String unit = mMedicine == null ? "U" : mMedicine.getUnit();
        for (int hour = 0; hour < 24; hour++) {
            // Hour 9 gives "09:00-10:00" and hour 23 gives "23:00-24:00". A saved dose matches
            // only if its moment equals this string exactly.
            String label = String.format("%02d:00-%02d:00", hour, hour + 1);
            String dose = "";
            // The loop does not stop at a match, so when several saved entries share a label the
            // last one wins. With no match the row starts empty.
            for (DrugUseMomentAlarmContent content : mDrugAlarmContent.drug_base_doses) {
                if (label.equals(content.getMoment()))
                    dose = content.getDrugDose();
            }
            PumpBaseQuantityItemView view = PumpBaseQuantityItemView_.build(activity);
            view.setData(label, dose, unit);
            // Each change in any row sums all rows again rather than adjusting the old total.
            view.setEditChangeListener(new PumpBaseQuantityItemView.EditChangeListener() {
                @Override
                public void onValueChange(String value) {
                    showTotal();
                }
            });
            layout_base_quantity.addView(view);
            mItemViews.add(view);
        }
        showTotal();
    }

    /**
     * Sums every row's value. A row that throws NumberFormatException is logged and adds nothing.
     * Example: rows 0.5, a non-number and 1.2 give about 1.7.
     */
    private float getTotal() {
        float total = 0;
        for (PumpBaseQuantityItemView view : mItemViews) {
            try {
                total += view.getValue();
            } catch (NumberFormatException e) {
                CommonUtility.DebugLog.e("PumpBaseQuantity", e.toString());
            }
        }
        return total;
    }

    private void showTotal() {
        text_total_base_doses.setText(CommonUtility.formatString("基础量总量：", getTotal()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_nav_right) {
            List<DrugUseMomentAlarmContent> doses = new ArrayList<DrugUseMomentAlarmContent>();
            // Row i gets time quantum i + 1, so 00:00-01:00 is 1 and 23:00-24:00 is 24. Rows
            // returning null are left out, so the kept quanta can have gaps.
            for (int i = 0; i < mItemViews.size(); i++) {
                DrugUseMomentAlarmContent content = mItemViews.get(i).getDrugUseMomentAlarmContent();
                if (content != null) {
                    content.setTimeQuantum(i + 1);
                    doses.add(content);
                }
            }
            // The same content object that came in is changed and posted, and the total is summed
            // again from the rows.
            mDrugAlarmContent.drug_base_doses = doses;
            mDrugAlarmContent.total_base_doses = getTotal();
            EventBus.getDefault().post(new EventTypeUpdateBaseQuantity(mDrugAlarmContent));
            // The keyboard is hidden before finish so it does not stay up after the screen closes.
            CommonUtility.UIUtility.hideKeyboard(activity);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
