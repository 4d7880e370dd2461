/*
 * Refreshes the locally stored splash entries from the server. Each intent picks the platform code
 * from the client type (2 for the patient client, 1 otherwise) and requests the list with state 1.
 * On success, the callback replaces every row in the Splash table with the entries parsed from
 * itemList.
 */
package com.alnedex.pd.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.api.ISplashService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Splash;
import com.alnedex.pd.db.entity.SplashDao;
import com.alnedex.pd.utility.PDUtility;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EService;
import org.json.JSONObject;

@EService
public class SplashService extends IntentService {

    public SplashService() {
        super("SplashService");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int platform = PDUtility.isPatientClient(this) ? 2 : 1;
        loadSplash(platform);
    }

    public void loadSplash(int platform) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", platform);
        params.put("state", 1);
        // Uses the ApiProcess call that does not show errors or a dialog, so a failed request
        // leaves the stored splash rows as they were.
        ApiProcess_.getInstance_(SplashService.this).executeWithoutShowErrorAndDialog(SplashService.this, ServiceManager.createService(SplashService.this,ISplashService.class).getSplashList(params), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SplashDao splashDao = ((PDApplication)getApplication()).getDaoSession().getSplashDao();
                // All rows are deleted before parsing, so a response with a missing or empty
                // itemList leaves the table empty.
                splashDao.deleteAll();
                List<Splash> itemList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray("itemList"), Splash.class);
                if (CommonUtility.Utility.isNull(itemList) || itemList.isEmpty()){return;}
                // Inserts the whole list in one transaction.
                splashDao.insertInTx(itemList);
            }
        });
    }
}
