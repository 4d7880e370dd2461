/*
 * Rounded, padded button used as a tag, with one of five soft-background and strong-text color
 * pairs picked at random for each instance. init fills and shuffles the pair list once, and the
 * setData variants then restyle the same view: the selected state uses the first pair, the
 * unselected state a grey bordered look, and the bordered and search variants use fixed theme or
 * grey colors. Each variant calls setObj2View with the text before applying its style.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EView;

@EView
public class TagView extends EffectColorButton {
    /**
     * Each entry is {background, text} color; after shuffling, index 0 is the pair this tag uses
     * when selected.
     */
    List<int[]> colors = new ArrayList<int[]>();

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        setRadiusArr(getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_15));
        setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_10), getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_5),
                getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_10), getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_5));
        if (CommonUtility.Utility.isNull(colors)) colors = new ArrayList<int[]>();
        colors.add(new int[]{0xffffeff4, 0xffff6091});
        colors.add(new int[]{0xfffff1ed, 0xffff744f});
        colors.add(new int[]{0xffe8faf3, 0xff21d18d});
        colors.add(new int[]{0xffecf9fd, 0xff49c6ef});
        colors.add(new int[]{0xfffff9e7, 0xffffc40f});
        // Shuffling gives each instance its own random order, so tags in a row can show different
        // selected colors, while one instance keeps the same color across setData calls.
        Collections.shuffle(colors);
        // The pixel unit is passed because getDimensionPixelSize already converts the dimension to
        // pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_dp_13));
    }

    public void setData(String trim, boolean isSelect) {
        CommonUtility.UIUtility.setObj2View(this, trim);
        // Selected: no border, text in the pair's strong color and both background entries set to
        // its soft color. Unselected: border on, dark text, and white and light grey background
        // entries.
        if (isSelect) {
            isBorder(false);
            setTextColor(colors.get(0)[1]);
            setBgColor(new int[]{colors.get(0)[0], colors.get(0)[0]});
        } else {
            isBorder(true);
            setTextColor(getContext().getResources().getColor(R.color.c_333333));
            setBgColor(new int[]{getContext().getResources().getColor(R.color.white), getContext().getResources().getColor(R.color.c_ccc)});
        }
        setText(trim);
    }

    /**
     * 设置tag数据---> 自定义文字大小，自定义左右内边距
     *
     * @param trim        数据
     * @param isSelect    选中
     * @param leftPadding 左右内边距
     * @param textSize    字体大小
     */
    public void setData(String trim, boolean isSelect, int leftPadding, int textSize) {
        CommonUtility.UIUtility.setObj2View(this, trim);
        // Unlike init, no unit is given here, so textSize is read in the view's default unit
        // rather than pixels.
        setTextSize(textSize);
        // Vertical padding is a small fixed value, and leftPadding is applied to both the left and
        // the right side.
        setPadding(leftPadding, getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_3), leftPadding,
                getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_3));

        if (isSelect) {
            isBorder(false);
            setTextColor(colors.get(0)[1]);
            setBgColor(new int[]{colors.get(0)[0], colors.get(0)[0]});
        } else {
            isBorder(true);
            setTextColor(getContext().getResources().getColor(R.color.c_999999));
            setBgColor(new int[]{getContext().getResources().getColor(R.color.white), getContext().getResources().getColor(R.color.c_ccc)});
        }
        setText(trim);
    }

    /**
     * isBorder is passed to isJustBorder, and the text and both background entries use the theme
     * color, with a smaller radius and padding than init. The random color pairs play no part
     * here.
     */
    public void setData(String trim, boolean isSelect, boolean isBorder) {
        CommonUtility.UIUtility.setObj2View(this, trim);
        setRadiusArr(getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_3));
        setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_5), getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_1),
                getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_5), getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_1));
        isJustBorder(isBorder);
        setTextColor(getContext().getResources().getColor(R.color.theme_color));
        setBgColor(new int[]{getContext().getResources().getColor(R.color.theme_color), getContext().getResources().getColor(R.color.theme_color)});
        setText(trim);
    }

    /**
     * Fixed grey outline style with the larger radius, 12sp-sized text in pixels and small
     * padding; it does not depend on the random color pair.
     */
    public void setSearchData(String trim) {
        CommonUtility.UIUtility.setObj2View(this, trim);
        setRadiusArr(getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_15));
        setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_5), getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_1),
                getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_5), getContext().getResources().getDimensionPixelSize(R.dimen.size_dp_1));
        isJustBorder(true);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.size_sp_12));
        setTextColor(0xff999999);
        setBgColor(new int[]{0xff999999, 0xff999999});
        setText(trim);
    }
}
