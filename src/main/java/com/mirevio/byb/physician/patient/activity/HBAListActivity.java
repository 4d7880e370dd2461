/*
 * Shows a patient's glycated-haemoglobin record list. Once views are bound, it builds a two-line
 * header above the inherited record list: a normal-range advice tip and a "history" caption. It
 * then loads records of type RecordType.HBA through the base class's getData.
 */
package com.mirevio.byb.physician.patient.activity;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.pd.record.utility.RecordType;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class HBAListActivity extends BaseRecordActivity {

    private TextView mTextHeaderTip2;

    @AfterViews
    @Override
    public void initData() {
        initActionBar();
        super.initData();
        mActionBar.setNavTitle("糖化血红蛋白");
        TextView mTextHeaderTip1 = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_text_tip, null);
        // The advice tip is made non-clickable, while the caption keeps the layout's default.
        mTextHeaderTip1.setClickable(false);
        mTextHeaderTip1.setText("糖化血红蛋白的正常值4-6 %，如果多次糖化未达标，建议您尽快咨询医生或者去医院调整治疗方案，例如启动胰岛素治疗");
        mTextHeaderTip2 = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_text_tip, null);
        mTextHeaderTip2.setText("历史记录");
        mTextHeaderTip2.setTextColor(getResources().getColor(R.color.c_666));
        // The dimension is read in pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling
        // it a second time.
        mTextHeaderTip2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_sp_16));
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        header.addView(mTextHeaderTip1);
        header.addView(mTextHeaderTip2);
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        mRecordListView.addHeaderView(header);
        mRecordListView.setAdapter(mAdapter);
        getData(RecordType.HBA.intVal());
    }

}
