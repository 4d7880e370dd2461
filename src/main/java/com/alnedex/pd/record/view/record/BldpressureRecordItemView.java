/*
 * Blood pressure row. It inflates its own layout in place of the base one and, after the base time
 * and remark, fills in a fixed title, the high and low values and an mmHg unit, and loads a fixed
 * icon.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.pressure.BloodPressureContent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup public class BldpressureRecordItemView extends BaseRecordItemView{
    public BldpressureRecordItemView(Context context) {
        super(context);
    }

    @ViewById  TextView mTextValue, mTextUnit;

    @Override
    void inject() {
        // Replaces the base layout, so this layout must also hold the base ids along with
        // mTextValue and mTextUnit.
        CommonUtility.UIUtility.inflate(R.layout.view_record_bldpressure_item, this);
    }

    @Override @AfterViews
    void afterViews() {

    }

    @Override public void setData(Rcd rcd) {
        super.setData(rcd);
        BloodPressureContent content = rcd.getContent(BloodPressureContent.class);
        mTextTitle.setText("血压");
        // Shows the high value, a slash, then the low value.
        mTextValue.setText(new StringBuilder(content.bldpressure_h_value).append("/")
                .append(content.bldpressure_l_value));
        mTextUnit.setText("mmHg");
        mImgIcon.loadSVGDrawable(R.raw.svg_rcd_blood_pressure);
    }
}
