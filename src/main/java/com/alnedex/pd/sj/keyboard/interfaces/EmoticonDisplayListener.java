/*
 * Callback that binds one emoticon, or the delete button, into an EmoticonsAdapter view holder.
 */
package com.alnedex.pd.sj.keyboard.interfaces;

import android.view.ViewGroup;

import com.alnedex.pd.sj.keyboard.adapter.EmoticonsAdapter;

/**
 * 表情显示监听器
 */

public interface EmoticonDisplayListener<T> {
	void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, T emoticonBean, boolean isDelBtn);
}
