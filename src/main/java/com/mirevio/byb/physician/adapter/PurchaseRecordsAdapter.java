/*
 * Shows PurchaseRecord entries in item_purchase_record rows: a title with service name and monthly
 * price, creation time, order number, service period and total. Each field is copied as-is from
 * the record, with only literal text joined in.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.user.PurchaseRecord;

import java.util.List;

public class PurchaseRecordsAdapter extends SimpleBaseAdapter<PurchaseRecord> {

	/**
	 * Inflater built from the context in the constructor; getView inflates rows with this field.
	 */
	private LayoutInflater inflater;
	
	public PurchaseRecordsAdapter(List<PurchaseRecord> mObjects, Activity context) {
		super(mObjects, context);
		
		inflater=LayoutInflater.from(context);
	}
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_purchase_record, null);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_orderId=(TextView) convertView.findViewById(R.id.tv_orderId);
			holder.tv_serviceTime=(TextView) convertView.findViewById(R.id.tv_serviceTime);
			holder.tv_sum=(TextView) convertView.findViewById(R.id.tv_sum);
			
			// Holder cached in the tag so recycled rows reuse the found views.
			convertView.setTag(holder);
		}
		else
			holder=(ViewHolder) convertView.getTag();
		
		PurchaseRecord purchaseRecord=getItem(arg0);
		// e.g. service "A" priced 30 gives "A (30元/月)".
		holder.tv_title.setText(purchaseRecord.service_name+" ("+purchaseRecord.sales_price+"元/月)");
		holder.tv_date.setText(purchaseRecord.create_time);
		holder.tv_orderId.setText(purchaseRecord.order_sn);
		// The period is start_time and end_time joined by 到, with neither value reformatted.
		holder.tv_serviceTime.setText(purchaseRecord.start_time+"到"+purchaseRecord.end_time);
		holder.tv_sum.setText("共计"+purchaseRecord.sales_price+"元");
		return convertView;
	}
	
	public class ViewHolder{
		TextView tv_title;
		TextView tv_date;
		TextView tv_orderId;
		TextView tv_serviceTime;
		TextView tv_sum;
	}
}
