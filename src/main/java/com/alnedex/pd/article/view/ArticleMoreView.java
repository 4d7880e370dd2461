/*
 * Shows a pop-up panel with one row per ArticleMore entry and reports the id of a tapped row to an
 * OnMoreListener. Callers fill the panel with setData and reveal it with show, and clicking
 * mLinearOther closes it. Rows for share, favourite and send hide the panel before the listener is
 * notified.
 */
package com.alnedex.pd.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.article.entity.ArticleMore;

import java.util.List;

public class ArticleMoreView extends LinearLayout implements View.OnClickListener {

    LinearLayout mLinearOther;
    LinearLayout mLinearMore;

    public ArticleMoreView(Context context) {
        super(context);
        init();
    }

    public ArticleMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only mLinearOther gets this class as its click listener; mLinearMore holds the rows that
     * setData builds.
     */
    private void init() {
        CommonUtility.UIUtility.inflate(R.layout.view_article_more_two, this);
        findViewById(R.id.mLinearOther).setOnClickListener(this);
        mLinearMore = (LinearLayout) findViewById(R.id.mLinearMore);
    }

    private List<ArticleMore> mDataList;

    /**
     * Clears mLinearMore before adding rows, so each call replaces the previous rows. An empty
     * list leaves the panel with no rows, and a null list throws at the loop.
     */
    public void setData(List<ArticleMore> dataList) {
        this.mDataList = dataList;
        mLinearMore.removeAllViews();
        for (ArticleMore st : mDataList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_article_more, null);
            ((TextView) view.findViewById(R.id.text_article_more_title)).setText(st.getTitle());
            LinearLayout mItem = (LinearLayout) view.findViewById(R.id.linear_article_item);
            // Attaches the entry to its row; the click handler below reads it back from the
            // clicked view with getObjFromView.
            CommonUtility.UIUtility.setObj2View(mItem, st);
            ((ImageLoaderView) view.findViewById(R.id.image_article_more)).loadLocalDrawable(st.getDrawableId());
            mLinearMore.addView(view);
            mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleMore item = (ArticleMore) CommonUtility.UIUtility.getObjFromView(v);
                    // With no listener set, a row click does nothing and the panel stays open.
                    if (!CommonUtility.Utility.isNull(mListener)) {
                        int id = item.getId();
                        // share, favourite and send close the panel before notifying
                        if (id == MORE_SHARE || id == MORE_FAV || id == 5) {
                            dismiss();
                        }
                        mListener.onMoreSelect(item.getId());
                    }
                }
            });
        }
    }

    public static final int MORE_SHARE = 1;
    public static final int MORE_FAV = 2;
    public static final int MORE_ADD = 3;
    public static final int MORE_SMALL = 4;
    public static final int MORE_SEND = 5;

    /**
     * Only mLinearOther is registered with this listener, so every click that arrives here hides
     * the panel.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mLinearOther) {
            dismiss();
        } else {
            dismiss();
        }
    }

    private OnMoreListener mListener;

    public interface OnMoreListener {
        public void onMoreSelect(int moreSelect);
    }

    public void setMoreListener(OnMoreListener listener) {
        this.mListener = listener;
    }

    public void show() {
        CommonUtility.AnimationUtility.show(this, R.anim.fade_in);
    }

    public void dismiss() {
        CommonUtility.AnimationUtility.hide(this, R.anim.fade_out);
    }
}
