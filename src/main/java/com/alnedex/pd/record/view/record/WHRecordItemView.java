/*
 * Shows one height and weight record row: a fixed title, a "height/weight" value, a fixed "cm/kg"
 * unit label and an SVG icon. Each measurement is formatted by formatStr2Double with 2 as its
 * second argument, and an empty one is shown as "--".
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.hw.HWContent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class WHRecordItemView extends BaseRecordItemView {

    @ViewById
    TextView mTextUnit, mTextValue;

    public WHRecordItemView(Context context) {
        super(context);
    }


    @Override
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_record_wh_item, this);
    }

    @Override
    @AfterViews
    void afterViews() {
    }

    @Override
    public void setData(Rcd data) {
        super.setData(data);
        HWContent content = data.getContent(HWContent.class);
        mTextTitle.setText("身高体重");
        try {
            // Example: an empty weight gives "<height>/--". A formatting failure in either value
            // falls to the catch, which shows "--/--" for both.
            String height = TextUtils.isEmpty(content.height) ? "--" : (String.valueOf(CommonUtility.Utility.formatStr2Double(content.height, 2)));
            String weight = TextUtils.isEmpty(content.weight) ? "--" : (String.valueOf(CommonUtility.Utility.formatStr2Double(content.weight, 2)));
            mTextValue.setText(new StringBuilder(height).append("/").append(weight));
        } catch (Exception e) {
            mTextValue.setText(new StringBuilder("--").append("/").append("--"));
        }
        // The unit label does not change with the record's content.
        mTextUnit.setText(CommonUtility.formatString("cm/kg"));
        mImgIcon.loadSVGDrawable(R.raw.svg_rcd_hw);
    }
}
