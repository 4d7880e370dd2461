/*
 * A banner carousel that loads its pages from "/weitang/banners/users" and forwards page clicks to
 * mBannerClickCallback. setBannerType must be called first, because it fills the shared request
 * params with the banner tag, the client role and, for the home-page top slot, a diabetes-type
 * filter. freshBanner sends the request unless one was already sent and the stored time is not
 * expired. On success it reads the array for this type, turns each Banner into a CommonBanner page
 * and records the time in shared preferences under the host context's class name.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.viewpager.page.CommonBanner;
import com.alnedex.pd.entity.Banner;
import com.alnedex.pd.user.utility.UserUtility_;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerView extends com.alnedex.common.widget.banner.BannerView {

    /**
     * 根据不同类型请求不同图片
     */
    public static final int CLIENT_DOCTOR                = 1; //医生客户端
    public static final int CLIENT_PATIENT               = 2; //患者客户端
    public static final int BANNER_TYPE_CHAT_DOCTOR_BANNER        = 12; //在线问诊-医生列表-横幅广告位
    public static final int BANNER_TYPE_CHAT_DOCTOR_RECOMMEND     = 13; // 在线问诊－医生列表－招募推荐广告位
    public static final int BANNER_TYPE_CHAT_DOCTOR_MARQUEE       = 16; // 在线问诊－医生列表－最顶部滚动广告位
    public static final int BANNER_TYPE_FOOD              = 5;
    public static final int BANNER_TYPE_HOME_PAGE         = 6;
    public static final int BANNER_TYPE_KNOWLEDGE_CATEGORY = 23; // 健康百科－分类ID
    public static final int BANNER_TYPE_KNOWLEDGE_BOOK = 27; // 健康百科－知识库
    public static final int BANNER_TYPE_MAIN_PAGE_TOP = 21; //首页 顶部
    public static final int BANNER_TYPE_MAIN_PAGE_RECOMMEND = 22; //首页 推荐
    public static final int BANNER_TYPE_MALL_ADVERTISING = 20; //商城广告位置
    public static final int BANNER_TYPE_MALL_HOME_40 = 24; // 商城首页中部广告位置－40
    public static final int BANNER_TYPE_MALL_HOME_42 = 25; // 商城首页中部广告位置－42
    public static final int BANNER_TYPE_SMART_METERING = 15; //智能仪表－首页
    public static final int BANNER_TYPE_HOME_ADVERTISEMENT = 28; //首页广告位
    /**
     * Set once a request has been sent. While the stored time is not expired, it stops further
     * requests from this view.
     */
    private boolean isFreshed;
    /**
     * One params object is created in init and reused by every setBannerType call, so earlier keys
     * stay until they are overwritten or removed.
     */
    Params mParams;
    private int mType;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // setBannerType writes into mParams, so it relies on init having run first.
        mParams = NetUtility.getJSONGetMapNoErrorTip();
    }

    public void setDataSource(List<Banner> dataSource) {
        // A null or empty list passes null to setBannerDataSource.
        List<CommonBanner> commonBannerList = null;
        if (!CommonUtility.Utility.isNull(dataSource) && !dataSource.isEmpty()) {
            commonBannerList = new ArrayList<>();
            for (Banner banner : dataSource) {
                // Each Banner goes in as the CommonBanner's data, which onPageClick casts back.
                CommonBanner commonBanner = new CommonBanner(banner, banner.getIcon(), this);
                commonBannerList.add(commonBanner);
            }
        }
        setBannerDataSource(commonBannerList);
    }

    public void setBannerType(int type) {
        this.mType = type;
        // role is 2 for the patient client and 1 for the doctor client.
        mParams.params("tags", type).params("role", CommonUtility.isPatientClient(getContext()) ? CLIENT_PATIENT : CLIENT_DOCTOR);
        // Only type 21 gets the attribute filter. For example, a logged-in patient whose diabetes
        // type is 2 gets attribute=1 and attributeValue=2. Every other case removes both keys, so
        // a value from an earlier call on the shared params is not sent again.
        if (mType == BANNER_TYPE_MAIN_PAGE_TOP) {
            if (CommonUtility.isPatientClient(getContext()) && UserUtility_.getInstance_(getContext()).isLogin()) {
                Integer diabetesType = UserUtility_.getInstance_(getContext()).getUserEntity().getDiabetesTypeObject();
                if (diabetesType != null) {
                    mParams.params("attribute", 1).params("attributeValue", diabetesType);
                } else {
                    mParams.remove("attribute");
                    mParams.remove("attributeValue");
                }
            } else {
                mParams.remove("attribute");
                mParams.remove("attributeValue");
            }
        }
    }

    public void freshBanner() {
        // The check uses a 10,000 ms window and the time stored under the host context's simple
        // class name. All BannerViews in the same Activity therefore share one timestamp.
        boolean isExpire = CommonUtility.CalendarUtility.checkTimeout(getContext(), getContext().getClass().getSimpleName(), 10 * 1000L, System.currentTimeMillis());
        // A request is skipped only when the check returns false and this view has already sent
        // one. The first call on a new view always requests.
        if (!isExpire && isFreshed) {
            return;
        } else {
            RequestInterceptor_.getInstance_(getContext()).requestByHandler("/weitang/banners/users", mParams,
                                                                            new RequestHandler(getContext(), new HandlerCallback() {
                                                                                @Override
                                                                                public void onSuccess(Object response) {
                                                                                    JSONObject extendedProperties = ((JSONObject) response).optJSONObject("extendedProperties");
                                                                                    // Looks in extendedProperties for the key that
                                                                                    // formatTag builds from "tag" and mType. A missing
                                                                                    // object or key gives null.
                                                                                    JSONArray jsonArray = extendedProperties == null ? null : extendedProperties.optJSONArray(formatTag(mType));
                                                                                    // With no array, the current pages and the stored
                                                                                    // time are left as they are.
                                                                                    if (!CommonUtility.Utility.isNull(jsonArray)) {
                                                                                        List<Banner> bannerList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonArray, Banner.class);
                                                                                        setDataSource(bannerList);
                                                                                        // The time is stored only after banners were set, so
                                                                                        // a failed load does not hold back the next refresh.
                                                                                        CommonUtility.SharedPreferencesUtility.put(BannerView.this.getContext(), BannerView.this.getContext().getClass().getSimpleName(),
                                                                                                                          System.currentTimeMillis());
                                                                                    }
                                                                                }
                                                                            }));
            // Set as soon as the request is sent, before any response arrives.
            isFreshed = true;
        }
    }

    @Override
    public void onPageClick(int position, CommonBanner banner) {
        Banner mBanner = (Banner) banner.data;
        // A page whose data is null is not forwarded to the callback.
        if (!CommonUtility.Utility.isNull(mBanner)) {
            mBannerClickCallback.getCallback(mBanner);
        }
    }

    public static String formatTag(int mType) {
        return CommonUtility.formatString("tag", mType);
    }

    public void stopScroll(){
        // Stops the indicator's automatic paging; startScroll starts it again.
        mBannerIndicator.stop();
    }
    public void startScroll(){
        mBannerIndicator.start();
    }
}
