package com.mirevio.byb.physician.patient.activity;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.pd.record.utility.RecordType;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Shows blood-pressure or height-and-weight records, chosen by the mRecordType extra. It sets a
 * matching title and tip footer, attaches the base adapter and requests records of that type.
 */
@EActivity
public class BloodPressureHWListActivity extends BaseRecordActivity {
    @Extra
    int mRecordType;//血压  身高体重

    @Override
    @AfterViews
    public void initData() {
        // The base initData runs first so mRecordListView and mAdapter exist before they are used
        // below.
        super.initData();
        initActionBar();
        TextView footerView = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_text_tip, null);
        footerView.setClickable(false);
        // A type other than these two leaves the title unset and adds the footer with no text.
        if (mRecordType == RecordType.BLDPRESSURE.intVal()) {
            mActionBar.setNavTitle("血压");
            footerView.setText("推荐以下糖友间断测一次血压\n1.糖尿病合并高血压的糖友\n2.有相关家族史的糖友");
        } else if (mRecordType == RecordType.WH.intVal()) {
            mActionBar.setNavTitle("身高体重");
            footerView.setText("身高体重：推荐BMI大于24的糖友每周测一次体重，小朋友一个月测一次身高体重。\nBMI=体重（公斤）/身高（米）的平方");
        }
        // The footer is added before setAdapter; on older Android versions ListView rejects
        // addFooterView after an adapter is set.
        mRecordListView.addFooterView(footerView);
        mRecordListView.setAdapter(mAdapter);

        getData(mRecordType);
    }

}
