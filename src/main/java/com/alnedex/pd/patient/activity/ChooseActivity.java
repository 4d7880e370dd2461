/*
 * Lets the user pick one or more entries from a dictionary table and either returns the choice by
 * event or uploads it. onCreate chooses the table by changeKey, and initViews copies its entries
 * into mShowList, which backs the adapter. A list position therefore maps straight to a table key.
 * An optional footer collects free text that is uploaded under a second key. On confirm, the
 * adapter's result string is posted on the EventBus, sent as a rebuilt complication string, or
 * sent as a plain field map.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnedex.common.adapter.ChooseAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.ComplicationInfo;
import com.alnedex.pd.entity.Complications;
import com.alnedex.pd.event.EventTypeEditData;
import com.alnedex.pd.patient.view.ChooseFooterView;
import com.alnedex.pd.patient.view.ChooseFooterView_;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 并发症等选择
 */
@EActivity
public class ChooseActivity extends UpdateUserInfoBaseActivity implements
		View.OnClickListener {

	/**
	 * mShowList keeps the table's entries in iteration order, so the position given to onItemClick
	 * indexes it directly.
	 */
	ListView mLvChoose;
	private ChooseAdapter mChooseAdapter;

	@Extra
	String mTitle, changeKey, changeKey2, mDesc, mHint;

	@Extra
	HashMap<Integer, String> mSelectMap;

	/**
	 * isSingle is passed to the adapter on every tap. isShowInput decides whether the footer
	 * exists, and isNeedUpload chooses between posting an event and calling the server.
	 */
	@Extra
	boolean isSingle = true, isShowInput = false, isNeedUpload = true;
	
	@Extra
	String[] mutexIds;
	
	ChooseFooterView mChooseFooterView;
	List<Map.Entry<Object, String>> mShowList = new LinkedList<Map.Entry<Object, String>>();
	EffectColorLinearLayout mLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_choose);
		mLvChoose = (ListView) findViewById(R.id.lv_choose);
		mLinear = (EffectColorLinearLayout) findViewById(R.id.ll_nav_right);
		// Complication editing uses its own dictionary map. Every other key uses the generic table
		// lookup for mDataId.
		if("complicationInfo".equals(changeKey))
			mDataHashTable = mDictionaryUtility.getComplicationMap(mDataId);
		else
			mDataHashTable = mDictionaryUtility.getHashTableForKey(mDataId);
		initViews();
	}

	void initViews() {
		initActionBar();
		mActionBar.setNavTitle(mTitle);
		mActionBar.setTextNavRight("确定");
		mSelect = getSplitStr(mSelectorId);
		mChooseAdapter = new ChooseAdapter(activity);
		for (Map.Entry<Object, String> entry : mDataHashTable.entrySet()) {
			mShowList.add(entry);
		}
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to show.
		if (isShowInput) {
			mChooseFooterView = ChooseFooterView_.build(activity);
			mChooseFooterView.setInputText(mDesc);
			if (!TextUtils.isEmpty(mHint)) {
				mChooseFooterView.setInputHintText(mHint);
			}
			mLvChoose.addFooterView(mChooseFooterView);
		}
		mLvChoose.setAdapter(mChooseAdapter);
		// The first updateData call passes the preselected values. Later taps call the overload
		// that takes one key and the single-choice flag.
		mChooseAdapter.updateData(mShowList, mSelect);
		// Mutex ids are set only when there is at least one.
		if (null != mutexIds && mutexIds.length > 0) {
			mChooseAdapter.setMutexIds(mutexIds);
		}
		mLvChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mChooseAdapter.updateData(
						mShowList.get(position).getKey(), isSingle);
			}
		});
	}
	
	/**
	 * Returns the patient's complication entry whose id matches, or null when the list is null,
	 * empty or has no match.
	 */
	private Complications setComplications(int id){
		if(null != mPatient.complication && mPatient.complication.size() != 0)
			for(Complications complications : mPatient.complication){
				if(complications.id == id)
					return complications;
			}
		return null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id_ = v.getId();
		if (id_ == R.id.ll_nav_right) {
			String idStr = mChooseAdapter.getResult();
			// Without upload, the result string and the whole table are posted as
			// EventTypeEditData and the screen closes, with no network call.
			if (!isNeedUpload) {
				EventBus.getDefault().post(new EventTypeEditData(idStr,
						mDataHashTable));
				finish();
			} else {
				if (!CommonUtility.Utility.isNull(idStr)) {
					if("complicationInfo".equals(changeKey)){
						// split takes a regular expression, so the pipe is escaped. For example,
						// "3|7" gives ["3","7"], which becomes a new ComplicationInfo merged into
						// the patient's existing complication string before upload.
						String[] strs = idStr.split("\\|");
						if(!CommonUtility.Utility.isNull(strs) && strs.length > 0){
							ComplicationInfo complicationInfo = ComplicationInfo.createNewComplicationInfo(strs);
							String string = mPatient.getNewComplicationInfos(complicationInfo);
							if (isPatientClient) {
								updateUserInfo(changeKey, string, true);
							} else {
								updatePatientInfo(changeKey, string, true);
							}
						}
					}else{
						// The generic path sends changeKey with the result. When the footer
						// exists, it also sends its text under changeKey2, even if that text is
						// empty.
						HashMap<String, Object> map = NetUtility.getJSONPostMap();
						map.put(changeKey, idStr);
						if (null != mChooseFooterView) {
							String content = mChooseFooterView.getInputText();
							map.put(changeKey2, content);
						}
						if (isPatientClient) {
							updateUserInfo(map, true);
						} else {
							updatePatientInfo(map, true);
						}
					}
				} else {
					// An empty selection is still uploaded as an empty string for these seven
					// keys, which lets those fields be cleared. Any other key shows a toast and
					// sends nothing.
					if ("familyDiabetes".equals(changeKey) || "familyCoronaryDisease".equals(changeKey) || 
							"familyHyperlipemia".equals(changeKey) || "familyCerebrovascularAccident".equals(changeKey) || 
							"familyHypertension".equals(changeKey) || "presentIllness".equals(changeKey) || "historyIllness".equals(changeKey)) {
						HashMap<String, Object> map = NetUtility.getJSONPostMap();
						map.put(changeKey, "");
						if (null != mChooseFooterView) {
							String content = mChooseFooterView.getInputText();
							map.put(changeKey2, content);
						}
						if (isPatientClient) {
							updateUserInfo(map, true);
						} else {
							updatePatientInfo(map, true);
						}
					}else{
						CommonUtility.UIUtility.toast(activity, "请至少选择一个.");
					}
				}
			}
		}
	}
}
