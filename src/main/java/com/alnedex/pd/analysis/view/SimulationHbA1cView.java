/*
 * Card that shows a simulated HbA1c percentage computed from a blood sugar value, compares it with
 * a goal from ManageGoalEntity and picks a tip text. Unlike the other cards here, it inflates its
 * layout in its constructors and reads a BloodSugarType attribute into mType. afterView later sets
 * visibility and the description texts once views are bound. Callers then use initHabView, which
 * either computes the value and shows it through setHbaData or falls back to setNoHabData.
 */
package com.alnedex.pd.analysis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class SimulationHbA1cView extends LinearLayout {
    @ViewById
    TextView            mTextDesc;
    @ViewById
    public TextView     mTextHba;
    @ViewById
    public TextView     mTextHbaTips;
    @ViewById
    public ImageLoaderView mImageNoHba;
    @ViewById
    public View         mLayoutFunction;
    @ViewById
    TextView            mTextSuggest;

    /**
     * Holds the BloodSugarType attribute, default 0. Values 0 and 1 select the description and
     * in-target tip texts; any other value leaves those texts as the layout had them.
     */
    private int mType;

    public SimulationHbA1cView(Context context) {
        super(context);
        init(context, null);
    }

    public SimulationHbA1cView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        CommonUtility.UIUtility.inflate(R.layout.view_simulation_hba1c, this);
        // Without attributes, as in the one-argument constructor, mType stays 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HealthAnalysis, 0, 0);
            mType = a.getInt(R.styleable.HealthAnalysis_BloodSugarType, 0);
            // recycle hands the TypedArray back to the framework, so it must come after the read.
            a.recycle();
        }
    }
    @AfterViews
    public void afterView() {
        // The function area is shown only in the patient client.
        if (CommonUtility.isPatientClient(getContext())) {
            mLayoutFunction.setVisibility(View.VISIBLE);
        } else {
            mLayoutFunction.setVisibility(View.GONE);
        }
        if (mType == 0) {
            mTextDesc.setText("依据您的指尖血血糖数据计算得出");
        } else if (mType == 1) {
            mTextDesc.setText("依据您的动态血糖数据计算得出");
        }
        mTextSuggest.setText(Html.fromHtml("微糖建议您：<br/>糖化血红蛋白应控制在<font color='#111111'>6.5%</font>以下"));
    }
    /**
     * 显示模拟糖化
     */
    public void initHabView(boolean isModelHba, float bloodSugarAdd, ManageGoalEntity manageGoalEntity) {
        if (isModelHba) {
            mImageNoHba.setVisibility(View.GONE);
            // 18 × value converts mmol/L to mg/dL, and the linear constants turn that average into
            // a percent. Example: 7.0 gives (46.7 + 126) / 28.7 ≈ 6.02, which is then passed
            // through formatDouble with 1.
            Double hbeAC1 = (46.7 + 18 * bloodSugarAdd) / 28.7;
            setHbaData(CommonUtility.Utility.formatDouble(hbeAC1, 1), manageGoalEntity);
        } else {
            setNoHabData();
        }
    }

    /**
     * 设置血红蛋白
     * @param hba
     * @param manageGoalEntity
     */
    public void setHbaData(double hba, ManageGoalEntity manageGoalEntity) {
        mTextHba.setText(Html.fromHtml(CommonUtility.formatString(hba, "<small><small><small>", PDConstants.Units.PERCENT_UNITS, "</small></small></small>")));
        // Precondition: manageGoalEntity must not be null. A missing goal value becomes 0, so any
        // positive value takes the not-met branch.
        Double hba1cHigh = manageGoalEntity.getHbA1cLow();
        if (hba1cHigh == null) {
            hba1cHigh = 0d;
        }
        // Equal counts as met: 6.0 against a goal of 6.0 shows the success tip.
        if (hba <= hba1cHigh) { // 小于设定没有问题
            if (mType == 0) {
                mTextHbaTips.setText("您的糖化达标，坚持就有收获！");
            } else if (mType == 1) {
                mTextHbaTips.setText("您的模拟糖化血红蛋白含量非常正常，请继续保持！");
            }
        } else {
            mTextHbaTips.setText("您的糖化值还没达标，要努力控糖哦！");
        }
        // Both visibilities are set here, so calling setHbaData alone restores the value view
        // after setNoHabData has hidden it.
        mTextHba.setVisibility(View.VISIBLE);
        mImageNoHba.setVisibility(View.GONE);
    }
    /**
     * 无血红蛋白的样子
     */
    public void setNoHabData() {
        // Used when isModelHba is false; hides the number and shows the placeholder image.
        mTextHbaTips.setText("血糖数据不足,无法模拟！");
        mImageNoHba.setVisibility(View.VISIBLE);
        mTextHba.setVisibility(View.GONE);
    }
    @Click
    public void mEffectBtnSupportHbA1c(View v) {
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1001", 261));
        IntentUtility.go2RcdHbA1cPage(getContext());
    }

    @Click
    public void mEffectBtnAddCheck(View v) {
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1001", 262));
        IntentUtility.go2RcdCheckPage(getContext());
    }
    @Click
    public void mLinearBloodTitle(View v) {
        // Fixed help page, the same regardless of mType or data.
        String url = "http://www.app.example/webapp/bybapp.php?page=knowledge_detail&id=1167&cid=4";
        WebViewHelpActivity.go2Page(getContext(), "糖化说明", url);
    }
}
