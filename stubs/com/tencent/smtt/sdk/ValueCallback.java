// Stand-in for the Tencent X5 ValueCallback (com.tencent.smtt.sdk, not served).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
