/*
 * Blood sugar row. setData maps the stored measurement situation to a label, replaces unknown keys
 * and writes the content back into the record, and shows the value to one decimal. It colors the
 * value by a range check that is goal-aware when a goal is set, shows an arrow for two of the
 * colors, and picks the icon by data source.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.utility.PDUtility;

import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup public class BloodSugarRecordItemView extends BaseRecordItemView{

    @ViewById TextView mTextValue,mTextUnit;
    @ViewById ImageLoaderView mImgBloodTip;

    public BloodSugarRecordItemView(Context context) {
        super(context);
    }

    @Override
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_record_bloodsugar_item, this);
    }

    @Override public void setData(Rcd rcd) {
        super.setData(rcd);
        BloodSugarContent content = rcd.getContent(BloodSugarContent.class);

        // 未知的测量时段改为"随机"
        String situation =  BloodSugarContent.BLOOD_SUGAR_SITUATION.get(content.bldsugar_situation);
        // Only a missing label triggers the replacement. The content's situation becomes the
        // lookup result for the fixed key, and the label is looked up again from that.
        if(CommonUtility.Utility.isNull(situation)) {
            content.bldsugar_situation = BloodSugarContent.BLOOD_SUGAR_SITUATION.get("随机");
            situation = BloodSugarContent.BLOOD_SUGAR_SITUATION.get(content.bldsugar_situation);
        }
        // Re-serialized with Gson on every call, changed or not, so rcd afterwards carries the
        // corrected situation.
        rcd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(content));
        mTextTitle.setText(CommonUtility.formatString(situation, "血糖 "));
        // A non-numeric value throws NumberFormatException. The default locale sets the decimal
        // separator, so 6.25 shows as "6.3" in many locales and "6,3" in others.
        float bloodSugarValue = Float.parseFloat(content.bldsugar_value);
        mTextValue.setText(String.format(Locale.getDefault(), "%.1f", bloodSugarValue));

        int color ;
        // Non-patient clients with a goal entity get the goal-aware color. Patient clients, or a
        // missing goal, use the plain range check.
        if(!PDUtility.isPatientClient(getContext())&& mManageGoalEntity != null)
            color = content.getValueColor(getContext(),mManageGoalEntity);
        else
            color = content.getValueColor(getContext());

        // The color doubles as the status: the two listed colors show an arrow, and any other
        // color hides it.
        switch (color) {
            case -26624:/*过高*/
                mImgBloodTip.loadLocalDrawable(R.drawable.blood_arrow_high);
                mImgBloodTip.setVisibility(VISIBLE);
                break;
            case -53248: /*Low*/
                mImgBloodTip.loadLocalDrawable(R.drawable.blood_arrow_low);
                mImgBloodTip.setVisibility(VISIBLE);
                break;
            default:
                mImgBloodTip.setVisibility(GONE);
                break;
        }
        mTextValue.setTextColor(color);
        mTextUnit.setText("mmol/L");
        // Smart data is checked first, then continuous data, so a record marked as both gets the
        // smart icon.
        if(content.isSmartData()){
            mImgIcon.loadSVGDrawable(R.raw.icon_blood_sugar_smart);
        }else if(content.isContinuousBlood()){
            mImgIcon.loadSVGDrawable(R.raw.svg_continuous_blood);
        }else{
            mImgIcon.loadSVGDrawable(R.raw.svg_rcd_sugar);
        }
    }
}
