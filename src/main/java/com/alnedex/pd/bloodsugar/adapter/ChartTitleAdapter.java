/*
 * Recycler adapter for ChartTitleEntity items that shows each entity's title in an
 * item_chart_title row. It also keeps a new-record flag and a map of selected ids that the
 * constructor seeds with one entry.
 */
package com.alnedex.pd.bloodsugar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.pd.R;
import com.alnedex.pd.bloodsugar.bean.ChartTitleEntity;

import java.util.HashMap;
import java.util.Map;

public class ChartTitleAdapter extends TRecyclerAdapter<ChartTitleEntity> {

    public boolean isShowNewRecord;

    /**
     * Keyed by the id as a string, so selectId 3 is stored under "3" with the value true.
     */
    private Map<String, Boolean> mSelectMap = new HashMap<>();

    public ChartTitleAdapter(Context context, boolean isShowNewRecord, int selectId) {
        super(context, ViewHolder.class);
        this.isShowNewRecord = isShowNewRecord;
        mSelectMap.put(String.valueOf(selectId), true);
    }

    /**
     * Setter for the public flag, despite its question-like name.
     */
    public void isShowNewRecord(boolean isShow) {
        this.isShowNewRecord = isShow;
    }

    public void updateData(int selectId) {
    }

    public class ViewHolder extends ViewHolderObj {
        /**
         * Captured in createViewAndMapHolder and reused by populateItemView for the same holder.
         */
        private TextView mTextTitle;

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, ChartTitleEntity chartTitleEntity, int position) {
            mTextTitle.setText(chartTitleEntity.getTitle());
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            View contentView = mInflater.inflate(R.layout.item_chart_title, null);
            mTextTitle = (TextView) contentView.findViewById(R.id.mTextTitle);
            return contentView;
        }
    }

}
