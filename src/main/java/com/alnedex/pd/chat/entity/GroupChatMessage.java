/*
 * Sends a group chat message to the server when packageMessage triggers sendMsg. Text, type and
 * thread id, plus either one file or several files, go into the shared parameter map and are
 * posted to the public send endpoint. The result goes to the message's own upload listener, or to
 * the context if that context implements the listener.
 */
package com.alnedex.pd.chat.entity;

import android.content.Context;

import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.i.OnChatUploadFinishedListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class GroupChatMessage extends NewChatMessage implements Serializable {
    @Override
    public void sendMsg(Context context) {
        // The map is created on first send and reused afterwards, so values from an earlier send
        // stay unless they are overwritten.
        if (CommonUtility.Utility.isNull(mParams)) {
            mParams = NetUtility.getJSONPostMap();
        }
        mParams.put("msgType", msgType);
        mParams.put("threadId", threadId);

        if(!CommonUtility.Utility.isNull(msg)){
            mParams.put("msg", msg);
        }
        // A single resFile takes precedence; multiFiles is used only when resFile is null. If
        // resFile names a missing file, no files are attached at all.
        if (!CommonUtility.Utility.isNull(resFile)) {
            File file = new File(resFile);
            if (file.exists()) {
                mParams.put("files", new File(resFile));
                if (msgType == MSG_TYPE_VOICE) {
                    // 如果是语音还有加上时长
                    mParams.put("audioDuration", audioDuration);
                }
            }
        } else if (!CommonUtility.Utility.isNull(multiFiles)) {
            // Paths that do not exist are dropped silently, so the list may be empty.
            ArrayList<File> files = new ArrayList<>();
            for (String path : multiFiles) {
                File file = new File(path);
                if (file.exists()) {
                    files.add(file);
                }
            }
            mParams.put("files", files);
        }
        RequestInterceptor_.getInstance_(context)
                .requestByHandler("/weitang/chat/new/message/public/send", mParams, true, new RequestHandler(context, new HandlerCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The server id is copied from the "domain" field only when the message
                        // has its own listener; the context fallback receives the message without
                        // that id.
                        if (!CommonUtility.Utility.isNull(GroupChatMessage.this.mListener)) {
                            if (!CommonUtility.Utility.isNull(result)) {
                                GroupChatMessage.this.setId(((JSONObject) result).optLong("domain"));
                            }
                            GroupChatMessage.this.mListener.onFinish(GroupChatMessage.this);
                        } else if (context instanceof OnChatUploadFinishedListener) {
                            CommonUtility.DebugLog.e("mark", "------------------------->>>>>>>");
                            ((OnChatUploadFinishedListener) context).onFinish(GroupChatMessage.this);
                        }
                    }

                    @Override
                    public void onFailure(Context context, Object result) {
                        // The failure result is cast to JSONObject before it is passed to either
                        // listener.
                        if (!CommonUtility.Utility.isNull(GroupChatMessage.this.mListener)) {
                            GroupChatMessage.this.mListener.onFail(GroupChatMessage.this, (JSONObject) result);
                        } else if (context instanceof OnChatUploadFinishedListener) {
                            ((OnChatUploadFinishedListener) context).onFail(GroupChatMessage.this, (JSONObject) result);
                        }
                    }
                }));
    }
}
