/*
 * Renders one row of a blood sugar chart: a day header with month and day, a marker that appears
 * when the row carries random readings, and a set of value columns, each showing the reading for
 * one measurement situation. setSectionRow clears the columns, fills them from the row's records,
 * and tags the columns and header with the date and records. setBloodSugarClickListener wires the
 * columns and header to one listener and tags each column with the situation code it shows.
 * setManageGoalEntity supplies the goal used to color values, so it should be called before
 * setSectionRow.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.RCDComparator;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class ItemChartBloodSugarValueView extends LinearLayout {
    /**
     * Marker that is visible only when the row's random reading list is non-empty.
     */
    private EffectColorButton mEffectColorBtnRed;

    /**
     * Last listener passed to setBloodSugarClickListener; it may be null.
     */
    public View.OnClickListener mListener;

    /**
     * Goal passed to getValueColor when coloring values; it stays null until setManageGoalEntity
     * is called.
     */
    ManageGoalEntity mManageGoalEntity;

    private TextView mTextDay;

    private TextView mTextMonth;

    /**
     * Day header; it carries the row's timestamp and random readings as tags and shares the
     * columns' click listener.
     */
    private View mViewDay;

    public ItemChartBloodSugarValueView(Context context) {
        super(context);
        init();
    }

    public ItemChartBloodSugarValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates into this view, so getChildAt(0) is the layout's root; both constructors call it,
     * so the fields are bound before any setter runs.
     */
    void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_chart_blood_sugar_value, this);
        mEffectColorBtnRed = (EffectColorButton) findViewById(R.id.effectBtn_red_point);
        mViewDay = findViewById(R.id.relative_day);
        // 月
        mTextMonth = (TextView) findViewById(R.id.text_month);
        // 日
        mTextDay = (TextView) findViewById(R.id.text_day);
    }

    public void setSectionRow(SectionRow row) {
        // The cast is unchecked, so a row whose obj is not a list of Rcd fails only when an
        // element is read.
        List<Rcd> rcds = (List<Rcd>) row.obj;
        // Only type 0 rows are drawn; any other type leaves the previous contents as they are.
        if (row.type == 0) {
            List<Rcd> randomRcdList = (List<Rcd>) row.obj2;
            // 有随机血糖，标记
            if (randomRcdList == null || randomRcdList.isEmpty()) {
                mEffectColorBtnRed.setVisibility(View.GONE);
            } else {
                mEffectColorBtnRed.setVisibility(View.VISIBLE);
            }
            // 获取子View，三餐前，三餐后
            ViewGroup parent = (ViewGroup) getChildAt(0);
            // Children from index 1 onward are the value columns; child 0 is skipped by every loop
            // here.
            int cc = parent.getChildCount();
            // 初始化内容
            for (int si = 1; si < cc; si++) {
                // The view can be filled again with another row, so each column's old text and
                // color are cleared first; otherwise a situation with no reading today would show
                // a stale value.
                TextView childTV = (TextView) parent.getChildAt(si);
                childTV.setTextColor(getContext().getResources().getColor(R.color.c_aaa));
                childTV.setText(null);
            }
            // 当天的时间
            DateTime dateTime = new DateTime(Long.parseLong(row.obj1.toString()));
            mTextMonth.setText(new StringBuilder(CommonUtility.CalendarUtility.autoPlus0(dateTime.getMonthOfYear())).append("月"));
            mTextDay.setText(CommonUtility.CalendarUtility.autoPlus0(dateTime.getDayOfMonth()));

            // Lets the header's click listener recover the row's timestamp and random readings.
            mViewDay.setTag(R.id.tag_obj, row.obj1);
            mViewDay.setTag(R.id.tag_obj1, row.obj2);

            // 给血糖数据设置映射
            for (int i = 1; i < cc; i++) {
                View view = parent.getChildAt(i);
                // Clears any record left from a previous row, so a click on an empty column finds
                // no record, but it still carries the date.
                CommonUtility.UIUtility.setObj2View(view, null);
                view.setTag(R.id.tag_obj1, dateTime);
            }
            // 设置血糖值
            int size = rcds.size();
            if (size > 0) {
                // When several records share a situation, each one overwrites the column in turn,
                // so the last one in comparator order is the one shown.
                Collections.sort(rcds, new RCDComparator(true));
                for (int i = 0; i < size; i++) {
                    Rcd rcd = rcds.get(i);
                    BloodSugarContent bloodSugarContent = rcd.getContent(BloodSugarContent.class);
                    // Situation 9 goes to the first column and the others shift by one: 9 gives
                    // child 1, 0 gives child 1, and 2 gives child 3.
                    int index = Integer.parseInt(bloodSugarContent.bldsugar_situation);
                    if (index == 9) {
                        index = 0;
                    }
                    TextView childTV = (TextView) parent.getChildAt(index + 1);
                    // getChildAt returns null for an index past the last column (or below zero),
                    // so a reading with such a situation is skipped.
                    if (!CommonUtility.Utility.isNull(childTV)) {
                        // Shows the value with one decimal place.
                        childTV.setText(CommonUtility.Utility.formatDouble2String(bloodSugarContent.getBloodSugarValue(), 1));
                        childTV.setTextColor(bloodSugarContent.getValueColor(getContext(), mManageGoalEntity));
                        // tag添加到view中
                        CommonUtility.UIUtility.setObj2View(childTV, rcd);
                    }
                }

            }
        }
    }

    public void setBloodSugarClickListener(View.OnClickListener listener) {
        mListener = listener;
        // Column i is tagged with the situation it shows, the inverse of setSectionRow's mapping:
        // i = 1 gives 9, and i = 3 gives 2.
        ViewGroup parent = (ViewGroup) getChildAt(0);
        int childCount = parent.getChildCount();
        for (int i = 1; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            // With a null listener, ids and click handlers are left untouched, but the situation
            // tags are still set.
            if (!CommonUtility.Utility.isNull(mListener)) {
                // Every column gets the same id, so the listener can tell a column click from a
                // header click and then read tag_obj2 to find the situation.
                childView.setId(R.id.view_temp_id);
                childView.setOnClickListener(mListener);
            }
            int index = i == 1 ? 9 : i - 1;
            childView.setTag(R.id.tag_obj2, index);
        }
        // 点击日
        if (!CommonUtility.Utility.isNull(listener)) {
            mViewDay.setOnClickListener(listener);
        }
    }

    public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
        mManageGoalEntity = manageGoalEntity;
    }
}
