package com.alnedex.pd.chat.i;

import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.db.entity.RequestRecord;

import java.util.List;

/**
 * Receives the outcome of chat history requests. There are three success paths, each with its
 * RequestRecord and messages, and one fail().
 */
public interface MessageRecordCallback {


	/**
	 * 下拉操作成功的回调
	 * @param requestRecord
	 * @param list
	 */
	void nextCallback(final RequestRecord requestRecord,final List<ChatMessage> list,boolean isSetLastTime);
	/**
	 * 拿到服务器进入聊天的第一条数据成功回调
	 * @param requestRecord
	 * @param messages
	 */
	void firstCallback(final RequestRecord requestRecord, List<ChatMessage> messages);

	/**
	 * 拿到服务器刷新未来聊天记录成功回调
	 * @param requestRecord
	 * @param messages
	 */
	void refreshUI(final RequestRecord requestRecord, final List<ChatMessage> messages,boolean isSetLastTime) ;


	/**
	 * 失败回调
	 */
	void fail();

}
