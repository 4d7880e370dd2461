/*
 * Larger form of a risk card. Its constructor inflates a layout into this view and adds one
 * RiskItemView row per coefficient of the given RiskItem, with the row titles in white. It then
 * shows the item's risk reason as HTML in a scrollable text view. All of this happens in the
 * constructor through afterInject, so the RiskItem passed in must be non-null.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class RPCABigItemView extends LinearLayout {

    LinearLayout mLayoutContainer;

    TextView     mTextCauseAnalysis;

    DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem;

    public RPCABigItemView(Context context, DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem riskItem) {
        super(context);
        // Assigned before afterInject because that method reads mRiskItem straight away.
        mRiskItem = riskItem;
        afterInject();
    }


    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.item_rpca_big_view, this);

        mLayoutContainer = (LinearLayout) findViewById(R.id.mRiskItemContainer);
        mTextCauseAnalysis = (TextView) findViewById(R.id.mTextCauseAnalysis);

        List<DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem.RiskCoefficientItemBean> riskCoefficientItemBeans = mRiskItem.getRiskCoefficientItems();
        // A null or empty coefficient list adds no rows, but the cause text below is still set.
        if (null != riskCoefficientItemBeans && riskCoefficientItemBeans.size() > 0) {
            int height = getResources().getDimensionPixelSize(R.dimen.size_dp_20);
            // One LayoutParams object is shared by every row: full width, the size_dp_20 height
            // and a size_dp_5 top margin.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_5);
            for (DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem.RiskCoefficientItemBean riskCoefficientItemBean : riskCoefficientItemBeans) {
                RiskItemView riskItemView = RiskItemView_.build(getContext(), mRiskItem, riskCoefficientItemBean);
                riskItemView.setTextColor("#FFFFFF");
                mLayoutContainer.addView(riskItemView, params);
            }
        }
        // If parsing or setting the HTML throws, the exception is caught and printed. The text
        // view then keeps its inflated text, and construction carries on.
        try {
            mTextCauseAnalysis.setText(Html.fromHtml(mRiskItem.getRiskReason()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets the reason text scroll inside the TextView rather than being cut off.
        mTextCauseAnalysis.setMovementMethod(new ScrollingMovementMethod());
    }

}
