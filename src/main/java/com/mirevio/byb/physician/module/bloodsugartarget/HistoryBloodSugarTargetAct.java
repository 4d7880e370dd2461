/*
 * Shows a user's past blood sugar targets in a pull-to-refresh list, fetched 20 rows per request.
 * onCreate reads the userId extra, builds the list and adapter, then fetches the first page.
 * Pulling down resets the offset to 0 and pulling up keeps it, so the one fetch method either
 * replaces or extends targetList. The network callback stops the refresh animation, gives the
 * whole list to the adapter and advances startIndex by the rows received; that value is the offset
 * sent with the next request.
 */
package com.mirevio.byb.physician.module.bloodsugartarget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import com.dw.qlib.util.UtilDateTime;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.BloodSugarTarget;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.bloodsugartarget.adapter.HistoryBloodSugarTargetAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryBloodSugarTargetAct extends BaseAct_inclTop implements PullToRefreshBase.OnRefreshListener2<ListView> {
    PullToRefreshListView listview;
    /**
     * Offset of the next page to request. A value of 0 makes the next successful result replace
     * the list instead of being appended to it.
     */
    private int startIndex = 0;
    private HistoryBloodSugarTargetAdapter adapter;
    private Context mContext;
    private String userId;
    private List<BloodSugarTarget> targetList = new ArrayList<BloodSugarTarget>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_bloodsugar_target);

        mContext = this;
        // getStringExtra returns null when the intent has no "userId" extra, and that value is
        // then sent as is with every request.
        userId = getIntent().getStringExtra("userId");
        
        // The UI must be built before the fetch, because the fetch callback uses listview and
        // adapter.
        initUIt();
        setUI();
        getHistoryBloodTargetList();
    }

    private void initUIt() {
        initNavbar();
        setTitle("历史血糖目标");

        listview = (PullToRefreshListView) findViewById(R.id.list);
        listview.getRefreshableView().setDivider(null);
        listview.getRefreshableView().setDividerHeight(0);
        initPullListViewBoth(listview, this);
        // These run after initPullListViewBoth, so white replaces the nav colour it just gave the
        // header and footer.
        listview.setFooterBackgroundColor(Color.WHITE);
        listview.setHeaderBackgroundColor(Color.WHITE);
        adapter = new HistoryBloodSugarTargetAdapter(mContext);
        listview.getRefreshableView().setAdapter(adapter);
    }

    /**
     * 常规PullListView设置（上拉下拉都启用）
     */
    public void initPullListViewBoth(PullToRefreshListView listview, PullToRefreshBase.OnRefreshListener2<ListView> refreshListener) {
        if (listview == null)
            return;
        listview.setHeaderBackgroundColor(getResources().getColor(R.color.bybd_bg_nav));
        listview.setFooterBackgroundColor(getResources().getColor(R.color.bybd_bg_nav));
        listview.setDisableScrollingWhileRefreshing(true);
        listview.setReleaseLabel("放手刷新...");
        listview.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listview.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listview.setRefreshingLabel(" 载入...");
        listview.setOnRefreshListener(refreshListener);
        // BOTH makes the list call onPullDownToRefresh as well as onPullUpToRefresh on the given
        // listener.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
    }
    private void setUI() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        listview.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
        // Resetting to 0 makes the callback replace targetList. For example, after two pages
        // startIndex is 40; it drops back to 0 and the first rows are fetched again.
        startIndex = 0;
        getHistoryBloodTargetList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        listview.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
        // startIndex is left as it is, so the request asks for the rows after those already loaded
        // and the callback appends them.
        getHistoryBloodTargetList();
    }

    private void getHistoryBloodTargetList() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("start", startIndex);
        // Page size sent with every request, next to the offset in "start".
        map.put("itemList", 20);
        NetWorkBusiness.getDataSync(activity, NetWorkBusiness.get_history_bloodsugar, new OnProcessComplete<List<BloodSugarTarget>>() {
            @Override
            public void complete(List<BloodSugarTarget> result) {
              // Ends the pull animation on every response, even a null result, so the list can be
              // pulled again.
              listview.onRefreshComplete();
              if(result != null){
                        if(startIndex == 0){
                            // For a first page the returned list object itself becomes targetList,
                            // so later pages are added to that same object.
                            targetList = result;
                        }else{
                            targetList.addAll(result);
                        }
                        adapter.updateData(targetList);
                        // An empty page leaves startIndex as it was. After a first page of 20
                        // items, startIndex becomes 20.
                        if(result.size() > 0){
                            startIndex += result.size();
                        }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
                    // An error leaves targetList and startIndex untouched and only stops the
                    // refresh animation.
                    listview.onRefreshComplete();
            }
        },  map); 
    }
}
