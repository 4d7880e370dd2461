/*
 * Base callback for ApiProcess: subclasses must handle success, while the default failure handling
 * toasts the response message and logs any stored exception.
 */
package com.alnedex.common.net;

import android.content.Context;

import com.alnedex.common.application.BaseApplication;
import com.alnedex.common.net.entity.CommonBean;
import com.alnedex.common.utility.CommonUtility;

import org.json.JSONObject;

public abstract class OnApiCallBackListener<T> {

    public abstract void onSuccess(T data);

    public void onFail(Context context, ApiProcess.Params params, T t) {
        // No toast when t is null, as on transport errors, or when params turn errors off; other
        // response types are never toasted.
        if (t != null && params.isShowError()) {
            if (t instanceof JSONObject) {
                // Needs the context's application to be a BaseApplication, or the cast throws.
                CommonUtility.UIUtility.toast(context, ((BaseApplication) context.getApplicationContext()).getRespMsg(t));
            } else if (t instanceof CommonBean) {
                CommonUtility.UIUtility.toast(context, ((CommonBean) t).getMessage());
            }
        }
        Throwable exception = params.getApiException();
        if (exception != null) {
            CommonUtility.DebugLog.e("mark", "=============>>" + exception.getMessage());
        }
    }
}
