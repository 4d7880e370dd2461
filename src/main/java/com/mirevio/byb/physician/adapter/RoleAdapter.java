/*
 * Shows map entries as tappable rows, with each entry's key as its id and its value as the label.
 * The holder class keeps the name ProvinceViewHolder and uses the province row layout. A tap marks
 * only that key as selected, posts an EventTypeChooseRole carrying the key and value strings on
 * the default EventBus, and redraws. statesMap holds the highlight state shared by all rows.
 */
package com.mirevio.byb.physician.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.EventTypeChooseRole;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RoleAdapter extends TAdapter<Map.Entry<Object , String>> {

	public RoleAdapter(Context context) {
		super(context, ProvinceViewHolder.class);
	}

	Map<String , Boolean> statesMap = new HashMap<>();

	public void setSelectedId(String id){
		statesMap.put(id, true);
		notifyDataSetChanged();
	}

	public class ProvinceViewHolder extends ViewHolderObj {
		TextView  mTextRole ;
		View mRelativeRole ;
		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_province, null);
			mTextRole = (TextView) convertView.findViewById(R.id.text_province);
			mRelativeRole = convertView.findViewById(R.id.relative_province);
			return convertView;
		}

		@Override
		protected void populateItemView(View view, Map.Entry<Object, String> entry, int position) {
			// Keys of any type are compared by their toString form, so an Integer key 3 and a
			// String key "3" share one state entry.
			final String id = entry.getKey().toString() ;
			final String name = entry.getValue().toString();
			// The whole entry is stored on the row view, so the click listener gets back both the
			// key and the label.
			CommonUtility.UIUtility.setObj2View(mRelativeRole, entry);
			mTextRole.setText(name);
			mRelativeRole.setOnClickListener(mOnClickListener);
			// An unseen key is tested with containsKey before unboxing, so it takes the default
			// background and is recorded as false.
			if (statesMap.containsKey(id) && statesMap.get(id)){
				mRelativeRole.setBackgroundColor(_context.getResources().getColor(R.color.c_f9f9f9));
			} else {
				mRelativeRole.setBackgroundColor(_context.getResources().getColor(R.color.bg_default));
				statesMap.put(id , false);
			}
		}

		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map.Entry<Object , String> obj = (Map.Entry<Object , String>) CommonUtility.UIUtility.getObjFromView(view);
				for (String key : statesMap.keySet()) {
					statesMap.put(key, false);
				}
				// After every known key is reset, the tapped key becomes the only true entry.
				statesMap.put(obj.getKey().toString(), true);
				EventBus.getDefault().post(new EventTypeChooseRole(obj.getKey().toString() , obj.getValue().toString()));
				notifyDataSetChanged();
			}
		};
	}

}
