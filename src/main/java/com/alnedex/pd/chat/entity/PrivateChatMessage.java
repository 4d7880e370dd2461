/*
 * A private-chat message that sends itself to the server and supplies its long-press menu items.
 * sendMsg fills mParams with type, thread, text and any local files that exist, then posts them
 * through RequestInterceptor_ to a fixed chat send path. On success it stores the returned id and
 * reports to mListener. The left and right menu methods build the same items for each message
 * type.
 */
package com.alnedex.pd.chat.entity;

import android.content.Context;

import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class PrivateChatMessage extends NewChatMessage implements Serializable { // 私聊消息

    /**
     * Reuses mParams if it is already set, otherwise starts from NetUtility's JSON post map, so
     * entries the caller put earlier are sent as well and a repeated call overwrites the same
     * keys.
     */
    @Override
    public void sendMsg(Context context) {
        if (CommonUtility.Utility.isNull(mParams)) {
            mParams = NetUtility.getJSONPostMap();
        }

        mParams.put("msgType", msgType);
        mParams.put("threadId", threadId);

        // msg is added only when CommonUtility does not report it null, so a message with only
        // files sends no msg key.
        if (!CommonUtility.Utility.isNull(msg)) {
            mParams.put("msg", msg);
        }

        // A set resFile takes precedence over multiFiles; if the resFile path no longer exists, no
        // files are sent and multiFiles is not tried.
        if (!CommonUtility.Utility.isNull(resFile)) {
            File file = new File(resFile);
            if (file.exists()) {
                mParams.put("files", new File(resFile));

                // 语音消息附带时长
                if (msgType == 1) {
                    mParams.put("audioDuration", audioDuration);
                }
            }
        } else if (!CommonUtility.Utility.isNull(multiFiles)) {
            // Paths that no longer exist are skipped, so the files list may be empty and is still
            // put.
            ArrayList<File> files = new ArrayList<>();
            for (String path : multiFiles) {
                File file = new File(path);
                if (file.exists()) {
                    files.add(file);
                }
            }

            mParams.put("files", files);
        }

        // Both callbacks act only when mListener is set, so without a listener the server id is
        // never stored on this message.
        RequestInterceptor_.getInstance_(context).requestByHandler("/weitang/chat/message/public/send", mParams, true, new RequestHandler(context, new HandlerCallback() {
            @Override
            public void onSuccess(Object domain) {
                if (!CommonUtility.Utility.isNull(mListener)) {
                    if (!CommonUtility.Utility.isNull(domain)) {
                        // The response is cast to JSONObject and its "domain" value, read with
                        // optLong, becomes this message's id.
                        setId(((JSONObject) domain).optLong("domain"));
                    }

                    mListener.onFinish(PrivateChatMessage.this);
                }
            }

            @Override
            public void onFailure(Context context, Object statusDescription) {
                if (!CommonUtility.Utility.isNull(mListener)) {
                    // The failure description is cast to JSONObject before it is passed to the
                    // listener.
                    mListener.onFail(PrivateChatMessage.this, (JSONObject) statusDescription);
                }
            }
        }));
    }

    /**
     * Builds the long-press items: copy for text, one playback toggle for voice, and save for
     * images. Any other type gives an empty list.
     */
    @Override
    public List<ChatPopupMenuItem> getLeftChatPopupMenuItem(Context context, boolean isPatientClient) {
        List<ChatPopupMenuItem> chatPopupMenuItems = new LinkedList<>();

        switch (msgType) {
            case MSG_TYPE_TEXT:
                chatPopupMenuItems.add(new ChatPopupMenuItem(0, "复制", this));
                break;
            case MSG_TYPE_VOICE:
                // The stored preference, default false, picks the opposite option: headphone
                // playback on offers the speaker item, off offers the earpiece item.
                boolean isHeadphonePlayback = CommonUtility.SharedPreferencesUtility.getBoolean(context, "isHeadphonePlayback", false);
                if (isHeadphonePlayback) {
                    chatPopupMenuItems.add(new ChatPopupMenuItem(9, "扬声器播放", this));
                } else {
                    chatPopupMenuItems.add(new ChatPopupMenuItem(8, "听筒播放", this));
                }
                break;
            case MSG_TYPE_IMAGE:
                chatPopupMenuItems.add(new ChatPopupMenuItem(1, "保存到本地", this));
                break;
        }

        return chatPopupMenuItems;
    }

    /**
     * Gives the same items as getLeftChatPopupMenuItem for each type, so a change to one menu must
     * be repeated in the other to keep both sides consistent.
     */
    @Override
    public List<ChatPopupMenuItem> getRightChatPopupMenuItem(Context context, boolean isPatientClient, long loginUserId) {
        List<ChatPopupMenuItem> chatPopupMenuItems = new LinkedList<>();

        switch (msgType) {
            case MSG_TYPE_TEXT:
                chatPopupMenuItems.add(new ChatPopupMenuItem(0, "复制", this));
                break;
            case MSG_TYPE_VOICE:
                boolean isHeadphonePlayback = CommonUtility.SharedPreferencesUtility.getBoolean(context, "isHeadphonePlayback", false);
                if (isHeadphonePlayback) {
                    chatPopupMenuItems.add(new ChatPopupMenuItem(9, "扬声器播放", this));
                } else {
                    chatPopupMenuItems.add(new ChatPopupMenuItem(8, "听筒播放", this));
                }
                break;
            case MSG_TYPE_IMAGE:
                chatPopupMenuItems.add(new ChatPopupMenuItem(1, "保存到本地", this));
                break;
        }

        return chatPopupMenuItems;
    }
}
