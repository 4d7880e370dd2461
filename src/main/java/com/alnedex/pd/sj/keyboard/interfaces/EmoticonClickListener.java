/*
 * Callback receiving a clicked emoticon, its action type and delete flag.
 */
package com.alnedex.pd.sj.keyboard.interfaces;

/**
 * 表情被点击的监听
 */

public interface EmoticonClickListener<T> {
	void onEmoticonClick(T emoticonBean, int actionType, boolean isDelBtn);
}
