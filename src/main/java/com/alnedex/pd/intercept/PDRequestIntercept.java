/*
 * Rewrites relative new-API URLs against a base path and builds signed authentication headers. The
 * access id, secret key and base path come from the application object, which must implement INet
 * because inject casts it.
 */
package com.alnedex.pd.intercept;

import android.content.Context;

import com.alnedex.common.manager.net.INet;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.manager.net.intercept.RequestIntercept;
import com.alnedex.common.secret.MD5Utility;
import com.alnedex.common.utility.CommonUtility;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.joda.time.DateTime;

@EBean
public class PDRequestIntercept implements RequestIntercept {

    @RootContext
    Context mContext;

    INet mINet;
    
    @AfterInject
    void inject(){
        mINet = (INet) mContext.getApplicationContext();
    }

    @Override
    public void progress(Params params) {
        String newUrl = params.getUrl();
        // Only a non-empty URL that does not start with "http", on a new-API request, gets the
        // base path; absolute URLs pass through, and url() is set either way.
        if (!CommonUtility.Utility.isNull(newUrl) && !newUrl.startsWith("http") && params.isNewApi()) {
            newUrl = CommonUtility.formatString(mINet.getNewApiBaseRequestPath(), newUrl);
        }
        
        params.url(newUrl);
    }

    @Override
    public HashMap<String, String> encrypt(Params params) {
        // Stays null, meaning no headers, when either the access id or the secret key is missing.
        HashMap<String, String> maps = null;
        String accessId = mINet.getAccessId();
        String SecretKey = mINet.getSecretKey();
        if (!CommonUtility.Utility.isNull(accessId) && !CommonUtility.Utility.isNull(SecretKey)) {
            maps = new HashMap<String, String>();
            DateTime dateTime = DateTime.now();
            long timestamp = dateTime.getMillis();
            String nonce = "YOUR_SIGN_SALT";
            // The signed data combines the secret key, the request URL, the current time in
            // milliseconds and a fixed nonce. It is MD5-hashed and lowercased, then hashed and
            // lowercased again.
            String data = CommonUtility.formatString(SecretKey, params.getUrl(), timestamp, nonce);
            String encrtptToke = MD5Utility.MD5(MD5Utility.MD5(data).toLowerCase()).toLowerCase();
            maps.put("Authorization", new StringBuffer("BYBE ").append(accessId).append(":").append(encrtptToke).toString());
            // TS carries the same millisecond timestamp that went into the signature.
            maps.put("TS", "" + timestamp);
            maps.put("SignVerion", "1");
        }

        return maps;
    }

}
