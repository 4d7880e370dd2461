/*
 * Shows a sorted list of Rcd records against a goal entity and closes on the confirm button.
 * go2Page is the entry point and passes the records and goals as extras. onCreate binds the views,
 * and initData then sorts the records and hands them to the adapter.
 */
package com.alnedex.pd.bloodsugar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alnedex.pd.R;
import com.alnedex.pd.bloodsugar.adapter.RandomBloodSugarAdapter;
import com.alnedex.pd.db.entity.RCDComparator;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class PatientShowRandomListActivity extends Activity implements View.OnClickListener {

    @Extra
    public ArrayList<Rcd> mRcds;
    @Extra
    public ManageGoalEntity mManageGoalEntity;
    ListView mListView;
    RandomBloodSugarAdapter mAdapter;

    public static void go2Page(Context context, ArrayList<Rcd> rcds, ManageGoalEntity manageGoalEntity) {
        // A null or empty list starts nothing, so when opened through go2Page the screen has at
        // least one record.
        if (rcds == null || rcds.isEmpty()) {
            return;
        }
        PatientShowRandomListActivity_.intent(context).mRcds(rcds).mManageGoalEntity(manageGoalEntity).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_show_random_list);

        mListView = (ListView) findViewById(R.id.lv_randoms);
        findViewById(R.id.btn_yes).setOnClickListener(this);

        initData();
    }

    public void initData() {
        mAdapter = new RandomBloodSugarAdapter(this, mManageGoalEntity);
        mListView.setAdapter(mAdapter);
        // Sorts mRcds in place with RCDComparator before the adapter sees it, so the rows follow
        // that comparator's order.
        Collections.sort(mRcds, new RCDComparator());
        mAdapter.updateData(mRcds);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes) {
            finish();
        }
    }
}
