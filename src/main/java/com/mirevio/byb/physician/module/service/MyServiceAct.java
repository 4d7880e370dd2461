/*
 * Shows the doctor's service list, the maximum number of people served, the order count and an
 * on-duty/resting switch, and opens the screens that edit them. onCreate registers with EventBus
 * and binds views. initData then restores the saved online status, and getData sends three
 * requests whose callbacks fill the list and the two counters. Tapping the service or rest row
 * changes the indicator at once and sends the new status; it is saved locally only when the server
 * answers true. Returned results and EventServiceUpdate events reload all or part of the screen,
 * and onDestroy unregisters from the bus.
 */
package com.mirevio.byb.physician.module.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.ServiceInfo;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.service.adapter.ServiceListAdapter;
import com.mirevio.byb.physician.module.service.event.EventServiceUpdate;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.alnedex.common.widget.NoScrollListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyServiceAct extends BaseAct_inclTop implements AdapterView.OnItemClickListener {

  private Context mContext;
  private TextView mPurchaseRecords;
  private TextView mServicePeopleCount;
  /**
   * Last value loaded from the server. It is passed as the "maxNum" extra so the people-count
   * screen starts from the current value.
   */
  private int maxNum;
  /**
   * Last order count loaded. It is passed as the "orderCount" extra to the purchase-records
   * screen.
   */
  private int orderCount;
  private NoScrollListView listview;
  private ServiceListAdapter adapter;
  /**
   * Holds the list last given to the adapter, and onItemClick indexes into it by row position.
   */
  private List<ServiceInfo> serviceList;
  /**
   * Equals the literal 1 used for the other two launches. onActivityResult ignores requestCode, so
   * all three screens share one refresh path.
   */
  private static final int REQ_GOTO_SERVICESETTING = 1;
  private ImageView mServiceSelected;
  private ImageView mRestSelected;
  /**
   * 1 means on duty and 2 means resting. initData also treats -1 as resting.
   */
  private int mOnLineStatus;//工作状态

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_myservice);
    // Registered before any request is sent and unregistered in onDestroy, so onEvent is received
    // while this activity is alive.
    EventBus.getDefault().register(this);
    mContext = this;
    if (initNavbar()) {
      initTop("我的服务");
    }
    initView();
    initData();
    getData();
  }

  private void initView() {
    listview = (NoScrollListView) findViewById(R.id.list);
    listview.setOnItemClickListener(this);
    // The activity is the click listener for these rows. onClick also handles the navbar back
    // buttons.
    findViewById(R.id.rl_service).setOnClickListener(this);
    findViewById(R.id.rl_rest).setOnClickListener(this);
    findViewById(R.id.rl_setting_serviece_date).setOnClickListener(this);
    findViewById(R.id.service_people_count).setOnClickListener(this);
    findViewById(R.id.purchase_records).setOnClickListener(this);
    mServiceSelected = (ImageView) findViewById(R.id.service_selected);
    mRestSelected = (ImageView) findViewById(R.id.rese_selected);
    mServicePeopleCount = (TextView) findViewById(R.id.tv_service_people_count);
    mPurchaseRecords = (TextView) findViewById(R.id.tv_purchase_records);
  }

  private void initData() {
    adapter = new ServiceListAdapter(mContext);
    listview.setAdapter(adapter);
    // Defaults to 2 (resting) when nothing is saved. Any value other than 1, 2 or -1 leaves both
    // indicators as set in the layout.
    mOnLineStatus = mSharePreferences.getSharedValue("on_line_status", 2);
    if (mOnLineStatus == 1) {
      mServiceSelected.setVisibility(View.VISIBLE);
      mRestSelected.setVisibility(View.GONE);
    } else if (mOnLineStatus == 2 || mOnLineStatus == -1) {
      mServiceSelected.setVisibility(View.GONE);
      mRestSelected.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Refreshes only on RESULT_OK with isNeedRefresh true. initData rereads the saved status and
    // binds a new adapter; getData then reloads the data.
    if (resultCode == RESULT_OK && data != null) {
      boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
      if (isNeedRefresh) {
        initData();
        getData();
      }
    }
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.rl_service:
        setJobStatus(true);
        break;
      case R.id.rl_rest:
        setJobStatus(false);
        break;
      case R.id.rl_setting_serviece_date:
        intent.setClass(MyServiceAct.this, ServiceTimeAct.class);
        startActivity(intent);
        break;
      case R.id.service_people_count:
        intent.setClass(MyServiceAct.this, SettingServicePeopleCountAct.class);
        intent.putExtra("maxNum", maxNum);
        // Launched for a result so that a return carrying isNeedRefresh true reloads the whole
        // screen.
        startActivityForResult(intent, 1);
        break;
      case R.id.purchase_records:
        intent.setClass(MyServiceAct.this, ServicePurchaseRecordsAct.class);
        intent.putExtra("orderCount", orderCount);
        startActivityForResult(intent, 1);
        break;
      case R.id.btn_navbar_l:
      case R.id.imgbtn_navbar_l:
        finish();
        break;
    }
  }

  private void intentServiceStatus(ServiceInfo serviceInfo) {
    Intent intent = new Intent(MyServiceAct.this, ServiceStatusSettingAct.class);
    intent.putExtra("serviceInfo", serviceInfo);
    startActivityForResult(intent, REQ_GOTO_SERVICESETTING);
  }

  private void setJobStatus(boolean isJob) {
    // Both indicators are hidden first, so exactly one is visible at the end. The screen shows the
    // new choice before the server answers. The saved preference changes only when setOnLineStatus
    // gets true back.
    mServiceSelected.setVisibility(View.GONE);
    mRestSelected.setVisibility(View.GONE);
    if (isJob) {
      mOnLineStatus = 1;
      mServiceSelected.setVisibility(View.VISIBLE);
    } else {
      mOnLineStatus = 2;
      mRestSelected.setVisibility(View.VISIBLE);
    }
    setOnLineStatus(mOnLineStatus);
  }

  private void getData() {
    // The three requests are independent. Each callback updates only its own field and view.
    getServiveList();
    getServiceMaxNum();
    getServiceOrderCount();
  }

  private void getServiveList() {
    NetWorkBusiness.getDataSync(mContext, NetWorkBusiness.get_service_list, new OnProcessComplete<List<ServiceInfo>>() {
      @Override
      public void complete(List<ServiceInfo> result) {
        // A null or empty result leaves the previous list and the adapter contents unchanged.
        if (result != null && result.size() > 0) {
          serviceList = result;
          adapter.updateData(serviceList);
        }
      }
    });
  }

  private void getServiceMaxNum() {
    NetWorkBusiness.getDataSync(mContext, NetWorkBusiness.get_doctor_servic_max_num, new OnProcessComplete<Integer>() {
      @Override
      public void complete(Integer result) {
        maxNum = result;
        mServicePeopleCount.setText(maxNum + "");
      }
    });
  }

  private void getServiceOrderCount() {
    NetWorkBusiness.getDataSync(mContext, NetWorkBusiness.get_doctor_order_count, new OnProcessComplete<Integer>() {
      @Override
      public void complete(Integer result) {
        orderCount = result;
        mPurchaseRecords.setText(orderCount + "");
      }
    });
  }

  private void setOnLineStatus(final int tempStatus) {
    // When offline, no request is sent and a "no network" toast appears, while the indicator
    // already shows the new choice.
    if (NetWorkUtil.isconnect(mContext)) {
      // tempStatus is final so the callback can save exactly the value that was requested. It is
      // also passed as the trailing argument of the call.
      NetWorkBusiness.getDataSync(true, mContext, NetWorkBusiness.set_user_online_status, new OnProcessComplete<Boolean>() {
        @Override
        public void complete(Boolean result) {
          if (result != null) {
            if (result) {
              // Only a non-null true result saves the status. A false or null result keeps the
              // earlier saved value.
              mSharePreferences.save("on_line_status", tempStatus);
            }
          }
        }

        @Override
        public void onError(ErrorMessage error) {
          // Errors are handled only by the base OnProcessComplete behaviour.
          super.onError(error);
        }
      }, tempStatus);
    } else {
      UIUtil.showToast(mContext, "无可用网络");
    }
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    intentServiceStatus(serviceList.get(position));
  }

  public void onEvent(EventServiceUpdate event) {
    // Index 1 reloads only the maximum number and index 2 only the service list. Other values are
    // ignored.
    switch (event.index) {
      case 1:
        getServiceMaxNum();
        break;
      case 2:
        getServiveList();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
