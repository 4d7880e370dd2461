/*
 * Fills item_review_doctor_service rows with a Service's name, list price, sale price and
 * description, taken from the item at the row's position.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.user.Service;

import java.util.List;

public  class ReviewDoctorServiceAdapter extends SimpleBaseAdapter<Service> {
	public ReviewDoctorServiceAdapter(List<Service> mObjects,
			Activity context) {
		super(mObjects, context);
		// Keeps its own inflater field, which hides the base class's protected inflater of the
		// same name; getView uses this one.
		this.inflater = LayoutInflater.from(context);
	}

	private LayoutInflater inflater;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_review_doctor_service, null);
			holder = new ViewHolder();
			holder.tv_serviceName = (TextView) convertView.findViewById(R.id.tv_serviceName);
			holder.tv_servicePrice = (TextView) convertView.findViewById(R.id.tv_servicePrice);

			holder.tv_doctorPrice = (TextView) convertView.findViewById(R.id.tv_doctorPrice);
			holder.tv_serviceDescripe = (TextView) convertView.findViewById(R.id.tv_serviceDescripe);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Service service=getItem(position);
		// Concatenating "" turns a null name into the text "null" instead of passing null to
		// setText.
		holder.tv_serviceName.setText(service.name+"");
		holder.tv_servicePrice.setText("￥"+service.price);
		// A sale price that is "0", null or empty shows the fixed free label. Any other value is
		// prefixed with the yuan sign, e.g. "30" shows ￥30.
		if("0".equals(service.sales_price) || TextUtils.isEmpty(service.sales_price)){
			holder.tv_doctorPrice.setText("限时免费");
		}else{
			holder.tv_doctorPrice.setText("￥"+service.sales_price);
		}
		holder.tv_serviceDescripe.setText(service.description);
		return convertView;
	}

	 class ViewHolder {
		public   TextView tv_serviceName;
		public   TextView tv_servicePrice;
		public   TextView tv_doctorPrice;
		public   TextView tv_serviceDescripe;
	}
}
