/*
 * Full-screen dialog that pages through risk items, one big item view per page, with a dot
 * indicator and a close button. Callers put the title, a serializable list of items and a start
 * index into the arguments under the EXTRA_ keys. afterView reads them once the views are bound.
 * The screen height taken in onCreate sizes the pager.
 */
package com.alnedex.pd.analysis.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.adapter.ViewPagerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.viewpager.CirclePageIndicator;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.view.dynamic.RPCABigItemView_;
import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class DynamicGlucoseRiskDialogFragment extends DialogFragment {
    /**
     * Argument keys read in afterView. EXTRA_RISK_ITEMS must be present, since afterView iterates
     * the list without a null check.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_RISK_ITEMS = "EXTRA_RISK_ITEMS";
    public static final String EXTRA_INDEX = "EXTRA_INDEX";

    @ViewById
    ImageView mImageClose;
    @ViewById
    TextView mTextTitle;
    @ViewById
    ViewPager mViewPager;
    @ViewById
    CirclePageIndicator mCirclePageIndicator;

    List<DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem> mRiskItems;
    private int mIndex = 0;
    /**
     * Screen height in pixels, taken in onCreate before any views exist and used in afterView to
     * size the pager.
     */
    private int mScreenHeight = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the device default full theme rather than a dialog theme, so the dialog covers the
        // screen.
        int style = DialogFragment.STYLE_NORMAL;
        int theme = android.R.style.Theme_DeviceDefault;
        setStyle(style, theme);
        mScreenHeight = CommonUtility.UIUtility.getScreenHeight(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why this happens
        // before inflating. The zero-colour drawable makes the window background transparent.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        return inflater.inflate(R.layout.fragment_dynamic_glucose_risk_dialog, container, false);
    }

    @AfterViews
    public void afterView() {
        String title = getArguments().getString(EXTRA_TITLE);
        mRiskItems = (List<DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem>) getArguments().getSerializable(EXTRA_RISK_ITEMS);
        // The index falls back to the first page when it is absent.
        mIndex = getArguments().getInt(EXTRA_INDEX, 0);

        mTextTitle.setText(title);
        List<View> views = new ArrayList<>();
        for (DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem riskItem : mRiskItems) {
            views.add(RPCABigItemView_.build(getActivity(), riskItem));
        }
        // Pager height is the screen height minus two dimension resources. For example, if they
        // resolve to 285px and 324px, a 1920px screen gives 1311px.
        int height = mScreenHeight
                - getResources().getDimensionPixelSize(R.dimen.size_dp_95)
                - getResources().getDimensionPixelSize(R.dimen.size_dp_108);

        mViewPager.getLayoutParams().height = height;
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Keeps every page alive so item views are not rebuilt while swiping. The limit equals the
        // item count.
        mViewPager.setOffscreenPageLimit(mRiskItems.size());
        mCirclePageIndicator.setViewPager(mViewPager);
        // Runs after the indicator is attached so that the indicator shows the starting page.
        mViewPager.setCurrentItem(mIndex);
    }

    @Click
    public void mImageClose() {
        dismiss();
    }
}
