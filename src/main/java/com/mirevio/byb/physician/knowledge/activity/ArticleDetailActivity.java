/*
 * Shows one knowledge article in a web view and lets the doctor share it. The article arrives
 * either ready-made as a KnowledgeInfo extra or, given only the id in mAid, through a detail
 * request. That request's response fills mKnowledgeInfo and loads its articleUrl. Either way a
 * read-count request is sent on open, and sharing works only once mKnowledgeInfo and its
 * articleUrl are set.
 */
package com.mirevio.byb.physician.knowledge.activity;

import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.http.URL;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.activity.WebViewArticleBaseActivity;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.share.widget.AlnedexCustomShareBoard;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class ArticleDetailActivity extends WebViewArticleBaseActivity {

    /**
     * Used as the id for both requests. When mKnowledgeInfo is passed, this is overwritten with
     * that object's id.
     */
    @Extra
    public String mAid;
    @Extra
    public KnowledgeInfo mKnowledgeInfo;

    @AfterViews
    void initViews() {
        // super.init() runs first, because mBottomBar and mImageOperation come from the base class
        // and are touched only after it.
        super.init();
        mBottomBar.setVisibility(View.GONE);
        mImageOperation.setImageResource(R.drawable.icon_webview_share);
        if (mKnowledgeInfo != null) {
            loadUrl(mKnowledgeInfo.articleUrl);
            mAid = mKnowledgeInfo.id;
        } else {
            getArticleData();
        }
        // Runs in both branches. In the fetch branch the detail response may not have arrived yet,
        // and this request does not wait for it.
        addReadCount();
    }

    private void addReadCount() {
        HashMap<String, Object> map = NetUtility.getJSONPostMap();
        map.put("knowledgeId", mAid);
        // Tagged request_2, which onSuccess sends to its default branch, so the response is
        // ignored.
        mRequestInterceptor.request(activity, "/weitang/knowledge/add/read/count", map, this, R.id.request_2, false);
    }

    @Click({R.id.ll_nav_left, R.id.image_operation})
    public void shareClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nav_left:
                finish();
                break;
            case R.id.image_operation:
                //处理分享
                if (!CommonUtility.Utility.isNull(mKnowledgeInfo) && !CommonUtility.Utility.isNull(mKnowledgeInfo.articleUrl)) {

                    String suidKey = "&suid=";
                    // For an articleUrl " P " and user id 42 this gives "P&suid=42&isDoctor=true",
                    // because the trim drops the surrounding spaces first.
                    String article_url = new StringBuilder(mKnowledgeInfo.articleUrl.trim())
                            .append(suidKey)
                            .append(mDoctor.getUserId())
                            .append("&isDoctor=true")
                            .toString();
                    String title = mKnowledgeInfo.title;
                    String text = mKnowledgeInfo.excerpt;
                    String image_url = mKnowledgeInfo.getPicUrl();
                    AlnedexCustomShareBoard.showWebShareBoard(activity, this, title, text, image_url, article_url);
                }
                break;

            default:
                break;
        }
    }

    private void getArticleData() {
        HashMap<String, Object> map = NetUtility.getJSONGetMap();
        map.put("knowledgeId", mAid);
        mRequestInterceptor.request(activity, URL.REQUEST_KNOWLEDGE_DETAIL, map, this, R.id.request_1, true);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
            case R.id.request_1:
                // Storing the converted object here is what later lets shareClick build the share
                // link.
                mKnowledgeInfo = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(event.getData().optJSONObject("domain"), KnowledgeInfo.class);
                loadUrl(mKnowledgeInfo.articleUrl);
                break;
            default:
                break;
        }

    }

    @Override
    public void getShareTag(String tag) {
    }

    @Override
    public boolean isShowRightNav() {
        return true;
    }

    @Override
    public boolean parseUrl(String url) {
        return false;
    }
}
