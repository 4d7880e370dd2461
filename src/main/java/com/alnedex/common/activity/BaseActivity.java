package com.alnedex.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnedex.common.R;
import com.alnedex.common.application.BaseApplication;
import com.alnedex.common.event.EventTypeLoginOrLogout;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.INet;
import com.alnedex.common.manager.net.NetManager;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.task.net.RequestInterceptor;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ActionBar;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility_;

import de.greenrobot.event.EventBus;

/**
 * 所有页面的基类：导航栏、网络请求（结果按 tag 回到 onSuccess / onFail / onRequestNetBad）、登录状态变化
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_NET_BAD = 2;

    public FragmentActivity activity;
    public boolean isPatientClient;
    public ActionBar mActionBar;
    public RequestInterceptor mRequestInterceptor;
    public NetManager mNetManager;
    public ApiProcess mApiProcess;
    public WheelViewUtility mWheelViewUtility;
    public BaseApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (getApplicationContext() instanceof BaseApplication)
            mApplication = (BaseApplication) getApplicationContext();
        isPatientClient = CommonUtility.isPatientClient(this);
        mRequestInterceptor = RequestInterceptor_.getInstance_(this);
        mNetManager = NetManager_.getInstance_(this);
        mApiProcess = ApiProcess_.getInstance_(this);
        mWheelViewUtility = WheelViewUtility_.getInstance_(this);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 取布局里的导航栏（id action_bar）；布局里没有时加在内容上方
     */
    public void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        if (mActionBar == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            mActionBar = new ActionBar(this);
            if (content.getChildCount() > 0) {
                View view = content.getChildAt(0);
                content.removeView(view);
                LinearLayout wrapper = new LinearLayout(this);
                wrapper.setOrientation(LinearLayout.VERTICAL);
                wrapper.addView(mActionBar);
                wrapper.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                content.addView(wrapper);
            } else {
                content.addView(mActionBar);
            }
        }
        // Listeners already bound (e.g. by @Click) stay; the others go to onClick.
        for (View nav : new View[]{mActionBar.getNavLeftLayout(), mActionBar.getNavRightLayout()}) {
            if (!nav.hasOnClickListeners())
                nav.setOnClickListener(this);
        }
    }

    /**
     * 导航栏左侧不带默认的返回图标（页面自己设置）
     */
    public void initActionBarWithoutLeftIcon() {
        initActionBar();
        ((ImageView) mActionBar.findViewById(R.id.img_nav_left)).setImageDrawable(null);
    }

    /**
     * 导航栏返回
     */
    public void setNavBack() {
        if (mActionBar == null)
            initActionBar();
        mActionBar.getNavLeftLayout().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_nav_left) {
            CommonUtility.UIUtility.hideKeyboard(this);
            finish();
        }
    }

    public void onEventMainThread(EventTypeRequest event) {
        if (!event.isSubscriber(this))
            return;
        switch (resultOf(this, event)) {
            case RESULT_SUCCESS:
                onSuccess(event);
                break;
            case RESULT_NET_BAD:
                onRequestNetBad(event);
                break;
            default:
                onFail(event);
                break;
        }
    }

    public void onEventMainThread(EventTypeLoginOrLogout event) {
        onLoginOrLogout(event);
    }

    /**
     * 请求结果：200 时由应用的 INet 判断成功与否；600（无网）、800（网络不好）为 RESULT_NET_BAD 并提示；
     * 其余为失败，400 时提示服务器错误
     */
    public static int resultOf(Context context, EventTypeRequest event) {
        boolean tip = event.isNeedShowErrorTip() && !event.isCache();
        switch (event.getResultCode()) {
            case EventTypeRequest.RESULT_NO_NET:
                if (tip)
                    CommonUtility.UIUtility.toast(context, R.string.net_tip_no_net);
                return RESULT_NET_BAD;
            case EventTypeRequest.RESULT_NET_NOT_GOOD:
                if (tip)
                    CommonUtility.UIUtility.toast(context, R.string.net_tip_not_good);
                return RESULT_NET_BAD;
            case EventTypeRequest.RESULT_SERVER_WRONG:
                if (tip)
                    CommonUtility.UIUtility.toast(context, R.string.net_tip_server_wrong);
                return RESULT_FAIL;
            default:
                Object app = context.getApplicationContext();
                boolean success = event.isOtherRedirectUrl()
                        || (app instanceof INet && ((INet) app).isRespSuccess(event.getData()));
                return success ? RESULT_SUCCESS : RESULT_FAIL;
        }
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
