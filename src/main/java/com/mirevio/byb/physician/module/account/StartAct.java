/*
 * Splash screen that either ends the process or, after a two-second background wait, picks the
 * first screen. An "EXIT" extra, in the launch intent or in one delivered later through
 * onNewIntent, finishes the activity and kills the process. Otherwise gotoNextAct needs both an
 * auth cookie and an "access_id". Without them it shows GuideViewAct. Signed in with no role, it
 * shows GuideViewAct without a back button. With a role, it opens MainTabAct, or
 * SetLocalPwdActivity when more than three minutes have passed since "exit_time" and a per-user
 * local password is enabled.
 */
package com.mirevio.byb.physician.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dw.qlib.activity.BaseAct;
import com.dw.qlib.app.AppCurr;
import com.dw.qlib.db.TableDataOper;
import com.dw.qlib.thread.BkgrdTask;
import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.ApiClient;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.user.Notification;
import com.mirevio.byb.physician.module.main.MainTabAct;
import com.mirevio.byb.physician.module.settings.SetLocalPwdActivity;
import com.mirevio.byb.physician.util.Constants;

/**
 * 启动Activity
 */
public class StartAct extends BaseAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.activitys.add(this);
        boolean toExit = getIntent().getBooleanExtra("EXIT", false);
        if (toExit) {
            finish();
            //强杀一下
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else {
            initUI();
            getTask_prepareApp().execute();
            createTable();
        }
    }

    private void createTable() {
        // LoginActivity makes the same call after a successful login.
        TableDataOper.doAfterLogin(Notification.class);
    }

    private void initUI() {
        setNavbarVisible(false);
        setContentView(R.layout.act_start);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        boolean toExit = intent.getBooleanExtra("EXIT", false);
        if (toExit) {
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 准备app异步
     */
    BkgrdTask getTask_prepareApp() {
        return new BkgrdTask(AppCurr.getInstance(), null, false) {
            @Override
            public Object doAsBgTask(String... params) throws Exception {
                // The delay is the entire background work; doAfterBgTask then picks the next
                // screen.
                SystemClock.sleep(2000);
                return null;
            }

            @Override
            public void doAfterBgTask(Object result) {
                gotoNextAct();
            }

            @Override
            public void doUpdateProgress(Integer... values) {
            }

            @Override
            public void handleException(Exception ex) {
                ex.printStackTrace();
                UtilUI.showToast(StartAct.this, Logger.getExceptionString(ex));
            }

            @Override
            public void doBeforeBgTask() {
            }

        };
    }

    /**
     * Requires both the auth cookie and a non-empty "access_id" preference. If either is missing,
     * the user starts from the guide screen.
     */
    protected boolean hasValidAuthentication() {
        if (null == ApiClient.getAuthCookie(this) ||
                TextUtils.isEmpty(mSharePreferences.getSharedValue("access_id", ""))) {
            return false;
        }
        return true;
    }

    protected void gotoNextAct() {
        if (hasValidAuthentication()) {
            String role = mSharePreferences.getSharedValue("doctor_role", null);
            Intent itt = null;
            if (TextUtils.isEmpty(role)) {
                itt = new Intent(this, GuideViewAct.class);
                itt.putExtra("IS_SHOW_BACK", false);
            } else {
                long currentTime = System.currentTimeMillis();
                // When no value is stored, the default of the current time makes the gap about 0
                // ms, so the user goes straight to the main tabs. A stored 0, as written in the
                // branches below, instead makes the gap larger than the threshold, so the lock
                // check applies on the next launch.
                long lastExitTime = mSharePreferences.getSharedValue("exit_time",
                        System.currentTimeMillis());
                // The threshold is 1000 * 60 * 3 = 180000 ms; for example, a relaunch 200000 ms
                // after the last exit exceeds it.
                if (currentTime - lastExitTime > 1000 * 60 * 3) {//最后退出时间超过了3分钟，需要验证本地密码
                    String user_id = mSharePreferences.getSharedValue("id", "");
                    boolean isOpen = mSharePreferences.getSharedValue("isOpenLocalPwd_" + user_id, false);
                    String pwd = mSharePreferences.getSharedValue("local_pwd_" + user_id, "");
                    // The lock screen appears only when the flag is on and a password is stored.
                    // extra_action 0 and isToMain are passed to SetLocalPwdActivity.
                    if (isOpen && !TextUtils.isEmpty(pwd)) {
                        itt = new Intent(this, SetLocalPwdActivity.class);
                        itt.putExtra("extra_action", 0);
                        itt.putExtra("isToMain", true);//验证后跳转Main界面
                    } else {
                        mSharePreferences.saveLong("exit_time", 0);
                        itt = new Intent(this, MainTabAct.class);
                    }
                } else {
                    mSharePreferences.saveLong("exit_time", 0);
                    itt = new Intent(this, MainTabAct.class);
                }
            }
            startActWithAnim(itt, true);
        } else {
            Intent itt = new Intent(this, GuideViewAct.class);
            startActWithAnim(itt, true);
        }
    }
}
