/*
 * An editable row for one pump dose, with a moment label, a numeric value and a unit. A text
 * watcher removes the second character of any value of 10 or more and keeps at most two decimals.
 * It then debounces the text by 500 ms through a Handler, so the listener hears only the last
 * value after typing pauses. getValue reads the value as a float, and getDrugUseMomentAlarmContent
 * packs label and dose into alarm content. setData fills the row, and setting the value text goes
 * through the same watcher, so the listener is also called about 500 ms after setData.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.remind.content.drug.DrugUseMomentAlarmContent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PumpBaseQuantityItemView extends LinearLayout {
    public PumpBaseQuantityItemView(Context context) {
        super(context);
    }

    public PumpBaseQuantityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_pump_base_quantity_item, this);
        mTextLabel = (TextView) findViewById(R.id.mTextLabel);
        mTextValue = (TextView) findViewById(R.id.mTextValue);
        mTextUnit = (TextView) findViewById(R.id.mTextUnit);
        mTextValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    String str = s.toString().trim();
                    try {
                        float value = Float.parseFloat(str);

                        // Drops the second character. For example, "12" becomes "1". The edit
                        // calls this watcher again, which checks the new text in turn.
                        if (value >= 10f) {
                            s.delete(1, 2);
                            // Reread after the edit so that the decimal check works on the
                            // shortened text.
                            str = s.toString().trim();
                        }

                        // keep at most two decimal places
                        int index = str.indexOf(".");
                        // For "1.234", index is 1 and 5-1-1 = 3 > 2, so the character at index 4
                        // is removed, giving "1.23".
                        if (index >= 0 && (str.length() - index - 1) > 2) {
                            s.delete(index + 3, index + 4);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Removes the pending message before queueing a new one, so a burst of edits
                // produces one callback; empty text is sent as "".
                mHandler.removeMessages(0);
                Message message = new Message();
                message.what = 0;
                message.obj = s.toString().trim();
                mHandler.sendMessageDelayed(message, 500);
            }
        });
    }

    TextView mTextLabel;
    TextView mTextValue;
    TextView mTextUnit;

    public interface EditChangeListener {
        void onValueChange(String value);
    }

    /**
     * Created without a Looper, so it runs on the thread that constructs the view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mEditChangeListener != null) {
                mEditChangeListener.onValueChange(msg.obj.toString());
            }
        }
    };

    public Float getValue() {
        String value = mTextValue.getText().toString().trim();
        // Empty text reads as 0; text that does not parse as a float throws NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        return Float.parseFloat(value);
    }

    public DrugUseMomentAlarmContent getDrugUseMomentAlarmContent() {
        String drugDoseValue = mTextValue.getText().toString().trim();
        // Returns null for an empty dose so that callers can skip the moment; the label text
        // becomes the moment name.
        if (TextUtils.isEmpty(drugDoseValue)) {
            return null;
        }

        return new DrugUseMomentAlarmContent(
                mTextLabel.getText().toString().trim(),
                drugDoseValue);
    }

    public void setData(String pLabel, String pValue, String unit) {
        if (mTextLabel != null) {
            mTextLabel.setText(pLabel);
        }
        if (mTextUnit != null) {
            // An empty unit hides the unit and disables editing, so the dose can only be set by
            // code.
            if (TextUtils.isEmpty(unit)) {
                mTextUnit.setVisibility(GONE);
                mTextValue.setEnabled(false);
            } else {
                mTextUnit.setVisibility(VISIBLE);
                mTextUnit.setText(unit);
                mTextValue.setEnabled(true);
            }
        }
        if (mTextValue != null) {
            mTextValue.setText(pValue);
        }
    }

    public EditChangeListener mEditChangeListener;

    public void setEditChangeListener(EditChangeListener editChangeListener) {
        this.mEditChangeListener = editChangeListener;
    }

    /**
     * Changes only the text; unlike setData, it leaves visibility and the enabled state as they
     * were.
     */
    public void setTextUnit(String pUnit) {
        if (mTextUnit != null) {
            mTextUnit.setText(pUnit);
        }
    }
}
