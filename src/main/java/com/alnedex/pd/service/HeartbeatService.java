/*
 * A started service that does nothing else and returns null from onBind, so it cannot be bound.
 */
package com.alnedex.pd.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class HeartbeatService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
