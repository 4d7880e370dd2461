/*
 * Shows food, sport and weight analysis cards in one fragment. Once the card fields are bound,
 * each card is seeded with the patient and management goal held by the base fragment. After that,
 * the owner pushes new figures through the three setters, and each setter forwards to one card. A
 * setter does nothing while its card is still unbound.
 */
package com.alnedex.pd.analysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.pd.R;
import com.alnedex.pd.analysis.view.FoodAnalysisCardView;
import com.alnedex.pd.analysis.view.SportAnalysisCardView;
import com.alnedex.pd.analysis.view.WeightCardView;
import com.alnedex.pd.fragment.PDBaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class BaseAnalysisMoreFragment extends PDBaseFragment {

    @ViewById
    public FoodAnalysisCardView mFoodAnalysisCardView;
    @ViewById
    public SportAnalysisCardView mSportAnalysisCardView;
    @ViewById
    public WeightCardView mWeightCardView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_analysis_more, null);
    }

    /**
     * Runs once the annotation processor has bound the three card fields, so they are non-null
     * here. It passes whatever mPatient and mManageGoalEntity hold at that moment.
     */
    @AfterViews
    public void initView() {
        mWeightCardView.setData(mPatient, mManageGoalEntity);
        mFoodAnalysisCardView.setData(mPatient, mManageGoalEntity);
        mSportAnalysisCardView.setData(mPatient, mManageGoalEntity);
    }

    public void setFoodData(String hot,String sugar){
        // A call made before the views are bound is dropped, not stored. The value must be sent
        // again after initView has run, and the same holds for the sport and weight setters below.
        if (mFoodAnalysisCardView !=null){
            mFoodAnalysisCardView.setData(hot,sugar);
        }
    }

    public void setSportData(String steps,String duration){
        if (mSportAnalysisCardView !=null){
            mSportAnalysisCardView.setData(steps,duration);
        }
    }

    public void setWeightData(String currentWeight, float waistline){
        if (mWeightCardView !=null){
            mWeightCardView.setValue(currentWeight,waistline);
        }
    }
}
