/*
 * Supplies the two pages of the comparative analysis screen to the base activity: the comparative
 * record list first and the health analysis pages second. Each call builds new fragment instances.
 */
package com.mirevio.byb.physician.analysis.activity;

import android.support.v4.app.Fragment;

import com.mirevio.byb.physician.analysis.fragment.ComparativeFragment_;
import com.mirevio.byb.physician.analysis.fragment.HealthAnalysisFragment_;
import com.alnedex.pd.analysis.activity.PDComparativeAnalysisActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ComparativeAnalysisActivity extends PDComparativeAnalysisActivity {

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ComparativeFragment_.builder().build());
        fragments.add(HealthAnalysisFragment_.builder().build());
        return fragments;
    }
}
