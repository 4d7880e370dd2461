/*
 * Generic one-field editor for a doctor profile value. The caller passes mData: index 0 is the
 * screen title, 1 is the field key, 2 is the hint and 3 is the current value. Save rejects empty
 * input and otherwise hands the key and the text to updateDoctorInfo from the base class.
 */
package com.mirevio.byb.physician.personal.activity;

import android.view.View;

import com.mirevio.byb.physician.R;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_common_input)
public class ChangeInfoActivity extends BaseUpdateDoctorInfoActivity {

    @ViewById(R.id.edit_content)
    CleanableEditText mEditContent;

    @Extra
    String[] mData;

    @AfterViews
    void initView() {
        initActionBar();
        mActionBar.setTextNavRight("保存");
        // Without mData the screen keeps a blank title and hint.
        if (CommonUtility.Utility.isNull(mData)) {
            return;
        }
        mActionBar.setNavTitle(mData[0]);
        mEditContent.setHint(mData[2]);
        // With no current value the field stays empty and shows the hint.
        if (CommonUtility.Utility.isNull(mData[3])) {
            return;
        }
        mEditContent.setText(mData[3]);
    }

    @Override
    @Click({R.id.text_nav_right})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_nav_right:
                String inputContent = CommonUtility.UIUtility.getText(mEditContent);
                if (CommonUtility.Utility.isNull(inputContent)) {
                    CommonUtility.UIUtility.toast(activity, "输入不能为空");
                    return;
                }
                updateDoctorInfo(mData[1], inputContent, true);
                break;
            default:
                break;
        }
    }
}
