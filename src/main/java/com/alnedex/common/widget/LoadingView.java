/*
 * Shows a modal loading dialog over the Activity behind a Context: a spinner and "加载中..." on a
 * rounded translucent black panel. One static Dialog is shared. show replaces a dialog owned by a
 * different Activity, hide dismisses it only for its owner or for a null context, and stop
 * dismisses whatever is held and forgets it.
 */
package com.alnedex.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时的加载框，一个 Activity 同时只显示一个
 */
public class LoadingView {

    /**
     * The dialog last created by show. It stays set after a back-press cancel until the next show
     * replaces it or stop clears it.
     */
    private static Dialog sDialog;

    /**
     * 在 context 所在的 Activity 上显示加载框；不是 Activity 或已结束时不显示
     */
    public static void show(Context context) {
        Activity activity = getActivity(context);
        if (activity == null || activity.isFinishing())
            return;
        // A call from the same Activity while showing does nothing, so repeated requests don't
        // stack dialogs. A dialog showing on another Activity is dismissed first.
        if (sDialog != null && sDialog.isShowing()) {
            if (sDialog.getOwnerActivity() == activity)
                return;
            stop();
        }
        sDialog = createDialog(activity);
        sDialog.show();
    }

    /**
     * 关闭 context 所在 Activity 的加载框
     */
    public static void hide(Context context) {
        // A null context hides the dialog whatever its owner; a call from any other Activity
        // leaves it up.
        if (sDialog != null && (context == null || sDialog.getOwnerActivity() == getActivity(context)))
            stop();
    }

    /**
     * 关闭加载框
     */
    public static void stop() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing())
                    sDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already removed with its activity
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            sDialog = null;
        }
    }

    private static Activity getActivity(Context context) {
        // Unwraps one layer at a time, e.g. a ContextThemeWrapper around an Activity resolves to
        // that Activity. The application context reaches a base that is not a wrapper and yields
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOwnerActivity(activity);
        // Back cancels the dialog; a touch outside the panel does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (15 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(8 * dp);
        root.setBackgroundDrawable(bg);
        root.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, (int) (10 * dp), 0, 0);
        root.addView(text);
        dialog.setContentView(root);
        // A transparent window background leaves only the rounded panel visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
