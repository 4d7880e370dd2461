/*
 * Connects the chat SDK's connection and message callbacks to the app. Dropped connections and
 * incoming messages refresh the stored unread count and post EventBus events, and a notification
 * is raised when the chat screen is not on top. The instance from getInstance needs init(context)
 * before callbacks fire, because the listeners read mContext. The static helpers read, change and
 * write back a message's "weichat" JSON, so each keeps the keys the others set.
 */
package com.alnedex.pd.kefu.easemob;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.util.NetUtils;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.NotificationManagementUtility;
import com.alnedex.common.utility.NotificationManagementUtility_;
import com.alnedex.pd.chat.event.EventTypeSendMsgXiaoBang;
import com.alnedex.pd.event.EventTypeKeFu;
import com.alnedex.pd.event.EventTypeKeFuLogout;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.utility.PDUtility;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：环信操作帮助类
 * 
 */
public class EasemobHelper {
    /**
     * Created lazily by getInstance; because that method is synchronized, two threads cannot build
     * separate instances.
     */
    static private EasemobHelper instance = null;
    
    private Context mContext;
    
    private boolean alreadyNotified = false;
    public NotificationManagementUtility mNotificationManagementUtility;

    private EasemobHelper() {
    }

    public synchronized static EasemobHelper getInstance() {
        if (instance == null) {
            instance = new EasemobHelper();
        }
        return instance;
    }

    /**
     * The context is stored before the listeners are registered, because both listeners read
     * mContext when callbacks arrive.
     */
    public void init(Context context) {
        this.mContext = context;
        setGlobalListeners();
    }

    protected void setGlobalListeners() {
        // On disconnect, codes 207 and 206 log the client out and post EventTypeKeFuLogout, while
        // any other code only logs whether a network exists. In every case the unread count is
        // refreshed and EventTypeKeFu is posted with the code.
        ChatClient.getInstance().addConnectionListener(new ChatClient.ConnectionListener() {
            @Override
            public void onConnected() {
                CommonUtility.DebugLog.e("9527", "环信成功连接到服务器");
            }

            @Override
            public void onDisconnected(int error) {
                CommonUtility.DebugLog.e("9527", "环信连接到服务器出问题");
                // 207：帐号被移除，206：帐号在其他设备登录
                if (error == 207) {
                    CommonUtility.DebugLog.e("9527", "帐号已经被移除---登出");
                    ChatClient.getInstance().logout(false, null);
                    EventBus.getDefault().post(new EventTypeKeFuLogout());
                } else if (error == 206) {
                    CommonUtility.DebugLog.e("9527", "帐号在其他设备登录---登出");
                    ChatClient.getInstance().logout(false, null);
                    EventBus.getDefault().post(new EventTypeKeFuLogout());
                } else if (NetUtils.hasNetwork(mContext))
                    CommonUtility.DebugLog.e("9527", "连接不到聊天服务器");
                else
                    CommonUtility.DebugLog.e("9527", "当前网络不可用，请检查网络设置");
                PDUtility.setXiaoBangUnreadCount(mContext, ChatClient.getInstance().getChat().getUnreadMsgsCount());
                EventBus.getDefault().post(new EventTypeKeFu(error, ChatClient.getInstance().getChat().getUnreadMsgsCount()));
            }
        });

        registerEventListener();
    }

    protected void registerEventListener() {

        ChatManager chatManager = ChatClient.getInstance().getChat();
        // Without a chat manager no message listener is installed, so incoming messages trigger
        // nothing from this class.
        if (chatManager != null) {
            chatManager.addMessageListener(new ChatManager.MessageListener() {
                @Override
                public void onMessage(List<Message> messages) {
                	CommonUtility.DebugLog.e("9527", "环信新消息");
                    // Each message is handled on its own, so a batch of three posts each event
                    // three times and can raise three notifications.
                    for (Message message : messages) {
                        EventBus.getDefault().post(new EventTypeSendMsgXiaoBang());
                        // Names the chat activity; it is used both to test whether that screen is
                        // on top and as the notification intent's action.
                        String action = "com.evdetec.patient.chat.activity.KeFuActivity_";
                        // While the chat screen is showing, only the two events are posted: no
                        // unread update and no notification.
                        if (!CommonUtility.UIUtility.isActivityOnTop(mContext, action)) {
                        	PDUtility.setXiaoBangUnreadCount(mContext, ChatClient.getInstance().getChat().getUnreadMsgsCount());
                            if (ChatClient.getInstance().isLoggedInBefore()) {
                                Intent intent = new Intent(action);
                                String msg = "小帮";
                                // Text and image messages each get their own suffix, and other
                                // types keep the bare prefix.
                                switch (message.getType()) {
                                case TXT:
                                    msg = CommonUtility.formatString(msg, "发来一条消息");
                                    break;
                                case IMAGE:
                                    msg = CommonUtility.formatString(msg, "发来一张图片");
                                default:
                                    break;
                                }
                                mNotificationManagementUtility = NotificationManagementUtility_.getInstance_(mContext);
                                mNotificationManagementUtility.showNotificationWithForward(intent, "示例应用", msg, 0, true, true);
                            }
                        }
                        
                        // Posted for every message whatever the screen state, carrying the message
                        // and the current unread count.
                        EventBus.getDefault().post(new EventTypeKeFu(message, ChatClient.getInstance().getChat().getUnreadMsgsCount()));
                    }
                }

                @Override
                public void onCmdMessage(List<Message> messages) {
                    // 接收到透传消息
                }

                @Override
                public void onMessageStatusUpdate() {
                }

                @Override
                public void onMessageSent() {
                }

            });
        }

    }

    /**
     * The check and the set happen under the instance lock, so only the first call changes the
     * flag and later calls return at once.
     */
    public synchronized void notifyForRecevingEvents() {
        if (alreadyNotified) {
            return;
        }

        alreadyNotified = true;
    }

    /***
     * 设置用户的名字和ID
     */
    public static void setUserInfoAttribute(Message message, Patient mPatient) {
        // Starting from the existing weichat object keeps keys such as agentUsername that
        // pointToAgentUser set.
        JSONObject weichatJson = getWeichatJSONObject(message);
        try {
            CommonUtility.DebugLog.e("9527", "设置名字和ID   名字: " + mPatient.name + "   ID: " + mPatient.getUserId());
            JSONObject visitorJson = new JSONObject();

            // Nickname and true name both come from CommonUtility.formatString over the name, "(",
            // the user id and ")". The contact fields stay empty, and the same visitor object is
            // stored under "visitor" and "updateVisitorInfoSrc".
            visitorJson.put("userNickname", CommonUtility.formatString(mPatient.name, "(", mPatient.getUserId(), ")")); // nick
            visitorJson.put("trueName", CommonUtility.formatString(mPatient.name, "(", mPatient.getUserId(), ")")); // name
            visitorJson.put("qq", ""); // qq
            visitorJson.put("phone", ""); // phone
            visitorJson.put("companyName", "示例应用");
            visitorJson.put("description", ""); // description
            visitorJson.put("email", ""); // e-mail

            JSONObject paramJson = new JSONObject();
            paramJson.put("userId", mPatient.getUserId());
            visitorJson.put("params", paramJson); // user_id

            weichatJson.put("visitor", visitorJson);
            weichatJson.put("updateVisitorInfoSrc", visitorJson);
            message.setAttribute("weichat", weichatJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    

    /***
     * 记录更新CRM所需的参数
     * 用户的user_id
     */
    public static void sendCRM(Patient mPatient) {
    	// A text message to "kefu" with an empty body carries only the user id. It is final so
    	// that the success callback can read its id.
    	final Message message = Message.createTxtSendMessage("", "kefu");
    	
        JSONObject weichatJson = getWeichatJSONObject(message);
        try {
            JSONObject visitorJson = new JSONObject();

            JSONObject paramJson = new JSONObject();
            paramJson.put("userId", mPatient.getUserId());
            visitorJson.put("params", paramJson); // user_id

            weichatJson.put("visitor", visitorJson);
            weichatJson.put("updateVisitorInfoSrc", visitorJson);
            message.setAttribute("weichat", weichatJson);
            message.setAttribute("cmd", weichatJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        //cmd msg

        ChatClient.getInstance().chatManager().sendMessage(message, new Callback() {

			@Override
			public void onProgress(int progress, String status) {
				
			}

			@Override
			public void onError(int code, String error) {
				
			}

			@Override
			public void onSuccess() {
				CommonUtility.DebugLog.e("9527", "发送crm成功!");
				// After a successful send, the carrier message is removed from the local "kefu"
				// conversation so it does not stay in its history.
				ChatClient.getInstance().getChat().getConversation("kefu").removeMessage(message.getMsgId());
			}
        	
		});
    }

    /**
     * 获取weichat扩展字段
     */
    public static JSONObject getWeichatJSONObject(Message message) {
        // Returns a new empty object when the message has no weichat attribute, the parsed object
        // when it has one, and null when that string is not valid JSON.
        JSONObject weichatJson = null;
        try {
            String weichat = message.getStringAttribute("weichat", null);
            if (weichat == null) {
                weichatJson = new JSONObject();
            } else {
                weichatJson = new JSONObject(weichat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weichatJson;
    }

    /***
     * 指定分配到某个客服
     * 
     * @param agentUsername
     *        客服的ID
     */
    public static void pointToAgentUser(Message message, String agentUsername) {
        // Merges agentUsername into the existing weichat object rather than replacing it, so
        // visitor data set by the other helpers stays.
        try {
            JSONObject weichatJson = getWeichatJSONObject(message);
            weichatJson.put("agentUsername", agentUsername);
            message.setAttribute("weichat", weichatJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
