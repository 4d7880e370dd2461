/*
 * Shows the entries of dictionary "1" as a role list. The list is filled once when the views are
 * ready, and this class handles no clicks.
 */
package com.mirevio.byb.physician.fragment;

import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.RoleAdapter;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.alnedex.pd.utility.DictionaryUtility_;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragmet_role)
public class RoleFragment extends WBaseFragment {
	@ViewById(R.id.listView)
	ListView	mProvinceListView;

	RoleAdapter	mRoleAdapter;

	@AfterViews
	public void initData() {
		mRoleAdapter = new RoleAdapter(activity);
		mProvinceListView.setAdapter(mRoleAdapter);
		// The dictionary is a LinkedHashMap, so roles appear in the dictionary's own insertion
		// order.
		LinkedHashMap<Object, String> map = DictionaryUtility_.getInstance_(activity).getDict("1");
		// The entries are copied into a list because the adapter takes a list. Each entry keeps
		// its key as the id and its value as the label.
		LinkedList<Map.Entry<Object, String>> list = new LinkedList<Map.Entry<Object, String>>();
		for (Map.Entry<Object, String> entry : map.entrySet()) {
			list.add(entry);
		}
		mRoleAdapter.updateData(list);
	}
}
