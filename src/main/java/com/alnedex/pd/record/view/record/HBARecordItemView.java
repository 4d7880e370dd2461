/*
 * Shows an HbA1c check record row with the fixed title 糖化血红蛋白, the unit "%", the value from the
 * content's hba1c field and a fixed SVG icon. The base setData fills the shared parts first.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.check.HBAContent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class HBARecordItemView extends BaseRecordItemView {

    @ViewById
    TextView mTextValue;
    @ViewById
    TextView mTextUnit;

    public HBARecordItemView(Context context) {
        super(context);
    }

    @Override
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_record_hba_item, this);
    }

    @Override
    @AfterViews
    void afterViews() {
    }

    @Override
    public void setData(Rcd rcd) {
        super.setData(rcd);
        HBAContent hbaContent = rcd.getContent(HBAContent.class);
        mTextTitle.setText("糖化血红蛋白");
        // The hba1c value is passed to setText as held in the content, with no formatting applied
        // here.
        mTextValue.setText(hbaContent.hba1c);
        mTextUnit.setText("%");
        mImgIcon.loadSVGDrawable(R.raw.svg_rcd_hab);
    }
}
