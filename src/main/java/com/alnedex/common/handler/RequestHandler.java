/*
 * Delivers the result of one request: it hides the loading view, then maps an EventTypeRequest
 * message to the callback's onSuccess, onFailure or onFailureNoTip, and finally drops the
 * callback. The three network-error codes show a toast only when the event asks for an error tip
 * and was not served from cache. For any other code, success is decided by the application context
 * as INet, or assumed for redirect events. Because the callback is cleared, later messages only
 * hide the loading view.
 */
package com.alnedex.common.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alnedex.common.R;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.INet;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;

public class RequestHandler extends Handler {
    private HandlerCallback mCallBack;
    private Context context;

    public RequestHandler(Context context, HandlerCallback callback) {
        this.context = context;
        this.mCallBack = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs before the callback check, so the loading view is hidden even after the callback
        // has been cleared.
        LoadingView.hide(context);

        if (CommonUtility.Utility.isNull(mCallBack))
            return;
        // The instanceof test after the cast only filters out a null obj.
        EventTypeRequest requestEvent = (EventTypeRequest) msg.obj;
        if (requestEvent instanceof EventTypeRequest) {
            switch (requestEvent.getResultCode()) {
                case EventTypeRequest.RESULT_SERVER_WRONG:
                    // Only a tip-wanted, non-cached event toasts and calls onFailure; every other
                    // event reports silently.
                    if (requestEvent.isNeedShowErrorTip() && !requestEvent.isCache()) {
                        CommonUtility.UIUtility.toast(context, R.string.net_tip_server_wrong);
                        mCallBack.onFailure(context, requestEvent.getData());
                    } else {
                        mCallBack.onFailureNoTip(context, requestEvent.getData());
                    }
                    break;
                case EventTypeRequest.RESULT_NO_NET:
                    if (requestEvent.isNeedShowErrorTip() && !requestEvent.isCache()) {
                        CommonUtility.UIUtility.toast(context, R.string.net_tip_no_net);
                        mCallBack.onFailure(context, requestEvent.getData());
                    } else {
                        mCallBack.onFailureNoTip(context, requestEvent.getData());
                    }
                    break;
                case EventTypeRequest.RESULT_NET_NOT_GOOD:
                    if (requestEvent.isNeedShowErrorTip() && !requestEvent.isCache()) {
                        CommonUtility.UIUtility.toast(context, R.string.net_tip_not_good);
                        mCallBack.onFailure(context, requestEvent.getData());
                    } else {
                        mCallBack.onFailureNoTip(context, requestEvent.getData());
                    }
                    break;
                default:
                    // Without an INet application, success cannot be judged, so the result is
                    // always treated as a failure.
                    if (context.getApplicationContext() instanceof INet) {
                        // Redirect events skip the response check and count as success.
                        boolean isSuccess = requestEvent.isOtherRedirectUrl() ? true : ((INet) context.getApplicationContext()).isRespSuccess(requestEvent.getData());
                        if (isSuccess) {
                            mCallBack.onSuccess(requestEvent.getData());
                        } else if (requestEvent.isNeedShowErrorTip() && !requestEvent.isCache()) {
                            // Failure is reported here without a toast, unlike the network-error
                            // codes.
                            mCallBack.onFailure(context, requestEvent.getData());
                        } else {
                            mCallBack.onFailureNoTip(context, requestEvent.getData());
                        }
                    } else {
                        if (requestEvent.isNeedShowErrorTip() && !requestEvent.isCache()) {
                            mCallBack.onFailure(context, requestEvent.getData());
                        } else {
                            mCallBack.onFailureNoTip(context, requestEvent.getData());
                        }
                    }
                    break;
            }
        }
        // Cleared so the handler delivers at most one result per request.
        mCallBack = null;
    }

    public Context getContext() {
        return context;
    }

}
