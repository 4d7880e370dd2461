/*
 * Centred row of round dots, one for each page of a page set. playTo rebuilds the dots for a set,
 * and playBy only recolours them while the dot count still matches. select paints every dot with a
 * new oval drawable, dark for the chosen page and light for the rest.
 */
package com.alnedex.pd.sj.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.pd.sj.keyboard.data.PageSetEntity;

/**
 * 表情页指示点: one dot per page of the current page set, the current page's dot dark.
 */
public class EmoticonsIndicatorView extends LinearLayout {
    private static final int COLOR_NORMAL   = Color.parseColor("#BFBFBF");
    private static final int COLOR_SELECTED = Color.parseColor("#8B8B8B");

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the dots of pageSetEntity with position selected.
     */
    public void playTo(int position, PageSetEntity pageSetEntity) {
        removeAllViews();
        // 6dp in pixels: at a density of 2.0 each dot is 12 px square, with 6 px margins on every
        // side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageSetEntity.getPageEntityList().size(); i++) {
            View dot = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(size, size);
            layoutParams.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, layoutParams);
        }
        // A position outside the list leaves every dot light.
        select(position);
    }

    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        // Rebuilds only when the count differs; a set with the same page count keeps the old dots
        // and is just recoloured.
        if (getChildCount() != pageSetEntity.getPageEntityList().size()) {
            playTo(newPosition, pageSetEntity);
        } else {
            select(newPosition);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A new drawable for each dot, so that no two dots share a drawable and its colour.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackground(dot);
        }
    }
}
