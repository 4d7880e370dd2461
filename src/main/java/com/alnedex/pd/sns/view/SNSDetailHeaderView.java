/*
 * Header for a post's detail list that inflates its layout on injection, shows the post in a
 * detail-mode SNSView with the comment count beneath it, and holds an empty-comments placeholder
 * whose visibility callers toggle.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.view.empty.NoDataView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class SNSDetailHeaderView extends LinearLayout {
    @ViewById
    FrameLayout mSNSContainer;
    @ViewById
    NoDataView mNoDataView;
    @ViewById
    TextView mTextCommentCount;
    SNSView mSnsView;

    public SNSDetailHeaderView(Context context) {
        super(context);
    }

    public SNSDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_sns_comment_header, this);
    }

    @AfterViews
    void afterViews() {
        mNoDataView.setEmptyImage(R.drawable.icon_sns_comment_no_data);
        mNoDataView.setEmptyText("连个评论都没有～");
    }

    /**
     * Builds a new detail-mode SNSView and adds it to the container without clearing it first,
     * then sets the post and a label reading "评论" followed by the count string.
     */
    public void setSNS(SNSEntity sns) {
        mSnsView = SNSView_.build(getContext()).isDetail(true);
        mSNSContainer.addView(mSnsView);
        mSnsView.setSNS(sns);

        mTextCommentCount.setText(CommonUtility.formatString("评论", "  ", sns.getCommentCountStr()));
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setNoDataVisible(int visibility) {
        mNoDataView.setVisibility(visibility);
    }

}
