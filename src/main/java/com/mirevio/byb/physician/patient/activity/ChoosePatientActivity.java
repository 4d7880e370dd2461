/*
 * Selects patients or whole groups, or toggles "select all" across both the grouped and search
 * adapters, keeping choices in maps that come in as extras or start empty. On confirm it builds an
 * EventTypeChoosePatient: either the select-all flag with whether any patient exists, or the group
 * and patient maps. It then either opens mass chat with that event or posts it on the event bus.
 * If exactly one patient was picked and the screen was not opened from mass chat, it shows a
 * loading view and waits for EventTypeSendFinish before opening a chat with that patient.
 */
package com.mirevio.byb.physician.patient.activity;

import android.text.TextUtils;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.mass.activity.MassChatActivity_;
import com.mirevio.byb.physician.patient.entity.SelectModel;
import com.mirevio.byb.physician.patient.inter.IChooseGroup;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.event.EventTypeChoosePatient;
import com.alnedex.pd.event.EventTypeSendFinish;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.utility.IntentUtility;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class ChoosePatientActivity extends ChooseBaseActivity implements
		IChooseGroup {
	/**
	 * 获得当前布局文件ID
	 * 
	 * @return R.layout.xx_activity_id
	 */
	@Override
	public int getContentView() {
		return R.layout.activity_choose_patient;
	}

	/**
	 * 判断是否全选中
	 */
	@Extra
	public boolean mIsChooseAll, mIsFromMassChat;
	/**
	 * 所有通讯录中的分组中选择的部分(记录)
	 */
	@Extra
	public HashMap<Object, PatientGroup> mSelectGroupMap;
	// 点击 "确定" 后是否进入群会话
	@Extra
	public boolean mIsGo2MassChat = false;
	/**
	 * Maps each group id to its own map of selected patients; getChildMap creates entries when
	 * first asked.
	 */
	Map<Object, Map<Object, Patient>> mGroupSelectMap = new HashMap<Object, Map<Object, Patient>>();
	@Override
	@AfterViews
	public void initView() {
		// Makes sure the group selection map is non-null before the base setup runs.
		if (mSelectGroupMap == null) {
			mSelectGroupMap = new HashMap<Object, PatientGroup>();
		}
		super.initView();
		mActionBar.setNavTitle("\u9009\u62e9\u60a3\u8005");
		mActionBar.setTextNavRight("\u5168\u9009");
		// When opened with select-all set, both adapters start in CHECK_ALL and the right button
		// shows its alternate label.
		if (mIsChooseAll) {
			mPatientAdapter.setSelectModel(SelectModel.CHECK_ALL);
			mSearchPatientAdapter.setSelectModel(SelectModel.CHECK_ALL);
			mActionBar.setTextNavRight("\u53d6\u6d88");
		}
	}
	/**
	 * nav右按钮事件响应
	 */
	@Override
	public void rightOperation() {
		// Flips both adapters and the label. mIsChooseAll is inverted last so the branch reads the
		// old state.
		if (mIsChooseAll) {
			mPatientAdapter.setSelectModel(SelectModel.CHECK_CANCEL);
			mSearchPatientAdapter.setSelectModel(SelectModel.CHECK_CANCEL);
			mActionBar.setTextNavRight("\u5168\u9009");
		} else {
			mPatientAdapter.setSelectModel(SelectModel.CHECK_ALL);
			mSearchPatientAdapter.setSelectModel(SelectModel.CHECK_ALL);
			mActionBar.setTextNavRight("\u53d6\u6d88");
		}
		mIsChooseAll = !mIsChooseAll;
	}
	@Override
	public void onExpandableChildClick( PatientGroup patientGroup,Patient Patient) {
		// While select-all is on, single taps are refused with a toast. Otherwise the adapter
		// drops to NORMAL mode and toggles this child.
		if (mIsChooseAll) {
			CommonUtility.UIUtility.toast(activity, "\u8bf7\u5148\u53d6\u6d88\u5168\u9009\u72b6\u6001");
		} else {
			mPatientAdapter.setSelectModel(SelectModel.NORMAL);
			mPatientAdapter.setChildChecked(patientGroup, Patient);
		}
	}
	@Override
	public void onListViewItemClick(int pos, Patient Patient) {
		if (mIsChooseAll) {
			CommonUtility.UIUtility.toast(activity, "\u8bf7\u5148\u53d6\u6d88\u5168\u9009\u72b6\u6001");
		} else {
			mSearchPatientAdapter.setSelectModel(SelectModel.NORMAL);
			mSearchPatientAdapter.setChecked(Patient);
		}
	}
	@Override
	public Map<Object, Map<Object, Patient>> getGroupSelectMap() {
		return mGroupSelectMap;
	}
	@Override
	public Map<Object, PatientGroup> getSelectGroupMap() {
		return mSelectGroupMap;
	}
	/**
	 * 根据分组ID获取该ID相对应的分组信息
	 * 
	 * @param Patientid
	 */
	@Override
	public PatientGroup getPatientGroupByGroupId(String Patientid) {
		// Linear scan by string id; returns null when no group matches.
		for (PatientGroup patientGroup : mPatientAdapter.getGroupList()) {
			if(patientGroup.getIdStr().equals(Patientid)){
				return patientGroup;
			}
		}
		return null;
	}
	/**
	 * 根据联系人ID获取该联系人所属的所有分组
	 * 
	 * @param Patientid
	 */
	@Override
	public List<PatientGroup> getPatientGroupListByPatient(String Patientid) {
		// An empty id gives an empty list. Each group is added at most once because the inner loop
		// breaks on the first match. The id must parse as a long.
		List<PatientGroup> patientGroupList = new ArrayList<PatientGroup>();
		if (!TextUtils.isEmpty(Patientid)) {
			for (PatientGroup patientGroup : mPatientAdapter.getGroupList()) {
				if (patientGroup.getUsers() != null
						&& patientGroup.getUsers().size() > 0) {
					for (Patient Patient : patientGroup.getUsers()) {
						if (Patient.getUserIdForDoctor() == Long.parseLong(Patientid)) {
							patientGroupList.add(patientGroup);
							break;
						}
					}
				}
			}
		}
		return patientGroupList;
	}
	@Override
	public String getServiceType() {
		return null;
	}
	@Override
	public Map<Object, Patient> getChildMap(String patientGroupId) {
		Map<Object, Patient> map;
		// Repeated calls with the same id return the same map, so changes to it persist.
		if (mGroupSelectMap.containsKey(patientGroupId)) {
			map = mGroupSelectMap.get(patientGroupId);
		} else {
			map = new HashMap<Object, Patient>();
			mGroupSelectMap.put(patientGroupId, map);
		}
		return map;
	}

	/**
	 * 点击确定按钮的事件响应
	 */
	@Override
	@Click(value = { R.id.effectBtn_sure })
	public void onClick(View view) {
		// The base class handles the navigation buttons first.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.effectBtn_sure:
			EventTypeChoosePatient eventTypeChoosePatient = null;
			if (mIsChooseAll) {
				// Select-all sends only whether the address book holds any patient, based on the
				// total from the group response.
				boolean isHasMember = mTotalPatientCount > 0;
				eventTypeChoosePatient = new EventTypeChoosePatient(
						mIsChooseAll, isHasMember);
			} else {
				// At least one group or patient must be chosen; otherwise a toast shows and the
				// screen stays open.
				if (mSelectGroupMap.size() == 0 && mSelectPatientMap.size() == 0) {
					CommonUtility.UIUtility.toast(activity, "\u8bf7\u9009\u62e9\u60a3\u8005\u6216\u5206\u7ec4");
					return;
				}
				eventTypeChoosePatient = new EventTypeChoosePatient(
						mSelectGroupMap, mSelectPatientMap);
			}
			if (mIsGo2MassChat) {
				MassChatActivity_.intent(activity).mEventTypeChoosePatient(eventTypeChoosePatient).start();
				super.finish();
			} else {
				EventBus.getDefault().post(eventTypeChoosePatient);
				// 只选了一个患者时先显示加载框，等收到发送完成事件后再进入会话
				if (!mIsFromMassChat && (mSelectPatientMap != null && mSelectPatientMap.size() == 1)) {
					LoadingView.show(activity);
				} else {
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 分组数据加载后，若没有任何患者则提示并关闭页面
	 */
	@Override
	public void operationGroupList() {
		// Called by the base request_1 handler; with no patients at all it shows a toast and
		// closes the screen.
		if (mTotalPatientCount == 0) {
			CommonUtility.UIUtility.toast(activity, "\u60a8\u8fd8\u6ca1\u6709\u6dfb\u52a0\u60a3\u8005,\u8bf7\u6dfb\u52a0\u60a3\u8005\u4ee5\u540e\u518d\u6b21\u9009\u62e9\u7fa4\u53d1\u6d88\u606f");
			finish();
		}
	}

	/**
	 * 发送完成后的事件响应：只选了一个患者时进入与该患者的会话
	 * 
	 * @param eventTypeSendFinish
	 */
	public void onEvent(EventTypeSendFinish eventTypeSendFinish) {
		// The loop keeps the value of the only entry when exactly one patient is selected. The
		// screen finishes in every case.
		LoadingView.hide(activity);
		if (mSelectPatientMap.size() == 1) {
			Patient patient = null;
			for (Map.Entry<Object, Patient> entry : mSelectPatientMap
					.entrySet()) {
				patient = entry.getValue();
			}
			ChatThreadEntity chatThreadEntity = ChatThreadEntity.getChatThreadEntity(activity,
					patient);
			IntentUtility.go2ChatActivity(activity, chatThreadEntity);
		}
		finish();
	}
}
