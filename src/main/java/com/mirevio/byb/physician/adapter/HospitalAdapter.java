/*
 * Binds a list of Hospital entities to rows that show only each hospital's name.
 */
package com.mirevio.byb.physician.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.db.entity.Hospital;

public class HospitalAdapter extends TAdapter<Hospital> {

	public HospitalAdapter(Context context) {
		super(context, HospitalViewHolder.class);
	}

	public class HospitalViewHolder extends ViewHolderObj {

		private TextView mTextView;

		@Override
		protected void populateItemView(View view, Hospital hospital, int position) {
			mTextView.setText(hospital.getName());
		}

		@Override
		protected View createViewAndMapHolder() {
			// Reuses the city row layout and its text_name view, so hospital rows look the same as
			// city rows.
			View convertView = mInflater.inflate(R.layout.item_city, null);
			mTextView = (TextView) convertView.findViewById(R.id.text_name);
			return convertView;
		}
	}
}
