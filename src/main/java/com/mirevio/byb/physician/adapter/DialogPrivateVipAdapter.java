/*
 * Shows each ServiceInfo as one centred TextView reading its billingNum followed by "天", drawn
 * larger and black when the item's isSelect flag is set and smaller and grey when it is not. The
 * holder class is passed to the TAdapter constructor; createViewAndMapHolder builds the row and
 * populateItemView fills it from the item.
 */
package com.mirevio.byb.physician.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.ServiceInfo;
import com.mirevio.byb.physician.util.Util;

public class DialogPrivateVipAdapter extends TAdapter<ServiceInfo>{

	public DialogPrivateVipAdapter(
			 Context con) {
		super(con, ViewHolder_Service.class);
	}

	/**
	 * The row has no inflated layout, so the holder's only view is the TextView it creates itself.
	 */
	class ViewHolder_Service extends TAdapter<ServiceInfo>.ViewHolderObj{
		private TextView mPrivateName;
		@Override
		protected void populateItemView(View convertView,
				ServiceInfo serviecInfo, int position) {
			// The count is joined to the unit as text, so a billingNum of 30 shows "30天".
			mPrivateName.setText(serviecInfo.billingNum+"天");
			if(serviecInfo.isSelect){
				mPrivateName.setTextColor(_context.getResources().getColor(R.color.black));
				// setTextSize(float) takes scaled pixels, so selected rows show at 18sp and the
				// others at 16sp; both branches set colour and size, so a reused row never keeps
				// the last item's style.
				mPrivateName.setTextSize(18);
			}else {
				mPrivateName.setTextColor(_context.getResources().getColor(R.color.gray_02));
				mPrivateName.setTextSize(16);

			}
		}

		@Override
		protected View createViewAndMapHolder() {
			// The TextView is the whole row view and is kept in mPrivateName so populateItemView
			// can reach it without a lookup.
			mPrivateName = new TextView(_context);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT
					,Util.dip2px(_context,50));
			mPrivateName.setGravity(Gravity.CENTER);
			mPrivateName.setLayoutParams(lp);
			return mPrivateName;
		}
	}
}
