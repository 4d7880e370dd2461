/*
 * A plain RecyclerView view holder that only wraps the item view given to its constructor.
 */
package com.alnedex.common.viewholer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的通用 ViewHolder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
