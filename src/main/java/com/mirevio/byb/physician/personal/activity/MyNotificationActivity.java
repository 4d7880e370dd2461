/*
 * Shows either system notices or private messages, chosen by the mType extra, by adding the
 * matching fragment into frame_container. On opening, it asks the server to mark everything of
 * that kind as read. The right-hand "clear" button sends a clear request for the same kind. Each
 * request carries an R.id tag, and onSuccess uses that tag to route responses. After a successful
 * clear, it shows a toast and posts EventTypeClearNotification with the type on EventBus so other
 * components can react.
 */
package com.mirevio.byb.physician.personal.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.fragment.MyNotificationFragment_;
import com.mirevio.byb.physician.personal.fragment.MyPrivateLetterFragment_;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.notices.event.EventTypeClearNotification;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_my_notification)
public class MyNotificationActivity  extends WBaseActivity {

    /**
     * These two values are compared with mType and are also the payload of the posted clear event.
     */
    public static final int EXTRA_NOTIFICATION = 0;//系统通知
    public static final int EXTRA_PRIVATE_LETTER = 1;//私信
    /**
     * Injected from the launching intent; if the intent omits it, the field keeps Java's default
     * 0, which selects system notices.
     */
    @Extra
    public int mType;
    /**
     * Sent as the platform and role fields of the mark-all-read request for notices.
     */
    public static final int PLATFORM_ANDROID = 2;
    public static final int ROLE_DOCTOR = 1;
    public static final int CURRENT_POSITION_ZERO=0;
    public static final int CURRENT_POSITION_ONE=1;
    public static final int ACTION_CLEAN=1;
    public static final int ACTION_MARK=2;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setTextNavRight("清空");
        // The transaction is started before the switch and committed after it, so exactly one add
        // is issued for the selected type.
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        switch (mType) {
            case EXTRA_NOTIFICATION:
                mActionBar.setNavTitle("系统通知");
                fragment = MyNotificationFragment_.builder().build();
                putNoticesAllIsRead();
                break;
            case EXTRA_PRIVATE_LETTER:
                mActionBar.setNavTitle("我的消息");
                fragment = MyPrivateLetterFragment_.builder().build();
                putPrivateMessageAllIsRead();
                break;
        }
        fragmentTransaction.add(R.id.frame_container, fragment);
        // commitAllowingStateLoss avoids IllegalStateException if the state was already saved, at
        // the cost of the add possibly being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_right:
                // Notices are cleared with a PUT map under tag request_2, and private messages
                // with a DELETE map under tag request_3.
                switch (mType) {
                    case EXTRA_NOTIFICATION:
                        mRequestInterceptor.request(activity, "/weitang/notices/users/delete_notice", NetUtility.getJSONPutMap(), activity, R.id.request_2);
                        break;
                    case EXTRA_PRIVATE_LETTER:
                        mRequestInterceptor.request(activity, "/weitang/users/clear_business_notice", NetUtility.getJSONDeleteMap(), activity, R.id.request_3);
                        break;
                }
                break;
        }
    }

    /**
     * Requests are tagged request_4, and request_5 below, so their responses are not matched by
     * the cases in onSuccess.
     */
    private void putNoticesAllIsRead() {
        final HashMap<String, Object> params = NetUtility.getJSONPutMap();
        params.put("role", ROLE_DOCTOR);
        params.put("platform", PLATFORM_ANDROID);
        mRequestInterceptor.request(activity, "/weitang/notices/users/mark_all_is_read", params,
                this, R.id.request_4, false);
    }

    private void putPrivateMessageAllIsRead(){
        mRequestInterceptor.request(activity, "/weitang/users/mark_all_notice_is_read", NetUtility.getJSONPutMap(), this, R.id.request_5, false);
    }

    @Override
     public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // Only the two clear tags do work here; mark-read responses are handled only by super.
        switch (event.getTag()) {
            case R.id.request_2:
                CommonUtility.UIUtility.toast(activity,"通知已清空");
                EventBus.getDefault().post(new EventTypeClearNotification(EXTRA_NOTIFICATION));
                break;
            case R.id.request_3:
                CommonUtility.UIUtility.toast(activity,"私信已清空");
                EventBus.getDefault().post(new EventTypeClearNotification(EXTRA_PRIVATE_LETTER));
                // Clearing private messages also resets this stored flag to 0.
                CommonUtility.SharedPreferencesUtility.put(activity, "PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG", 0);
                break;
        }
    }
}
