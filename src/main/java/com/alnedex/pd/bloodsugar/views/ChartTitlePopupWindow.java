/*
 * A full-screen popup that lists ten record categories. Choosing one marks it in the adapter and
 * passes its index to the registered listener, and a tap on the background dismisses the popup.
 * Call setParams and then initViewData before showing it. The content view and adapter are created
 * only in initViewData, and the adapter receives isShowNewRecord and mIndex at that point.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.bloodsugar.adapter.ChartTitleAdapter;
import com.alnedex.pd.bloodsugar.bean.ChartTitleEntity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class ChartTitlePopupWindow extends PopupWindow implements TRecyclerAdapter.OnItemClickListener, View.OnClickListener {

    List<ChartTitleEntity> mChartTitleEntities;
    ChartTitleAdapter mAdapter;
    RecyclerView mRecyclerView;
    public OnChartTitleSelectListener mOnChartTitleSelectListener;
    private boolean isShowNewRecord;
    /**
     * Holds the count from setParams until initViewData passes it to the adapter; after a
     * selection it holds the selected entry's index instead.
     */
    private int mIndex = 0;
    private Context mContext;

    public ChartTitlePopupWindow(Context context) {
        super(context);
        this.mContext = context;
        // Outside touches are allowed and the popup takes focus.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background is needed on older Android versions for outside touches and Back
        // to dismiss a PopupWindow.
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Must come before initViewData; values set later don't reach an adapter that already exists.
     */
    public void setParams(boolean isShowNewRecord, int mUnSyncedCount) {
        this.isShowNewRecord = isShowNewRecord;
        mIndex = mUnSyncedCount;
    }

    public List<ChartTitleEntity> getData() {
        // A new list is built on each call. Each entry's index equals its position, from 0 to 9.
        mChartTitleEntities = new ArrayList<>();
        mChartTitleEntities.add(new ChartTitleEntity(0, "所有记录"));
        mChartTitleEntities.add(new ChartTitleEntity(1, "血糖记录"));
        mChartTitleEntities.add(new ChartTitleEntity(2, "饮食记录"));
        mChartTitleEntities.add(new ChartTitleEntity(3, "用药记录"));
        mChartTitleEntities.add(new ChartTitleEntity(4, "运动记录"));
        mChartTitleEntities.add(new ChartTitleEntity(5, "身高体重记录"));
        mChartTitleEntities.add(new ChartTitleEntity(6, "血压记录"));
        mChartTitleEntities.add(new ChartTitleEntity(7, "糖化记录"));
        mChartTitleEntities.add(new ChartTitleEntity(8, "检查记录"));
        mChartTitleEntities.add(new ChartTitleEntity(9, "医记录"));
        return mChartTitleEntities;
    }

    public void initViewData() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_window_chart_title, null);
        View mLayoutContainer = contentView.findViewById(R.id.mLayoutContainer);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets isShowNewRecord and mIndex here, so both must already be set.
        mAdapter = new ChartTitleAdapter(this.mContext, isShowNewRecord, mIndex);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.updateData(getData());
        // A tap on the content root outside the list dismisses the popup.
        contentView.setOnClickListener(this);
        setContentView(contentView);
        // Only on API levels above N is a top margin taken from the size_dp_50 dimension. The
        // container's layout params must be RelativeLayout.LayoutParams, or the cast throws.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {// 7.0 之后的版本给内容留出顶部间距
            int mStatusBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_50);
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mLayoutContainer.getLayoutParams();
            mLayoutParams.topMargin = mStatusBarHeight;
        }
    }

    @Override
    public void onItemClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh, int position) {

        // Picking the second entry clears the adapter's new-record flag.
        if (position == 1) {
            mAdapter.isShowNewRecord(false);
        }
        // The index is read from the entity stored on the item view, not from the position.
        ChartTitleEntity chartTitleEntity = (ChartTitleEntity) CommonUtility.UIUtility.getObjFromView(vh.itemView);
        mIndex = chartTitleEntity.getIndex();
        // mIndex is updated before the listener is told, so a popup that is shown again keeps the
        // selection.
        mAdapter.updateData(mIndex);
        if (mOnChartTitleSelectListener != null) {
            mOnChartTitleSelectListener.onSelect(chartTitleEntity.getIndex());
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The offset is half the anchor's width minus half the popup's set width. With the
        // MATCH_PARENT width from the constructor (value -1), integer division makes the popup
        // term 0, so a 200-pixel anchor gives an offset of 100.
        int xPos = (-getWidth() / 2) + (anchor.getWidth() / 2);
        showAsDropDown(anchor, xPos, 0);
    }

    public void setOnChartTitleSelectListener(OnChartTitleSelectListener mOnChartTitleSelectListener) {
        this.mOnChartTitleSelectListener = mOnChartTitleSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Any click routed here dismisses the popup.
        dismiss();
    }

    public interface OnChartTitleSelectListener {
        public void onSelect(int index);
    }
}
