/*
 * Displays one knowledge article on the WebView base activity and lets the user like it, bookmark
 * it, share it or send it to patients. On start it requests the article detail (request_1) and a
 * read-count increment (request_2) with the id mAid. Every request passes this activity as the
 * callback plus a tag, and onSuccess switches on that tag. The detail response replaces
 * mKnowledgeInfo, and setData loads its URL and copies the like and bookmark flags into isZan and
 * isFav, which the click handlers read. Successful actions post EventTypeArticle events (READ,
 * ZAN, FAV) so list screens such as ArticleListActivity can update their copies.
 */
package com.mirevio.byb.physician.knowledge.activity;

import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.knowledge.event.EventTypeRefreshCollectList;
import com.mirevio.byb.physician.patient.activity.NewChoosePatientActivity_;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.activity.WebViewArticleBaseActivity;
import com.alnedex.pd.article.event.EventTypeSendArticles;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.event.EventTypeChoosePatient;
import com.alnedex.pd.knowledge.event.EventTypeArticle;
import com.alnedex.report.ActionInfo;
import com.alnedex.share.widget.AlnedexCustomShareBoard;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class KnowledgeDetailActivity extends WebViewArticleBaseActivity{

    /**
     * Replaced by the detail response in onSuccess; the share, like and send handlers and setData
     * read it.
     */
    @Extra
    public KnowledgeInfo    mKnowledgeInfo;
    /**
     * The article id sent with every request on this screen; it must be supplied.
     */
    @Extra
    public String           mAid;
    /**
     * When true, setData hides the bookmark icon and the info area and shows the send-to-patient
     * button instead.
     */
    @Extra
    public boolean          mIsOwnCreate;
    /**
     * isZan and isFav start from the server flags in setData. isZan becomes true after a like
     * succeeds, and isFav flips after each successful bookmark request.
     */
    private boolean         isZan;
    private boolean         isFav;

    @AfterViews
    void initViews() {
        super.init();
        // Turns the base bar's action button into send-to-patient; a tap on linear_bibi opens
        // patient selection in shareClick.
        mImageBiBi.setImageResource(R.drawable.icon_article_send_patient);
        mTextBiBi.setText("发送给患者");
        // Both requests are sent together and answered asynchronously. The request_2 handling
        // therefore copes with mKnowledgeInfo or its readCount not being loaded yet.
        getArticleData();
        addReadCount();
        mBottomBar.setVisibility(View.VISIBLE);
    }

    /** 添加阅读量 */
    private void addReadCount() {
        HashMap<String, Object> mParams = NetUtility.getJSONPostMap();
        mParams.put("knowledgeId", mAid);
        mRequestInterceptor.request(activity, "/weitang/knowledge/add/read/count", mParams, this, R.id.request_2, false);
    }

    @Click(value = { R.id.linear_share, R.id.mImageOperation, R.id.linear_zan, R.id.linear_bibi, R.id.effectBtn_send_patient })
    public void shareClick(View view) {
        switch (view.getId()) {
            case R.id.mImageOperation:
                markFav();
                break;
            case R.id.linear_zan:
                //点赞
                markLike();
                break;
            case R.id.linear_share:
                // Sharing needs a loaded article with a URL; otherwise the tap does nothing.
                if (CommonUtility.Utility.isNull(mKnowledgeInfo) || CommonUtility.Utility.isNull(mKnowledgeInfo.articleUrl)) {
                    return;
                }
                // Trims the article URL, then appends the doctor's user id as suid and
                // isDoctor=true. Because "&" is appended directly, the stored URL is expected to
                // already carry a query string.
                String url = new StringBuilder(mKnowledgeInfo.articleUrl.trim()).append("&suid=").append(mDoctor.getUserId()).append("&isDoctor=true").toString();
                String title = mKnowledgeInfo.title;
                String desc = mKnowledgeInfo.excerpt;
                String imgUrl = mKnowledgeInfo.getPicUrl();
                AlnedexCustomShareBoard.showWebShareBoard(activity, this, title, desc, imgUrl, url);
                break;
            case R.id.linear_bibi:
            case R.id.effectBtn_send_patient:
                // Opens patient selection; the chosen patients and groups come back through
                // onEvent(EventTypeChoosePatient).
                NewChoosePatientActivity_.intent(activity).start();
                break;

            default:
                break;
        }
    }

    protected void markLike() {
        // Nothing happens when the network check fails.
        if (mNetManager.checkNetworkAndShowWhenUnAvailable()) {
            // Only one like is allowed. isZan is set from the server data in setData and after a successful like.
            if (isZan) {
                CommonUtility.UIUtility.toast(this, "您已经赞过了呢");
            } else {
                zan();
            }
        }
    }

    /**
     * Sends the like; the request_3 handler then raises the count and sets isZan.
     */
    public void zan() {
        HashMap<String, Object> mParams = NetUtility.getJSONPostMap();
        mParams.put("knowledgeId", mAid);
        mRequestInterceptor.request(activity, "/weitang/knowledge/add/appreciate", mParams, this, R.id.request_3, true);
    }

    private void markFav() {
        if (mNetManager.checkNetworkAndShowWhenUnAvailable()) {
            String url = null;
            HashMap<String, Object> params;
            // An existing bookmark uses the map from getJSONDeleteMap and a new one uses a POST
            // map; both go to the same path. The article id is sent as a one-element list.
            if (isFav) {
                url = "/weitang/knowledge/bookmark";
                params = NetUtility.getJSONDeleteMap();
            } else {
                url = "/weitang/knowledge/bookmark";
                params = NetUtility.getJSONPostMap();
            }
            List<String> mIDs = new ArrayList<>();
            mIDs.add(mAid);
            params.put("articleId", mIDs);
            mRequestInterceptor.request(activity, url, params, this, R.id.request_5, true);
        }
    }

    /**
     * Called after request_1 replaces mKnowledgeInfo. It loads the article URL when present,
     * toggles the own-creation views, and shows "赞一下" when the like count is "0" or the count
     * itself otherwise. It then sets the like and bookmark icons. The lines after the first null
     * check dereference mKnowledgeInfo without a check, so it must be loaded.
     */
    public void setData() {
        if (!CommonUtility.Utility.isNull(mKnowledgeInfo)) {
            if (!CommonUtility.Utility.isNull(mKnowledgeInfo.articleUrl)) {
                loadUrl(mKnowledgeInfo.articleUrl);
            }
        }
        if (mIsOwnCreate) {
            mImageOperation.setVisibility(View.GONE);
            findViewById(R.id.linear_info).setVisibility(View.GONE);
            findViewById(R.id.effectBtn_send_patient).setVisibility(View.VISIBLE);
        } else {
            mImageOperation.setVisibility(View.VISIBLE);
            findViewById(R.id.linear_info).setVisibility(View.VISIBLE);
            findViewById(R.id.effectBtn_send_patient).setVisibility(View.GONE);
        }
        isZan = mKnowledgeInfo.isAppreciated;
        if ("0".equals(mKnowledgeInfo.getAppreciateCount())) {
            mTextZan.setText("赞一下");
        } else {
            mTextZan.setText(mKnowledgeInfo.getAppreciateCount());
        }
        // Only the checked like icon is set here; otherwise the icon is left as it already is.
        if (isZan) {
            mImageZan.setImageResource(R.drawable.icon_webview_good_checked);
        }
        isFav = mKnowledgeInfo.isBookmarked;
        if (isFav) {
            mImageOperation.setImageResource(R.drawable.icon_webview_favour);
        } else {
            mImageOperation.setImageResource(R.drawable.icon_webview_unfavour);
        }
    }

    private void getArticleData() {
        HashMap<String, Object> params = NetUtility.getJSONGetMap();
        params.put("knowledgeId", mAid);
        mRequestInterceptor.request(activity, "/weitang/knowledge/detail", params, this, R.id.request_1, true);
    }

    /**
     * Receives the patient and group selection. When "choose all" was picked and patients exist,
     * "0" is appended to the patient id list. With neither patients nor groups, a toast is shown
     * and nothing is sent. Otherwise the request carries the article id list, "to" and "groupTo"
     * (each only if non-empty) and the doctor id. For example, no patients and groups ["g1"] sends
     * groupTo=["g1"] with no "to" key.
     */
    public void onEvent(EventTypeChoosePatient eventType) {
        List<String> mPatientIds = eventType.getSelectPatientIdList();
        List<String> mGroupIds = eventType.getSelectGroupIdList();
        HashMap<String, Object> params;
        if (eventType.mIsChooseAll && eventType.mHasPatient) {
            mPatientIds.add("0");
        }
        if (mPatientIds.size() <= 0 && mGroupIds.size() <= 0) {
            CommonUtility.UIUtility.toast(activity, "请先选择需要发送文章的患者或者分组");
            return;
        } else {
            List<String> listIds = new ArrayList<>();
            listIds.add(mAid);
            params = NetUtility.getJSONPostMap();
            if (mPatientIds.size() > 0) {
                params.put("to", mPatientIds);
            }
            if (mGroupIds.size() > 0) {
                params.put("groupTo", mGroupIds);
            }
            params.put("articleId", listIds);
            params.put("doctorId", mUserUtility.getDoctor().getUserId());
            mRequestInterceptor.request(activity, "/weitang/knowledge/send/article", params, this, R.id.request_4, false);
        }
    }

    @Override
    public void onSuccess(EventTypeRequest eventType) {
        switch (eventType.getTag()) {
            case R.id.request_1:
                // Takes the "domain" object of the response as the article and records two report
                // actions before applying it to the views.
                mKnowledgeInfo = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(eventType.getData().optJSONObject("domain"), KnowledgeInfo.class);
                WApplication.mReport.saveOnClick(activity, new ActionInfo("30027", "1000", 88, CommonUtility.formatString(mKnowledgeInfo.id), mKnowledgeInfo.title, mKnowledgeInfo.articleUrl));
                WApplication.mReport.saveOnClick(activity, new ActionInfo("30027", "1001", 13, CommonUtility.formatString(mKnowledgeInfo.id), mKnowledgeInfo.title, mKnowledgeInfo.articleUrl));
                setData();
                break;
            case R.id.request_2:
                int readCount;
                // Computes the read count for the event: 1 when the article or its count is not
                // loaded, otherwise the count plus one ("41" gives 42). The local article object
                // is left unchanged.
                if (CommonUtility.Utility.isNull(mKnowledgeInfo) || CommonUtility.Utility.isNull(mKnowledgeInfo.readCount)) {
                    readCount = 1;
                } else {
                    readCount = Integer.parseInt(mKnowledgeInfo.readCount) + 1;
                }

                EventBus.getDefault().post(new EventTypeArticle(EventTypeArticle.ArticleEventType.READ, mAid, readCount));
                break;
            case R.id.request_3:
                // Parses the string count and adds one (e.g. "7" becomes 8), stores it back as a
                // string and displays it.
                int appreciateCount = Integer.parseInt(mKnowledgeInfo.getAppreciateCount()) + 1;

                mKnowledgeInfo.setAppreciateCount(appreciateCount + "");
                mTextZan.setText(String.valueOf(appreciateCount));
                mImageZan.setImageResource(R.drawable.icon_webview_good_checked);
                isZan = true;

                EventBus.getDefault().post(new EventTypeArticle(EventTypeArticle.ArticleEventType.ZAN, mAid, appreciateCount));
                break;
            case R.id.request_4:
                CommonUtility.UIUtility.toast(activity, "发送成功!");
                // Posts a one-item list; EducationArticleActivity finishes when it receives this
                // event.
                List<KnowledgeInfo> knowledgeInfos = new ArrayList<>();
                knowledgeInfos.add(mKnowledgeInfo);
                EventBus.getDefault().post(new EventTypeSendArticles(knowledgeInfos));
                break;
            case R.id.request_5:
                // Success means the toggle took effect, so the local flag is flipped rather than
                // re-read. The FAV event carries the new state, and a separate event asks collect
                // lists to refresh.
                isFav = !isFav;
                CommonUtility.UIUtility.toast(activity, isFav ? "文章收藏成功!" : "取消收藏成功");
                mImageOperation.setImageResource(isFav ? R.drawable.icon_webview_favour : R.drawable.icon_webview_unfavour);

                EventBus.getDefault().post(new EventTypeArticle(EventTypeArticle.ArticleEventType.FAV, mAid, isFav));
                EventBus.getDefault().post(new EventTypeRefreshCollectList());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean parseUrl(String url) {
        return false;
    }

    @Override
    public boolean isShowRightNav() {
        return true;
    }

    @Override
    public void getShareTag(final String shareTag) {

    }
}
