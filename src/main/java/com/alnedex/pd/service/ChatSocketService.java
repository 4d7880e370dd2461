/*
 * Keeps a WebSocket chat connection open while the service runs. onStartCommand picks the server
 * URL (the wsUrl extra, or the app's API base path turned into a ws/wss address), builds a client
 * whose handshake headers carry a signed Authorization value, and connects on a new thread. Once
 * the socket opens, a single-thread scheduler sends "-1" through sendMsg every 15 seconds. Socket
 * events are logged and also posted to mHandler, which shows each as a toast. mWebSocketClient is
 * shared by the main thread, the connect thread, the socket callbacks and the heartbeat thread,
 * and closeConnect clears it so the next start builds a fresh client.
 */
package com.alnedex.pd.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alnedex.common.manager.net.INet;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.secret.MD5Utility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.joda.time.DateTime;

public class ChatSocketService extends Service {
    PDApplication mPDApplication;
    private String mWSUrl;
    WebSocketClient mWebSocketClient;
    boolean isPatientClient;
    /**
     * Volatile because onOpen, which runs on the client's own thread, assigns it, while onDestroy
     * reads and clears it on the main thread.
     */
    private volatile ScheduledExecutorService mHeartBeatExecutor;
    /**
     * Created with the looper of the thread that constructs the service, so toasts posted from
     * socket or heartbeat threads are shown there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CommonUtility.UIUtility.toast(ChatSocketService.this, (String) msg.obj);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts the service only if it is not already running, so a call with a different wsUrl is
     * ignored while an instance is alive.
     */
    public static final void startChatSocketService(Context context, String wsUrl) {
        boolean isServiceWork = CommonUtility.UIUtility.serviceIsRunning(context, ChatSocketService.class);
        if (!isServiceWork) {
            Intent intent = new Intent(context, ChatSocketService.class);
            intent.putExtra("wsUrl", wsUrl);
            context.startService(intent);
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        isPatientClient = CommonUtility.isPatientClient(this);
        mPDApplication = (PDApplication) getApplicationContext();
    }

    private String getWSUrl() {
        // An https base becomes wss and an http base becomes ws; because replace scans the whole
        // string, any later occurrence of either prefix is rewritten as well.
        return mPDApplication.getNewApiBaseRequestPath().replace("https://", "wss://").replace("http://", "ws://");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent reaches here when the system restarts the service, so the URL falls back
        // to the application's base path in that case too.
        if (intent != null) {
            mWSUrl = intent.getStringExtra("wsUrl");
            if (TextUtils.isEmpty(mWSUrl)) {
                mWSUrl = getWSUrl();
            }
        } else {
            mWSUrl = getWSUrl();
        }
        // initSocketClient does nothing when a client already exists, so a repeat start reuses the
        // current client and only calls connect on it again.
        initSocketClient();
        connect();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Shuts down any earlier scheduler first, so reopening the socket replaces the heartbeat
     * instead of adding a second one.
     */
    private void startHeatBeat(){
        if (mHeartBeatExecutor != null) {
            mHeartBeatExecutor.shutdownNow();
        }
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        mHeartBeatExecutor = scheduledExecutorService;
        // Initial delay 0 means the first "-1" goes out as soon as the socket opens, then every 15
        // seconds at a fixed rate until the executor is shut down.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                sendMsg("-1");
            }
        }, 0, 15, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeConnect();
        if (mHeartBeatExecutor != null) {
            mHeartBeatExecutor.shutdownNow();
            mHeartBeatExecutor = null;
        }
        CommonUtility.DebugLog.e("mark","ChatSocketService onDestroy（）=========>>>");
    }

    /**
     * Adds the signing headers to the given map and returns that same map. The sign is the
     * lowercase MD5 of the lowercase MD5 of a string formatted from the secret, the path, the
     * current time in milliseconds and a fixed salt. The header reads "BYBE", the access id, a
     * colon and the sign, and TS carries the same timestamp so the server can rebuild the message.
     * If either credential is null, the map comes back unchanged.
     */
    public Map<String, String> encrypt(String url, Map<String, String> header) {
        String access_id = ((INet) (getApplicationContext())).getAccessId();
        String secret = ((INet) (getApplicationContext())).getSecretKey();
        if (!CommonUtility.Utility.isNull(access_id) && !CommonUtility.Utility.isNull(secret)) {
            DateTime dateTimeNow = DateTime.now();
            long ts = dateTimeNow.getMillis();
            String message = CommonUtility.formatString(secret, url, ts, "SIGN_SALT_PLACEHOLDER");
            String sign = MD5Utility.MD5(MD5Utility.MD5(message).toLowerCase()).toLowerCase();
            String Authorization = new StringBuffer().append("BYBE ").append(access_id).append(":").append(sign).toString();
            header.put("Authorization", Authorization);
            header.put("TS", "" + ts);
            header.put("SignVerion", "1");
        }
        return header;
    }

    /**
     * Socket callbacks do not run on the handler's thread, so their text is passed through
     * mHandler to be toasted there.
     */
    private void sendMessage(String message){
        Message msg = new Message();
        msg.obj = message;
        mHandler.sendMessage(msg);
    }


    /**
     * Builds the client only when none exists. If URI parsing or header signing throws, the
     * exception is printed and the field stays null, so connect and sendMsg then do nothing.
     */
    public void initSocketClient() {
        if(mWebSocketClient == null){
            try {
                String pathUrl = "/weitang/im-websocket";
                Map<String, String> encryptHeaderMap = encrypt(pathUrl,NetManager_.getInstance_(this).getNetBuilder().getHeader());
                CommonUtility.DebugLog.e("mark", "encryptHeaderMap=========>>>>" + CommonUtility.JSONObjectUtility.GSON.toJson(encryptHeaderMap.keySet()));
                // The address is mWSUrl with the fixed path appended, and 5000 is the connect
                // timeout passed to the client.
                mWebSocketClient = new WebSocketClient(new URI(mWSUrl + pathUrl), new Draft_6455(),encryptHeaderMap,5000) {
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        startHeatBeat();
                        CommonUtility.DebugLog.e("mark", "===========>>>>>onOpen;isPatientClient:"+isPatientClient);
                        sendMessage("===========>>>>>onOpen;isPatientClient:"+isPatientClient);
                    }

                    @Override
                    public void onMessage(String message) {
                        CommonUtility.DebugLog.e("mark", "===========>>>>>onMessage() message:"+message+";isPatientClient:"+isPatientClient);
                        // Empty and single-character frames are logged above but not toasted; only
                        // longer payloads reach the handler.
                        if (TextUtils.isEmpty(message) || message.length() == 1) {
                            return;
                        }
                        sendMessage("===========>>>>>onMessage() message:"+message+";isPatientClient:"+isPatientClient);
                    }
                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        CommonUtility.DebugLog.e("mark", "===========>>>>>onClose() code:"+code+";reason:"+reason+";remote:"+remote);
                        sendMessage("===========>>>>>onClose() code:"+code+";reason:"+reason+";remote:"+remote+";isPatientClient:"+isPatientClient);
                        //被动关闭
                        closeConnect();
                    }
                    @Override
                    public void onError(Exception ex) {
                        CommonUtility.DebugLog.e("mark", "===========>>>>>onError() ex:"+ex.getMessage()+";isPatientClient:"+isPatientClient);
                        sendMessage("===========>>>>>onError() ex:"+ex.getMessage()+";isPatientClient:"+isPatientClient);
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void connect() {
        // Each call starts a new thread, and the null check runs on that thread, so a client
        // cleared in the meantime is skipped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mWebSocketClient != null) {
                    mWebSocketClient.connect();
                }
            }
        }).start();
    }

    public void closeConnect() {
        if (mWebSocketClient != null) {
            try {
                // The finally block nulls the field even when close throws, which lets a later
                // initSocketClient build a new client.
                mWebSocketClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mWebSocketClient = null;
            }
        }
    }

    /***
     * 发送信息
     */
    public void sendMsg(String message) {
        // Sends only while isOpen() reports true. Otherwise the message is silently dropped.
        WebSocketClient client = mWebSocketClient;
        if (client != null) {
            // Runs on every call, including each 15-second heartbeat, so this log line repeats
            // while the service is alive.
            CommonUtility.DebugLog.e("mark","isConnecting:"+client.isConnecting());
            if (client.isOpen()) {
                try {
                    client.send(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
