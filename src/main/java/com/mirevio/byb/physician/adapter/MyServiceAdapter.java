/*
 * Binds each Service in the list to an item_service row, showing its name and its price with the
 * 元/月 suffix appended. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.user.Service;

import java.util.List;

/**
 * 展示服务列表项
 */
public class MyServiceAdapter extends SimpleBaseAdapter<Service> {
    private LayoutInflater inflater;

    public MyServiceAdapter(List<Service> mObjects, Activity context) {
        super(mObjects, context);
        // The inflater is built once from the activity and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // views are looked up once; later rows reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_service, null);
            holder = new ViewHolder();
            holder.tv_serviceName = (TextView) convertView.findViewById(R.id.tv_serviceName);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Service model = getItem(position);
        holder.tv_serviceName.setText(model.name);
        // The price is concatenated with the suffix, so a price of 30 is shown as "30元/月".
        holder.tv_money.setText(model.price+"元/月");
        return convertView;
    }

    class ViewHolder {
        TextView tv_serviceName;
        TextView tv_money;
    }

}
