/*
 * Binds a list of City entities to rows that show only each city's name, using the item_city
 * layout with its single text_name view.
 */
package com.mirevio.byb.physician.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.db.entity.City;

public class CityAdapter extends TAdapter<City> {

	public CityAdapter(Context context) {
		super(context, CityViewHolder.class);
	}

	public class CityViewHolder extends ViewHolderObj {
		private TextView mTextView;

		@Override
		protected void populateItemView(View view, City city, int position) {
			mTextView.setText(city.getName());
		}

		@Override
		protected View createViewAndMapHolder() {
			// The TextView is looked up once here and kept in the holder, so populateItemView only
			// has to set the text for each row.
			View convertView = mInflater.inflate(R.layout.item_city, null);
			mTextView = (TextView) convertView.findViewById(R.id.text_name);
			return convertView;
		}
	}
}
