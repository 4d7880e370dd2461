// Stand-in for Tencent Location's TencentLocation (com.tencent.map.geolocation, not served).
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getProvider();

    String getAddress();

    String getProvince();

    String getCity();

    String getCityCode();
}
