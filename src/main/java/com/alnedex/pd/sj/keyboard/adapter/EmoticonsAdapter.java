/*
 * Backs one grid page: the page's emoticons fill the first cells and one extra cell holds the
 * delete sign. Each cell is a bare centred TextView, reused through its ViewHolder tag. Every bind
 * sets a new click listener that reports the cell's emoticon to the shared EmoticonClickListener,
 * or null with isDelBtn true for the delete cell.
 */
package com.alnedex.pd.sj.keyboard.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.sj.keyboard.data.EmoticonEntity;
import com.alnedex.pd.sj.keyboard.interfaces.EmoticonClickListener;

import java.util.List;

/**
 * One page of emoticons in a grid, with a delete cell at the end. A tap hands the emoticon (or
 * the delete button) to the click listener.
 */
public class EmoticonsAdapter extends BaseAdapter {
    private final Context               mContext;
    private final List<EmoticonEntity>  mData;
    private final EmoticonClickListener mOnEmoticonClickListener;

    public static class ViewHolder {
        public TextView mTextContent;
    }

    public EmoticonsAdapter(Context context, List<EmoticonEntity> data, EmoticonClickListener onEmoticonClickListener) {
        mContext = context;
        mData = data;
        mOnEmoticonClickListener = onEmoticonClickListener;
    }

    @Override
    public int getCount() {
        // One cell more than the emoticons: for example, 20 emoticons give 21 cells, and the last
        // one (position 20) is delete.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // null for the delete cell.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.mTextContent = new TextView(mContext);
            viewHolder.mTextContent.setGravity(Gravity.CENTER);
            viewHolder.mTextContent.setTextSize(22);
            // 6dp converted to pixels, e.g. 12 px at density 2.
            int padding = (int) (6 * mContext.getResources().getDisplayMetrics().density);
            viewHolder.mTextContent.setPadding(0, padding, 0, padding);
            convertView = viewHolder.mTextContent;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The delete cell is the position equal to mData.size().
        final boolean isDelBtn = position == mData.size();
        final EmoticonEntity emoticon = isDelBtn ? null : mData.get(position);
        viewHolder.mTextContent.setText(isDelBtn ? "⌫" : emoticon.getContent());
        // The listener is replaced on every bind because a reused view may have shown another
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmoticonClickListener != null) {
                    mOnEmoticonClickListener.onEmoticonClick(emoticon, PDConstants.EMOTICON_CLICK_TEXT, isDelBtn);
                }
            }
        });
        return convertView;
    }
}
