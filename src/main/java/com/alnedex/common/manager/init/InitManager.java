package com.alnedex.common.manager.init;

import android.content.Context;

import com.alnedex.common.cookie.CookieStoreManager;
import com.alnedex.common.cookie.CookieStoreManager_;
import com.alnedex.common.manager.net.NetManager;
import com.alnedex.common.utility.CommonUtility;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Start-up of the shared libraries: the application calls init once, so requests carry the
 * stored session (cookie store and session header) from the first one on.
 */
@EBean(scope = EBean.Scope.Singleton)
public class InitManager {

    @Bean
    NetManager mNetManager;
    @RootContext
    Context mContext;

    public void init() {
        CookieStoreManager cookieStoreManager = CookieStoreManager_.getInstance_(mContext);
        mNetManager.getNetBuilder().cookieManager(cookieStoreManager.getCurrentCookieStore());
        String session = cookieStoreManager.getCookieValue();
        if (!CommonUtility.Utility.isNull(session)) {
            mNetManager.getNetBuilder().header(cookieStoreManager.getCookieName(), session);
        }
    }
}
