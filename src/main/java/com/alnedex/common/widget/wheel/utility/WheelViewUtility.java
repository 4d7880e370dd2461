/*
 * Shows a reusable three-column ThreeWheelView in a bottom-anchored dialog and hands the picked
 * values to an OnWheelValueSelectedListener. Every public show method only chooses which
 * WheelItemEntity ranges to pass and whether date mode is on, then calls the private show. That
 * method detaches the shared wheel from any earlier parent, dismisses the earlier dialog,
 * configures the wheel and builds a fresh Dialog around it. The future-date flag lives on the
 * shared wheel and carries from call to call: a caller may set it before a popup, and the dismiss
 * listener sets it back to true. The entity fields are public shared instances, so changing their
 * ranges affects every later popup that passes them.
 */
package com.alnedex.common.widget.wheel.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnedex.common.widget.wheel.bean.WheelItemEntity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.joda.time.DateTime;

/**
 * 从底部弹出的滚轮选择框（日期、时间、带单位的数字……），选中后回调 OnWheelValueSelectedListener
 */
@EBean
public class WheelViewUtility {

    /**
     * Injected by AndroidAnnotations; the shown code reads it only to build the wheel lazily.
     */
    @RootContext
    Context mContext;

    /**
     * Built once and moved from dialog to dialog, so titles, items, listener and flags set for one
     * popup stay on it until the next show overwrites them.
     */
    private ThreeWheelView mThreeWheelView;
    /**
     * The last dialog shown, kept so the next show can close it before reusing the wheel.
     */
    private Dialog mDialog;

    /**
     * Fixed when the bean is created: for a current year Y the wheel spans Y-100 to Y, 101 values,
     * until setYear changes it. isYMD recognises this instance, and the month and day ones below,
     * by identity.
     */
    public WheelItemEntity itemEntityYear = number(DateTime.now().getYear() - 100, DateTime.now().getYear());
    public WheelItemEntity itemEntityMonth = number(1, 12);
    public WheelItemEntity itemEntityDay = number(1, 31);
    public WheelItemEntity mItemExerciseFrequence = number(1, 7);
    public WheelItemEntity mItemExerciseMovementTime = number(5, 180);
    public WheelItemEntity mItemSmokingForLong = number(1, 60);
    public WheelItemEntity mItemSmokingFrequence = number(1, 60);
    public WheelItemEntity mItemDdrinkingFrequence = number(1, 20);
    public WheelItemEntity mItemMenstruationDuration = number(1, 15);
    public WheelItemEntity mItemMenstruationInterval = number(15, 60);

    /**
     * Delegates to the generated WheelViewUtility_ factory, which binds the bean to the activity
     * as its root context.
     */
    public static WheelViewUtility getInstance(Activity activity) {
        return WheelViewUtility_.getInstance_(activity);
    }

    /**
     * Every range built here has setAutoPlus0(true), so those wheels share that display option.
     */
    private static WheelItemEntity number(int min, int max) {
        WheelItemEntity entity = new WheelItemEntity(min, max);
        entity.setAutoPlus0(true);
        return entity;
    }

    /**
     * 下一次弹出的滚轮（先设置 isAllowFutureDate 等）
     */
    public ThreeWheelView getWheelView() {
        // Lazy creation needs the injected mContext, so the bean must be initialised first.
        if (mThreeWheelView == null)
            mThreeWheelView = new ThreeWheelView(mContext);
        return mThreeWheelView;
    }

    /**
     * 年滚轮的范围
     */
    public void setYear(int minYear, int maxYear) {
        // Mutates the shared year entity in place, so the new range holds for all later popups,
        // and isYMD still matches it.
        itemEntityYear.setMinValue(minYear);
        itemEntityYear.setMaxValue(maxYear);
    }

    public void showWheelView(Activity activity, String title, TextView targetTextView, String separator,
                              ThreeWheelView.OnWheelValueSelectedListener listener, WheelItemEntity... items) {
        show(activity, title, targetTextView, separator, listener, false, items);
    }

    /**
     * 传入本类的年、月、日时按日期处理（日跟随年月）
     */
    public void showWheelViewYMD(Activity activity, String title, TextView targetTextView, String separator,
                                 ThreeWheelView.OnWheelValueSelectedListener listener, WheelItemEntity... items) {
        // Date mode is on only when the three field instances are passed in year, month, day
        // order; copies or another order fall back to plain wheels.
        show(activity, title, targetTextView, separator, listener, isYMD(items), items);
    }

    public void showWheelViewYMDBirthday(Activity activity, String title, TextView targetTextView, String separator,
                                         ThreeWheelView.OnWheelValueSelectedListener listener, boolean isNotAllowFuture,
                                         WheelItemEntity... items) {
        // When isNotAllowFuture is false the flag is left as it is, which after any dismissal is
        // true.
        if (isNotAllowFuture)
            getWheelView().isAllowFutureDate(false);
        show(activity, title, targetTextView, separator, listener, isYMD(items), items);
    }

    /**
     * 时、分
     */
    public void showTime(Activity activity, String title, TextView targetTextView, String separator,
                         ThreeWheelView.OnWheelValueSelectedListener listener) {
        // New hour (0 to 23) and minute (0 to 59) entities are made on each call, so the shared
        // fields are untouched.
        show(activity, title, targetTextView, separator, listener, false, number(0, 23), number(0, 59));
    }

    public void showTimeAllowFutureTime(Activity activity, String title, TextView targetTextView, String separator,
                                        ThreeWheelView.OnWheelValueSelectedListener listener) {
        // Forced to true because the shared wheel may still carry false from an earlier caller.
        getWheelView().isAllowFutureDate(true);
        showTime(activity, title, targetTextView, separator, listener);
    }

    /**
     * 日期（yyyy-MM-dd，最近一年到今天）、时、分，默认选中 dateTime；选中的时间晚于现在时按现在回调
     */
    public void showDateNotAllowFuture(Activity activity, String title, TextView targetTextView, String separator,
                                       DateTime dateTime, final ThreeWheelView.OnWheelValueSelectedListener listener) {
        // dates[i] is today minus (365 - i) days, oldest first: dates[0] is 365 days ago and
        // dates[365] is today.
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        String[] dates = new String[366];
        for (int i = 0; i < dates.length; i++)
            dates[i] = today.minusDays(dates.length - 1 - i).toString("yyyy-MM-dd");
        WheelItemEntity date = new WheelItemEntity();
        date.setItemType(WheelItemEntity.TYPE_STRING);
        date.setWheelItems(dates);
        // A null target is given here; the real one is attached after show returns, once the wheel
        // holds its new items.
        show(activity, title, null, separator, new ThreeWheelView.OnWheelValueSelectedListener() {
            @Override
            public void onValueSelected(TextView target, Object... value) {
                // Joins the wheel strings into ISO text: a date column value d with hour "09" and
                // minute "05" parses as d + "T09:05".
                DateTime picked = DateTime.parse(value[0] + "T" + value[1] + ":" + value[2]);
                DateTime now = DateTime.now();
                // Only today's date can yield a later time, since every other row is in the past;
                // the replacement uses the same three formats.
                if (picked.isAfter(now))
                    value = new Object[]{now.toString("yyyy-MM-dd"), now.toString("HH"), now.toString("mm")};
                listener.onValueSelected(target, value);
            }
        }, false, date, number(0, 23), number(0, 59));
        mThreeWheelView.setTargetTextView(targetTextView);
        // A null dateTime preselects the current moment.
        DateTime selected = dateTime == null ? DateTime.now() : dateTime;
        mThreeWheelView.setCurrentItemStr(0, selected.toString("yyyy-MM-dd"));
        // The date column was just placed by string, so -1 is passed for it and only hour and
        // minute are set here.
        mThreeWheelView.setDefaultValue(-1, selected.getHourOfDay(), selected.getMinuteOfHour());
    }

    private boolean isYMD(WheelItemEntity... items) {
        return items.length == 3 && items[0] == itemEntityYear && items[1] == itemEntityMonth && items[2] == itemEntityDay;
    }

    private void show(Activity activity, String title, TextView targetTextView, String separator,
                      ThreeWheelView.OnWheelValueSelectedListener listener, boolean isDate, WheelItemEntity... items) {
        final ThreeWheelView wheelView = getWheelView();
        // A View can have only one parent; without this, placing the wheel in the new dialog
        // throws IllegalStateException.
        if (wheelView.getParent() != null)
            ((ViewGroup) wheelView.getParent()).removeView(wheelView);
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        wheelView.getTextTitle().setText(title);
        wheelView.setOnValueSelectedListener(listener);
        wheelView.setTargetTextView(targetTextView);
        // The current future flag is passed along with date mode, so a value set before show
        // applies to this popup.
        wheelView.isTypeDate(isDate, wheelView.isAllowFutureDate());
        // The wheel's reference time is refreshed on each popup rather than kept from the first
        // one.
        wheelView.setDateTime(DateTime.now());
        wheelView.updateItems(separator, items);

        // A new Dialog is made on every show; only the wheel view is reused.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(wheelView);
        Window window = dialog.getWindow();
        // Transparent background, bottom gravity and full-width, wrap-height layout make the
        // dialog a sheet along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The wheel's finish callback closes this particular dialog, not whatever mDialog holds
        // later.
        wheelView.setOnFinish(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                // 每次弹出前重新设置，默认允许未来日期
                wheelView.isAllowFutureDate(true);
            }
        });
        // Kept so the next show can dismiss it.
        mDialog = dialog;
        dialog.show();
    }
}
