/*
 * Recycler adapter that builds each row with MyReportItemView_.build and passes the row's
 * MyBloodReportItem to it through setData.
 */
package com.alnedex.pd.bloodsugar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.pd.entity.MyBloodReportItem;
import com.alnedex.pd.view.MyReportItemView;
import com.alnedex.pd.view.MyReportItemView_;

public class MyBloodReportAdapter extends TRecyclerAdapter<MyBloodReportItem> {
    public MyBloodReportAdapter(Context context) {
        super(context, ViewHolderMyBloodReport.class);
    }

    public class ViewHolderMyBloodReport extends ViewHolderObj {

        /**
         * The item view is cast to MyReportItemView, so the view returned by
         * createViewAndMapHolder must be of that type or binding throws ClassCastException.
         */
        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, MyBloodReportItem myBloodReportItem, int position) {
            ((MyReportItemView) holder.itemView).setData(myBloodReportItem);
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            return MyReportItemView_.build(_context);
        }
    }
}
