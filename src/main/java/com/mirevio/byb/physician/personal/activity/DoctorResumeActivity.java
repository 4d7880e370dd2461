/*
 * Edits the doctor's résumé texts (skills, background, message and research field) and saves them
 * through updateDoctorInfo from the base class. The fields are filled from the stored doctor once
 * the views are ready. The default-message button opens ChooseActivity, and the chosen text comes
 * back through onEvent.
 */
package com.mirevio.byb.physician.personal.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.ChooseActivity;
import com.mirevio.byb.physician.event.EventTypeChoose;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.utility.DictionaryUtility_;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 个人资料中个人简历Activity
 */
@EActivity(R.layout.activity_personal_doctor_resume)
public class DoctorResumeActivity extends BaseUpdateDoctorInfoActivity {
	@ViewById(R.id.edit_skills)
	EditText mEditSkills;
	@ViewById(R.id.edit_background)
	EditText mEditBackground;
	@ViewById(R.id.edit_message)
	EditText mEditMessage;
	@ViewById(R.id.edit_research)
	EditText mEditResearch;

	private String mSkillsStr, mBackgroundStr, mMessageStr, mResearchStr;
	/**
	 * Reused on every save; the same four keys are overwritten each time, so no stale keys build
	 * up.
	 */
	private HashMap<String, Object> mParams = new HashMap<>();

	@AfterViews
	void initViews() {
		initActionBar();
		mActionBar.setNavTitle("个人简历");
		mActionBar.setTextNavRight("保存");
		initData();
	}

	private void initData() {
		// Reloads the doctor from mUserUtility so the form reflects the latest stored copy.
		mDoctor = mUserUtility.getDoctor();

		mEditSkills.setText(mDoctor.getExpertIn());
		mEditBackground.setText(mDoctor.resume);
		mEditMessage.setText(mDoctor.getDoctorMessage());
		mEditResearch.setText(mDoctor.getResearchField());
	}

	@Click({R.id.text_nav_right, R.id.effectBtn_default_message})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.effectBtn_default_message: {
			// 默认寄语
			LinkedHashMap<Object, String> mapEngmod = DictionaryUtility_.getInstance_(activity).getDict("35");
			// The single preselected id is looked up from the current message text, so
			// ChooseActivity opens with that entry marked when the text matches a dictionary
			// value.
			String[] items = { DictionaryUtility_.getInstance_(activity).getIdsByValue("35", mDoctor.getDoctorMessage()) };
			ChooseActivity.go2Page(activity, R.id.effectBtn_default_message, "默认寄语", mapEngmod, items, true);
			break;
		}
		case R.id.text_nav_right:
			// 保存
			mSkillsStr = CommonUtility.UIUtility.getText(mEditSkills);
			mBackgroundStr = CommonUtility.UIUtility.getText(mEditBackground);
			mResearchStr = CommonUtility.UIUtility.getText(mEditResearch);
			mMessageStr = CommonUtility.UIUtility.getText(mEditMessage);

			// Checks run skills, then background, then message, and stop at the first empty one;
			// research is optional and is sent as an empty string when blank.
			if (CommonUtility.Utility.isNull(mSkillsStr)) {
				CommonUtility.UIUtility.toast(activity, "擅长领域不能为空");
			} else if (CommonUtility.Utility.isNull(mBackgroundStr)) {
				CommonUtility.UIUtility.toast(activity, "医学背景不能为空");
			} else if (CommonUtility.Utility.isNull(mMessageStr)) {
				CommonUtility.UIUtility.toast(activity, "医生寄语不能为空");
			} else {
				mParams.put("expertIn", mSkillsStr);
				mParams.put("resume", mBackgroundStr);
				mParams.put("researchField", TextUtils.isEmpty(mResearchStr) ? "" : mResearchStr);
				mParams.put("doctorMessage", mMessageStr);
				updateDoctorInfo(mParams, true);
			}
			break;

		default:
			break;
		}
	}

	public void onEvent(EventTypeChoose eventTypeChoose) {
		switch (eventTypeChoose.mTag) {
		case R.id.effectBtn_default_message: // 默认寄语
			mEditMessage.setText(eventTypeChoose.valueSet);
			// The chosen message is stored locally at once, before the user presses save.
			mDoctor.setDoctorMessage(eventTypeChoose.valueSet);
			mUserUtility.setDoctor(mDoctor);
			break;
		default:
			break;
		}
	}

}
