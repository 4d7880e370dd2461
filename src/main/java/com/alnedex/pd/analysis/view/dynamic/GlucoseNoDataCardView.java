/*
 * Shows a card used when there is no glucose data: a date-range title, a zero-valid-days subtitle,
 * and a button that opens a help page. afterInject inflates the layout, and the setters write into
 * the bound views.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity_;
import com.alnedex.pd.analysis.view.AnalysisTitleView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;


@EViewGroup
public class GlucoseNoDataCardView extends LinearLayout {
    @ViewById
    AnalysisTitleView mAnalysisTitleView;
    @ViewById
    TextView mTextSubTitle;

    public GlucoseNoDataCardView(Context context) {
        super(context);
    }

    public GlucoseNoDataCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_glucose_no_data_card, this);
    }

    @AfterViews
    public void afterView() {}

    public void setTitleView(String startDate) {
        // The null check makes this a no-op if it is called before the views are bound.
        if (mAnalysisTitleView != null) {
            // For start date S, the title reads S至 followed by today's date in yyyy-MM-dd form.
            mAnalysisTitleView.setTitle(String.format("%s至%s", startDate, DateTime.now().toString("yyyy-MM-dd")));
        }
    }
    
    public void setSubTitle(int totalDay) {
        if (mTextSubTitle != null) {
            // For totalDay 14, this shows 有效数据天数：0天/14天.
            mTextSubTitle.setText(String.format("有效数据天数：0天/%s天", totalDay));
        }
    }

    @Click
    public void mEffectBtnConsultation() {
        WebViewHelpActivity_.intent(getContext()).mTitle("什么是动态血糖数据?").mUrl("https://www.glucoapp.example/webapp/web.php?page=knowledge_detail&id=4245&cid=87#level=1").start();
    }
}
