/*
 * Shows a label text view and a value text view, whose colors, sizes and texts can come from XML
 * attributes. The code-only constructor passes null attributes and keeps the layout's own styling;
 * setTextLabel and setTextValue replace the texts later.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class LabelValueView extends LinearLayout {
    TextView mTextLabel;
    TextView mTextValue;

    public LabelValueView(Context context) {
        super(context);
        init(null);
    }

    public LabelValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    void init(AttributeSet attrs) {
        CommonUtility.UIUtility.inflate(R.layout.view_key_value, this);
        mTextLabel = (TextView) findViewById(R.id.text_label);
        mTextValue = (TextView) findViewById(R.id.text_value);

        // Only the XML constructor has attributes; each attribute left unset falls back to black
        // text and the size_sp_17 dimension.
        if (!CommonUtility.Utility.isNull(attrs)) {
            TypedArray types = getContext().obtainStyledAttributes(attrs, R.styleable.LabelValueView, 0, 0);

            int colorLabel = types.getColor(R.styleable.LabelValueView_keyValue_label_textColor, Color.BLACK);
            int colorValue = types.getColor(R.styleable.LabelValueView_keyValue_value_textColor, Color.BLACK);
            mTextLabel.setTextColor(colorLabel);
            mTextValue.setTextColor(colorValue);

            // getDimensionPixelSize already returns pixels, so the sizes are applied with
            // COMPLEX_UNIT_PX; the default scaled-pixel unit would scale them a second time.
            int normalTextSize = getResources().getDimensionPixelSize(R.dimen.size_sp_17);
            int textSizeLabel = types.getDimensionPixelSize(R.styleable.LabelValueView_keyValue_label_textSize, normalTextSize);
            int textSizeValue = types.getDimensionPixelSize(R.styleable.LabelValueView_keyValue_value_textSize, normalTextSize);

            mTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLabel);
            mTextValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeValue);

            // Strings that are absent come back null and leave the text views empty.
            String strLabel = types.getString(R.styleable.LabelValueView_keyValue_label);
            String strValue = types.getString(R.styleable.LabelValueView_keyValue_value);

            mTextLabel.setText(strLabel);
            mTextValue.setText(strValue);

            // The TypedArray is recycled only after its last read, since it must not be used once
            // recycled.
            types.recycle();
        }
    }

    public void setTextLabel(String label) {
        mTextLabel.setText(label);
    }

    public void setTextValue(String value) {
        mTextValue.setText(value);
    }
}
