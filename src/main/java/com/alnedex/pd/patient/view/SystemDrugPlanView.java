/*
 * A row for one system drug plan. It shows the drug name as HTML and a small grey dose line for
 * each meal slot that has a value. Its left image opens a delete confirmation that reports to the
 * registered OnManagementPlanOperationListener. The context-only constructor inflates and wires
 * the row through initView, while the attribute-set constructor does not. Calls are expected in
 * this order: initView, setDrugPlan, then setOnManagementPlanOperationListener.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.i.OnManagementPlanOperationListener;
import com.alnedex.pd.patient.entity.DrugPlan;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class SystemDrugPlanView extends LinearLayout implements View.OnClickListener {

    public SystemDrugPlanView(Context context) {
        super(context);
        initView();
    }

    /**
     * Skips initView, so mItemLayoutDrug stays null and setDrugPlan would throw until initView is
     * called.
     */
    public SystemDrugPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ItemLayout mItemLayoutDrug;
    OnManagementPlanOperationListener listener;

    /**
     * Registers this view as the left image's click handler; onClick then filters clicks by view
     * id.
     */
    public void initView() {
        CommonUtility.UIUtility.inflate(R.layout.view_system_drug_plan, this);
        mItemLayoutDrug = (ItemLayout) findViewById(R.id.itemLayout_drug);
        mItemLayoutDrug.getImageLeft().setOnClickListener(this);
    }

    DrugPlan mDrugPlan;

    /**
     * The drug name goes through Html.fromHtml, so any markup in it is rendered as markup rather
     * than shown as text.
     */
    public void setDrugPlan(DrugPlan drugPlan) {
        this.mDrugPlan = drugPlan;
        mItemLayoutDrug.getTextLeft1().setText(Html.fromHtml(drugPlan.getDrugName()));

        CommonUtility.UIUtility.setObj2View(this, drugPlan);

        // Builds one HTML line. For example, with only breakfast and supper set it reads
        // "早餐<n><unit>   晚餐<n><unit>   ": each slot is skipped when its value is null, and the
        // bedtime slot alone gets no trailing spaces.
        StringBuilder builder = new StringBuilder();
        builder.append("<small><font color='#aaaaaa'>");
        if (!Utility.isNull(drugPlan.getBreakfast())) {
            builder.append("早餐").append(Utility.formatStr2Num(drugPlan.getBreakfast(), 1)).append(drugPlan.getDrugUnit()).append("   ");
        }
        if (!Utility.isNull(drugPlan.getLunch())) {
            builder.append("午餐").append(Utility.formatStr2Num(drugPlan.getLunch(), 1)).append(drugPlan.getDrugUnit()).append("   ");
        }
        if (!Utility.isNull(drugPlan.getSupper())) {
            builder.append("晚餐").append(Utility.formatStr2Num(drugPlan.getSupper(), 1)).append(drugPlan.getDrugUnit()).append("   ");
        }
        if (!Utility.isNull(drugPlan.getBeforeSleep())) {
            builder.append("睡前").append(Utility.formatStr2Num(drugPlan.getBeforeSleep(), 1)).append(drugPlan.getDrugUnit());
        }

        // Closing the tags even when no slot is set keeps the markup balanced and yields an empty
        // line.
        builder.append("</font></small>");

        mItemLayoutDrug.getTextLeft3().setText(Html.fromHtml(builder.toString()));
    }

    public void setOnManagementPlanOperationListener(OnManagementPlanOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reacts only to the view whose id is itemLayout_image_left; clicks from any other view
        // are ignored.
        if (v.getId() == R.id.itemLayout_image_left) {
            final DialogExt dialog = CommonUtility.DialogUtility.confirm(getContext(), "确认删除这个系统用药方案吗？");
            dialog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the listener runs; if no listener is set,
                    // confirming only closes it.
                    dialog.dismiss();
                    if (!Utility.isNull(listener)) {
                        // The position argument is always 0, so the listener has to identify the
                        // row from the view it receives.
                        listener.onDelete(SystemDrugPlanView.this, 0);
                    }
                }
            });
        }
    }
}
