/*
 * Binds ServiceInfo items as rows in a selectable list. Each row shows a selected or unselected
 * icon and the billingNum followed by "天". The inner holder inflates the row and fills its
 * annotated fields through AnnotateUtil before any row is populated.
 */
package com.mirevio.byb.physician.personal.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.service.entity.ServiceInfo;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.ui.AnnotateUtil;
import com.alnedex.common.utility.ui.BindView;

public class GiveServiceAdapter extends TAdapter<ServiceInfo> {
	public GiveServiceAdapter(Context con) {
		super(con, ViewHolder.class);
	}

	/**
	 * An inner class, so it can use the adapter's mInflater.
	 */
	public class ViewHolder extends ViewHolderObj {
		@BindView(id = R.id.image_is_select)
		ImageView mImageIsSelect;
		@BindView(id = R.id.text_name)
		TextView mTextName;

		@BindView(id = R.id.view_line)
		View mViewLine;

		@Override
		protected View createViewAndMapHolder() {
			View view = GiveServiceAdapter.this.mInflater.inflate(
					R.layout.item_manager_group, null);
			// Fills the @BindView fields from the inflated view, which populateItemView needs.
			AnnotateUtil.initBindView(this, view);
			return view;
		}

		@Override
		protected void populateItemView(View convertView,
		                                ServiceInfo serviceInfo, int position) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewLine
					.getLayoutParams();
			// The first row's divider runs full width, and later rows indent it by size_dp_60. The
			// margins are set on both branches so a reused row loses any earlier value.
			if (position == 0) {
				lp.setMargins(0, 0, 0, 0);
				mViewLine.setLayoutParams(lp);
			} else {
				lp.setMargins(
						_context.getResources().getDimensionPixelSize(
								R.dimen.size_dp_60), 0, 0, 0);
				mViewLine.setLayoutParams(lp);
			}

			if (serviceInfo.isSelect) {
				mImageIsSelect.setImageResource(R.drawable.icon_select_group);
			} else {
				mImageIsSelect.setImageResource(R.drawable.icon_unselect_group);
			}
			mImageIsSelect.setVisibility(View.VISIBLE);
			// For example, billingNum 30 shows as "30天".
			mTextName.setText(serviceInfo.billingNum + "天");
		}
	}
}
