/*
 * Tappable option tile that toggles a checked state, recolors its text and background to match,
 * and carries an integer value set by the parent. Both constructors call init, which inflates the
 * layout, reads the content text and colors from styled attributes with fixed defaults, and wires
 * the click toggle. A tap notifies the listener; setIsChecked changes the state without notifying
 * it.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.pd.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class ChooseTreatPlanItemView extends EffectColorRelativeLayout {

    TextView mTextContent;

    EffectColorRelativeLayout mEffectRelativeBackground;

    /**
     * Public, and read by getIsChecked. Writing it directly skips the recolor that setIsChecked
     * does.
     */
    public boolean mIsChecked = false;

    public int mBGChoosedColor;
    public int mBGNormalColor;
    public int mTextChoosedColor;
    public int mTextNormalColor;
    /**
     * Set by the parent through setValue; it stays 0 until then.
     */
    public int mCheckValue;

    private OnItemChangeListener mOnItemChangeListener;
    private Context mContext;

    /**
     * Built in code (build(Context)), the item inflates its layout too, with no text and the
     * default colors.
     */
    public ChooseTreatPlanItemView(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    /**
     * Built from XML, the item reads its text and colors from the attributes.
     */
    public ChooseTreatPlanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        CommonUtility.UIUtility.inflate(R.layout.item_choose_treat_plan, this);

        mEffectRelativeBackground = (EffectColorRelativeLayout) findViewById(R.id.mEffectRelativeBackground);
        mTextContent = (TextView) findViewById(R.id.mTextContent);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ChooseTreatPlanItem, 0, 0);
        mTextContent.setText(typedArray.getString(R.styleable.ChooseTreatPlanItem_chooseItem_content));
        // The normal text color defaults to whatever color the layout gave the TextView.
        mTextNormalColor = typedArray.getColor(R.styleable.ChooseTreatPlanItem_chooseItem_textNormalColor, mTextContent.getCurrentTextColor());
        mTextChoosedColor = typedArray.getColor(R.styleable.ChooseTreatPlanItem_chooseItem_textChoosedColor, 0xFFFFFFFF);
        mBGNormalColor = typedArray.getColor(R.styleable.ChooseTreatPlanItem_chooseItem_bgNormalColor, 0xFFF5F5F5);
        mBGChoosedColor = typedArray.getColor(R.styleable.ChooseTreatPlanItem_chooseItem_bgChoosedColor, 0xFF00C27E);
        // Recycled after the last read, as TypedArray requires; the colors are already copied into
        // fields.
        typedArray.recycle();
        // Starts with the unchecked pair: the normal color first, the chosen color second.
        mEffectRelativeBackground.setBgColor(new int[]{mBGNormalColor, mBGChoosedColor});
        mEffectRelativeBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the new state before change repaints the tile, so it can
                // uncheck another item first. setOnItemChangeListener must have been called before
                // the first tap, since the listener is invoked directly.
                mIsChecked = !mIsChecked;
                mOnItemChangeListener.onItemChange(v, mIsChecked);
                change(mIsChecked);

            }
        });
    }

    public boolean getIsChecked() {
        return mIsChecked;
    }

    /**
     * Updates the state and colors without calling the listener, so a change made in code doesn't
     * trigger other items' exclusion logic.
     */
    public void setIsChecked(boolean checked) {
        mIsChecked = checked;
        change(mIsChecked);
    }

    public int getValue() {
        return mCheckValue;
    }

    public void setValue(int value) {
        mCheckValue = value;
    }

    public String getTextContent() {
        return CommonUtility.UIUtility.getText(mTextContent);
    }

    /**
     * When checked, both entries of the pair use the chosen background, and the text takes the
     * chosen color. When unchecked, the starting pair and the normal text color come back.
     */
    public void change(boolean check) {
        if (check) {
            mTextContent.setTextColor(mTextChoosedColor);
            mEffectRelativeBackground.setBgColor(new int[]{mBGChoosedColor, mBGChoosedColor});
        } else {
            mEffectRelativeBackground.setBgColor(new int[]{mBGNormalColor, mBGChoosedColor});
            mTextContent.setTextColor(mTextNormalColor);
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        mOnItemChangeListener = onItemChangeListener;
    }

    public interface OnItemChangeListener {
        void onItemChange(View view, boolean check);
    }
}
