/*
 * Runs on the IntentService worker thread for each intent and refreshes the local food tables from
 * two server lists, categories first and then foods. Each table is wiped and refilled only when
 * its response is non-null and parses as JSON. A failed request or parse leaves that table as it
 * was. The sync time is written only when both tables were refreshed, so a partial refresh does
 * not count as a sync.
 */
package com.alnedex.pd.service;

import android.app.IntentService;
import android.content.Intent;

import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodCategory;
import com.alnedex.pd.db.entity.FoodCategoryDao;
import com.alnedex.pd.db.entity.FoodDao;
import com.alnedex.pd.food.activity.BaseFoodCategoryLibraryActivity;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步食物库: replaces the local food categories and foods with the server's, then stores the sync
 * time that the food library compares against.
 */
@EService
public class InitService extends IntentService {

    @Bean
    RequestInterceptor mRequestInterceptor;

    public InitService() {
        super("InitService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PDApplication application = (PDApplication) getApplication();
        FoodCategoryDao foodCategoryDao = application.getDaoSession().getFoodCategoryDao();
        FoodDao foodDao = application.getDaoSession().getFoodDao();
        // One parameter map serves both requests.
        HashMap<String, Object> params = NetUtility.getJSONGetMapWithoutEncryptAndCache();
        boolean categoriesSynced = false;
        boolean foodsSynced = false;

        String jsonString = mRequestInterceptor.requestInvokeDependOnCurrentThread("/weitang/foods/public/function_types", params, false);
        if (!CommonUtility.Utility.isNull(jsonString)) {
            try {
                List<FoodCategory> categories = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                        new JSONObject(jsonString).optJSONArray("itemList"), FoodCategory.class);
                // deleteAll runs only after parsing has succeeded, so a JSON error never empties
                // the table. insertInTx then writes all rows in one transaction.
                foodCategoryDao.deleteAll();
                foodCategoryDao.insertInTx(categories);
                categoriesSynced = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        jsonString = mRequestInterceptor.requestInvokeDependOnCurrentThread("/weitang/foods/public/all_foods", params, false);
        if (!CommonUtility.Utility.isNull(jsonString)) {
            try {
                List<Food> foods = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                        new JSONObject(jsonString).optJSONArray("itemList"), Food.class);
                foodDao.deleteAll();
                foodDao.insertInTx(foods);
                foodsSynced = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Both flags must be set. For example, if the foods request returns nothing, the
        // categories are new but the stored time keeps its earlier value.
        if (categoriesSynced && foodsSynced) {
            // commit writes before returning, which is acceptable because this method already runs
            // on a worker thread.
            CommonUtility.SharedPreferencesUtility.getSharedPreferences(this).edit()
                    .putLong(BaseFoodCategoryLibraryActivity.SHARE_GET_FOOD_CATEGORY_DATE, System.currentTimeMillis()).commit();
        }
    }
}
