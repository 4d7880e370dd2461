/*
 * Adapts SectionRow entries of three view types: 0 is a post shown in an SNSView, 1 is a pinned
 * tab bar with an empty-state view, and 2 is a topic recommendation view. Tab clicks from any tab
 * bar built so far update one shared current tab id, check that id on every bar and notify the
 * listener. notifyDataSetChanged first removes posts whose type is above 7 and then shows or hides
 * every no-data view.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.TabRadioGroup;
import com.alnedex.common.widget.sectionlist.PinnedSectionListView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.food.adapter.FoodTabAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSTopic;
import com.alnedex.pd.sns.view.SNSTopicRecommendView;
import com.alnedex.pd.sns.view.SNSTopicRecommendView_;
import com.alnedex.pd.sns.view.SNSView;
import com.alnedex.pd.sns.view.SNSView_;
import com.alnedex.pd.view.empty.NoDataView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SNSAdapter extends TAdapter<SectionRow> implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {
    /**
     * Every tab bar and empty view ever built is kept here, so that one click or data change can
     * update all of them when more than one tab row view exists.
     */
    private Set<TabRadioGroup> mRadioGroupSet = new HashSet<TabRadioGroup>();
    private Set<View> mNoDataViews = new HashSet<View>();
    private int mCurrentTabId = R.id.radioBtnAll;
    public SNSTopicRecommendView mSNSTopicRecommendView;
    public FoodTabAdapter.TabSelectListener mTabSelectListener;
    /**
     * Field initializers run after the super constructor, so _context is already set when this
     * cast runs.
     */
    private PDApplication mApplication = (PDApplication) _context.getApplicationContext();

    public SNSAdapter(Context context) {
        super(context, SNSViewHolder.class);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only type 1, the tab row, stays pinned.
        return 1 == viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        SectionRow dataEntry = getItem(position);
        return dataEntry.type;
    }

    public void setTabSelectListener(FoodTabAdapter.TabSelectListener tabSelectListener) {
        this.mTabSelectListener = tabSelectListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks change nothing, not even the checked tab.
        if (mTabSelectListener == null) return;
        int id = v.getId();
        // For the attention tab, doFilterLogin is asked first; when it returns true the selection
        // falls back to the all tab and the listener is not called.
        if (id == R.id.radioBtnAttention && mApplication.doFilterLogin(_context, id)) {
            mCurrentTabId = R.id.radioBtnAll;
        } else {
            mCurrentTabId = id;
            mTabSelectListener.onTabSelected(mCurrentTabId);
        }
        // Every tab bar is re-checked, including after a fallback, so that all copies show the
        // same tab.
        for (TabRadioGroup tabRadioGroup : mRadioGroupSet) {
            tabRadioGroup.check(mCurrentTabId);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        List<SectionRow> dataEntries = new ArrayList<>();
        // Tab and recommendation rows are always kept, and posts are kept only up to type 7; posts
        // of types 3 and 9 leave only the type 3 post. The list is filtered in place before the
        // base refresh runs.
        for (SectionRow dataEntry : _dataEntries) {
            if (dataEntry.type == 0) {
                SNSEntity obj = (SNSEntity) dataEntry.obj;
                if (obj.getType() <= 7) {
                    dataEntries.add(dataEntry);
                }
            } else {
                dataEntries.add(dataEntry);
            }
        }
        _dataEntries.clear();
        _dataEntries.addAll(dataEntries);
        super.notifyDataSetChanged();
        // No-data views show when the data is empty or holds exactly one row, so a list holding
        // only the tab row still counts as empty.
        int visibly = !getDataCurrent().isEmpty() && getDataCurrent().size() != 1 ? View.GONE : View.VISIBLE;
        for (View NoDataView : mNoDataViews) {
            NoDataView.setVisibility(visibly);
        }
    }

    public void setTopicRecommendData(List<SNSTopic> snsTopics, String topicId) {
        // Nothing happens until a type 2 row has built the recommendation view.
        if (mSNSTopicRecommendView != null) {
            mSNSTopicRecommendView.setDataSource(snsTopics, topicId);
        }
    }

    public void setOperationAttend(SNSEntity snsEntityOptional, boolean isOperation) {
        for (SectionRow dataEntry : _dataEntries) {
            if (dataEntry.type == 0) {
                SNSEntity obj = (SNSEntity) dataEntry.obj;
                // Posts are matched by author id, so every post by that user takes the new follow
                // state, and the refresh below filters the rows again.
                if (obj.getUser().getUserId() == snsEntityOptional.getUser().getUserId()) {
                    obj.setOperationAttend(isOperation);
                    obj.setIsFollow(snsEntityOptional.getIsFollow());
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getCurrentTabId() {
        return mCurrentTabId;
    }

    public class SNSViewHolder extends ViewHolderObj {
        TabRadioGroup mRadioGroup;
        NoDataView mNoDataView;

        @Override
        protected void populateItemView(View view, SectionRow dataEntry, int position) {
            // Only post rows are bound here; tab and recommendation rows keep the state set when
            // they were built.
            if (dataEntry.type == 0) {
                SNSEntity sns = (SNSEntity) dataEntry.obj;
                sns.setLoaderImage(isIdle);
                ((SNSView) view).setSNS(sns);
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = null;
            // The view kind comes from the row at the base holder's position.
            SectionRow rowEntry = getItem(position);
            switch (rowEntry.type) {
                case 0:
                    convertView = SNSView_.build(_context).isDetail(false);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.view_sns_tab, null);
                    mRadioGroup = (TabRadioGroup) convertView.findViewById(R.id.radiogroup);
                    mNoDataView = (NoDataView) convertView.findViewById(R.id.mNoDataView);
                    mNoDataView.setEmptyImage(R.drawable.icon_sns_no_data);
                    mNoDataView.setEmptyText("还没任何动态哦～");
                    // A child that is not a RadioButton is treated as a wrapper whose first child
                    // is the button, so each button reports clicks to this adapter.
                    for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                        View childAt = mRadioGroup.getChildAt(i);
                        if (!(childAt instanceof RadioButton)) {
                            childAt = ((ViewGroup) childAt).getChildAt(0);
                        }
                        childAt.setOnClickListener(SNSAdapter.this);
                    }
                    // A new bar copies the current tab only when exactly one bar already exists;
                    // the first bar keeps its layout default.
                    if (mRadioGroupSet.size() == 1 && mCurrentTabId != 0) {
                        mRadioGroup.check(mCurrentTabId);
                    }
                    mRadioGroupSet.add(mRadioGroup);
                    mNoDataViews.add(mNoDataView);
                    break;
                case 2:
                    // Each type 2 row replaces the stored view, so setTopicRecommendData reaches
                    // only the latest one.
                    mSNSTopicRecommendView = SNSTopicRecommendView_.build(_context);
                    convertView = mSNSTopicRecommendView;
                    break;
            }
            return convertView;
        }
    }
}
