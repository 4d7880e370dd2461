/*
 * Shows one labelled row of seven toggleable marks for dosing times, from before breakfast to
 * before sleep, and reads or presets which marks are on. The attribute constructor inflates the
 * layout and collects the seven images in mImageList in that order. It also makes each enclosing
 * container toggle its image on click while isClick is true. getCustomValue reports the shown
 * marks as codes 1 to 7, whereas setData and setSingleData take 0-based positions into mImageList.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import java.util.ArrayList;
import java.util.List;

public class CustomProgramView extends RelativeLayout implements View.OnClickListener {

    ImageView mImageBeforeBreakfast;   // 餐前早
    ImageView mImageAfterBreakfast;       // 餐后早
    ImageView mImageBeforeLunch;     // 餐前中
    ImageView mImageAfterLunch;         // 餐后中
    ImageView mImageBeforeDinner;     // 餐前晚
    ImageView mImageAfterDinner;       // 餐后晚
    ImageView mImageBeforeSleep;       //晚睡前
    TextView mTextRowName;
    /**
     * Order matters: position 0 is before breakfast and 6 is before sleep, matching the add calls
     * in init, and setData and setSingleData index it directly.
     */
    List<ImageView> mImageList = new ArrayList<ImageView>();
    /**
     * When false, onClick ignores taps so the row cannot be changed by the user; set through
     * isAllowClick.
     */
    public boolean isClick = true;

    /**
     * Only stores the context; the layout, the image fields and the click wiring come from init,
     * which only the attribute constructor calls.
     */
    public CustomProgramView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private Context mContext;

    private void init(AttributeSet attrs){
        inflate(getContext(), R.layout.view_custom_program, this);

        mTextRowName = (TextView) findViewById(R.id.text_row_name);
        mImageBeforeBreakfast = (ImageView) findViewById(R.id.image_beforeBreakfast);
        mImageAfterBreakfast = (ImageView) findViewById(R.id.image_afterBreakfast);
        mImageBeforeLunch = (ImageView) findViewById(R.id.image_beforeLunch);
        mImageAfterLunch = (ImageView) findViewById(R.id.image_afterLunch);
        mImageBeforeDinner = (ImageView) findViewById(R.id.image_beforeDinner);
        mImageAfterDinner = (ImageView) findViewById(R.id.image_afterDinner);
        mImageBeforeSleep = (ImageView) findViewById(R.id.image_beforeSleep);
        mImageList.add(mImageBeforeBreakfast);
        mImageList.add(mImageAfterBreakfast);
        mImageList.add(mImageBeforeLunch);
        mImageList.add(mImageAfterLunch);
        mImageList.add(mImageBeforeDinner);
        mImageList.add(mImageAfterDinner);
        mImageList.add(mImageBeforeSleep);

        findViewById(R.id.linear_beforeBreakfast).setOnClickListener(this);
        findViewById(R.id.linear_afterBreakfast).setOnClickListener(this);
        findViewById(R.id.linear_beforeLunch).setOnClickListener(this);
        findViewById(R.id.linear_afterLunch).setOnClickListener(this);
        findViewById(R.id.linear_beforeDinner).setOnClickListener(this);
        findViewById(R.id.linear_afterDinner).setOnClickListener(this);
        findViewById(R.id.linear_beforeSleep).setOnClickListener(this);

        // Reads the optional row_name attribute. The text is set only when
        // CommonUtility.Utility.isNull does not flag the value, so an absent attribute keeps the
        // layout's own text. The TypedArray must be recycled after reading.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.CustomProgram, 0, 0);
        String rowName = a.getString(R.styleable.CustomProgram_row_name);
        if (!CommonUtility.Utility.isNull(rowName)){
            mTextRowName.setText(rowName);
        }
        a.recycle();

    }


    public void setRowName(String rowName){
        mTextRowName.setText(rowName);
    }

    @Override
    public void onClick(View v) {

        // Each branch flips one image between GONE and VISIBLE. isShown is false when the image or
        // any ancestor is not visible, or when the view is detached, so a tap on a hidden row
        // leaves the image VISIBLE instead of turning it off.
        if (isClick) {

            if (v.getId() == R.id.linear_beforeBreakfast) { //  1 餐前早 2 餐后早 3 餐前中 4 餐后中 5 餐前晚 6 餐后晚
                if (mImageBeforeBreakfast.isShown()) {
                    mImageBeforeBreakfast.setVisibility(View.GONE);
                } else {
                    mImageBeforeBreakfast.setVisibility(View.VISIBLE);
                }

            } else if (v.getId() == R.id.linear_afterBreakfast) {
                if (mImageAfterBreakfast.isShown()) {
                    mImageAfterBreakfast.setVisibility(View.GONE);
                } else {
                    mImageAfterBreakfast.setVisibility(View.VISIBLE);
                }

            } else if (v.getId() == R.id.linear_beforeLunch) {
                if (mImageBeforeLunch.isShown()) {
                    mImageBeforeLunch.setVisibility(View.GONE);
                } else {
                    mImageBeforeLunch.setVisibility(View.VISIBLE);
                }

            } else if (v.getId() == R.id.linear_afterLunch) {
                if (mImageAfterLunch.isShown()) {
                    mImageAfterLunch.setVisibility(View.GONE);
                } else {
                    mImageAfterLunch.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.linear_beforeDinner) {
                if (mImageBeforeDinner.isShown()) {
                    mImageBeforeDinner.setVisibility(View.GONE);
                } else {
                    mImageBeforeDinner.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.linear_afterDinner) {
                if (mImageAfterDinner.isShown()) {
                    mImageAfterDinner.setVisibility(View.GONE);
                } else {
                    mImageAfterDinner.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.linear_beforeSleep) {
                if (mImageBeforeSleep.isShown()) {
                    mImageBeforeSleep.setVisibility(View.GONE);
                } else {
                    mImageBeforeSleep.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the codes in a fixed order from isShown, so marks before lunch and before sleep yield
     * [3, 7]. The list is empty if the row itself is hidden or detached, because isShown then
     * fails for every image.
     */
    public List<Integer> getCustomValue() {
        List<Integer> list = new ArrayList<Integer>();
        if (mImageBeforeBreakfast.isShown()) {
            list.add(1);
        }
        if (mImageAfterBreakfast.isShown()) {
            list.add(2);
        }
        if (mImageBeforeLunch.isShown()) {
            list.add(3);
        }
        if (mImageAfterLunch.isShown()) {
            list.add(4);
        }
        if (mImageBeforeDinner.isShown()) {
            list.add(5);
        }
        if (mImageAfterDinner.isShown()) {
            list.add(6);
        }
        if (mImageBeforeSleep.isShown()) {
            list.add(7);
        }
        return list;
    }

    /**
     * Only turns images on, never off, so marks already shown stay. Each value is a position: [0,
     * 6] shows before breakfast and before sleep, while a value outside 0 to 6 throws
     * IndexOutOfBoundsException.
     */
    public void setData(List<Integer> data) {
        for (int  integer:data) {
            mImageList.get(integer).setVisibility(VISIBLE);
        }
    }
    /**
     * Shows one image by position 0 to 6, with the same bounds rule as setData.
     */
    public  void setSingleData(int position){
        mImageList.get(position).setVisibility(VISIBLE);
    }

    /**
     * Has the same effect as assigning isClick directly; it affects only taps after the call.
     */
    public  void isAllowClick(boolean isAllow){
        this.isClick = isAllow;
    }

}
