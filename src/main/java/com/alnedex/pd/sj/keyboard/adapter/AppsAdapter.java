/*
 * Binds AppBean items to grid cells through an inner ViewHolder. createViewAndMapHolder inflates
 * item_app and caches its icon and name views. populateItemView then fills those cached views from
 * a bean, so it relies on createViewAndMapHolder having run first for that holder.
 */
package com.alnedex.pd.sj.keyboard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.R;
import com.alnedex.pd.sj.keyboard.data.AppBean;

/**
 * App Adapter
 */
public class AppsAdapter extends TAdapter<AppBean> {

    public AppsAdapter(Context context) {
        super(context, ViewHolder.class);
    }

    public class ViewHolder extends TAdapter<AppBean>.ViewHolderObj {
        ImageView mImageIcon;
        TextView mTextName;

        @Override protected void populateItemView(View convertView, AppBean appBean, int position) {
            // A null bean leaves the cached views unchanged, so a reused cell keeps whatever it
            // showed before.
            if (appBean != null) {
                mImageIcon.setImageResource(appBean.getIcon());
                mTextName.setText(appBean.getFuncName());
            }
        }

        @Override protected View createViewAndMapHolder() {
            // The null parent means the cell is inflated on its own and is not attached to any
            // container here.
            View convertView = mInflater.inflate(R.layout.item_app, null);
            mImageIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            mTextName = (TextView) convertView.findViewById(R.id.tv_name);
            return convertView;
        }
    }
}
