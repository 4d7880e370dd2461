/*
 * First registration step, where the user picks one of seven roles. Each role view's tag holds a
 * numeric role id. A tap unchecks all seven, checks the tapped one and starts
 * RegisterChooseTitleAct with that id as the "role" extra. The screen is registered with EventBus
 * and added to Constants.activitys, and it closes when an EventCloseRegister event arrives. The
 * back key behaves differently when the "extra0" extra is "DoctorBaseInfosAct".
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.EventCloseRegister;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.CommonFunction;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.DoctorTitleView;

import de.greenrobot.event.EventBus;

/**
 * @选择角色
 *
 */
public class RegisterChooseRoleAct extends BaseAct_inclTop {

    public static final String EXTRA_IS_SHOW_BACK = "IS_SHOW_BACK";
    private DoctorTitleView mDoctor;
    private DoctorTitleView mClinicalNutritionist;
    private DoctorTitleView mPublicNutritionist;
    private DoctorTitleView mPsychologist;
    private DoctorTitleView mSportsTherapist;
    private DoctorTitleView mEducationDivision;
    private DoctorTitleView mNurse;
    /**
     * -1 means no role chosen.
     */
    private int choosedId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent only fires while this screen
        // exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_register_choose_role);
        Constants.activitys.add(this);
        receiveExtra();
        initView();
    }

    public void receiveExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("extra0");
            // initNavbar runs for any launch Intent. choosedId is preset only when the screen is
            // opened from DoctorBaseInfosAct, and then "extra1" must be empty or an integer
            // string, or parseInt throws.
            if (initNavbar() && "DoctorBaseInfosAct".equals(from)) {
                choosedId = TextUtils.isEmpty(intent.getStringExtra("extra1")) ? -1 : Integer.parseInt(intent.getStringExtra("extra1"));
            }
        }
    }

    /**
     * Stays null without an Intent extra, and back then shows the exit-application dialog.
     */
    private String from;

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mDoctor = (DoctorTitleView) findViewById(R.id.doctor);
        mClinicalNutritionist = (DoctorTitleView) findViewById(R.id.clinical_nutritionist);
        mPublicNutritionist = (DoctorTitleView) findViewById(R.id.public_nutritionist);
        mPsychologist = (DoctorTitleView) findViewById(R.id.psychologist);
        mSportsTherapist = (DoctorTitleView) findViewById(R.id.sports_therapist);
        mEducationDivision = (DoctorTitleView) findViewById(R.id.education_division);
        mNurse = (DoctorTitleView) findViewById(R.id.nurse);

        mDoctor.setOnClickListener(this);
        mClinicalNutritionist.setOnClickListener(this);
        mPublicNutritionist.setOnClickListener(this);
        mPsychologist.setOnClickListener(this);
        mSportsTherapist.setOnClickListener(this);
        mEducationDivision.setOnClickListener(this);
        mNurse.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only this screen when opened from DoctorBaseInfosAct; otherwise it opens the
        // createExitApplicationDialog dialog. super is not called and false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("DoctorBaseInfosAct".equals(from)) {
                finish();
            } else {
                CommonFunction.createExitApplicationDialog(this);
            }
        }
        return false;
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            // Every view other than back is cast to DoctorTitleView, so only the seven role views
            // may use this listener.
            setUnCheck();
            DoctorTitleView titleView = (DoctorTitleView) v;
            titleView.setChecked(true);
            titleView.getTag();
            // The tag must be an integer string; a tag "3" gives choosedId 3 and the extra "3".
            // Only a tag of "-1" reaches the toast branch.
            choosedId = Integer.parseInt(titleView.getTag().toString());
            if (choosedId != -1) {
                Intent intent = new Intent(this,
                        RegisterChooseTitleAct.class);
                // Sent as a string because RegisterChooseTitleAct parses it back with
                // Integer.parseInt.
                intent.putExtra("role", choosedId + "");
                startActivity(intent);
            } else {
                UIUtil.showToast(this, "请选择角色");
            }
        }
    }

    private void setUnCheck() {
        mDoctor.setChecked(false);
        mClinicalNutritionist.setChecked(false);
        mPublicNutritionist.setChecked(false);
        mPsychologist.setChecked(false);
        mSportsTherapist.setChecked(false);
        mEducationDivision.setChecked(false);
        mNurse.setChecked(false);
    }

    /**
     * Called by EventBus for any posted EventCloseRegister, closing this step together with the
     * other registration screens.
     */
    public void onEvent(EventCloseRegister event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
