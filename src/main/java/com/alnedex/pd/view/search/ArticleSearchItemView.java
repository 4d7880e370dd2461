/*
 * Row view for a single article hit. setData copies a KnowledgeInfo or SearchKnowledgeInfo into
 * title, excerpt and read-count text, and every occurrence of the search keyword is marked with
 * HTML font tags. Clicking the row opens the article, posts a SearchHistory event on the default
 * EventBus and logs the click, all keyed by the stored article id and keyword.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.SearchHistory;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.entity.SearchKnowledgeInfo;
import com.alnedex.pd.event.EventTypeSearchHistory;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class ArticleSearchItemView extends LinearLayout {

    @ViewById
    TextView    mTextTitle, mTextCategoryName, mTextReadCount;
    @ViewById
    View        view_line;
    @ViewById
    TextView    mTextContent;

    /**
     * Article id, kept as text, and the keyword. Both are set by setData and read by the click
     * listener.
     */
    private String mAid, mKeyWord;

    public ArticleSearchItemView(Context context) {

        super(context);
    }

    public ArticleSearchItemView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {

        CommonUtility.UIUtility.inflate(R.layout.item_search_article, this);
    }

    @AfterViews
    public void initAfterViews() {

        setOnClickListener(new myClickListener());
    }

    private void updateData(String title, String content, String categoryNames, int readCount) {

        // A null or empty keyword leaves the title unchanged. Otherwise String.replace wraps every
        // case-sensitive occurrence in a font tag colored #FD133F before Html.fromHtml renders it.
        title = !TextUtils.isEmpty(mKeyWord) ? title.replace(mKeyWord, CommonUtility.formatString("<font color='#FD133F'>", mKeyWord, "</font>")) : title;
        mTextTitle.setText(Html.fromHtml(title));
        // Empty content leaves mTextContent as it is. Non-empty content is marked the same way,
        // then framed by two leading dots and three trailing dots.
        if (!TextUtils.isEmpty(content)) {
            content = content.replace(mKeyWord, CommonUtility.formatString("<font color='#FD133F'>", mKeyWord, "</font>"));
            mTextContent.setText(Html.fromHtml(CommonUtility.formatString("..", content, "...")));
        }
        mTextCategoryName.setText(categoryNames);
        // The category text is set, but the view is hidden, so it never shows.
        mTextCategoryName.setVisibility(GONE);
        mTextReadCount.setText(CommonUtility.formatString("人气  ", readCount));
    }

    public void setData(KnowledgeInfo knowledgeInfo, String keyWord) {

        mKeyWord = keyWord;
        mAid = knowledgeInfo.id;
        String categoryNames = "";
        // The first category name is the default; if a first tag is present, it replaces that
        // name.
        if (knowledgeInfo.getKnowledgeCategoryList() != null && knowledgeInfo.getKnowledgeCategoryList().size() > 0) {
            categoryNames = knowledgeInfo.getKnowledgeCategoryList().get(0).name;
        }
        if (knowledgeInfo.tags != null && knowledgeInfo.tags.size() > 0) {
            categoryNames = knowledgeInfo.tags.get(0).tag;
        }

        // readCount is a string here, and Integer.parseInt throws NumberFormatException if it is
        // null or not a decimal integer.
        updateData(knowledgeInfo.title, knowledgeInfo.contentFirst, categoryNames, Integer.parseInt(knowledgeInfo.readCount));
    }

    public void setData(SearchKnowledgeInfo knowledgeInfo, String keyWord) {

        mKeyWord = keyWord;
        mAid = CommonUtility.formatString(knowledgeInfo.getId());

        updateData(knowledgeInfo.getTitle(), knowledgeInfo.getSearchContent(), knowledgeInfo.getCategoryName(), knowledgeInfo.getReadCount());
    }

    public void hideLine() {

        view_line.setVisibility(GONE);
    }

    class myClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            IntentUtility.go2ArticleDetail(getContext(), mAid);
            // mAid must parse as a long, or building this record throws after the detail screen
            // has already been started. The record uses type 1 and the current time for both
            // timestamps.
            SearchHistory searchHistory = new SearchHistory(mKeyWord, 1, System.currentTimeMillis(), System.currentTimeMillis(),
                    Long.parseLong(mAid));
            EventBus.getDefault().post(new EventTypeSearchHistory(searchHistory));
            PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10046", "1001", 13, "文章", mKeyWord, mAid));

        }
    }
}
