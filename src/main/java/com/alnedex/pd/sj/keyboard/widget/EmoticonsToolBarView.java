/*
 * Horizontal strip of text tabs, one added for each page set by addToolItemView. Each tab keeps
 * its set's uuid as its tag. A tap hands the set to the one listener, and setToolBtnSelect greys
 * the tab whose tag equals the given uuid and clears all the others.
 */
package com.alnedex.pd.sj.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.pd.sj.keyboard.data.PageSetEntity;

/**
 * 表情类型切换栏: one tab per page set; a tap tells the listener, the shown set is highlighted.
 */
public class EmoticonsToolBarView extends LinearLayout {
    private OnToolBarItemClickListener mItemClickListener;

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void addToolItemView(final PageSetEntity pageSetEntity) {
        TextView item = new TextView(getContext());
        // 10dp in pixels, with half of it above and below the text.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setGravity(Gravity.CENTER);
        item.setText(pageSetEntity.getSetName());
        // The uuid tag is how setToolBtnSelect finds this tab again.
        item.setTag(pageSetEntity.getUuid());
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the tab was added still hears
                // the tap.
                if (mItemClickListener != null) mItemClickListener.onToolBarItemClick(pageSetEntity);
            }
        });
        addView(item);
        // Marks the first tab added, so a new bar starts with its first set highlighted.
        if (getChildCount() == 1) setToolBtnSelect(pageSetEntity.getUuid());
    }

    public void setToolBtnSelect(String uuid) {
        for (int i = 0; i < getChildCount(); i++) {
            // uuid must not be null; several tabs with an equal uuid are all highlighted.
            getChildAt(i).setBackgroundColor(uuid.equals(getChildAt(i).getTag()) ? Color.parseColor("#E5E5E5") : Color.TRANSPARENT);
        }
    }
}
