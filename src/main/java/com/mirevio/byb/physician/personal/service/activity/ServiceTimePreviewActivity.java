/*
 * Shows a read-only preview of a weekly schedule passed in as an extra, under the given title,
 * with one inflated row for each weekday that has time ranges. initData must create the inflater
 * before setData runs, because addJobTime uses it for every row. The container is cleared first,
 * so it holds only the rows added here.
 */
package com.mirevio.byb.physician.personal.service.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.service.entity.ScheduleItem;
import com.mirevio.byb.physician.personal.service.entity.ScheduleList;
import com.alnedex.common.utility.CommonUtility;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_service_time_perview)
public class ServiceTimePreviewActivity extends WBaseActivity {

    private LayoutInflater inflater = null;

    @ViewById(R.id.linear_add_view)
    LinearLayout mLinearAddView;

    @Extra
    public String mTitle;
    @Extra
    public ScheduleList mScheduleList;

    @AfterViews
    public void initData() {
        inflater = LayoutInflater.from(activity);
        initActionBar();
        mActionBar.setNavTitle(mTitle);
        mLinearAddView.removeAllViews();
        setData();
    }

    private void setData() {
        // When the list is present, each day list is passed to addJobTime, which skips a null
        // or empty one.
        if (!CommonUtility.Utility.isNull(mScheduleList)) {
            addJobTime(mScheduleList.MONDAY, "周一");
            addJobTime(mScheduleList.TUESDAY, "周二");
            addJobTime(mScheduleList.WEDNESDAY, "周三");
            addJobTime(mScheduleList.THURSDAY, "周四");
            addJobTime(mScheduleList.FRIDAY, "周五");
            addJobTime(mScheduleList.SATURDAY, "周六");
            addJobTime(mScheduleList.SUNDAY, "周日");
        }
    }

    /**
     * Builds one row, with the day label and that day's ranges written as "start-end", two to a
     * line.
     */
    private void addJobTime(ArrayList<ScheduleItem> lists, String week) {
        StringBuffer stringBuffer = new StringBuffer();
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                ScheduleItem item = lists.get(i);
                // A newline follows items at odd indexes unless the item is the last; every other
                // item is followed by two spaces. With items a, b, c the text is "a  b\nc  ", and
                // with only a and b it is "a  b  ".
                if (i > 0 && (i - 1) % 2 == 0 && i != lists.size() - 1) {
                    stringBuffer.append(item.startTime).append("-").append(item.endTime).append("\n");
                } else {
                    stringBuffer.append(item.startTime).append("-").append(item.endTime).append("  ");
                }
            }
            // The row is inflated with no parent, so its layout params are set explicitly below.
            View v = inflater.inflate(R.layout.item_doctor_time, null);
            TextView date = (TextView) v.findViewById(R.id.text_date);
            TextView time = (TextView) v.findViewById(R.id.text_time);
            date.setText(week);
            time.setText(stringBuffer.toString());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // A top margin from size_dp__1 separates consecutive rows.
            lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.size_dp__1), 0, 0);
            v.setLayoutParams(lp);
            mLinearAddView.addView(v);
        }
    }

}
