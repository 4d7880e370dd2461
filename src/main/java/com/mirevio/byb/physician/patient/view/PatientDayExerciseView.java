/*
 * Fills a detail panel with rows for a sport record, choosing the rows by the record's integer
 * type. An exercise record gets type, intensity and duration rows; a pedometer record gets a
 * walking row and a step-count row. The base class's setData runs first, and nothing is added when
 * the record has no SportContent.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.utility.DictionaryUtility_;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PatientDayExerciseView
        extends PatientDayBaseDetailView {

    /**
     * Row labels for type, intensity and duration; the index j picks both the label and the value.
     */
    private static final String[] exerciseTitles = new String[] {"运动类型:", "运动强度:", "运动时长:"};

    public PatientDayExerciseView(Context context) {
        this(context, null);
    }

    public PatientDayExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(Rcd rcd, int rcdType) {
        super.setData(rcd, rcdType);
        TextView tv_title, tv_value;
        SportContent sportContent = rcd.getContent(SportContent.class);
        if (sportContent != null) {
            for (int j = 0; j < exerciseTitles.length; j++) {
                View contentView = mLayoutInflater.inflate(R.layout.include_day_record_item, null);
                tv_title = (TextView) contentView.findViewById(R.id.tv_title);
                tv_value = (TextView) contentView.findViewById(R.id.tv_value);
                // For a record type that is neither exercise nor pedometer, all three rows are
                // still added, each with the layout's own text.
                if (rcd.getIntegerType() == RecordType.EXERCISE.intVal()) {
                    tv_title.setText(exerciseTitles[j]);
                    if (j == 0) {
                        tv_value.setText(sportContent.exercise_name);
                    } else if (j == 1) {
                        // Intensity text comes from dictionary group "8", keyed by the integer
                        // parsed from exercise_level, so that field must hold a decimal integer
                        // string.
                        tv_value.setText(DictionaryUtility_.getInstance_(getContext()).stringFromId("8",
                                Integer.parseInt(sportContent.exercise_level)));
                    } else {
                        // Appends the minutes suffix, so a duration of 30 shows as 30分钟.
                        tv_value.setText(sportContent.exercise_duration + "分钟");
                    }
                } else if (rcd.getIntegerType() == RecordType.PEDOMETER.intVal()) {
                    tv_title.setText(exerciseTitles[j]);
                    if (j == 0) {
                        tv_value.setText("走路");
                    } else if (j == 1) {
                        // The intensity slot is reused for the step count, and its label is
                        // replaced.
                        tv_title.setText("走路步数:");
                        tv_value.setText(CommonUtility.formatString(sportContent.steps_cnt, "步"));
                    } else {
                        // Returning at the third slot means a pedometer record gets exactly two
                        // rows; the third inflated row is never added.
                        return;
                    }
                }
                mLinearContainer.addView(contentView);
            }
        }
    }
}
