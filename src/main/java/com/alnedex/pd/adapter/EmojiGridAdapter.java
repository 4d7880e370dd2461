/*
 * Shows Emojicon entries in a grid. Each cell holds either the emoji text or a delete image,
 * depending on the item's isDelete flag. TAdapter is given the holder class, which inflates and
 * maps the cell's views before they are filled for each position.
 */
package com.alnedex.pd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.Emojicon;
import com.alnedex.pd.view.emoji.EmojiconTextView;

public class EmojiGridAdapter extends TAdapter<Emojicon> {

    public EmojiGridAdapter(Context context) {
        super(context, ViewHolderEmoji.class);
    }

    public class ViewHolderEmoji extends ViewHolderObj {
        EmojiconTextView mEmojiconTextView;
        ImageView mImageDelete;

        @Override
        protected void populateItemView(View convertView, Emojicon data, int position) {
            // Both branches set both views' visibility, because a recycled cell may have shown the
            // other kind of item last time. The delete cell keeps the text view INVISIBLE rather
            // than GONE, so its space stays reserved; the emoji cell removes the delete image with
            // GONE.
            if (data.isDelete()) {
                mEmojiconTextView.setVisibility(View.INVISIBLE);
                mImageDelete.setVisibility(View.VISIBLE);
            } else {
                mEmojiconTextView.setText(data.getEmoji());
                mEmojiconTextView.setVisibility(View.VISIBLE);
                mImageDelete.setVisibility(View.GONE);
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied to the returned view.
            View convertView = mInflater.inflate(R.layout.item_emojicon, null);
            mEmojiconTextView = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
            mImageDelete = (ImageView) convertView.findViewById(R.id.mImageDelete);
            return convertView;
        }
    }
}
