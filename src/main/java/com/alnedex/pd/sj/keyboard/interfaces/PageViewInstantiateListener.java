/*
 * Callback that builds the view for one keyboard page at a given position.
 */
package com.alnedex.pd.sj.keyboard.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.alnedex.pd.sj.keyboard.data.PageEntity;

/**
 * 表情页监听对象
 */
public interface PageViewInstantiateListener<T extends PageEntity> {

    View instantiateItem(ViewGroup container, int position, T pageEntity);

}
