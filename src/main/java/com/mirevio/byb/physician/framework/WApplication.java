package com.mirevio.byb.physician.framework;

import android.app.Activity;
import android.content.Intent;

import com.mirevio.byb.physician.BuildConfig;
import com.mirevio.byb.physician.constants.WConstants;
import com.mirevio.byb.physician.utils.JavaScriptObject_;
import com.alnedex.common.manager.init.InitManager_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.pd.api.IDictionaryService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.DictionaryTable;
import com.alnedex.pd.db.entity.DictionaryTableDao;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.help.DBHelper_;
import com.alnedex.pd.i.JavaScriptCallbackInterface;
import com.alnedex.pd.intercept.PDRequestIntercept_;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.utility.push.JPushUtility_;

import org.json.JSONObject;

import java.util.List;

/**
 * The doctor app's Application (the manifest names it).
 */
public class WApplication extends PDApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Requests carry the stored session (cookie store, session header); the pd interceptor
        // completes each path with the server address and signs it with the access id.
        InitManager_.getInstance_(this).init();
        NetManager_.getInstance_(this).getNetBuilder().requestIntercept(PDRequestIntercept_.getInstance_(this));
        // Starts the push client and sets the alias of a signed-in user.
        JPushUtility_.getInstance_(this);
        // The dictionaries (foods, provinces and cities, hospitals, medicines) go into a new database once.
        if (getDaoSession().getProvinceDao().count() == 0) {
            DBHelper_.getInstance_(this).executeNormalSQL();
        }
        loadDictionary();
    }

    /**
     * The server's dictionary (roles and their titles, diabetes types...; no cateIds: all of it)
     * replaces the local one that DictionaryUtility reads; without an answer the local one stays.
     */
    public void loadDictionary() {
        ApiProcess_.getInstance_(this).executeWithoutShowErrorAndDialog(this, ServiceManager.createService(this,
                IDictionaryService.class).fetchDictionaryByCateIds(null), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                List<DictionaryTable> items = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                        result.optJSONArray("itemList"), DictionaryTable.class);
                if (CommonUtility.Utility.isNull(items) || items.isEmpty()) return;
                DictionaryTableDao dao = getDaoSession().getDictionaryTableDao();
                dao.deleteAll();
                dao.insertInTx(items);
            }
        });
    }

    @Override
    public String getDBName() {
        return WConstants.DB_NAME;
    }

    @Override
    public String getDefaultNewApiBaseRequestPath() {
        return BuildConfig.URL_NEW_API_BASE;
    }

    @Override
    public String getDefaultBuildType() {
        return BuildConfig.BUILD_TYPE;
    }

    @Override
    public Object getJavaScriptObject(Activity activity, JavaScriptCallbackInterface callback) {
        JavaScriptObject_ javaScriptObject = JavaScriptObject_.getInstance_(activity);
        javaScriptObject.mJavaScriptCallbackInterface = callback;
        return javaScriptObject;
    }

    /** Through the screens' actions (the manifest's intent filters), as pd's IntentUtility opens them. */
    @Override
    public void forwardMainPage(Activity activity) {
        IntentUtility.go2MainPage(activity, 0);
    }

    @Override
    public void forward2LoginPage(boolean isBackPre) {
        Intent intent = new Intent(CommonUtility.formatString(getPackageName(), ".action.alnedex.login"));
        intent.putExtra("mIsBackPre", isBackPre);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The doctor client keeps no meal records: a food is only shown (preview), never added.
     */
    @Override
    public void go2AddFood(Activity activity, Food food) {
    }
}
