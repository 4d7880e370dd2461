/*
 * One row of a risk card. The title is the coefficient's item name followed directly by the parent
 * risk item's type. The status button shows the coefficient name on the colour that the
 * coefficient bean supplies. Everything is bound in the constructor.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class RiskItemView extends LinearLayout {

	TextView mTextTitle;
	EffectColorButton mEffectBtnStatus;

	DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem;
	DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem.RiskCoefficientItemBean mRiskCoefficientItemBean;

	public RiskItemView(Context context,
					DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem,
					DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem.RiskCoefficientItemBean mRiskCoefficientItemBean) {
		super(context);
		// Both beans are set before afterInject, which reads both of them at once; neither may be
		// null.
		this.mRiskItem = mRiskItem;
		this.mRiskCoefficientItemBean = mRiskCoefficientItemBean;
		afterInject();
	}

	public void afterInject() {
		CommonUtility.UIUtility.inflate(R.layout.view_risk_item, this);

		mTextTitle = (TextView) findViewById(R.id.mTextTitle);
		mEffectBtnStatus = (EffectColorButton) findViewById(R.id.mEffectBtnStatus);

		// Plain string concatenation with no separator, so the two parts run together.
		mTextTitle.setText(mRiskCoefficientItemBean.getItemName() + mRiskItem.getRiskItemType());
		mEffectBtnStatus.setText(mRiskCoefficientItemBean.getRiskCoefficientName());
		mEffectBtnStatus.setBgColor(mRiskCoefficientItemBean.getColorByRiskCoefficient());

	}

	/**
	 * Accepts any string Color.parseColor understands, such as "#FFFFFF"; an unparseable value
	 * throws IllegalArgumentException. This works straight after construction because afterInject
	 * has already bound mTextTitle.
	 */
	public void setTextColor(String color) {
		mTextTitle.setTextColor(Color.parseColor(color));
	}
}
