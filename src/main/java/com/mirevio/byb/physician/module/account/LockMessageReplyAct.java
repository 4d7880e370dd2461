/*
 * Shows a conversation over the lock screen and lets the user reply without unlocking. onCreate
 * sets window flags before setContentView, then loads from Constants.MSGTHREAD. With exactly one
 * entry, it shows the reply bar and requests that thread's messages, filling the list, the other
 * user's name and the last message time. A local GET_UNREAD_MESSAGE broadcast reruns the same
 * loading. Sending posts the reply to the other user's id and, on a non-null result, clears
 * MSGTHREAD and closes the screen. A static field exposes the live instance.
 */
package com.mirevio.byb.physician.module.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.LockMessageReplyAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.message.MessageInfo;
import com.mirevio.byb.physician.model.message.MessageTalk;
import com.mirevio.byb.physician.model.message.User;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.SharedPreferenceUtil;
import com.mirevio.byb.physician.util.UIUtil;

import org.joda.time.DateTime;

public class LockMessageReplyAct extends Activity {
    /**
     * Action of the local broadcast that triggers a reload; registered in initReceiver and
     * unregistered in onDestroy.
     */
    private static final String GET_UNREAD_MESSAGE = "GET_UNREAD_MESSAGE";
    private TextView tv_name;
    private TextView tv_time;
    private EditText et_input;
    private Button btn_send;
    private ImageView iv_close;
    private LinearLayout ll_reply;

    private ListView lv_messages;
    private LockMessageReplyAdapter messageReplyAdapter;
    private String uId;
    /**
     * Id of the other participant, set in processCompleteListener and used as the recipient in
     * sendDate; null until a thread has loaded.
     */
    private String id;
    /**
     * Time of the previous list-item tap in milliseconds; 0 means there has been no tap yet.
     */
    private long oldTime = 0;
    /**
     * Set in onCreate and cleared in onDestroy; getInstant returns it.
     */
    private static LockMessageReplyAct instant;
    private BroadcastReceiver unreadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instant = this;
        // requestWindowFeature must come before setContentView, or Android throws. The flags show
        // the window over the keyguard, turn the screen on and keep it on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_lock_message);

        initView();
        initData();
        initReceiver();

    }

    public static LockMessageReplyAct getInstant() {
        return instant;
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_input = (EditText) findViewById(R.id.et_input);
        lv_messages = (ListView) findViewById(R.id.lv_messages);
        btn_send = (Button) findViewById(R.id.btn_send);
        iv_close = (ImageView) findViewById(R.id.img_close);
        ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
        btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_input.getText())) {
                    UIUtil.showToast(LockMessageReplyAct.this, "回复内容不能为空");
                } else {
                    // The text is sent untrimmed with type "0".
                    sendDate(et_input.getText().toString(), "0", "", "");
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Closing also empties the shared Constants.MSGTHREAD
                                            // list that initData reads.
                                            LockMessageReplyAct.this.finish();
                                            Constants.MSGTHREAD.clear();
                                        }
                                    }
        );
        lv_messages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This listener only shows toasts. A tap within 5000 ms of the previous one shows
                // the second message; otherwise the hint is shown. For example, taps at t=0 and
                // t=3000 give the hint and then the second message, while a 6000 ms gap gives the
                // hint again.
                if (oldTime != 0) {
                    long dTime = System.currentTimeMillis() - oldTime;
                    if (dTime > 5000) {
                        UIUtil.showToast(LockMessageReplyAct.this, "双击进入微糖医生端");
                    } else {
                        UIUtil.showToast(LockMessageReplyAct.this, "进入微糖医生");
                    }
                } else {
                    UIUtil.showToast(LockMessageReplyAct.this, "双击进入微糖医生端");
                }
                oldTime = System.currentTimeMillis();
            }
        });
    }

    private void initData() {
        // Own user id from preferences, defaulting to an empty string; used to pick out the other
        // participant from the users in the result.
        uId = new SharedPreferenceUtil("doctor_preference", this).getSharedValue("id", "");
        // A reply is possible only when exactly one thread is held. That entry is passed to the
        // network call along with the constant 50 and the two flags.
        if (Constants.MSGTHREAD.size() == 1) {
            ll_reply.setVisibility(View.VISIBLE);
            NetWorkBusiness.getDataSync(false, LockMessageReplyAct.this, 50, processCompleteListener, Constants.MSGTHREAD.get(0), false);
        } else {
            // With an empty list the loop body never runs, so ll_reply keeps its current
            // visibility.
            for (int i = 0; i < Constants.MSGTHREAD.size(); i++) {
                ll_reply.setVisibility(View.GONE);
            }
        }
    }

    private void initReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(unreadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // LocalBroadcastManager delivers on the main thread, so each broadcast simply
                // repeats initData, and the adapter is replaced when the response arrives.
                initData();
            }
        }, new IntentFilter(GET_UNREAD_MESSAGE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset ensure the receiver is unregistered at most once.
        if (unreadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
            unreadReceiver = null;
        }
        instant = null;
    }

    private OnProcessComplete<MessageTalk> processCompleteListener = new OnProcessComplete<MessageTalk>() {

        @Override
        public void complete(MessageTalk result) {
            if (result != null) {
                // Each load replaces the adapter, and setSelection scrolls to the end so the
                // newest message is visible.
                messageReplyAdapter = new LockMessageReplyAdapter(LockMessageReplyAct.this, result.getMessages());
                lv_messages.setAdapter(messageReplyAdapter);
                lv_messages.setSelection(messageReplyAdapter.getCount());
                if (result.getUsers() != null) {
                    // Every user whose id differs from uId overwrites the name and id, so when
                    // there are several such users, the last one wins.
                    for (User user : result.getUsers()) {
                        if (!uId.equals(user.getUserId())) {
                            tv_name.setText(user.getName() + "");
                            id = user.getUserId();
                        }
                    }
                }
                // Time of the last message, read by DateTime as epoch milliseconds and shown in
                // 24-hour form, for example 14:05.
                long createTime = messageReplyAdapter.getItem(messageReplyAdapter.getCount() - 1).createTime;
                tv_time.setText(new DateTime(createTime).toString("HH:mm"));
            }
        }
    };

    private void sendDate(String sendInfo, String type, String audio_duration, String path) {
        // The button is disabled until a callback arrives, so repeated taps do not send again.
        // Both complete and onError re-enable it.
        btn_send.setClickable(false);
        NetWorkBusiness.getDataSync(LockMessageReplyAct.this, NetWorkBusiness.message_send, new OnProcessComplete<MessageInfo>() {
            @Override
            public void complete(MessageInfo result) {
                btn_send.setClickable(true);
                if (result != null) {
                    // A non-null result counts as sent: the shared list is emptied and the screen
                    // closes. A null result only re-enables the button.
                    Constants.MSGTHREAD.clear();
                    LockMessageReplyAct.this.finish();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
                btn_send.setClickable(true);
                if (error != null) {
                    UIUtil.showToast(LockMessageReplyAct.this, error.getErrorMsg());
                }
            }
        }, id, type, sendInfo, "", "");
    }
}
