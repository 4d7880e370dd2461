/*
 * Shows a paged, pull-to-refresh list of knowledge articles for one category passed in as an
 * extra, with a search bar that filters by keyword. The base class is configured through initUrl,
 * initParams, initPageSize and initAdapter. The Params map built in initParams is kept in mParams,
 * so search and text-clearing can put or reset "keyword" on it and then call autoRefresh. Article
 * events from the event bus either raise one item's read count in place or trigger a reload. Each
 * successful load posts a refresh event for other knowledge-list subscribers.
 */
package com.mirevio.byb.physician.knowledge.activity;

import android.text.Editable;
import android.text.TextUtils;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.entity.KnowledgeType;
import com.alnedex.pd.i.OnSearchClickListener;
import com.alnedex.pd.knowledge.adapter.KnowledgeCategoryAdapter;
import com.alnedex.pd.knowledge.event.EventRefreshKnowledgeList;
import com.alnedex.pd.knowledge.event.EventTypeArticle;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.view.SearchBar;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ArticleListActivity extends
        BasePullRefreshRecyclerViewActivity<KnowledgeInfo>
    implements OnSearchClickListener, BaseEditText.CustomTextWatcher {

    /**
     * Must be supplied: initData, onResume, onListViewItemClick and initParams all read its
     * fields.
     */
    @Extra
    public KnowledgeType       mKnowledgeType;
    @Extra
    public Patient             mPatient;

    @ViewById(R.id.search_bar)
    SearchBar                  mSearchBar;

    private String             mKeyword;
    /**
     * The object returned by initParams; onSearchClick and afterTextChanged write "keyword" into
     * it before refreshing.
     */
    private Params             mParams;

    @Override
    public void setContentView(int resId) {
        // The resId argument is ignored and the fixed layout is always used; that layout must
        // contain search_bar.
        super.setContentView(R.layout.activity_article_list);
    }

    @Override
    @AfterViews
    public void initData() {
        // Runs after view injection because of @AfterViews, so mSearchBar is bound by the time
        // listeners are attached here.
        super.initData();
        initActionBar();
        mActionBar.setNavTitle(mKnowledgeType.name);
        // The activity is both the search/cancel listener and the text watcher; the watcher is
        // what resets the keyword when the field is emptied.
        mSearchBar.setOnSearchClickListener(this);
        mSearchBar.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        // Records a report action carrying the category id and name on every resume, before the
        // superclass handler runs.
        WApplication.mReport.saveOnClick(activity, new ActionInfo("30026", "1000", 88, CommonUtility.formatString(mKnowledgeType.id), mKnowledgeType.name));
        super.onResume();
    }

    @Override
    public void onListViewItemClick(KnowledgeInfo knowledgeInfo) {
        // Records the tapped article's id, title and URL before navigating to its detail screen.
        WApplication.mReport.saveOnClick(activity, new ActionInfo("30026", "1001", 13, CommonUtility.formatString(knowledgeInfo.id), knowledgeInfo.title, knowledgeInfo.articleUrl));
        knowledgeInfo.categoryId = mKnowledgeType.id;
        IntentUtility.go2ArticleDetail(activity, knowledgeInfo.id);
        // Stores true in shared preferences under the article id, then redraws the list.
        CommonUtility.SharedPreferencesUtility.put(activity, knowledgeInfo.id, true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus delivers EventTypeArticle here. For READ, the first item whose id matches has its
     * string readCount raised by one (e.g. "41" becomes "42") and the loop stops. If no item
     * matches, nothing changes. Any other action type reloads the whole list.
     */
    public void onEvent(EventTypeArticle eventType) {
        if (eventType.actionType == EventTypeArticle.ArticleEventType.READ) {

            for (KnowledgeInfo knowledgeInfo : mDataSource) {
                if (!knowledgeInfo.id.equals(eventType.id)) {
                    continue;
                }
                knowledgeInfo.readCount = CommonUtility.formatString(Integer.parseInt(knowledgeInfo.readCount) + 1);
                mAdapter.notifyDataSetChanged();
                break;
            }
        } else {
            mLayoutContainer.autoRefresh();
        }
    }

    @Override
    public int initPageSize() {
        // Each page requests 20 items.
        return 20;
    }

    @Override
    public Params initParams() {
        // Starts from a cacheable GET parameter map and filters the request by the category id.
        mParams = NetUtility.getJSONCacheGetMap(activity);
        mParams.put("categoryId", mKnowledgeType.id);
        return mParams;
    }

    @Override
    public String initUrl() {
        return "/weitang/knowledge/list";
    }

    @Override
    public TRecyclerAdapter<KnowledgeInfo> initAdapter() {
        return new KnowledgeCategoryAdapter(activity);
    }

    @Override
    public void onSuccess(EventTypeRequest eventType) {
        // After the base class handles the response, every successful load, including search
        // results, posts EventRefreshKnowledgeList to its subscribers.
        super.onSuccess(eventType);

        //通知刷新知识列表
        EventBus.getDefault().post(new EventRefreshKnowledgeList());
    }

    @Override
    public void onSearchClick(String string) {
        // Empty input only shows a toast asking for search text and keeps the current list.
        // Otherwise the keyword goes into the request map and autoRefresh reloads the list with
        // it.
        if (TextUtils.isEmpty(string)) {
            CommonUtility.UIUtility.toast(activity, "请输入搜索内容");
        } else {
            mKeyword = string;
            mParams.put("keyword", mKeyword);
            mLayoutContainer.autoRefresh();
        }
    }

    @Override
    public void onCancelClick(String string) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When CommonUtility.Utility.isNull reports the edited text as empty, the keyword is set
        // to an empty string and the list reloads with it.
        if (CommonUtility.Utility.isNull(s)) {
            mParams.put("keyword", "");
            mLayoutContainer.autoRefresh();
        }
    }

}
