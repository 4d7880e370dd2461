/*
 * Multi-select panel of five treatment plan items valued 1, 2, 4, 8 and 16, whose checked values
 * are ORed into one code when the finish button is tapped. initView inflates the layout, gives
 * each item its value and listener, and lists the items in value order; both constructors call it.
 * Items 1 and 4 exclude each other, while the rest toggle freely. The style listener receives the
 * combined code and a comma-joined label of the checked items' texts, and setCheckItem reverses
 * the mapping to check items from a stored code.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.user.entity.Patient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class ChooseManagementStyleView extends FlexLayout implements ChooseTreatPlanItemView.OnItemChangeListener{
    ChooseTreatPlanItemView mChoose1, mChoose2, mChoose4, mChoose8, mChoose16;

    EffectColorButton mButtonFinish;
    FlexLayout mFlexContainer;
    List<ChooseTreatPlanItemView> mChooseItemList = new ArrayList<>();
    private OnStyleChangeListener mOnStyleChangeListener;
    private Context mContext;
    /**
     * Last combined code. Only a tap on the finish button sets it; setCheckItem and setAllFalse
     * leave it unchanged.
     */
    private int mValue = 0;
    private Patient mPatient;

    public ChooseManagementStyleView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * This constructor also calls initView, so the items and their listeners are set up on both
     * paths.
     */
    public ChooseManagementStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {

        CommonUtility.UIUtility.inflate(R.layout.view_choose_management_style, this);

        mFlexContainer = (FlexLayout) findViewById(R.id.mFlexContainer);
        mChoose1 = (ChooseTreatPlanItemView) findViewById(R.id.mChoose1);
        mChoose2 = (ChooseTreatPlanItemView) findViewById(R.id.mChoose2);
        mChoose4 = (ChooseTreatPlanItemView) findViewById(R.id.mChoose4);
        mChoose8 = (ChooseTreatPlanItemView) findViewById(R.id.mChoose8);
        mChoose16 = (ChooseTreatPlanItemView) findViewById(R.id.mChoose16);

        // The values are distinct powers of two, so ORing any subset gives a unique code equal to
        // their sum.
        mChoose1.setValue(1);
        mChoose2.setValue(2);
        mChoose4.setValue(4);
        mChoose8.setValue(8);
        mChoose16.setValue(16);
        mButtonFinish = (EffectColorButton) findViewById(R.id.mButtonFinish);

        // An empty listener still makes the container clickable, so taps on it are consumed there.
        mFlexContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mButtonFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String textContent = "";
                List<Integer> checkValue = new ArrayList<>();
                for (ChooseTreatPlanItemView item : mChooseItemList) {
                    if (item.getIsChecked()) {
                        checkValue.add(item.getValue());
                        // The comma is passed only once textContent already holds text, so the
                        // first checked item gets no leading separator.
                        textContent = CommonUtility.formatString(textContent, TextUtils.isEmpty(textContent) ? "" : ",", item.getTextContent());
                    }
                }
                // Combine the chosen values as bit flags
                int chooseNum = checkValue.size();
                if (chooseNum == 0) {
                    mValue = 0;
                } else if (chooseNum == 1) {
                    mValue = checkValue.get(0);
                } else
                    for (int i = 0; i < chooseNum - 1; i++) {
                        if (i == 0)
                            mValue = checkValue.get(i);
                        mValue = mValue | checkValue.get(i + 1);
                    }
                if (mOnStyleChangeListener != null) {
                    mOnStyleChangeListener.onStyleChange(mValue, textContent);
                }
            }
        });

        // Checking item 1 unchecks item 4, and the reverse. setIsChecked doesn't call listeners,
        // so the unchecking doesn't cascade back.
        mChoose1.setOnItemChangeListener(new ChooseTreatPlanItemView.OnItemChangeListener() {
            @Override
            public void onItemChange(View view, boolean check) {
                if (check)
                    mChoose4.setIsChecked(false);
            }
        });
        mChoose4.setOnItemChangeListener(new ChooseTreatPlanItemView.OnItemChangeListener() {
            @Override
            public void onItemChange(View view, boolean check) {
                if (check)
                    mChoose1.setIsChecked(false);
            }
        });
        // Items 2, 8 and 16 get this view's empty onItemChange, so they toggle independently.
        mChoose2.setOnItemChangeListener(this);
        mChoose8.setOnItemChangeListener(this);
        mChoose16.setOnItemChangeListener(this);

        // List order matches the indices that setCheckItem uses: index 0 is value 1, up to index 4
        // for value 16.
        mChooseItemList.add(mChoose1);
        mChooseItemList.add(mChoose2);
        mChooseItemList.add(mChoose4);
        mChooseItemList.add(mChoose8);
        mChooseItemList.add(mChoose16);
    }

    /**
     * Only checks items and never unchecks them, so call setAllFalse first to reset. Example: 10
     * checks the items valued 2 and 8. Because setIsChecked skips listeners, 5 checks both 1 and
     * 4.
     */
    public void setCheckItem(int treatPlanId) {
        if ((treatPlanId & 1) == 1)
            mChooseItemList.get(0).setIsChecked(true);
        if ((treatPlanId & 2) == 2)
            mChooseItemList.get(1).setIsChecked(true);
        if ((treatPlanId & 4) == 4)
            mChooseItemList.get(2).setIsChecked(true);
        if ((treatPlanId & 8) == 8)
            mChooseItemList.get(3).setIsChecked(true);
        if ((treatPlanId & 16) == 16)
            mChooseItemList.get(4).setIsChecked(true);
    }

    public void setAllFalse() {
        for (ChooseTreatPlanItemView itemView : mChooseItemList)
            itemView.setIsChecked(false);
    }

    @Override
    public void onItemChange(View view, boolean check) {
    }

    public void setOnStyleChangeListener(OnStyleChangeListener changeListener) {
        mOnStyleChangeListener = changeListener;
    }

    public void setPatient(Patient patient) {
        mPatient = patient;
    }

    public interface OnStyleChangeListener {
        void onStyleChange(int chooseIdSum, String textContent);
    }
}
