/*
 * Shows the details of the one Medicine passed in as an intent extra. onCreate sets the layout,
 * and initView runs once the views are injected. initView fills the header text lines and hides
 * any whose value is empty. It then adds a tag view to mLayoutTag and a label/value row to
 * mLayoutAddOther for each field that has a value. onResume records a report action every time the
 * screen comes to the front.
 */
package com.alnedex.pd.drugstorehouse.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.drugstorehouse.view.MedicineView;
import com.alnedex.pd.drugstorehouse.view.MedicineView_;
import com.alnedex.pd.view.TagView;
import com.alnedex.pd.view.TagView_;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class MedicineDetailActivity extends PDBaseActivity {

    /**
     * Set by whoever starts the activity. Both launchers in this document pass a Medicine.
     * initView calls mMedicine's getters without a null check, so a caller must always supply one.
     */
    @Extra
    Medicine            mMedicine;

    @ViewById
    TextView            mTextName;
    @ViewById
    TextView            mTextGeneralName;
    @ViewById
    LinearLayout        mLayoutTag;
    @ViewById
    LinearLayout        mLayoutAddOther;
    @ViewById
    TextView            mInsulinEfficacy;
    @ViewById
    TextView            mTextBusinessName;
    @ViewById
    TextView            mTextEnglishName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_detail);
    }

    @AfterViews
    public void initView() {
        // This runs before mActionBar is used on the next line.
        initActionBar();
        mActionBar.setNavTitle("药品详情");
        mTextName.setText(mMedicine.getName());
        // Each optional header line follows the same pattern. When CommonUtility.Utility.isNull
        // says the value is present, the line is shown with a label prefix. Otherwise it is set to
        // GONE, so it takes no space in the layout.
        if (!CommonUtility.Utility.isNull(mMedicine.getGeneralName())) {
            mTextGeneralName.setVisibility(View.VISIBLE);
            mTextGeneralName.setText(CommonUtility.formatString("通用名：", mMedicine.getGeneralName()));
        } else {
            mTextGeneralName.setVisibility(View.GONE);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getBusinessName())) {
            mTextBusinessName.setVisibility(View.VISIBLE);
            mTextBusinessName.setText(CommonUtility.formatString("商品名：", mMedicine.getBusinessName()));
        } else {
            mTextBusinessName.setVisibility(View.GONE);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getEnglishName())) {
            mTextEnglishName.setVisibility(View.VISIBLE);
            mTextEnglishName.setText(CommonUtility.formatString("英文名：", mMedicine.getEnglishName()));
        } else {
            mTextEnglishName.setVisibility(View.GONE);
        }
        // The insulin line is checked with TextUtils.isEmpty rather than isNull, so both null and
        // "" hide it. It is shown without a label prefix.
        if (!TextUtils.isEmpty(mMedicine.getInsulinCategoryString())) {
            mInsulinEfficacy.setVisibility(View.VISIBLE);
            mInsulinEfficacy.setText(mMedicine.getInsulinCategoryString());
        } else {
            mInsulinEfficacy.setVisibility(View.GONE);
        }

        // One params object is shared by every tag. It gives each tag a right margin of
        // size_dp_10, measured in pixels, so neighbouring tags do not touch.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_10);

        // At most three tags are added, always in this order: the medicare string, the
        // prescription string, then the origin. A missing value skips only its own tag.
        if (!CommonUtility.Utility.isNull(mMedicine.getMedicareDrug2String())) {
            TagView childView = TagView_.build(activity);
            childView.setData(mMedicine.getMedicareDrug2String(), false, true);
            mLayoutTag.addView(childView, params);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getPrescriptionDrug2String())) {
            TagView childView = TagView_.build(activity);
            childView.setData(mMedicine.getPrescriptionDrug2String(), false, true);
            mLayoutTag.addView(childView, params);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getOrigin())) {
            TagView childView = TagView_.build(activity);
            childView.setData(mMedicine.getOrigin(), false, true);
            mLayoutTag.addView(childView, params);
        }

        // This uses getDimensionPixelOffset, which truncates, unlike the getDimensionPixelSize
        // used above. Only the rows added with lp get this top margin: strength, indications and
        // adverse reactions. The other rows are added with default params and sit directly below
        // the row before them.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.size_dp_10);

        // The rows appear in the order of these blocks, and each is added only when its value is
        // present. The third setData argument differs between rows.
        if (!CommonUtility.Utility.isNull(mMedicine.getShortStrength())) {
            MedicineView medicineView = MedicineView_.build(activity);
            medicineView.setData("产品规格", mMedicine.getShortStrength(), true);
            mLayoutAddOther.addView(medicineView, lp);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getManufacturer())) {
            MedicineView medicineView = MedicineView_.build(activity);
            medicineView.setData("生产企业", mMedicine.getManufacturer(), true);
            mLayoutAddOther.addView(medicineView);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getMainIngredient())) {
            MedicineView medicineView = MedicineView_.build(activity);
            medicineView.setData("主要成分", mMedicine.getMainIngredient(), false);
            mLayoutAddOther.addView(medicineView);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getIndications())) {
            MedicineView medicineView = MedicineView_.build(activity);
            medicineView.setData("功能主治", mMedicine.getIndications(), true);
            mLayoutAddOther.addView(medicineView, lp);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getDosage())) {
            MedicineView medicineView = MedicineView_.build(activity);
            medicineView.setData("用法用量", mMedicine.getDosage(), false);
            mLayoutAddOther.addView(medicineView);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getAdverseReactions())) {
            MedicineView medicineView = MedicineView_.build(activity);
            medicineView.setData("不良反应", mMedicine.getAdverseReactions(), true);
            mLayoutAddOther.addView(medicineView, lp);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getContraindications())) {
            MedicineView medicineView = MedicineView_.build(activity);
            medicineView.setData("用药禁忌", mMedicine.getContraindications(), true);
            mLayoutAddOther.addView(medicineView);
        }
        if (!CommonUtility.Utility.isNull(mMedicine.getStorage())) {
            MedicineView medicineView = MedicineView_.build(activity);
            medicineView.setData("贮藏条件", mMedicine.getStorage(), false);
            mLayoutAddOther.addView(medicineView);
        }
    }

    /**
     * The report is saved on every resume, including when the user comes back from another screen,
     * not just on first open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10123", "1000", 88));
    }
}
