/*
 * Guide screen whose open button asks the host activity, through GuideCallBack, to open the
 * dynamic glucose report.
 */
package com.alnedex.pd.analysis.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.pd.R;
import com.alnedex.pd.fragment.PDBaseFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment
public class DynamicGlucoseReportGuideFragment extends PDBaseFragment {
    /**
     * Set only if the attached context implements GuideCallBack. Otherwise it stays null and the
     * button does nothing.
     */
    private GuideCallBack mGuideCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GuideCallBack) {
            mGuideCallBack = (GuideCallBack)context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_glucose_report_guide,null);
    }


    @Click
    public void mEffectBtnOpen() {
        if (mGuideCallBack != null){
            mGuideCallBack.openDynamicGlucoseReport();
        }
    }

    /**
     * Implemented by the host activity to react when the guide's open button is pressed.
     */
    public interface GuideCallBack {
        void openDynamicGlucoseReport();
    }
}
