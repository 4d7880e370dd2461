/*
 * Hosts a blood sugar line chart fragment supplied by a subclass and drives it from a date-range
 * radio group and a situation filter list. Once onCreate sets the layout, initData adds the
 * fragment, wires the navigation bar and fills the filter list from BloodSugarContent. A range
 * change calls changeDataType on the fragment. Picking a situation stores it and calls the
 * fragment's filterRcds. The filter toggle is offered only for the 30-day range.
 */
package com.alnedex.pd.bloodsugar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnedex.common.activity.BaseActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.bloodsugar.adapter.BloodSugarSituationAdapter;
import com.alnedex.pd.bloodsugar.fragment.BaseBloodSugarChartLineFragment;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;

@EActivity
public abstract class BaseChartActivity extends BaseActivity {

    public BaseBloodSugarChartLineFragment mBloodSugarLineChartFragment;

    TextView mTextNavLeft, mTextNavRight;
    View mLayoutNavLeft, mLayoutNavRight;

    FragmentManager mFragmentManager;

    RadioGroup mRadioGroupDate;

    ListView mListViewSituations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar_chart);
    }

    @AfterViews
    public void initData() {
        setNavBack();

        mTextNavLeft = (TextView) findViewById(R.id.text_nav_left);
        mTextNavRight = (TextView) findViewById(R.id.text_nav_right);
        mLayoutNavRight = findViewById(R.id.ll_nav_right);
        mLayoutNavLeft = findViewById(R.id.ll_nav_left);

        mFragmentManager = getSupportFragmentManager();
        // The Fragment from the subclass is cast to BaseBloodSugarChartLineFragment; any other
        // type fails here with a ClassCastException.
        mBloodSugarLineChartFragment = (BaseBloodSugarChartLineFragment) initChartFragment();

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, mBloodSugarLineChartFragment);
        // commitAllowingStateLoss adds the fragment even if the activity state was already saved,
        // at the risk that the add is not restored later.
        transaction.commitAllowingStateLoss();

        mLayoutNavLeft.setOnClickListener(this);
        mLayoutNavRight.setOnClickListener(this);

        mRadioGroupDate = (RadioGroup) findViewById(R.id.radioGroup_date);
        mListViewSituations = (ListView) findViewById(R.id.listView_situation);

        // The left label shows the current date as yyyy-MM-dd. The right label starts as 全部, and
        // its toggle stays hidden until the 30-day range is picked.
        mTextNavLeft.setText(mApplication.getCurrentDateTime().toString("yyyy-MM-dd"));
        mTextNavRight.setText("全部");
        mLayoutNavRight.setVisibility(View.GONE);
        mTextNavRight.setVisibility(View.VISIBLE);
        mRadioGroupDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each range change first hides the filter toggle. radioBtn_today,
                // radioBtn_before_3days and radioBtn_before_30days map to data types 0, 1 and 2.
                mLayoutNavRight.setVisibility(View.GONE);
                if (checkedId == R.id.radioBtn_today) {
                    mBloodSugarLineChartFragment.changeDataType(0);
                    hideFilter();
                } else if (checkedId == R.id.radioBtn_before_3days) {
                    mBloodSugarLineChartFragment.changeDataType(1);
                    hideFilter();
                } else if (checkedId == R.id.radioBtn_before_30days) {
                    // only the 30-day range offers the situation filter
                    mBloodSugarLineChartFragment.changeDataType(2);
                    mLayoutNavRight.setVisibility(View.VISIBLE);
                }
            }
        });
        // The filter list shows the entries of BLOOD_SUGAR_SITUATION2LIST_VIEW, copied into a list
        // in that map's iteration order.
        BloodSugarSituationAdapter adapter = new BloodSugarSituationAdapter(activity);
        List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>();
        for (Map.Entry<String, String> entry : BloodSugarContent.BLOOD_SUGAR_SITUATION2LIST_VIEW.entrySet()) {
            entries.add(entry);
        }
        adapter.updateData(entries);
        mListViewSituations.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the right navigation area toggles the situation list, sliding it in or out.
        if (v.getId() == R.id.ll_nav_right) {
            if (mListViewSituations.isShown()) {
                CommonUtility.AnimationUtility.hide(mListViewSituations, R.anim.push_up_out);
            } else {
                CommonUtility.AnimationUtility.show(mListViewSituations, R.anim.push_up_in);

            }

        }
    }

    private Map.Entry<String, String> mCurrentEntry;

    /**
     * AndroidAnnotations binds this method to item clicks on listView_situation by its name and
     * passes in the adapter item. The choice persists in mCurrentEntry across range changes.
     */
    @ItemClick
    public void listView_situation(Map.Entry<String, String> entry) {
        mCurrentEntry = entry;
        filterRcds();
        CommonUtility.AnimationUtility.hide(mListViewSituations, R.anim.push_up_out);
    }

    void hideFilter() {
        if (mListViewSituations.isShown()) {
            CommonUtility.AnimationUtility.hide(mListViewSituations, R.anim.push_up_out);
        }
    }

    void filterRcds() {
        // Nothing happens until a situation has been chosen. After that, the right label shows the
        // entry key and the fragment filters by the whole entry.
        if (!CommonUtility.Utility.isNull(mCurrentEntry)) {
            mTextNavRight.setText(mCurrentEntry.getKey());
            mBloodSugarLineChartFragment.filterRcds(mCurrentEntry);
        }
    }

    public abstract Fragment initChartFragment();

}
