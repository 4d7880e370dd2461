// Stand-in for the fork's PullToRefreshSwiperListView (com.handmark.pulltorefresh.library, not served):
// the same pull-to-refresh list as PullToRefreshListView, on a plain ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshSwiperListView extends PullToRefreshBase<ListView> {

    public PullToRefreshSwiperListView(Context context) {
        super(context);
    }

    public PullToRefreshSwiperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return PullToRefreshListView.isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return PullToRefreshListView.isAtEnd(getRefreshableView());
    }
}
