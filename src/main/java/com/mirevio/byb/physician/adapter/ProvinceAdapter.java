/*
 * Shows provinces as tappable rows and tracks which one is highlighted, keyed by its id string.
 * Tapping a row marks every known id false and then the tapped id true, posts an
 * EventTypeChooseProvince on the default EventBus, and redraws the list. setSelectedId lets a
 * caller preselect a row. The statesMap is shared by every row holder and the click listener, and
 * a row's id enters it the first time that row is drawn.
 */
package com.mirevio.byb.physician.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.EventTypeChooseProvince;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.db.entity.Province;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ProvinceAdapter extends TAdapter<Province> {

	public ProvinceAdapter(Context context) {
		super(context, ProvinceViewHolder.class);
	}

	/**
	 * Maps province id strings to whether their row is highlighted; an id that is not in the map
	 * is drawn as unselected.
	 */
	Map<String , Boolean> statesMap = new HashMap<>();

	/**
	 * Only adds a true entry and clears no others, so calling it for two ids leaves both marked
	 * until a row is tapped.
	 */
	public void setSelectedId(String id){
		statesMap.put(id, true);
		notifyDataSetChanged();
	}

	public class ProvinceViewHolder extends ViewHolderObj {
		TextView  mTextProvince ;
		View mRelativeProvince ;
		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_province, null);
			mTextProvince = (TextView) convertView.findViewById(R.id.text_province);
			mRelativeProvince = convertView.findViewById(R.id.relative_province);
			return convertView;
		}

		@Override
		protected void populateItemView(View view, Province province, int position) {
			// Stores the province on the row view so the shared click listener can read back which
			// province was tapped.
			CommonUtility.UIUtility.setObj2View(mRelativeProvince, province);
			mTextProvince.setText(province.getName());
			mRelativeProvince.setOnClickListener(mOnClickListener);
			// containsKey is checked first so an unseen id is never unboxed from null.
			if (statesMap.containsKey(province.getIdStr()) && statesMap.get(province.getIdStr())){
				mRelativeProvince.setBackgroundColor(_context.getResources().getColor(R.color.c_f9f9f9));
			} else {
				mRelativeProvince.setBackgroundColor(_context.getResources().getColor(R.color.bg_default));
				// Recording the id as false lets the click loop reset this row along with every
				// other row already drawn.
				statesMap.put(province.getIdStr() , false);
			}
		}

		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Province province = (Province) CommonUtility.UIUtility.getObjFromView(view);
				for (String key : statesMap.keySet()) {
					statesMap.put(key, false);
				}
				statesMap.put(province.getIdStr(), true);
				EventBus.getDefault().post(new EventTypeChooseProvince(province));
				notifyDataSetChanged();
			}
		};
	}

}
