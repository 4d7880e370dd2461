/*
 * Edits one target value, opened through go2page with a title, an allowed range, the current value
 * and a tag. On confirm it checks that the text parses as a number within the range. It then posts
 * EventChangeBloodSugarTarget with the typed text and the tag, and closes.
 */
package com.mirevio.byb.physician.bloodsugartarget.activity;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.bloodsugartarget.event.EventChangeBloodSugarTarget;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.effect.button.BaseEditText;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_bloodsugar_target)
public class ChangeBloodSugarTargetActivity extends WBaseActivity {

    @Extra
    public String mTitle;
    /**
     * Upper bound for the entered value, inclusive; compared against the parsed float when the
     * doctor confirms.
     */
    @Extra
    public float mMax;
    @Extra
    public float mMin;
    @Extra
    public String mTarget;
    @ViewById(R.id.edit_change_goal)
    CleanableEditText mCetChangeGoal;
    @Extra
    public int mTag;

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("修改" + mTitle);
        mActionBar.setTextNavRight("确定");
        if (!CommonUtility.Utility.isNull(mTarget)) {
            mCetChangeGoal.setText(mTarget);
            CommonUtility.UIUtility.setEditTextSection2End(mCetChangeGoal);
        }
        // Floats concatenate with a decimal point, so the HbA1c hint ends in "4.0-10.0" and the
        // fasting hint in "3.9-13.9".
        mCetChangeGoal.setHint(mTitle + "的范围" + mMin + "-" + mMax);
        mCetChangeGoal.addCustomTextChangedListener(new BaseEditText.CustomTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CommonUtility.UIUtility.numLimit(s, 1);
            }
        });
    }

    @Override
    @Click({R.id.ll_nav_right})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_right:
                // Confirm path: empty text closes without posting, text that does not parse or is
                // out of range shows a toast and keeps the screen open, and anything else is
                // posted.
                String target = CommonUtility.UIUtility.getText(mCetChangeGoal);
                if (!CommonUtility.Utility.isNull(target)) {
                    float value;
                    try {
                        value = Float.parseFloat(target);
                    } catch (NumberFormatException e) {
                        CommonUtility.UIUtility.toast(activity, "输入格式不正确！");
                        return;
                    }
                    // The bounds are inclusive: with a 3.9 to 13.9 range, "13.9" parses to the
                    // same float as mMax and passes, while "14" is rejected.
                    if (value > mMax || value < mMin) {
                        CommonUtility.UIUtility.toast(activity, CommonUtility.formatString("您设置的目标", mTitle, "不在有效范围内(",mMin,"~",mMax, ")内,请确认无误后重新填写"));
                        return;
                    }
                } else {
                    // Leaving the field empty keeps the previous value, because no event is sent.
                    finish();
                    return;
                }
                // The event carries the original string, not the parsed float, so the caller sees
                // exactly what was typed.
                EventBus.getDefault().post(new EventChangeBloodSugarTarget(target,mTag));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Note the parameter order, max before min; tag is echoed back in the event for the caller to
     * match.
     */
    public static final void go2page(Context context, String title, float max, float min,int tag ,String target) {
        ChangeBloodSugarTargetActivity_.intent(context).mMax(max).mMin(min).mTitle(title).mTag(tag).mTarget(target).start();
    }
}
