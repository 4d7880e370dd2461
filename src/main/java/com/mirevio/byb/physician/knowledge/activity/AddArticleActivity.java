package com.mirevio.byb.physician.knowledge.activity;

import android.text.TextUtils;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.knowledge.event.EventTypeRefreshCollectList;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.pd.article.activity.ArticleDetailMainActivity_;
import com.alnedex.pd.i.OnSearchClickListener;
import com.alnedex.pd.view.PartWebView;
import com.alnedex.pd.view.SearchBar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 添加文章
 *
 */
@EActivity(R.layout.activity_add_article)
public class AddArticleActivity extends WBaseActivity implements OnSearchClickListener {

    /**
     * Set at save time from the web view's title, so it holds whatever title the web view reports
     * at that moment.
     */
    private String mTitle;
    /**
     * Set only in onSearchClick when a link is accepted. It stays null until then, and the save
     * check reports that as an empty link.
     */
    private String mUrl;
    @ViewById(R.id.search_bar)
    SearchBar mSearchBar;

    @ViewById(R.id.webView)
    PartWebView mWebView;

    @AfterViews
    void initViews() {
        initActionBar();
        mActionBar.setNavTitle("添加文章");
        mActionBar.setTextNavRight("保存");
        mSearchBar.setOnSearchClickListener(this);
        // A clipboard link is only offered, not loaded: accepting it just fills the search bar.
        final String clipboard = CommonUtility.SystemOperateUtility.getClipboard(activity);
        if (!TextUtils.isEmpty(clipboard) && isEffectiveUrl(clipboard)) {
            final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity, "立即粘贴您剪切板内的链接？", clipboard);
            dialogExt.show();
            dialogExt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchBar.setSearchText(clipboard);
                    dialogExt.dismiss();
                }
            });
        }
    }

    private boolean isEffectiveUrl(String content) {
        return content.startsWith("http://") || content.startsWith("https://");
    }

    private void addArticle() {
        HashMap<String, Object> map = NetUtility.getJSONPostMap();
        map.put("title", mTitle);
        map.put("url", mUrl);
        mRequestInterceptor.request(activity, "/weitang/knowledge/doctor/add/collect", map, this, R.id.request_1);
    }

    @Override
    @Click(R.id.ll_nav_right)
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_right:
                // The checks run in this order, and the first failure shows its toast and leaves
                // the switch without saving.
                mTitle = mWebView.getTitle();
                if (TextUtils.isEmpty(mTitle)) {
                    CommonUtility.UIUtility.toast(activity, "解析不到文章名称");
                    break;
                }
                if (TextUtils.isEmpty(mUrl)) {
                    CommonUtility.UIUtility.toast(activity, "链接地址为空");
                    break;
                }
                if (!isEffectiveUrl(mUrl)) {
                    CommonUtility.UIUtility.toast(activity, "请输入http://或者https://开头的链接地址");
                    break;
                }
                // The limit counts characters, so a 501-character link is rejected and a
                // 500-character one passes.
                if (mUrl.length() > 500) {
                    CommonUtility.UIUtility.toast(activity, "您输入的链接地址过长！");
                    break;
                }
                addArticle();
                break;
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
            case R.id.request_1:
                // Reads the new article's id from the domain object of the response.
                final String articleId = event.getData().optJSONObject("domain").optString("id");
                // Posted before the dialog, so collect lists refresh whether or not the user
                // chooses to view the article.
                EventBus.getDefault().post(new EventTypeRefreshCollectList());

                final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity, "文章已成功添加到收藏夹，是否立即查看");
                dialogExt.getOKBtn().setText("立即查看");
                dialogExt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogExt.dismiss();
                        // Opens the saved article by its id and then closes this screen.
                        ArticleDetailMainActivity_.intent(activity).mAid(articleId).start();
                        finish();
                    }
                });

                break;
        }
    }

    @Override
    public void onSearchClick(String content) {
        if (TextUtils.isEmpty(content)) {
            CommonUtility.UIUtility.toast(activity, "请输入搜索内容");
            return;
        }

        if (isEffectiveUrl(content)) {
            // mUrl changes only here, so a later rejected entry leaves the earlier accepted link
            // in place while the web view keeps its page.
            mUrl = content;
            mWebView.loadUrl(content);
        } else {
            CommonUtility.UIUtility.toast(activity, "无效链接地址,请重新输入！");
        }
    }

    @Override
    public void onCancelClick(String content) {

    }
}
