/*
 * Builds a title, a row of WheelViews and cancel and confirm buttons in code, then rebuilds the
 * wheels each time updateItems is called. mItems keeps each wheel's strings in step with mWheels,
 * so selectText can match by text or by number. Wheel changes reach onWheelChanged, which checks
 * date limits and, when scroll notify is on, calls the listener. mIsSelecting turns that path off
 * while several wheels are set one after another. The target text view and date mode must be set
 * before updateItems, which reads them when it picks the default values.
 */
package com.alnedex.common.widget.wheel.utility;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.wheel.WheelView;
import com.alnedex.common.widget.wheel.bean.WheelItemEntity;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 一到三个并排的滚轮：标题、滚轮、底部的取消/确定
 * 确定（或 isScrollNotify 时每次滚动）把各滚轮当前的文字依次回调给 OnWheelValueSelectedListener
 * 日期类型时日的最大值跟随年、月；不允许未来日期时选中的日期不超过 setDateTime 的时间
 */
public class ThreeWheelView extends LinearLayout {

    public interface OnWheelValueSelectedListener {
        /**
         * Receives the target TextView, which may be null, and one String per wheel in order; an
         * empty wheel contributes null.
         */
        void onValueSelected(TextView targetTextView, Object... value);
    }

    private TextView mTextTitle;
    private LinearLayout mWheelLayout;
    private LinearLayout mBottomBar;
    private final List<WheelView> mWheels = new ArrayList<WheelView>();
    private final List<String[]> mItems = new ArrayList<String[]>();
    private OnWheelValueSelectedListener mListener;
    private TextView mTargetTextView;
    private Runnable mOnFinish;
    private boolean mIsScrollNotify;
    private boolean mIsTypeDate;
    /**
     * Future dates are allowed unless isTypeDate or isAllowFutureDate turns them off.
     */
    private boolean mIsAllowFutureDate = true;
    /**
     * The upper limit when future dates are barred, and the default date for a new date picker; it
     * is taken at construction unless setDateTime replaces it.
     */
    private DateTime mDateTime = DateTime.now();
    /**
     * Visible items per wheel, applied both to existing wheels and to wheels built later.
     */
    private int mItemCount = 5;
    private int mTextPadding;
    /**
     * True while wheels are being set in code; onWheelChanged then does nothing, so the date check
     * and the listener run once afterwards.
     */
    private boolean mIsSelecting;

    public ThreeWheelView(Context context) {
        this(context, null);
    }

    public ThreeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Keeps a background that came from the layout attributes and uses white otherwise.
        if (getBackground() == null)
            setBackgroundColor(Color.WHITE);
        float dp = getResources().getDisplayMetrics().density;
        mTextTitle = new TextView(context);
        mTextTitle.setGravity(Gravity.CENTER);
        mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextTitle.setTextColor(0xff333333);
        // 12 dp, rounded to the nearest pixel by adding 0.5 before the cast.
        mTextTitle.setPadding(0, (int) (12 * dp + 0.5f), 0, (int) (12 * dp + 0.5f));
        addView(mTextTitle);
        mWheelLayout = new LinearLayout(context);
        mWheelLayout.setGravity(Gravity.CENTER);
        addView(mWheelLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBottomBar = new LinearLayout(context);
        mBottomBar.setPadding((int) (15 * dp + 0.5f), (int) (10 * dp + 0.5f), (int) (15 * dp + 0.5f), (int) (10 * dp + 0.5f));
        EffectColorButton cancel = new EffectColorButton(context);
        cancel.setText("取消");
        cancel.setBgColor(new int[]{0xffcccccc, 0xffaaaaaa});
        LayoutParams lpCancel = new LayoutParams(0, (int) (40 * dp + 0.5f), 1);
        lpCancel.rightMargin = (int) (10 * dp + 0.5f);
        mBottomBar.addView(cancel, lpCancel);
        EffectColorButton ok = new EffectColorButton(context);
        ok.setText("确定");
        mBottomBar.addView(ok, new LayoutParams(0, (int) (40 * dp + 0.5f), 1));
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports the values first and then runs the finish action; cancel only
                // finishes.
                notifySelected();
                finish();
            }
        });
    }

    public TextView getTextTitle() {
        return mTextTitle;
    }

    public LinearLayout getBottomBar() {
        return mBottomBar;
    }

    public void setOnValueSelectedListener(OnWheelValueSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 回调时带上的 TextView
     */
    public void setTargetTextView(TextView targetTextView) {
        mTargetTextView = targetTextView;
    }

    /**
     * 确定或取消之后执行（如关闭对话框）
     */
    public void setOnFinish(Runnable onFinish) {
        mOnFinish = onFinish;
    }

    /**
     * 每次滚动停下都回调
     */
    public void isScrollNotify(boolean isScrollNotify) {
        mIsScrollNotify = isScrollNotify;
    }

    /**
     * 年、月、日三个滚轮：日的最大值跟随年、月
     */
    public void isTypeDate(boolean isTypeDate, boolean isAllowFutureDate) {
        mIsTypeDate = isTypeDate;
        // Turning date mode off leaves the future-date flag as it was.
        if (isTypeDate)
            mIsAllowFutureDate = isAllowFutureDate;
    }

    public void isTypeHour(boolean isTypeHour) {
        // Hour and time modes only clear date mode; passing false changes nothing.
        if (isTypeHour)
            mIsTypeDate = false;
    }

    public void isTypeTime(boolean isTypeTime) {
        if (isTypeTime)
            mIsTypeDate = false;
    }

    public void isAllowFutureDate(boolean isAllowFutureDate) {
        mIsAllowFutureDate = isAllowFutureDate;
    }

    public boolean isAllowFutureDate() {
        return mIsAllowFutureDate;
    }

    public void setDateTime(DateTime dateTime) {
        mDateTime = dateTime;
    }

    public void setWheelViewItemCount(int count) {
        mItemCount = count;
        // Wheels built later take the count in updateItems.
        for (WheelView wheel : mWheels)
            wheel.setVisibleItems(count);
    }

    /**
     * 滚轮之间的间距（px）
     */
    public void setWheelTextPadding(int padding) {
        mTextPadding = padding;
        for (WheelView wheel : mWheels)
            wheel.setPadding(padding, 0, padding, 0);
    }

    /**
     * 按 items 建滚轮；separator 用来把目标文字拆成各滚轮的默认值
     */
    public void updateItems(String separator, WheelItemEntity... items) {
        // Old wheels and their item arrays are dropped together, so the two lists stay aligned by
        // index.
        mWheelLayout.removeAllViews();
        mWheels.clear();
        mItems.clear();
        for (WheelItemEntity item : items) {
            final String[] texts = item.getItems();
            WheelView wheel = new WheelView(getContext());
            wheel.setVisibleItems(mItemCount);
            wheel.setPadding(mTextPadding, 0, mTextPadding, 0);
            // Each wheel starts at item 0, and setViewAdapter does not fire the change listener.
            wheel.setViewAdapter(new ArrayAdapter(texts));
            wheel.addChangingListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // A change on any wheel runs the shared handler, which rereads all the wheels.
                    onWheelChanged();
                }
            });
            mWheels.add(wheel);
            mItems.add(texts);
            mWheelLayout.addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Defaults come from the target's text when it has any; otherwise they come from mDateTime
        // for a three-wheel date picker; otherwise every wheel stays at item 0.
        if (mTargetTextView != null && separator != null && mTargetTextView.getText().length() > 0) {
            // The separator is quoted, so characters such as '.' or '|' split literally; for
            // example, "12:30" with ":" gives "12" and "30".
            String[] values = mTargetTextView.getText().toString().split(java.util.regex.Pattern.quote(separator));
            mIsSelecting = true;
            // Parts beyond the number of wheels are ignored, and a part with no matching item
            // leaves that wheel unchanged.
            for (int i = 0; i < values.length && i < mWheels.size(); i++)
                selectText(i, values[i].trim());
            mIsSelecting = false;
        } else if (mIsTypeDate && mWheels.size() == 3) {
            setDefaultValue(mDateTime.getYear(), mDateTime.getMonthOfYear(), mDateTime.getDayOfMonth());
        }
        // Runs once after all defaults are set; it clamps the day and applies the future-date
        // limit but does not call the listener.
        updateDays();
    }

    /**
     * 按数值选中各滚轮（如年、月、日）
     */
    public void setDefaultValue(int... values) {
        // The wheels change one by one; dates are checked once all are set.
        boolean selecting = mIsSelecting;
        // The previous flag is saved and restored, so a nested call from updateItems or updateDays
        // leaves suppression on for the caller.
        mIsSelecting = true;
        for (int i = 0; i < values.length && i < mWheels.size(); i++)
            selectText(i, String.valueOf(values[i]));
        mIsSelecting = selecting;
        // Only an outermost call runs the change handler, once for all the wheels together.
        if (!selecting)
            onWheelChanged();
    }

    /**
     * 选中文字为 text 的一项；数字按数值比较（"3" 选中 "03"）
     */
    private void selectText(int wheel, String text) {
        String[] texts = mItems.get(wheel);
        for (int j = 0; j < texts.length; j++) {
            // The numeric comparison lets "3" match "03" and "03" match "3"; the first match wins,
            // and unmatched text changes nothing.
            if (texts[j].equals(text) || (isNumber(texts[j]) && isNumber(text) && Integer.parseInt(texts[j]) == Integer.parseInt(text))) {
                mWheels.get(wheel).setCurrentItem(j);
                return;
            }
        }
    }

    /**
     * 第 wheel 个滚轮选中文字为 text 的一项
     */
    public void setCurrentItemStr(int wheel, String text) {
        // Matches the text exactly, unlike selectText, and runs the change handler if the item
        // changes.
        mWheels.get(wheel).setCurrentItemStr(text);
    }

    /**
     * 各滚轮当前选中的文字
     */
    public Object[] getValues() {
        Object[] values = new Object[mWheels.size()];
        // One entry per wheel, in layout order.
        for (int i = 0; i < values.length; i++)
            values[i] = mWheels.get(i).getCurrentItemStr();
        return values;
    }

    public void notifySelected() {
        if (mListener != null)
            mListener.onValueSelected(mTargetTextView, getValues());
    }

    private void finish() {
        if (mOnFinish != null)
            mOnFinish.run();
    }

    private void onWheelChanged() {
        if (mIsSelecting)
            return;
        // Days are corrected before the listener is notified, so the listener sees a valid date.
        updateDays();
        if (mIsScrollNotify)
            notifySelected();
    }

    /**
     * 日期类型：日不超过当月天数；不允许未来日期时不超过 mDateTime
     */
    private void updateDays() {
        // Applies only in date mode with exactly three wheels.
        if (!mIsTypeDate || mWheels.size() != 3)
            return;
        Object[] v = getValues();
        // Any non-numeric or empty wheel skips the check.
        if (!isNumber(v[0]) || !isNumber(v[1]) || !isNumber(v[2]))
            return;
        int year = Integer.parseInt(v[0].toString()), month = Integer.parseInt(v[1].toString()), day = Integer.parseInt(v[2].toString());
        // Number of days in the chosen month, from Joda-Time: month 2 of a leap year gives 29.
        int maxDay = new DateTime(year, month, 1, 0, 0).dayOfMonth().getMaximumValue();
        // A day past the end of the month is clamped; for example, day 31 in month 4 becomes 30.
        DateTime date = new DateTime(year, month, Math.min(day, maxDay), 0, 0);
        if (!mIsAllowFutureDate && date.isAfter(mDateTime))
            date = mDateTime;
        // The wheels are reset only when the corrected date differs, and with suppression on, so
        // this does not come back through onWheelChanged.
        if (date.getYear() != year || date.getMonthOfYear() != month || date.getDayOfMonth() != day) {
            mIsSelecting = true;
            setDefaultValue(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
            mIsSelecting = false;
        }
    }

    private static boolean isNumber(Object text) {
        // Only plain digits count; a sign or a space makes the text non-numeric.
        return text != null && text.toString().matches("\\d+");
    }

    /**
     * Shows a fixed String array, which is kept by reference.
     */
    private static class ArrayAdapter extends WheelView.WheelAdapter {
        private final String[] mTexts;

        ArrayAdapter(String[] texts) {
            mTexts = texts;
        }

        @Override
        public int getItemsCount() {
            return mTexts.length;
        }

        @Override
        public CharSequence getItemText(int index) {
            return mTexts[index];
        }
    }
}
