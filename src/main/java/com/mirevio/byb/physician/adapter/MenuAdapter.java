/*
 * Shows menu rows, each with an icon taken from the item's drawable resource id and a title.
 * Recycled rows reuse the views cached in a ViewHolder that is stored as the row's tag.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.Menu;
import com.mirevio.byb.physician.view.ScaleImageView;

import java.util.List;

/**
 * 个人中心的适配器
 * 
 */
public class MenuAdapter extends SimpleBaseAdapter<Menu>{

	private LayoutInflater inflater;
	
	public MenuAdapter(List<Menu> mObjects, Activity context) {
		super(mObjects, context);
		// The inflater is created once here and reused for every new row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_menu, null);
			holder.iv_menu_icon = (ScaleImageView) convertView.findViewById(R.id.iv_menu_icon);
			holder.tv_menu_title = (TextView) convertView.findViewById(R.id.tv_menu_title);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Menu menu = getItem(position);
		// Every bind sets both the icon and the title, so nothing stale is left from a recycled
		// row.
		holder.iv_menu_icon.setImageResource(menu.imageId);
		holder.tv_menu_title.setText(menu.title);
		
		return convertView;
	}

	class ViewHolder {
		ScaleImageView iv_menu_icon;// 图标
		TextView tv_menu_title;// 标题
	}

}
