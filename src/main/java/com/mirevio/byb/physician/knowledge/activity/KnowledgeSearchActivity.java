/*
 * Searches knowledge-base articles for a doctor. Submitting the search bar stores the keyword and
 * sends a request through mRequestInterceptor. onSuccess then parses the itemList array into
 * KnowledgeInfo objects. Non-empty results are regrouped by their belong value and handed to the
 * adapter along with the keyword, while an empty result shows the no-data text. mParams is fetched
 * once in initData and reused for every request, so initData must run before any search, and
 * tapping a result opens the article detail screen.
 */
package com.mirevio.byb.physician.knowledge.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.knowledge.adapter.KnowledgeSearchAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.pd.article.activity.ArticleDetailMainActivity_;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.i.OnSearchClickListener;
import com.alnedex.pd.view.SearchBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索知识库文章界面
 *
 */
@EActivity(R.layout.activity_knowledge_search)
public class KnowledgeSearchActivity extends WBaseActivity implements OnSearchClickListener, BaseEditText.CustomTextWatcher {

    @ViewById(R.id.listView)
    ListView mListView;
    @ViewById(R.id.search_bar)
    SearchBar mSearchBar;
    @ViewById
    TextView mTextNoData;
    List<KnowledgeInfo> mSearchData = new ArrayList<>();

    KnowledgeSearchAdapter mKnowledgeSearchAdapter;
    private HashMap<String, Object> mParams;
    private String mKeyword;

    @AfterViews
    public void initData() {
        initActionBar();
        // 设置搜索栏监听器
        mActionBar.setNavTitle("搜索");
        mSearchBar.setOnSearchClickListener(this);
        mSearchBar.addTextChangedListener(this);

        // 设置搜索适配器
        mKnowledgeSearchAdapter = new KnowledgeSearchAdapter(activity);
        mListView.setAdapter(mKnowledgeSearchAdapter);

        // This one map is mutated by every search; between requests only its keyword entry is
        // overwritten.
        mParams = NetUtility.getJSONCacheGetMap(activity);
        Timer timer = new Timer();
        // After a 150 ms delay on the Timer's own thread, toggles the soft keyboard through the
        // search field's InputMethodManager.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mSearchBar.getSearchText().getContext()
                                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 150);

    }

    /**
     * isShowDialog is passed straight to the interceptor, and the response comes back to onSuccess
     * under the request_1 tag.
     */
    private void search(boolean isShowDialog) {
        mParams.put("keyword", mKeyword);
        mRequestInterceptor.request(activity, "/weitang/knowledge/doctor/search",
                                    mParams, this, R.id.request_1, isShowDialog);
    }

    @ItemClick({R.id.listView})
    public void onItemClick(KnowledgeInfo knowledgeInfo) {
        // The detail screen also gets the article's id in categoryId, which overwrites whatever
        // category the search result carried.
        knowledgeInfo.categoryId = knowledgeInfo.id;
        ArticleDetailMainActivity_
                .intent(activity)
                .mKnowledgeInfo(knowledgeInfo)
                .start();
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
            case R.id.request_1:
                mSearchData = CommonUtility.JSONObjectUtility.
                                          convertJSONArray2Array(event.getData()
                                                                      .optJSONArray("itemList"), KnowledgeInfo.class);
                // An empty result shows the no-data text and clears the adapter's list.
                if (mSearchData.size() > 0) {
                    mTextNoData.setVisibility(View.GONE);
                    setKnowledgeInfoData();
                } else {
                    mTextNoData.setVisibility(View.VISIBLE);
                    mKnowledgeSearchAdapter.updateData(mSearchData);
                }
                break;
        }
    }

    /**
     * Rebuilds mSearchData as three runs ordered by belong 1, 2 and then 3, and sets isFirst on
     * the first item of each non-empty run. Items with any other belong value are dropped.
     * Example: belongs [2,1,3,1] become [1,1,2,3], with isFirst set at indexes 0, 2 and 3.
     */
    private void setKnowledgeInfoData() {
        int size = 0;
        ArrayList<KnowledgeInfo> tempList = new ArrayList<>();
        for (KnowledgeInfo knowledgeInfo : mSearchData) {
            if (knowledgeInfo.belong == 1) {
                tempList.add(knowledgeInfo);
            }
        }
        // size marks where the belong-2 run will start, so the check below flags an item only when
        // that run is non-empty.
        size = tempList.size();
        // 判断是否有数据
        if (size > 0) {
            tempList.get(0).isFirst = true;
        }

        for (KnowledgeInfo knowledgeInfo : mSearchData) {
            if (knowledgeInfo.belong == 2) {
                tempList.add(knowledgeInfo);
            }
        }
        // 判断是否有数据
        if (tempList.size() > size) {
            tempList.get(size).isFirst = true;
        }

        // size is reset to the end of the belong-2 run, so the same test finds the start of the
        // belong-3 run.
        size = tempList.size();
        for (KnowledgeInfo knowledgeInfo : mSearchData) {
            if (knowledgeInfo.belong == 3) {
                tempList.add(knowledgeInfo);
            }
        }
        // 判断是否有数据
        if (tempList.size() > size) {
            tempList.get(size).isFirst = true;
        }

        // The list is refilled in place rather than replaced, so the adapter receives the same
        // mSearchData object.
        mSearchData.clear();
        mSearchData.addAll(tempList);
        mKnowledgeSearchAdapter.setKey(mKeyword);
        mKnowledgeSearchAdapter.updateData(mSearchData);
    }

    @Override
    public void onSearchClick(String inputContent) {
        if (TextUtils.isEmpty(inputContent)) {
            CommonUtility.UIUtility.toast(activity, "请输入搜索内容");
        } else {
            mKeyword = inputContent;
            mParams.put("keyword", mKeyword);
            // Passing true shows the loading dialog; an empty or null input only shows a toast and
            // sends nothing.
            search(true);
        }
    }

    @Override
    public void onCancelClick(String s) {

    }

    /**
     * The text-watcher callbacks are empty, so typing never sends a request; only onSearchClick
     * does.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
