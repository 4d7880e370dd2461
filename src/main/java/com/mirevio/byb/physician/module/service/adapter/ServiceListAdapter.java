/*
 * Backs a list of services. Each row shows a logo, a name and the sales price. The holder caches
 * its views once when the row is inflated and refreshes them on each bind. The divider line is
 * hidden only under the last row.
 */
package com.mirevio.byb.physician.module.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TAdapter;
import com.mirevio.byb.physician.model.ServiceInfo;
import com.alnedex.common.widget.image.ImageLoaderView;

public class ServiceListAdapter extends TAdapter<ServiceInfo>{

	public ServiceListAdapter(Context con) {
		super(con, ViewHolder_Service.class);
	}
	
	class ViewHolder_Service extends ViewHolderObj{

		private View line;
		
		private ImageLoaderView service_img;
		private TextView service_name, count;

		
		@Override
		protected void populateItemView(View cvert, ServiceInfo serviecInfo,
				int position) {
			service_img.loadImage(serviecInfo.logo);
			service_name.setText(serviecInfo.serviceName);
			// The empty-string concatenation makes the price text. Passing a bare number to
			// setText would be read as a resource id.
			count.setText(serviecInfo.salesPrice + "");
			// Recycled rows keep their old visibility, so both branches must set it. With 3 items,
			// position 2 hides the line and positions 0 and 1 show it.
			if (position == getCount() - 1) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected View createViewAndMapHolder() {
			View cvert = mInflater.inflate(R.layout.item_service_info, null);
			service_img = (ImageLoaderView) cvert.findViewById(R.id.service_img);
			service_name = (TextView) cvert.findViewById(R.id.service_name);
			count = (TextView) cvert.findViewById(R.id.count);
			line = cvert.findViewById(R.id.line);
			return cvert;
		}
		
		
	}

}
