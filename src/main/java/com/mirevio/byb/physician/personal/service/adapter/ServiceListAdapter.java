/*
 * Shows services as rows with a logo and service name. The holder looks up the row views when it
 * inflates the row, and populateItemView hides the divider under the last row only.
 */
package com.mirevio.byb.physician.personal.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.chat.entity.ServiceDetails;

/**
 * @Description：服务列表
 */
public class ServiceListAdapter extends TAdapter<ServiceDetails> {
	public ServiceListAdapter(Context con) {
		super(con, ViewHolderService.class);
	}


	public class ViewHolderService extends TAdapter<ServiceDetails>.ViewHolderObj {
		private ImageLoaderView mImageService;
		private TextView mTextServiceName;
		private TextView mTextCount;
		private TextView mTextIsOpen;
		private View mViewLine;

		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_service_info, null);
			mImageService = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_service_img);
			mTextServiceName = (TextView) convertView.findViewById(R.id.text_service_name);
			mTextCount = (TextView) convertView.findViewById(R.id.text_count);
			mTextIsOpen = (TextView) convertView.findViewById(R.id.text_is_open);
			mViewLine = convertView.findViewById(R.id.view_line);
			return convertView;
		}

		@Override
		protected void populateItemView(View convertView, ServiceDetails serviceDetails, int position) {
			mImageService.loadImage(serviceDetails.logo);
			mTextServiceName.setText(serviceDetails.serviceName);
			// With three items, positions 0 and 1 show the divider and position 2 hides it. The
			// else branch brings it back on a reused row that was once last.
			if (position == ServiceListAdapter.this.getCount() - 1) {
				mViewLine.setVisibility(View.GONE);
			}else{
				mViewLine.setVisibility(View.VISIBLE);
			}
		}
	}

}
