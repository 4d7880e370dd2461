/*
 * Keeps a receiver registered with the app's LocalBroadcastManager for as long as the service
 * runs. While it runs, any local broadcast with ACTION_CONNECTION_TIMEOUT shows a toast on the
 * application context.
 */
package com.dw.qlib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.dw.qlib.util.UtilUI;

/**
 * Shows a toast whenever the network layer reports a connection timeout
 * (local broadcast "ACTION_CONNECTION_TIMEOUT").
 */
public class ExceptionService extends Service {

	public static final String ACTION_CONNECTION_TIMEOUT = "ACTION_CONNECTION_TIMEOUT";

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UtilUI.showToast(getApplicationContext(), "网络连接超时，请检查网络");
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered in onCreate and removed in onDestroy. Without the unregister, the singleton
		// manager would keep holding the receiver after the service stops.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(ACTION_CONNECTION_TIMEOUT));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it only works while started.
		return null;
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
