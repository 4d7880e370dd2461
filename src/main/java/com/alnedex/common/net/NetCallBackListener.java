/*
 * Success and failure callbacks; onSuccess is generic per call, not per listener.
 */
package com.alnedex.common.net;

public interface NetCallBackListener{

    public  <T> void onSuccess(T respJson);
    public void onFail(Throwable throwable);
}
