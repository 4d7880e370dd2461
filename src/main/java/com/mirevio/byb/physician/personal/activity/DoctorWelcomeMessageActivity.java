/*
 * Lets the doctor edit a welcome message. After the views are bound, the edit box is filled from
 * mDoctor's current message. Tapping the right-hand nav text checks that the input is not empty
 * and saves it through the inherited updateDoctorInfo under the key "welcomeMsg".
 */
package com.mirevio.byb.physician.personal.activity;

import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.alnedex.common.utility.CommonUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_welcome_meassage)
public class DoctorWelcomeMessageActivity  extends BaseUpdateDoctorInfoActivity {


    @ViewById(R.id.edit_welcome_message)
    EditText mEditWelcomeMessage;

    /**
     * Runs after view injection, so mEditWelcomeMessage is bound here. initActionBar must run
     * before mActionBar is used.
     */
    @AfterViews
    void initViews() {
        initActionBar();
        mActionBar.setNavTitle("欢迎语");
        mActionBar.setTextNavRight("保存");
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The field is filled only when a message already exists; otherwise the box keeps its
        // layout default.
        if (!CommonUtility.Utility.isNull(mDoctor.getWelcomeMsg())) {
            mEditWelcomeMessage.setText(mDoctor.getWelcomeMsg());
           CommonUtility.UIUtility.setEditTextSection2End(mEditWelcomeMessage);
        }
    }

    @Override
    @Click(R.id.text_nav_right)
    public void onClick(View view) {
        // The base class gets every click first; only the save id is handled below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_nav_right:
                final String welcomeMessage = CommonUtility.UIUtility.getText(mEditWelcomeMessage);
                // A null or empty message shows a toast and returns, so nothing is sent.
                if (CommonUtility.Utility.isNull(welcomeMessage)) {
                    CommonUtility.UIUtility.toast(activity, "欢迎语不能为空");
                    return;
                }
               updateDoctorInfo("welcomeMsg",welcomeMessage,true);

                break;
        }
    }

}
