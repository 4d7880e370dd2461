/*
 * Base row for one record, showing its action time as hours and minutes and its notes. Subclasses
 * override inject to inflate their own layout and extend setData to fill in the title, value and
 * icon on top of this one. Callers set the goal entity before setData when values must be judged
 * against goals.
 */
package com.alnedex.pd.record.view.record;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.record.utility.RecordType;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EViewGroup public class BaseRecordItemView extends LinearLayout{

    @ViewById  TextView mTextTime, mTextTitle, mTextRemark;
    @ViewById  ImageLoaderView mImgIcon, mArrowRight;

    Rcd mRcd;
    /**
     * 在需要血糖进行判断的时候,此属性应该赋值
     */
    public ManageGoalEntity mManageGoalEntity;

    @AfterInject
    void inject(){
        // Subclasses replace this layout, so each replacement must contain every id the
        // view-binding callback looks up.
        CommonUtility.UIUtility.inflate(R.layout.view_base_record_item, this);
    }

    @AfterViews
    void afterViews(){
    }

    public BaseRecordItemView(Context context) {
        super(context);
    }

    public void setManageGoalEntity(ManageGoalEntity manageGoalEntity){
        this.mManageGoalEntity = manageGoalEntity;
    }

    public void setData(Rcd rcd) {
        // Formatted with Joda in the default time zone, so a time of 14:05 local shows as "14:05".
        mTextTime.setText(new DateTime(rcd.getActionTime()).toString("HH:mm"));
        // The type is parsed from a string, so a non-numeric type throws NumberFormatException.
        // Doctor records never show a remark.
        if(Integer.parseInt(rcd.getType()) == RecordType.DOCTOR_RECORD.intVal()){
            this.mTextRemark.setVisibility(View.GONE);
        }else {
            String remark = rcd.getNotes();
            // When isNull judges the notes null, the remark line is hidden; otherwise the notes
            // are set and shown.
            if (!CommonUtility.Utility.isNull(remark)) {
                mTextRemark.setText(remark);
                this.mTextRemark.setVisibility(View.VISIBLE);
            } else {
                this.mTextRemark.setVisibility(View.GONE);
            }
        }
    }
}
