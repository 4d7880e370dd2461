/*
 * Shows one conversation per list row for ChatThreadEntity items: TAdapter builds each row through
 * createViewAndMapHolder and fills it through populateItemView. The row's views are bound by
 * @BindView ids, so the ids named here must exist in item_home_chat.
 */
package com.mirevio.byb.physician.framework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.ui.AnnotateUtil;
import com.alnedex.common.utility.ui.BindView;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.chat.entity.ChatThreadEntity;

/**
 * One row a conversation: avatar, name, last message, unread count and star.
 */
public class HomeAdapter extends TAdapter<ChatThreadEntity> {

    public HomeAdapter(Context con) {
        super(con, ViewHolder.class);
    }

    /**
     * Holds one row's views; its fields are set by AnnotateUtil.initBindView from each id in the
     * annotations.
     */
    public class ViewHolder extends ViewHolderObj {
        @BindView(id = R.id.imageLoader_avatar)
        ImageLoaderView mImageLoaderAvatar;
        @BindView(id = R.id.text_name)
        TextView mTextName;
        @BindView(id = R.id.text_content)
        TextView mTextContent;
        @BindView(id = R.id.text_unread)
        TextView mTextUnread;
        @BindView(id = R.id.image_marked)
        ImageView mImageMarked;

        @Override
        protected void populateItemView(View convertView, ChatThreadEntity entity, int position) {
            // Passes the default patient avatar drawable together with the thread's avatar
            // address.
            mImageLoaderAvatar.loadImage(entity.getAvatar(), R.drawable.icon_patient_default_avatar);
            mTextName.setText(entity.getName());
            mTextContent.setText(entity.getContent());
            // The unread badge shows only for a count above zero. Its text is set even when
            // hidden, so a row reused from a thread with unread messages never keeps the old
            // number.
            mTextUnread.setVisibility(entity.getUnread() > 0 ? View.VISIBLE : View.GONE);
            mTextUnread.setText(String.valueOf(entity.getUnread()));
            mImageMarked.setVisibility(entity.isMarked() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected View createViewAndMapHolder() {
            // Inflates with no parent view; binding must follow before populateItemView touches
            // any field.
            View view = mInflater.inflate(R.layout.item_home_chat, null);
            AnnotateUtil.initBindView(this, view);
            return view;
        }
    }
}
