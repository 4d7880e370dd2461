/*
 * Shows the user's expired and used coupons, loaded by a plain GET from the overdue endpoint and
 * drawn with the coupon adapter in its non-usable style. The adapter is built in onCreate and
 * handed back by initAdapter, each successful load copies mDataSource into mListData, and the
 * footer leads back to the usable-coupon screen.
 */
package com.alnedex.pd.pay.activity;

import android.os.Bundle;
import android.view.View;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity_;
import com.alnedex.pd.pay.adapter.MyCouponAdapter;
import com.alnedex.pd.pay.entity.Coupon;

import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * @中文名 过期优惠券
 * @功能说明 这里可以显示出来当前用户的优惠券过期和已使用的优惠券
 */
@EActivity public class OverdueCouponActivity extends BasePullRefreshRecyclerViewActivity<Coupon> {

    /**
     * Rows of the last successful load; when already set in onCreate, the adapter is filled from
     * it and no new load is started.
     */
    private List<Coupon>  mListData;
    private MyCouponAdapter mCouponAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_my_coupon);
        initActionBar();
        mActionBar.setNavTitle("我的优惠券");
        // Must exist before initAdapter runs, because initAdapter only configures and returns this
        // instance.
        mCouponAdapter = new MyCouponAdapter(activity);
        if(!CommonUtility.Utility.isNull(mListData)) {
            mCouponAdapter.updateData(mListData);
            mCouponAdapter.notifyDataSetChanged();
        } else {
            super.initData();
        }

        mLayoutContainer.getFooterView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCouponActivity_.intent(activity).start();
            }
        });
    }
    @Override
    public void onSuccess(EventTypeRequest eventTypeRequest) {
        super.onSuccess(eventTypeRequest);
        // Saved after the base class has handled the response, so it holds that response's rows.
        mListData = mDataSource;
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONGetMap();
    }

    @Override
    public String initUrl() {
        return "/weitang/coupon/patients/overdue";
    }

    @Override
    public TRecyclerAdapter<Coupon> initAdapter() {
        mCouponAdapter.setIsUsable(false);
        return mCouponAdapter;
    }

    @Override
    public boolean isHideNoMore() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.linear_right_help) {
            // Only the release help page is opened here, whatever the build.
            WebViewHelpActivity_.intent(activity).mTitle("优惠券使用规则").mUrl("http://www.healthapp.example/webapp/bybapp.php?page=knowledge_detail&id=2317&cid=89").start();
        }
    }
}
