/*
 * Backs a list of service orders. The base adapter is given the holder class and builds one holder
 * per row. createViewAndMapHolder inflates the row and caches its views, and populateItemView then
 * fills those views from an OrderServiceInfo. The rows show the logo, the id after a label, the
 * service name, the formatted start time and the sales amount.
 */
package com.mirevio.byb.physician.module.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TAdapter;
import com.mirevio.byb.physician.model.OrderServiceInfo;
import com.alnedex.common.widget.image.ImageLoaderView;

import java.text.SimpleDateFormat;

public class OrderListAdapter extends TAdapter<OrderServiceInfo> {

	/**
	 * One formatter is shared by every row. A start time then shows as "2020-01-05 09:30", with
	 * minutes only.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public OrderListAdapter(Context con) {
		super(con, ViewHolder_OrderList.class);
	}
	
	class ViewHolder_OrderList extends ViewHolderObj{

		private ImageLoaderView img;
		private TextView order_number, order_type, order_date, apple_count;


		@Override
		protected void populateItemView(View cvert, OrderServiceInfo orderServiceInfo, int position) {
			// populateItemView only works after createViewAndMapHolder has assigned these fields
			// for the same holder.
			img.loadImage(orderServiceInfo.logo);
			order_number.setText(new StringBuffer().append("订单号：").append
					(orderServiceInfo.id).toString());
			order_type.setText(orderServiceInfo.serviceName);
			order_date.setText(new StringBuffer().append(format.format
					(orderServiceInfo.startTime)).toString());
			// The empty-string concatenation turns the number into text. A bare int would be taken
			// by setText as a resource id.
			apple_count.setText(orderServiceInfo.salesAmount + "");
		}

		@Override
		protected View createViewAndMapHolder() {
			// Each row view binds its own holder, so the fields cached here belong to that row
			// only.
			View cvert = mInflater.inflate(R.layout.item_service_order, null);
			img = (ImageLoaderView) cvert.findViewById(R.id.img);
			order_number = (TextView) cvert.findViewById(R.id.order_number);
			order_type = (TextView) cvert.findViewById(R.id.order_type);
			order_date = (TextView) cvert.findViewById(R.id.order_date);
			apple_count = (TextView) cvert.findViewById(R.id.apple_count);
			return cvert;

		}
		
		
	}

}
