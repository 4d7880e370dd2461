/*
 * Collapsible date picker panel. A header shows the chosen year, month and day. Tapping the year
 * swaps the month list for a year wheel, and confirming or tapping the month swaps back, reloading
 * twelve months when the wheel's year differs. Day taps reach onDayItemClick, which rejects future
 * days unless allowed, updates the header and highlight, stores the date and forwards to an
 * outside listener. Construction reads XML attributes, the view fields are bound afterwards, and
 * initData then applies the stored flags; show, dismiss and the year change are reported through
 * OnCalendarViewListener.
 */
package com.alnedex.pd.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.wheel.WheelView;
import com.alnedex.common.widget.wheel.adapter.NumericWheelAdapter;
import com.alnedex.pd.R;
import com.alnedex.pd.calendar.adapter.MonthAdapter;
import com.alnedex.pd.user.utility.UserUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

/**
 * 日历
 */
@EViewGroup
public class CalendarView extends RelativeLayout implements MonthView.OnDayItemClickListener, View.OnClickListener {

    /**
     * 当前的年份
     */
    public static final int CURRENT_YEAR = -1;

    /**
     * Read from the allowSelectFuture attribute; when no attributes are given it stays false, so
     * future days are refused.
     */
    private boolean isAllowSelectFuture;
    private OnCalendarViewListener mCalendarViewListener;
    @ViewById
    EffectColorButton mEffectBtnYearOK;
    /**
     * Without attributes this stays 0, a fully transparent color, until setHeadBackgroundColor is
     * called.
     */
    private int mHeadBackgroundColor;
    @ViewById
    LinearLayout mLayoutCalendarContainer;
    @ViewById
    View mLayoutDateContainer;
    @ViewById
    View mLayoutMonth;
    @ViewById
    View mLayoutYMD;
    View mLineVertical;
    @ViewById
    ListView mListViewMonth;
    /**
     * Bounds for the year wheel, set only by setMinMaxYear.
     */
    private int mMaxYear;
    private int mMinYear;
    MonthAdapter mMonthAdapter;
    private MonthView.OnDayItemClickListener mOnDayItemClickListener;
    /**
     * Day view selected last; used to spot a repeated tap and to clear the old highlight.
     */
    private DayView mPreDayView;
    @ViewById
    TextView mTextDay;
    @ViewById
    TextView mTextMonth;
    @ViewById
    TextView mTextYear;
    @Bean
    UserUtility mUserUtility;
    @ViewById
    WheelView mWheelViewYear;
    /**
     * Created only in setMinMaxYear; showMonth reads it, so setMinMaxYear must run before the
     * month list is reopened from the year wheel.
     */
    NumericWheelAdapter mYearAdapter;
    private final int FLAG_DISABLE_TIME = 0;
    private final int FLAG_DISABLE_YEAR_MONTH = 1;
    private final int FLAG_NOT_ALLOW_CLICK_YEAR = 1;
    private final int FLAG_NOT_ALLOW_CLICK_MONTH = 2;
    /**
     * -1 matches no case in the switches, so by default nothing is hidden and every header part
     * stays clickable.
     */
    private int mFlagDisable = -1;
    /**
     * Combined with OR: 1 locks the year, 2 locks month and day, and 3 locks both.
     */
    private int mFlagNotAllowClick = -1;

    /**
     * 缓存每个月
     */
    private HashMap<String, List<String>> mCache = new HashMap<>();

    /**
     * 选中的时间
     */
    private String mSelectedDate = "";
    private Context mContext;

    public CalendarView(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public void setOnCalendarViewListener(OnCalendarViewListener onCalendarViewListener) {
        mCalendarViewListener = onCalendarViewListener;
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs) {
        // The @ViewById fields are still unset here; only mLineVertical is looked up directly, and
        // the styled values are only stored for initData to apply.
        inflate(getContext(), R.layout.view_calendar, this);

        // 竖线
        mLineVertical = findViewById(R.id.view_line_v);

        // set value by style
        if (!CommonUtility.Utility.isNull(attrs)) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Calendar);
            // Each attribute falls back to the field's current value, and the color falls back to
            // normal_green; recycle releases the TypedArray.
            isAllowSelectFuture = ta.getBoolean(R.styleable.Calendar_allowSelectFuture, isAllowSelectFuture);
            mHeadBackgroundColor = ta.getColor(R.styleable.Calendar_headBackgroundColor, getResources().getColor(R.color.normal_green));
            mFlagDisable = ta.getInt(R.styleable.Calendar_disable, mFlagDisable);
            mFlagNotAllowClick = ta.getInt(R.styleable.Calendar_notAllowClick, mFlagNotAllowClick);
            ta.recycle();
        }
    }

    /**
     * 初始化数据
     */
    @AfterViews
    void initData() {
        // Runs after the views are bound. The adapter is created before initYearData because
        // initYearData hands the month list to it.
        DateTime dateTime = DateTime.now();
        mTextYear.setText(dateTime.getYear() + "");
        mTextMonth.setText(CommonUtility.CalendarUtility.autoPlus0(dateTime.getMonthOfYear()));
        mTextDay.setText(CommonUtility.CalendarUtility.autoPlus0(dateTime.getDayOfMonth()));

        mMonthAdapter = new MonthAdapter(getContext(), this);
        mListViewMonth.setAdapter(mMonthAdapter);
        initYearData(dateTime.getYear());
        mLayoutDateContainer.setBackgroundColor(mHeadBackgroundColor);

        // 禁用功能
        switch (mFlagDisable) {
            case FLAG_DISABLE_TIME:
                onlyYMD();
                break;
            case FLAG_DISABLE_YEAR_MONTH:
                onlyTime();
                mTextYear.setClickable(false);
                break;
        }

        // 控制文本是否可点击
        switch (mFlagNotAllowClick) {
            // Locked parts are also greyed so they look disabled.
            case FLAG_NOT_ALLOW_CLICK_YEAR:
                mTextYear.setClickable(false);
                mTextYear.setTextColor(getResources().getColor(R.color.c_aaa));
                break;
            case FLAG_NOT_ALLOW_CLICK_MONTH:
                mLayoutMonth.setClickable(false);
                mTextMonth.setTextColor(getResources().getColor(R.color.c_aaa));
                mTextDay.setTextColor(getResources().getColor(R.color.c_aaa));
                break;
            case FLAG_NOT_ALLOW_CLICK_YEAR | FLAG_NOT_ALLOW_CLICK_MONTH:
                mTextYear.setClickable(false);
                mLayoutMonth.setClickable(false);
                mTextYear.setTextColor(getResources().getColor(R.color.c_aaa));
                mTextMonth.setTextColor(getResources().getColor(R.color.c_aaa));
                mTextDay.setTextColor(getResources().getColor(R.color.c_aaa));
                break;
        }

        mTextYear.setOnClickListener(this);
        mEffectBtnYearOK.setOnClickListener(this);
        mLayoutMonth.setOnClickListener(this);
    }

    /**
     * 年
     */
    public int getYear() {
        // Parses the header text, so the value follows the year last shown, not the wheel
        // position; non-numeric text throws NumberFormatException.
        return Integer.parseInt(CommonUtility.UIUtility.getText(mTextYear));
    }

    /**
     * 只显示年月日
     */
    public void onlyYMD() {
        mLayoutYMD.setVisibility(View.VISIBLE);
    }

    /**
     * 只显示时间
     */
    public void onlyTime() {
        mLayoutYMD.setVisibility(View.GONE);
    }

    /**
     * @see #FLAG_DISABLE_TIME
     * @see #FLAG_DISABLE_YEAR_MONTH
     */
    public void setFlagDisable(int disable) {
        // Applies the flag at run time as initData does; values other than 0 and 1 change nothing
        // and do not undo an earlier flag.
        this.mFlagDisable = disable;

        switch (mFlagDisable) {
            case FLAG_DISABLE_TIME:
                onlyYMD();
                break;
            case FLAG_DISABLE_YEAR_MONTH:
                onlyTime();
                mTextYear.setClickable(false);
                break;
        }
    }

    /**
     * 设置头部颜色
     */
    public void setHeadBackgroundColor(int color) {
        this.mHeadBackgroundColor = color;
        mLayoutDateContainer.setBackgroundColor(mHeadBackgroundColor);
    }

    /**
     * 设置年限
     */
    public void setMinMaxYear(int minYear, int maxYear) {
        // Passing CURRENT_YEAR as maxYear sets the upper bound to this year, for example minYear
        // 1990 gives a wheel from 1990 to now. The wheel is then set to this year's text.
        mMinYear = minYear;
        DateTime dateTime = DateTime.now();
        if (maxYear == CURRENT_YEAR) {
            mMaxYear = dateTime.getYear();
        } else {
            mMaxYear = maxYear;
        }

        mYearAdapter = new NumericWheelAdapter(mContext, mMinYear, mMaxYear);
        mYearAdapter.setTextSize(getResources().getDimensionPixelSize(R.dimen.size_dp_23));
        mYearAdapter.setTextColor(0xffcfcfcf);
        mWheelViewYear.setViewAdapter(mYearAdapter);
        mWheelViewYear.setCurrentItemStr(dateTime.getYear() + "");
    }

    /**
     * 初始化年月的数据
     */
    public void initYearData(int year) {
        // Builds the first day of each month, for example 2020 -> 2020-01-01 through 2020-12-01,
        // 12 entries. It scrolls only when showing the current year, to the current month's
        // position (month number minus one, 0..11).
        mCache.clear();

        List<DateTime> dateList = new ArrayList<>();
        DateTime dateTime = new DateTime(year, 1, 1, 0, 0, 0);
        for (int i = 0; i < 12; i++) {
            DateTime tempDateTime = dateTime.plusMonths(i);
            dateList.add(tempDateTime);
        }
        mMonthAdapter.updateData(dateList);
        if (year == DateTime.now().getYear())
            mListViewMonth.smoothScrollToPosition(DateTime.now().getMonthOfYear() - 1);
    }

    @Override
    public void onClick(View view) {
        // Dispatch by id: the year text opens the wheel, while the OK button and month area both
        // return to the month list.
        if (view.getId() == R.id.mTextYear) {
            // 点击年
            showYear();
        } else if (view.getId() == R.id.mEffectBtnYearOK || view.getId() == R.id.mLayoutMonth) {
            showMonth();
        }
    }

    private void showYear() {
        // isShown is also false when an ancestor is hidden, so the wheel is opened only when not
        // already visible on screen.
        if (!mWheelViewYear.isShown()) {
            mWheelViewYear.setVisibility(View.VISIBLE);
            mWheelViewYear.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_up));

            hideMonth();
            mEffectBtnYearOK.setVisibility(View.VISIBLE);

            // Starts the wheel at the year in the header, so the wheel and header agree while it
            // is open.
            mWheelViewYear.setCurrentItemStr(CommonUtility.UIUtility.getText(mTextYear));
        }
    }

    private void showMonth() {
        if (!mLayoutCalendarContainer.isShown()) {
            mLayoutCalendarContainer.setVisibility(View.VISIBLE);
            mLayoutCalendarContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_up));
            hideYear();
            mEffectBtnYearOK.setVisibility(View.GONE);
            // Example: with the header at 2020 and the wheel moved to 2018, months of 2018 are
            // loaded, the header becomes 2018 and onYearChanged(2018) fires; if the years match,
            // nothing reloads and no callback runs.
            int currentYear = Integer.parseInt(mYearAdapter.getItemText(mWheelViewYear.getCurrentItem()).toString());
            int localYear = Integer.parseInt(CommonUtility.UIUtility.getText(mTextYear));
            if (currentYear != localYear) {
                initYearData(currentYear);
                mTextYear.setText(currentYear + "");

                if (!CommonUtility.Utility.isNull(mCalendarViewListener))
                    mCalendarViewListener.onYearChanged(currentYear);
            }
        }
    }

    private void hideYear() {
        if (mWheelViewYear.isShown()) {
            // Hiding sets GONE and then plays the shrink animation; the guard avoids animating a
            // view that is already hidden.
            mWheelViewYear.setVisibility(View.GONE);
            mWheelViewYear.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_down));
        }
    }

    private void hideMonth() {
        if (mLayoutCalendarContainer.isShown()) {
            mLayoutCalendarContainer.setVisibility(View.GONE);
            mLayoutCalendarContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_down));
        }
    }

    public void setOnDayItemClickListener(MonthView.OnDayItemClickListener onDayItemClickListener) {
        mOnDayItemClickListener = onDayItemClickListener;
    }

    @Override
    public void onDayItemClick(DayView view) {
        // The DayView's tag must be a DateTime, or the cast throws.
        DateTime dateTime = (DateTime) view.getTag();

        if (!isAllowSelectFuture && dateTime.isAfterNow()) {
            CommonUtility.UIUtility.toast(getContext(), "不能选择未来时间");
            return;
        }

        // 前一次选择是同一天时，收起日历
        if (view == mPreDayView) {
            // A second tap on the selected day only closes the panel; the selection, stored date
            // and outside listener are left unchanged.
            dismiss();
            return;
        }

        mTextMonth.setText(CommonUtility.CalendarUtility.autoPlus0(dateTime.getMonthOfYear()));
        mTextDay.setText(CommonUtility.CalendarUtility.autoPlus0(dateTime.getDayOfMonth()));
        // Today keeps its own color when selected, so it stays recognisable.
        if (view.isToday()) {
            view.setBgColor(DayView.TODAY_BG_COLOR);
        } else {
            view.setBgColor(DayView.SELECTED_BG_COLOR);
            view.isDaySelected(true);
        }

        // 清除上一次选择
        if (!CommonUtility.Utility.isNull(mPreDayView)) {
            // The old day gets its normal look back, or today's color if it was today, before the
            // new one is recorded.
            if (!mPreDayView.isToday()) {
                mPreDayView.resetBackground();
            } else {
                mPreDayView.setBgColor(DayView.TODAY_BG_COLOR);
            }
            mPreDayView.isDaySelected(false);
        }
        // mSelectedDate is updated before the listener runs, so a listener calling getSelectedData
        // sees the new date.
        mPreDayView = view;

        // 保存当前选择时间
        mSelectedDate = dateTime.toString("yy-MM-dd");
        if (!CommonUtility.Utility.isNull(mOnDayItemClickListener)) {
            mOnDayItemClickListener.onDayItemClick(view);
        }
    }

    public void toggle() {
        // When the panel or an ancestor is hidden, show is called.
        if (isShown()) {
            dismiss();
        } else {
            show();
        }
    }

    /**
     * 展示
     */
    public void show() {
        // Visibility changes after the animation starts, and the listener is told after both.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale_fade_in));
        setVisibility(VISIBLE);
        if (!CommonUtility.Utility.isNull(mCalendarViewListener)) {
            mCalendarViewListener.onShow();
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale_fade_out));
        setVisibility(GONE);
        if (!CommonUtility.Utility.isNull(mCalendarViewListener)) {
            mCalendarViewListener.onDismiss();
        }
    }

    /**
     * 设置年月日
     */
    public void setDateTime(DateTime dateTime) {
        // Changes only the header text; the highlighted day, the stored selection and the month
        // list are left as they are.
        mTextYear.setText(dateTime.getYear() + "");
        mTextMonth.setText(CommonUtility.CalendarUtility.autoPlus0(dateTime.getMonthOfYear()));
        mTextDay.setText(CommonUtility.CalendarUtility.autoPlus0(dateTime.getDayOfMonth()));
    }

    /**
     * 缓存当前月份的数据
     */
    public void cacheCurrentMonthData(String date, List<String> list) {
        // A second call with the same key replaces the list; every entry is dropped when
        // initYearData loads a year.
        mCache.put(date, list);
    }

    /**
     * 设置今天
     */
    public void setToday() {
        // Does nothing when no day has been chosen. A previous choice of today is kept as the
        // selection; any other day is cleared and forgotten, and in both cases the header shows
        // the current date. The stored selection is left unchanged.
        if (!CommonUtility.Utility.isNull(mPreDayView)) {
            // 如果前一个选中的不是今天，则重置为正常显示状态
            DateTime dateTime = (DateTime) mPreDayView.getTag();
            if (!CommonUtility.CalendarUtility.isToday(dateTime)) {
                mPreDayView.resetBackground();
                mPreDayView.isDaySelected(false);
                mPreDayView = null;
            }
            setDateTime(DateTime.now());
        }
    }

    /**
     * 获取指定月的数据
     */
    public List<String> getSpecMonthRcd(String date) {
        // A found list is the cached instance itself, so changes to it change the cache. A missing
        // key gets a new empty list that is not stored.
        List<String> list = mCache.get(date);
        if (CommonUtility.Utility.isNull(list)) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取选中的时间，格式为 yy-MM-dd
     */
    public String getSelectedData() {
        // Empty until the first accepted day tap.
        return mSelectedDate;
    }

    /**
     * 刷新
     */
    @UiThread
    public void notifyDataChanged() {
        // The adapter is null until initData runs, so calls made before binding do nothing.
        if (!CommonUtility.Utility.isNull(mMonthAdapter)) {
            mMonthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onShow and onDismiss come after the visibility change; onYearChanged comes only from
     * showMonth, and only when the year differs.
     */
    public interface OnCalendarViewListener {
        void onShow();

        void onDismiss();

        void onYearChanged(int year);
    }

}
