/*
 * Shows map entries as plain text rows, displaying only each entry's value in the city row layout.
 * The keys are not used here.
 */
package com.mirevio.byb.physician.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;

import java.util.Map;

public class TitleAdapter extends TAdapter<Map.Entry<Object,String>> {

	public TitleAdapter(Context context) {
		super(context, TitleViewHolder.class);
	}

	public class TitleViewHolder extends ViewHolderObj {
		private TextView mTextView;

		@Override
		protected void populateItemView(View view, Map.Entry<Object,String> entry, int position) {
			mTextView.setText(entry.getValue());
		}

		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_city, null);
			mTextView = (TextView) convertView.findViewById(R.id.text_name);
			return convertView;
		}
	}
}
