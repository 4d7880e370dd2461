/*
 * Shows purchase records in a pull-to-refresh list that can be pulled at both ends. initData
 * requests records starting at startIndex. The shared purchaseRecordsComplete callback builds a
 * new adapter from each non-empty result and ends the refresh animation. Pulling down resets
 * startIndex to 0. Pulling up sets it to the current row count.
 */
package com.mirevio.byb.physician.module.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.PurchaseRecordsAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.user.PurchaseRecord;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class PurchaseRecordsAct extends BaseAct_inclTop implements PullToRefreshBase.OnRefreshListener2<ListView> {

  private PullToRefreshListView prl_purchseRecords;
  private PurchaseRecordsAdapter adapter;
  /**
   * Offset sent with each request: 0 for the first page, or the row count after a pull-up.
   */
  private int startIndex = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_purchase_records);
    if (this.initNavbar()) {
      this.initTop("购买记录");
    }
    initView();
    initData();
  }

  private void initView() {
    prl_purchseRecords = (PullToRefreshListView) findViewById(R.id.prl_purchseRecords);
    this.initPullListViewBoth(prl_purchseRecords, this, null);
    prl_purchseRecords.setHeaderBackgroundColor(getResources().getColor(R.color.white));
    prl_purchseRecords.setFooterBackgroundColor(getResources().getColor(R.color.white));
  }

  private void initData() {
    if (NetWorkUtil.isconnect(PurchaseRecordsAct.this)) {
      // "3" and startIndex are extra arguments passed to the purchase-record request. When
      // offline, only a toast is shown.
      NetWorkBusiness.getDataSync(PurchaseRecordsAct.this, NetWorkBusiness.get_purchase_record, purchaseRecordsComplete, "3", startIndex);
    } else {
      UIUtil.showToast(PurchaseRecordsAct.this, "无可用网络");
    }

  }

  private OnProcessComplete<List<PurchaseRecord>> purchaseRecordsComplete = new OnProcessComplete<List<PurchaseRecord>>() {
    @Override
    public void complete(List<PurchaseRecord> result) {
      if (result != null && result.size() > 0) {
        // Each non-empty result gets a fresh adapter set on the list, which replaces the rows on
        // screen. For example, with 10 rows shown, a pull-up asks from index 10 and then shows the
        // returned rows.
        adapter = new PurchaseRecordsAdapter(result, PurchaseRecordsAct.this);
        prl_purchseRecords.getRefreshableView().setAdapter(adapter);
      } else {
        // A null or empty result closes the screen only when nothing has been shown yet. Once an
        // adapter exists, an empty reply keeps the current rows.
        if (adapter == null) {
          UIUtil.showToast(PurchaseRecordsAct.this, "无相关记录");
          PurchaseRecordsAct.this.finish();
        }
      }
      // Runs after every reply, so the header or footer stops its refresh indicator.
      prl_purchseRecords.onRefreshComplete();
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_navbar_l:
      case R.id.imgbtn_navbar_l:
        PurchaseRecordsAct.this.finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    startIndex = 0;
    initData();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // No request is sent before the first data arrives, because there is no adapter to count rows
    // from.
    if (adapter != null) {
      startIndex = adapter.getCount();
      initData();
    }
  }

}
