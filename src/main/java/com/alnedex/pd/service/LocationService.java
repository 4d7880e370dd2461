/*
 * Gets the device location once for each queued intent through TencentLocationManager and stores
 * latitude and longitude in PDApplication's static fields. onHandleIntent runs on the
 * IntentService worker thread; it requests updates delivered on the main looper, then waits on a
 * latch for at most 30 seconds. The first callback, whether it succeeds or fails, releases the
 * wait. onDestroy removes this listener once the intent queue is drained.
 */
package com.alnedex.pd.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LocationService extends IntentService implements TencentLocationListener{
    private TencentLocationManager mLocationManager;
    /**
     * Volatile because the worker thread sets it and location callbacks on the main thread read
     * it.
     */
    private volatile CountDownLatch mLocationLatch;

    public LocationService() {
        super("LocationService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A fresh latch for each intent, so a callback from an earlier request cannot release a
        // later wait once this field is replaced.
        CountDownLatch latch = new CountDownLatch(1);
        mLocationLatch = latch;
        startLocation();
        try {
            // The await result is ignored; a timeout simply ends the intent with no location
            // stored.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the worker thread still sees that it was interrupted.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = TencentLocationManager.getInstance(this);
    }


    private void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(0);
        request.setRequestLevel(1);
        // Callbacks go to the main looper, not the worker thread, so they can still run while
        // onHandleIntent blocks on the latch.
        mLocationManager.requestLocationUpdates(request, this, Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Counts down before the error check so a failed fix also ends the wait instead of holding
        // the worker for the full 30 seconds.
        CountDownLatch latch = mLocationLatch;
        if (latch != null) {
            latch.countDown();
        }
        if (error != TencentLocation.ERROR_OK) {
            return;
        }
        // This text is used only in the debug log below.
        StringBuilder sb = new StringBuilder();
        sb.append("(纬度=").append(location.getLatitude()).append(",经度=").append(location.getLongitude())
                .append(",精度=").append(location.getAccuracy()).append("), 来源=").append(location.getProvider())
                .append(", 地址=").append(location.getAddress())
                .append(",省份=").append(location.getProvince())
                .append(",城市=").append(location.getCity())
                .append(",城市code=").append(location.getCityCode());
        PDApplication.mLatitude = location.getLatitude();
        PDApplication.mLongitude = location.getLongitude();
        CommonUtility.DebugLog.e("mark","onLocationChanged sb:"+sb.toString());
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }
}
