/*
 * A RecyclerView adapter for Medicine search results. Each row is a DrugSearchItemView bound to
 * its medicine and to the current search word.
 */
package com.alnedex.pd.drugstorehouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.view.search.DrugSearchItemView;
import com.alnedex.pd.view.search.DrugSearchItemView_;

public class DrugSearchAdapter extends TRecyclerAdapter<Medicine> {

    private String mWord;

    public DrugSearchAdapter(Context context) {
        super(context, ViewHolderDrugSearch.class);

    }

    /**
     * This only stores the word and does not refresh anything. Rows bound afterwards use the new
     * word, while rows already on screen keep the old one until they are bound again.
     */
    public void updateWord(String word) {
        mWord = word;
    }

    public class ViewHolderDrugSearch extends TRecyclerAdapter<Medicine>.ViewHolderObj {

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, Medicine medicine, int position) {
            ((DrugSearchItemView) holder.itemView).setData(medicine, mWord);
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            return DrugSearchItemView_.build(_context);
        }

    }
}
