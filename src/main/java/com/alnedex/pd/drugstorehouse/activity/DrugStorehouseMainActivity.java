/*
 * Entry screen for the drug storehouse. It offers a back button, a search tile and three category
 * tiles. Each category tile opens MedicineTypeListActivity with a title and a list of type codes.
 * Every tap except back records a report action first. onResume records a page action each time
 * the screen comes back into view.
 */
package com.alnedex.pd.drugstorehouse.activity;

import android.os.Bundle;
import android.view.View;

import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.EActivity;

@EActivity
public class DrugStorehouseMainActivity extends PDBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_storehouse_main);
        // The activity is the click listener for all five views, and onClick tells them apart by
        // id.
        findViewById(R.id.mlayoutBack).setOnClickListener(this);
        findViewById(R.id.mLayoutSearch).setOnClickListener(this);
        findViewById(R.id.mLayoutThyroidElemen).setOnClickListener(this);
        findViewById(R.id.mLayoutCardiovascular).setOnClickListener(this);
        findViewById(R.id.mLayoutDiabetes).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this screen checks its own ids.
        super.onClick(v);
        if (v.getId() == R.id.mlayoutBack){
            finish();
        } else if (v.getId() == R.id.mLayoutSearch){
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10125", "1001", 218));
            DrugStorehouseSearchActivity_.intent(activity).start();
        } else if (v.getId() == R.id.mLayoutThyroidElemen){
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10125", "1001", 316));
            // The three category tiles share one report code and differ only in the title and the
            // type codes passed on.
            MedicineTypeListActivity_.intent(activity).mTitle("甲状腺相关").mTypes(new String[]{"6","7"}).start();
        } else if (v.getId() == R.id.mLayoutCardiovascular){
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10125", "1001", 316));
            MedicineTypeListActivity_.intent(activity).mTitle("心血管相关").mTypes(new String[]{"2","3","4","5"}).start();
        } else if (v.getId() == R.id.mLayoutDiabetes){
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10125", "1001", 316));
            MedicineTypeListActivity_.intent(activity).mTitle("糖尿病相关").mTypes(new String[]{"1"}).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the search or category screens, so the page
        // action is logged each time.
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10125", "1000", 88));
    }
}
