/*
 * Shows the food-library home screen, sets up a top banner and starts navigation into search,
 * traffic-light, low-sugar, snack and fat-count pages. On view setup it opens the DAOs, checks
 * whether the local food tables need a refresh and, if so, starts a sync service. It then requests
 * banners for tag 5 with a role matching the client type, and the response comes back through
 * onSuccess under request id request_1. A separate background method can download categories and
 * foods directly, replace both tables and record the sync time in shared preferences. The preview
 * flag, patient id and thread id are passed unchanged to every screen it opens.
 */
package com.alnedex.pd.food.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodCategory;
import com.alnedex.pd.db.entity.FoodCategoryDao;
import com.alnedex.pd.db.entity.FoodDao;
import com.alnedex.pd.entity.Banner;
import com.alnedex.pd.service.InitService_;
import com.alnedex.pd.view.BannerView;
import com.alnedex.report.ActionInfo;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity
public class BaseFoodCategoryLibraryActivity extends PDBaseActivity{

    /**
     * Shared-preferences key holding the epoch millis of the last food download; sync reads it and
     * getFoodCategoryAndFood writes it.
     */
    public static final String SHARE_GET_FOOD_CATEGORY_DATE = "share_get_food_category_date";

    /**
     * Reused click-report object whose params are overwritten before each search-click report.
     */
    ActionInfo mActionInfo = new ActionInfo(16);

    @ViewById public ImageLoaderView mImageLoaderBanner;//banner
    @ViewById public TextView mTextTips;
    @Extra
    public boolean isPreview;
    @Extra
    public String mThreadId;

    FoodCategoryDao mFoodCategoryDao;
    FoodDao mFoodDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_category_library);
        prepare();
    }

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("食物库");
        // The DAOs must be set before sync runs, because sync calls count on both.
        mFoodCategoryDao = mApplication.getDaoSession().getFoodCategoryDao();
        mFoodDao = mApplication.getDaoSession().getFoodDao();
        sync();
        if (!isPatientClient) {
            mTextTips.setVisibility(View.GONE);
        }
        //banner初始化
        ViewGroup.LayoutParams params = mImageLoaderBanner.getLayoutParams();
        int screenWidth = CommonUtility.UIUtility.getScreenWidth(activity);
        params.width = screenWidth;
        // The banner keeps a 637:326 width-to-height ratio at full screen width; on a 1080px
        // screen the height is 1080/637*326 ≈ 552.7, truncated to 552.
        params.height = (int) (screenWidth * 1.0f / 637 * 326);
        mImageLoaderBanner.setLayoutParams(params);
        mImageLoaderBanner.setOnClickListener(this);
        Params param = NetUtility.getJSONCacheGetMap(activity);
        // Tag 5 must match the key read back in onSuccess via BannerView.formatTag(5); the role is
        // 2 for the patient client and 1 otherwise.
        param.put("tags", 5);
        if(isPatientClient){
            param.put("role", 2);
        }else{
            param.put("role", 1);
        }
        mRequestInterceptor.request(activity, "/weitang/banners/users",
                param, this, R.id.request_1);
    }

    /**
     * Empty hook called from onCreate right after the layout is set, before view injection, for
     * subclasses to override.
     */
    public void prepare() {
    }

    //去同步食物库
    public void sync() {
        long date = CommonUtility.SharedPreferencesUtility.getSharedPreferences(activity).getLong(SHARE_GET_FOOD_CATEGORY_DATE, 0);
        //假如大于7天就要去同步
        int days =  (int) ((System.currentTimeMillis() - date) / 1000 / 60 / 60 / 24);
        // A zero timestamp or an empty category or food table forces a sync whatever the age, so a
        // first launch always starts the service.
        if(days > 7 || date == 0 || mFoodCategoryDao.count() == 0 || mFoodDao.count() == 0){
            InitService_.intent(activity).start();
        }
    }

    /**
     * Runs off the UI thread, so the blocking requests and database writes below don't stall the
     * screen.
     */
    @Background
    public void getFoodCategoryAndFood() {
        HashMap<String, Object> params = NetUtility.getJSONGetMapWithoutEncryptAndCache();
        String jsonString;

        jsonString = mRequestInterceptor.requestInvokeDependOnCurrentThread("/weitang/foods/public/function_types", params, false);

        if(!CommonUtility.Utility.isNull(jsonString)){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // The categories are parsed before deleteAll, so a JSON error on this step leaves
                // the old categories in place.
                JSONArray categoryArray = new JSONArray(jsonObject.optString("itemList"));
                mFoodCategoryDao.deleteAll();
                mFoodCategoryDao.insertInTx(CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                        categoryArray, FoodCategory.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        jsonString = mRequestInterceptor.requestInvokeDependOnCurrentThread("/weitang/foods/public/all_foods", params, false);

        if(!CommonUtility.Utility.isNull(jsonString)){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Here the food table is cleared before the list is converted, so a conversion
                // error after this point leaves the table empty.
                mFoodDao.deleteAll();
                List<Food> list = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                        jsonObject.optJSONArray("itemList"), Food.class);
                mFoodDao.insertInTx(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The timestamp is written even when both responses were null, so the next sync check
        // counts from this call.
        CommonUtility.SharedPreferencesUtility.getSharedPreferences(activity).edit().putLong(SHARE_GET_FOOD_CATEGORY_DATE, System.currentTimeMillis()).commit();
    }

    //搜索框点击
    @Click
    public void effectLayoutSearch(View view) {
        mActionInfo.param1 = "search";
        mActionInfo.param2 = "";
        PDApplication.mReport.saveOnClick(activity, mActionInfo);
        // The search screen gets the same preview flag, patient id and thread id this screen
        // received.
        FoodSearchActivity_.intent(activity).isPreview(isPreview).mPatientId(mPatientId).mThreadId(mThreadId).start();
    }

    //交通灯
    @Click
    public void effectRelativeFoodTrafficLights(View view) {
        if(isPatientClient){
            // Click reports are saved only on the patient client; the navigation below happens on
            // both clients.
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10069", "1002", 16, "lights"));
        }
        // FoodTabActivity is opened with type 0 here and with type 1 from the fat-count button.
        FoodTabActivity_.intent(activity).mType(0).mPatientId(mPatientId).mThreadId(mThreadId).isPreview(isPreview).start();
    }

    //低糖：如何吃
    @Click
    public void effectRelativeFoodLowSugar(View view) {
        if(isPatientClient){
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10069", "1002", 16, "hypoglycemia"));
        }
        // The how-to-eat screen is opened with type 0 here and with type 1 from the snack button.
        FoodHowToEatActivity_.intent(activity).isPreview(isPreview).mPatientId(mPatientId).mThreadId(mThreadId).mType(0).start(); // 0是低糖
    }

    //加餐小点：如何吃
    @Click
    public void effectRelativeFoodAddMeal(View view) {
        if(isPatientClient){
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10069", "1002", 16, "snack"));
        }
        FoodHowToEatActivity_.intent(activity).isPreview(isPreview).mPatientId(mPatientId).mThreadId(mThreadId).mType(1).start(); // 1是加餐
    }

    //饱和脂肪计数
    @Click
    public void effectRelativeFoodFatCount(View view) {
        if(isPatientClient){
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10069", "1002", 16, "fat"));
        }
        FoodTabActivity_.intent(activity).isPreview(isPreview).mPatientId(mPatientId).mThreadId(mThreadId).mType(1).start();
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);

        // Only the banner request is handled here; other tags stop after the base class handling.
        if(event.getTag() == R.id.request_1){

            JSONObject object = event.getData().optJSONObject("extendedProperties");
            if (object == null) {
                return;
            }

            // The banner list sits under the key built from tag 5, the same tag sent in the
            // request.
            JSONArray jsonArray = object.optJSONArray(BannerView.formatTag(5));

            List<Banner> banners = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                    jsonArray, Banner.class);

            // Only the first banner is shown; an empty or absent list leaves the banner view
            // untouched.
            if(banners.size() > 0){
                Banner banner = banners.get(0);
                CommonUtility.UIUtility.setObj2View(mImageLoaderBanner, banner);

                // A banner without an icon URL shows the bundled empty-image drawable instead.
                if (!TextUtils.isEmpty(banner.getIcon())) {
                    mImageLoaderBanner.loadImage(banner.getIcon());
                }else{
                    mImageLoaderBanner.loadLocalDrawable(R.drawable.default_image_empty);
                }
            }
        }
    }
}
