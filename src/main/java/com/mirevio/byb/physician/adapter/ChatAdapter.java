/*
 * Chat message adapter that gives TAdapter ChatViewHolder as the holder type for MessageInfo
 * items. The holder returns null from view creation and leaves item filling empty.
 */
package com.mirevio.byb.physician.adapter;

import android.content.Context;
import android.view.View;

import com.mirevio.byb.physician.model.message.MessageInfo;

public class ChatAdapter  extends TAdapter<MessageInfo>{

	public ChatAdapter(Context context) {
		super(context, ChatViewHolder.class);
	}
	public class ChatViewHolder extends ViewHolderObj {

		@Override
		protected View createViewAndMapHolder() {
			return null;
		}

		@Override
		protected void populateItemView(View holdView, MessageInfo data,
				int position) {
			
		}}

}
