/*
 * Fills service order rows from ServiceDetails: logo, the patient name after a label, service
 * name, start time and price. The holder finds its views when it builds the row. populateItemView
 * then fills them for each position and chooses the price form by isNewService.
 */
package com.mirevio.byb.physician.personal.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.chat.entity.ServiceDetails;

/**
 * 服务订单详情列表
 */
public class OrderListAdapter extends TAdapter<ServiceDetails> {

    public OrderListAdapter(Context con) {
        super(con, ViewHolderServiceOrder.class);
    }

    /**
     * Holds the row's view references, which createViewAndMapHolder sets and populateItemView
     * later reads.
     */
    public class ViewHolderServiceOrder extends TAdapter<ServiceDetails>.ViewHolderObj {

        private ImageLoaderView img;
        private TextView order_patient_name;
        private TextView order_type;
        private TextView order_date;
        private TextView yuan;
        private TextView apple_count;

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_service_order, null);
            img = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_service_img);
            order_patient_name = (TextView) convertView.findViewById(R.id.text_patient_name);
            order_type = (TextView) convertView.findViewById(R.id.text_order_type);
            order_date = (TextView) convertView.findViewById(R.id.text_order_date);
            apple_count = (TextView) convertView.findViewById(R.id.text_apple_count);
            yuan = (TextView) convertView.findViewById(R.id.text_yuan);
            return convertView;
        }

        @Override
        protected void populateItemView(View convertView, ServiceDetails orderServiceInfo, int position) {
            img.loadImage(orderServiceInfo.logo);
            order_patient_name.setText(CommonUtility.formatString("兑换糖友：", orderServiceInfo.patientName));
            order_type.setText(orderServiceInfo.serviceName);
            order_date.setText(orderServiceInfo.startTime);
            // New services show the due amount from getDueAmountYuanInteger with the unit "元".
            // Others show salesPrice with the unit "积分". Both branches set both views, so a reused
            // row never keeps the other case's amount or unit.
            if (orderServiceInfo.isNewService()){
                apple_count.setText(orderServiceInfo.getDueAmountYuanInteger());
                yuan.setText("元");
            }else{
                yuan.setText("积分");
                apple_count.setText(CommonUtility.formatString(orderServiceInfo.salesPrice));
            }
        }
    }
}
