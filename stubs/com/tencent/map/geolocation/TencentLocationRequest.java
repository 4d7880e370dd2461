// Stand-in for Tencent Location's TencentLocationRequest (com.tencent.map.geolocation, not served).
package com.tencent.map.geolocation;

/**
 * Both setters ignore their argument, unlike Tencent's request, which keeps the interval and the
 * request level.
 */
public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }
}
