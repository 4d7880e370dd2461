/*
 * Supplies cover-flow item views for SNSModule entries, reusing the recycled view when one is
 * passed and building a new FancyTagView otherwise, then binding the module to it.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.widget.fancycoverflow.FancyCoverFlowAdapter;
import com.alnedex.pd.sns.entity.SNSModule;
import com.alnedex.pd.sns.view.FancyTagView;
import com.alnedex.pd.sns.view.FancyTagView_;

public class FancyTagsAdapter extends FancyCoverFlowAdapter<SNSModule> {
    public FancyTagsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getCoverFlowItem(int position, SNSModule tAlnedexMallCommodity, View view, ViewGroup viewGroup, View mFancyCoverFlow) {
        FancyTagView fancyTagView;
        // A recycled view is cast straight to FancyTagView, since this adapter creates no other
        // view type.
        if (view != null) {
            fancyTagView = (FancyTagView) view;
        } else {
            fancyTagView = FancyTagView_.build(mContext);
        }
        fancyTagView.setFancyTag(tAlnedexMallCommodity);
        return fancyTagView;
    }

}
