package com.alnedex.common.handler.callback;

import android.content.Context;

import com.alnedex.common.i.IHandlerCallback;
import com.alnedex.common.manager.net.INet;
import com.alnedex.common.utility.CommonUtility;

/**
 * The callback of a RequestHandler. Only onSuccess must be written; a failure toasts the server's
 * message by default.
 */
public abstract class HandlerCallback implements IHandlerCallback {

    public abstract void onSuccess(Object respJson);

    /**
     * Toasts the message the application's INet reads from the response, when there is one.
     */
    @Override
    public void onFailure(Context context, Object respJson) {
        if (context != null && context.getApplicationContext() instanceof INet && respJson != null) {
            String msg = ((INet) context.getApplicationContext()).getRespMsg(respJson);
            if (!CommonUtility.Utility.isNull(msg)) {
                CommonUtility.UIUtility.toast(context, msg);
            }
        }
    }

    @Override
    public void onFailureNoTip(Context context, Object respJson) {

    }

    @Override
    public void onRespNull() {

    }
}
