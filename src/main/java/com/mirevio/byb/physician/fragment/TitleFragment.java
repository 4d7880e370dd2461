/*
 * Fills a title list once a role has been chosen and reports the picked title.
 * EventTypeChooseRole, handled on the main thread, loads the title dictionary for that role into
 * mList. A tap then posts EventTypeChooseTitle carrying the role and title and finishes the host
 * activity.
 */
package com.mirevio.byb.physician.fragment;

import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TitleAdapter;
import com.mirevio.byb.physician.constants.WConstants;
import com.mirevio.byb.physician.event.EventTypeChooseRole;
import com.mirevio.byb.physician.event.EventTypeChooseTitle;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.alnedex.pd.utility.DictionaryUtility_;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragment_title)
public class TitleFragment extends WBaseFragment {

	@ViewById(R.id.listView)
	ListView							mListView;

	TitleAdapter						mTitleAdapter;
	/**
	 * mRoleId and mRoleName stay null until the first role event, and both are copied into the
	 * posted title event.
	 */
	String								mRoleId;
	String								mRoleName;
	/**
	 * The same list instance is refilled and handed to the adapter, so tap positions line up with
	 * the rows shown.
	 */
	List<Map.Entry<Object, String>>		mList	= new LinkedList<Map.Entry<Object, String>>();

	@AfterViews
	public void initData() {
		mTitleAdapter = new TitleAdapter(activity);
		mListView.setAdapter(mTitleAdapter);
	}

	public void onEventMainThread(EventTypeChooseRole event) {
		mRoleId = event.roleId;
		mRoleName = event.roleName;
		// The role id is used as a 1-based index, so role "2" selects titleRoles[1]. A non-numeric
		// id throws NumberFormatException, and an id outside the array throws an index exception.
		int i = Integer.parseInt(mRoleId);
		LinkedHashMap<Object, String> map = DictionaryUtility_.getInstance_(activity).getDict(WConstants.titleRoles[i - 1]);
		// Clearing first makes a newly chosen role replace the old titles instead of adding to
		// them.
		mList.clear();
		for (Map.Entry<Object, String> entry : map.entrySet()) {
			mList.add(entry);
		}
		mTitleAdapter.updateData(mList);
	}

	@ItemClick(R.id.listView)
	public void onItemClick(int pos) {
		Map.Entry<Object, String> title = mList.get(pos);
		// The key is sent as the title id and the value as its display name, both converted to
		// strings.
		EventBus.getDefault().post(new EventTypeChooseTitle(mRoleId, mRoleName, title.getKey().toString(), title.getValue().toString()));
		getActivity().finish();
	}

}
