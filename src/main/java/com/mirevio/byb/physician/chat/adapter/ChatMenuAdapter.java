/*
 * Shows chat menu entries, each as an icon above its name. If the adapter is built with a
 * ChatActivity or SystemChatActivity context, icons load from each entry's remote icon. Any other
 * context loads a local drawable chosen from the entry.
 */
package com.mirevio.byb.physician.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.SystemChatActivity;
import com.mirevio.byb.physician.chat.entity.ChatMenu;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;

public class ChatMenuAdapter extends TAdapter<ChatMenu> {

    public ChatMenuAdapter(Context context) {
        super(context, ViewHolderMenu.class);
        // The field initializer on the field below runs before this check, so the true value set
        // here is not overwritten.
        if (context instanceof ChatActivity || context instanceof SystemChatActivity) {
            isRemoteIcon = true;
        }
    }
    boolean isRemoteIcon = false;

    public class ViewHolderMenu extends ViewHolderObj {

        ImageLoaderView mScaleImageView;
        TextView mTextMenuTitle;

        @Override
        protected void populateItemView(View convertView, ChatMenu obj, int position) {
            if (isRemoteIcon) {
                // Remote mode loads getIcon. Otherwise the drawable comes from getResourceIdById.
                mScaleImageView.loadImage(obj.getIcon());
            } else {
                mScaleImageView.loadLocalDrawable(obj.getResourceIdById());

            }
            mTextMenuTitle.setText(obj.getName());
        }


        @Override
        protected View createViewAndMapHolder() {
             // The view is inflated with no parent, and its two child views are kept for
             // populateItemView.
             View convertView = mInflater.inflate(R.layout.item_chat_menu, null);
            mScaleImageView = (ImageLoaderView) convertView.findViewById(R.id.iv_menu_icon);
            mTextMenuTitle = (TextView) convertView.findViewById(R.id.tv_menu_title);
            return convertView;
        }
    }

}
