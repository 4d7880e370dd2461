/*
 * Receives the result of uploading a chat message; a failure also carries a JSON object.
 */
package com.alnedex.pd.chat.i;

import com.alnedex.pd.chat.entity.CommonChatMessage;

import org.json.JSONObject;

public interface OnChatUploadFinishedListener {
	public void onFinish(CommonChatMessage chatMessage);
	public void onFail(CommonChatMessage chatMessage,JSONObject joFail);
}
