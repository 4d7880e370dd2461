/*
 * Lists the user's coupons in a pull-to-refresh list and, when opened with a cart or service
 * context, lets the user pick one to hand back to the caller. The base activity calls initUrl and
 * initParams for the request, initAdapter for the rows and parseData for each response. Both
 * request hooks branch on the same extras: mCouponList, mServiceType and mServiceId. A picked
 * coupon is posted as EventCoupon on the default EventBus and the screen finishes, while parseData
 * keeps the highest coupon id seen in shared preferences.
 */
package com.alnedex.pd.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.activity.WebViewHelpActivity_;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.pay.adapter.MyCouponAdapter;
import com.alnedex.pd.pay.entity.Coupon;
import com.alnedex.pd.pay.event.EventCoupon;
import com.alnedex.pd.pay.event.EventCouponAmount;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONObject;

/**
 * @中文名 优惠券
 * @功能说明 这里可以显示出来当前用户的优惠券
 */
@EActivity public class MyCouponActivity extends BasePullRefreshRecyclerViewActivity<Coupon> implements MyCouponAdapter.OnActivityClickListener {

    /**
     * mServiceType value that still adds category=1 in initParams but leaves out the serviceType
     * parameter.
     */
    private static final int JUST_GOODS = -1;

    /**
     * One cart line for the for_cart request; Gson turns the list of these four fields into the
     * JSON body, and Serializable lets an ArrayList of it travel as an intent extra.
     */
    public static class GoodsCoup implements Serializable {
        long  goodsId;
        int   goodsNum;
        int   specificationId;
        int   type;

        public int getSpecificationId() {
            return specificationId;
        }

        public void setSpecificationId(int specificationId) {
            this.specificationId = specificationId;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * When isNull does not report this list as null, the screen runs in cart mode: a JSON POST of
     * the list to for_cart, with mServiceType and mServiceId ignored for the request.
     */
    @Extra public ArrayList<GoodsCoup> mCouponList;

    public static final int SERVICE_TYPE_ZERO = 0;
    /**
     * Nonzero values limit the request to goods coupons and, except for JUST_GOODS, are also sent
     * as serviceType.
     */
    @Extra public int mServiceType;
    /**
     * A nonzero id switches the URL to the per-service fetch path; zero selects fetch_all.
     */
    @Extra public int mServiceId;
    public static final int CATEGORY_ZERO = 0;  //不指定选取优惠券
    public static final int CATEGORY_ONE = 1;   //只选取商品优惠券
    public static final int CATEGORY_TWO = 2;   //只选取电话优惠券

    public static final int TYPE_ONE = 1; //线上商品适用优惠券
    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view report on every resume, not only on first creation.
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10057", "1000", 88));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_my_coupon);
        initActionBar();
        mActionBar.setNavTitle("我的优惠券");
        super.initData();

        mLayoutContainer.getFooterView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverdueCouponActivity_.intent(activity).start();
            }
        });
    }

    @Override
    public Params initParams() {
        // Starts from a GET map; cart mode replaces it with a JSON-only POST whose body is the
        // Gson form of mCouponList.
        Params params = NetUtility.getJSONGetMap();
        if(!CommonUtility.Utility.isNull(mCouponList) && mCouponList.size() >= 0) {
            params = NetUtility.getJSONPostMap().isJustJson(true).json(CommonUtility.JSONObjectUtility.GSON.toJson(mCouponList));
        } else {
            // Example: mServiceType 3 gives category=1 and serviceType=3, while JUST_GOODS gives
            // only category=1.
            if(mServiceType != SERVICE_TYPE_ZERO) {//当只是商品优惠券选取时适用
                params.put("category",CATEGORY_ONE);
                if(mServiceType != JUST_GOODS)
                    params.put("serviceType",mServiceType);
            } else {
                if(mServiceId != 0) {
                }
            }
        }
        return params;
    }

    @Override
    public String initUrl() {
        // Cart mode wins over the service id; otherwise mServiceId 7 gives
        // "/weitang/coupon/patients/fetch/7" and 0 gives fetch_all.
        return (!CommonUtility.Utility.isNull(mCouponList) && mCouponList.size() >= 0) ? "/weitang/coupon/patients/for_cart"
                : mServiceId != 0 ? String.format("/weitang/coupon/patients/fetch/%s",
                                mServiceId) : "/weitang/coupon/patients/fetch_all";
    }

    @Override
    public TRecyclerAdapter<Coupon> initAdapter() {
        MyCouponAdapter couponAdapter = new MyCouponAdapter(activity);
        // Usable styling, unlike the overdue screen, which passes false; this activity also gets
        // the adapter's per-coupon callbacks in onActivity.
        couponAdapter.setIsUsable(true);
        couponAdapter.setOnActivityClickListener(this);
        return couponAdapter;
    }

    @Override
    public void onListViewItemClick(Coupon entity) {
        super.onListViewItemClick(entity);
        // Browsing mode (SERVICE_TYPE_ZERO with no cart list) and null entries stop here, so only
        // selection modes hand a coupon back and close.
        if((mServiceType == SERVICE_TYPE_ZERO && (CommonUtility.Utility.isNull(mCouponList) || mCouponList.size() < 0)) || CommonUtility.Utility.isNull(entity)) return;
        EventBus.getDefault().post(new EventCoupon(entity));
        finish();
    }

    @Override
    public String initNoDataTip() {
        return "没有更多可用券了 <font color='#505f73'>查看过期券和已使用券>></font>";
    }

    @Override
    public List<Coupon> parseData(JSONObject jsonObject) {
        // Keeps a running maximum across loads: a stored 40 with ids 35 and 52 in the response
        // saves 52, while ids all at or below 40 leave 40.
        int maxId = CommonUtility.SharedPreferencesUtility.getInt(activity,"couponMaxId",0);
        for(Coupon coupon : super.parseData(jsonObject)) {
            int comId = coupon.getId();
            maxId = maxId < comId ? comId : maxId;
        }
        CommonUtility.SharedPreferencesUtility.put(activity,"couponMaxId", maxId);
        EventBus.getDefault().post(new EventCouponAmount());
        // Parses the response a second time for the rows returned to the base class; the loop
        // above used its own parse.
        return super.parseData(jsonObject);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.linear_right_help) {
            PDApplication application = (PDApplication) mApplication;
            // The build flag picks between the release and staging help pages; both open with the
            // same title.
            if (application.isRelease()) {
                WebViewHelpActivity_.intent(activity).mTitle("优惠券使用规则").mUrl("http://www.healthapp.example/webapp/bybapp.php?page=knowledge_detail&id=2317&cid=89").start();
            } else {
                WebViewHelpActivity_.intent(activity).mTitle("优惠券使用规则").mUrl("http://stage.healthapp.example/webapp/bybapp.php?page=knowledge_detail&id=2317&cid=89").start();
            }
        }
    }

    //回调我的优惠券 点击打开优惠券说明
    @Override
    public void onActivity(Coupon mCouponEntity) {
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10057", "1001", 348,CommonUtility.formatString(mCouponEntity.getId())));
        // The coupon's document link picks the handler: PDF or APK links go to the system through
        // ACTION_VIEW, and other links are offered to WebUtility first.
        String url = mCouponEntity.getDocumentProtocol();
        if (url.endsWith("pdf") || url.endsWith("apk")) {
            Uri content_url = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, content_url);
            startActivity(it);
        } else {
            // Falls back to the in-app web view only when WebUtility did not handle the link and
            // the link does not start with jsbridge.
            if (!parseUrl(url) && !url.startsWith("jsbridge")){
                WebViewHelpActivity.go2Page(activity, null, url);
            }
        }
    }

    private boolean parseUrl(String url) {
        return WebUtility.go2SpecActivity(activity,url,false);
    }
}
