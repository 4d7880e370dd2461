/*
 * Swipeable risk card. Its constructor inflates a layout, sizes the root to the screen width minus
 * a fixed margin and adds one RiskItemView per coefficient. It sets the HTML risk reason and, once
 * the text has been laid out, shows a "more" view if that text is ellipsized. A click anywhere on
 * the card reports its position through RPCACallBack, which RiskPeriodCauseAnalysisView implements
 * to open a detail dialog.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class RPCAItemView extends LinearLayout implements View.OnClickListener{

    DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem;
    LinearLayout mLayoutContainer;
    TextView mTextCauseAnalysis;
    View mTextMore;
    /**
     * Null until setRPCACallBack is called; clicks before that are ignored.
     */
    public RPCACallBack mRPCACallBack;
    /**
     * This card's index in the pager's list, passed back unchanged in the click callback.
     */
    private int mPosition;

    public RPCAItemView(Context context, DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem mRiskItem, int position) {
        super(context);
        this.mRiskItem = mRiskItem;
        this.mPosition = position;
        afterInject();
    }

    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.item_rpca_view, this);
        // Example: on a 1080px-wide screen where size_dp_75 resolves to 225px, the card root is
        // 855px wide.
        int width = CommonUtility.UIUtility.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.size_dp_75);
        View mRootView = findViewById(R.id.mRootView);
        mRootView.getLayoutParams().width = width;
        // The layout params are edited in place without requestLayout. This takes effect because
        // it happens before the view's first layout pass.
        mRootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutContainer = (LinearLayout) findViewById(R.id.mRiskItemContainer);

        mTextCauseAnalysis = (TextView) findViewById(R.id.mTextCauseAnalysis);
        mTextMore = findViewById(R.id.mTextMore);
        List<DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem.RiskCoefficientItemBean> riskCoefficientItemBeans = mRiskItem.getRiskCoefficientItems();
        // A null or empty coefficient list adds no rows; the cause text and the "more" check still
        // run.
        if (null != riskCoefficientItemBeans && riskCoefficientItemBeans.size() > 0) {
            int height = getResources().getDimensionPixelSize(R.dimen.size_dp_20);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_5);
            for (DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem.RiskCoefficientItemBean riskCoefficientItemBean : riskCoefficientItemBeans) {
                RiskItemView riskItemView = RiskItemView_.build(getContext(), mRiskItem, riskCoefficientItemBean);
                mLayoutContainer.addView(riskItemView, params);
            }
        }
        try {
            mTextCauseAnalysis.setText(Html.fromHtml(mRiskItem.getRiskReason()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getLayout returns null until the TextView has been laid out, so the ellipsis check is
        // posted to run later on the UI thread.
        mTextCauseAnalysis.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = mTextCauseAnalysis.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if ( lines > 0) {
                        // Only the last line is checked. A non-zero ellipsis count there means the
                        // text was cut short, so the "more" view is shown; otherwise it keeps the
                        // visibility set in the layout file.
                        if (layout.getEllipsisCount(lines-1) > 0) {
                            mTextMore.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    // With no layout, the ellipsis check cannot be made, so the "more" view is
                    // hidden.
                    CommonUtility.DebugLog.e("mark","layout is null...........");
                    mTextMore.setVisibility(GONE);
                }
            }
        });

        // The whole card is the click target, not only the "more" view.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (mRPCACallBack != null) {
            mRPCACallBack.callback(mPosition);
        }
    }

    public void setRPCACallBack (RPCACallBack rpcaCallBack) {
        mRPCACallBack = rpcaCallBack;
    }

    public interface RPCACallBack {
        void callback(int position);
    }
}
