/*
 * Base fragment that ties each instance to the shared request, network and api singletons and to
 * EventBus, then sends request answers it asked for to one of three hooks. onAttach sets activity,
 * which the request handler checks, so answers are dropped until the fragment is attached. The
 * fragment registers in onCreate and unregisters in onDestroy, so answers that arrive after
 * destruction are not delivered. BaseActivity.resultOf decides which hook runs; subclasses
 * override the empty hooks and onClick.
 */
package com.alnedex.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alnedex.common.R;
import com.alnedex.common.activity.BaseActivity;
import com.alnedex.common.event.EventTypeLoginOrLogout;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetManager;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.task.net.RequestInterceptor;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ActionBar;

import de.greenrobot.event.EventBus;

/**
 * 所有 Fragment 的基类：网络请求结果按 tag 回到 onSuccess / onFail / onRequestNetBad，登录状态变化
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    public FragmentActivity activity;
    public Fragment fragment = this;
    public boolean isPatientClient;
    public RequestInterceptor mRequestInterceptor;
    public NetManager mNetManager;
    public ApiProcess mApiProcess;
    public ActionBar mActionBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null until attach; onEventMainThread ignores every answer while it is
        // null.
        activity = getActivity();
        isPatientClient = CommonUtility.isPatientClient(context);
        mRequestInterceptor = RequestInterceptor_.getInstance_(context);
        mNetManager = NetManager_.getInstance_(context);
        mApiProcess = ApiProcess_.getInstance_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when an object that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 取布局里的导航栏（id action_bar）
     */
    public void initActionBar() {
        // Needs the fragment's view, so call it only after onCreateView has returned.
        mActionBar = (ActionBar) getView().findViewById(R.id.action_bar);
    }

    /**
     * 页面里的点击，子类按 id 处理
     */
    @Override
    public void onClick(View v) {
    }

    public void onEventMainThread(EventTypeRequest event) {
        // Every EventTypeRequest reaches all registered subscribers, so answers to requests made
        // by other objects are skipped here.
        if (!event.isSubscriber(this) || activity == null)
            return;
        // Any result other than RESULT_SUCCESS and RESULT_NET_BAD falls through to onFail.
        switch (BaseActivity.resultOf(activity, event)) {
            case BaseActivity.RESULT_SUCCESS:
                onSuccess(event);
                break;
            case BaseActivity.RESULT_NET_BAD:
                onRequestNetBad(event);
                break;
            default:
                onFail(event);
                break;
        }
    }

    public void onEventMainThread(EventTypeLoginOrLogout event) {
        // Login changes are not filtered by subscriber: every registered fragment hears them.
        onLoginOrLogout(event);
    }

    /**
     * 请求成功
     */
    public void onSuccess(EventTypeRequest event) {
    }

    /**
     * 请求失败（服务器返回失败）
     */
    public void onFail(EventTypeRequest event) {
    }

    /**
     * 没有网络或网络不好
     */
    public void onRequestNetBad(EventTypeRequest event) {
    }

    /**
     * 登录或退出登录
     */
    public void onLoginOrLogout(EventTypeLoginOrLogout event) {
    }
}
