/*
 * Shows one knowledge article in an embedded X5 web view and builds a "more" menu from the
 * article's permission flags. The menu can hold share, favourite, font zoom and send-to-patient
 * actions. onCreate wires the JavaScript bridge, the web clients and the back key, then getData
 * fetches the article detail. Its success handler stores mKnowledgeInfo and calls initData, which
 * loads articleUrl and fills mArticleMoreList. Menu choices arrive in onMoreSelect, and the
 * favourite, share-credit and send requests report back through onSuccess by request id. EventBus
 * events cover login, network change, patient choice and share completion, and all of these paths
 * share mKnowledgeInfo, mAid, isFav and mFontLevel.
 */
package com.alnedex.pd.article.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alnedex.common.event.EventTypeLoginOrLogout;
import com.alnedex.common.event.EventTypeNetWorkChange;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.api.ICollectionDelService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.article.entity.ArticleMore;
import com.alnedex.pd.article.event.EventTypeSendArticles;
import com.alnedex.pd.article.view.ArticleMoreView;
import com.alnedex.pd.chat.activity.PrivateChatListActivity_;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.entity.CommonError;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.event.EventTypeChoosePatient;
import com.alnedex.pd.event.EventTypeSendFinish;
import com.alnedex.pd.event.EventTypeShareComplete;
import com.alnedex.pd.impl.JavaScriptCallbackImpl;
import com.alnedex.pd.knowledge.event.EventTypeArticle;
import com.alnedex.pd.receiver.event.EventTypeUpdateScore;
import com.alnedex.pd.sns.activity.NewTrendsActivity_;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.pd.view.ArticleNeedLoginView;
import com.alnedex.pd.view.CommonErrorView;
import com.alnedex.pd.view.X5WebView;
import com.alnedex.pd.view.x5.WebViewLoadErrorListener;
import com.alnedex.pd.view.x5.X5WebViewClient;
import com.alnedex.report.ActionInfo;
import com.alnedex.share.callback.ShareCallBack;
import com.alnedex.share.widget.AlnedexCustomShareBoard;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 用户点击科普文章进入到的页面
 *
 */
@EActivity
public class ArticleDetailMainActivity extends PDBaseActivity implements View.OnClickListener,
        ArticleMoreView.OnMoreListener, ShareCallBack, WebViewLoadErrorListener {

    /**
     * Ordered from smallest to largest, so a font level is just an index from 0 to 4.
     * setFontSizeTo refuses any level outside that range, and the default stored level 1 maps to
     * SMALLER.
     */
    public static final WebSettings.TextSize TEXTSIZES[] = { WebSettings.TextSize.SMALLEST, WebSettings.TextSize.SMALLER,
            WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST };
    /**
     * Article id sent with every request. It is overwritten by mKnowledgeInfo.id when the info
     * extra is present and again after each detail response.
     */
    @Extra
    public String mAid;
    @Extra
    public KnowledgeInfo mKnowledgeInfo;
    /**
     * Last URL given to loadUrl. shouldOverrideUrlLoading compares links against it, and loadError
     * falls back to it when the failing URL is empty.
     */
    private String mArticleUrl;
    /**
     * Menu entries in the order initData adds them. The favourite entry is later replaced by
     * position, so that order must stay in step with the index rule used after a favourite toggle.
     */
    private List<ArticleMore> mArticleMoreList = new ArrayList<>();

    @ViewById
    public ProgressBar mLoadProgressBar;
    @ViewById
    public View mLayoutContainer;
    @ViewById
    public ViewGroup mLayoutErrorContainer;
    @ViewById
    public X5WebView mWebView;
    @ViewById
    ArticleMoreView mArticleMoreView;
    /**
     * Current index into TEXTSIZES. showZoom loads it from preferences, and it is changed only by
     * setFontSizeTo after a bounds check.
     */
    private int mFontLevel;
    /**
     * Local bookmark state. It is seeded from isBookmarked in initData and flipped only after an
     * add or remove request succeeds.
     */
    private boolean isFav;
    /**
     * User id of the current patient or doctor, used to keep a separate stored font level per
     * user. It stays 0 when no user object is available.
     */
    private long mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail_main);
        initActionBarWithoutLeftIcon();
        // The right icon opens the "more" menu and the left icon closes the page; both clicks are
        // handled in onClick by the ll_nav_right and ll_nav_left ids.
        mActionBar.setImageNavRightResource(R.drawable.icon_article_detail_more);
        mActionBar.setImageNavLeftResource(R.drawable.btn_close_black);
        mActionBar.setNavTitle("文章");

        // The id comes from whichever user object matches the client type; the doctor getter also
        // needs the activity.
        if (isPatientClient) {
            if (mPatient != null) {
                mUserId = mPatient.getUserId();
            }
        } else {
            if (mDoctor != null) {
                mUserId = mDoctor.getUserId(activity);
            }
        }

        mArticleMoreView.setMoreListener(this);
        // When a full KnowledgeInfo extra is passed, its id takes priority over the separate mAid
        // extra.
        if (mKnowledgeInfo != null) {
            mAid = mKnowledgeInfo.id;
        }

        // The page reaches ArticleJavaScriptCallback through the object name "alnedex".
        mWebView.addJavascriptInterface(mApplication.getJavaScriptObject(activity, new ArticleJavaScriptCallback()), "alnedex");
        // The client returned by initWebViewClient reports page load failures back to loadError on
        // this activity.
        mWebView.setWebViewClient(initWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        // A key-down BACK first walks the page history. The listener returns false otherwise, so
        // the key reaches the activity and ends in onBackPressed and forward.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        result = true;
                    }
                }
                return result;
            }
        });
        // The READ event posts mAid as known at this point, which is the extra value before any
        // detail response arrives.
        getData();
        EventBus.getDefault().post(new EventTypeArticle(EventTypeArticle.ArticleEventType.READ, mAid, 0));
    }

    /**
     * When connected, getData shows the content, sends the read count and fetches the detail. When
     * offline it hides the content and adds a no-connection error view whose click only refetches
     * the detail.
     */
    private void getData() {
        boolean isConnect = CommonUtility.NetTypeUtility.isConnected(activity);
        if (isConnect) {
            mLayoutContainer.setVisibility(View.VISIBLE);
            mLayoutErrorContainer.setVisibility(View.GONE);
            addReadCount();
            initArticleDetail(mAid);
        } else {
            mLayoutContainer.setVisibility(View.GONE);
            CommonErrorView.addErrorView(activity, mLayoutErrorContainer, CommonError.getCommonErrorWithNoConnect(),
                    new CommonErrorView.OnErrorViewOnClickListener() {
                        @Override
                        public void onErrorViewOnClick(View view) {
                            initArticleDetail(mAid);
                        }
                    });
        }
    }

    @Override
    public void onEventMainThread(EventTypeLoginOrLogout event) {
        // Login status 1 removes the login prompt that loadUrl adds for articles needing login.
        if (event.getLoginStatus() == 1) {
            ArticleNeedLoginView.removeLoginView(activity, mLayoutErrorContainer);
        }
    }

    /**
     * Read-count POST tagged request_2. onSuccess takes no action for that tag, so the response is
     * ignored.
     */
    private void addReadCount() {
        HashMap<String, Object> mPostMap = NetUtility.getJSONPostMap();
        mPostMap.put("knowledgeId", mAid);
        mRequestInterceptor.request(activity, "/weitang/knowledge/add/read/count", mPostMap, this, R.id.request_2,
                false);
    }

    @Override
    public void onClick(View view) {
        // The menu toggles only when the list has entries, so an article with no allowed actions
        // shows nothing on the right icon.
        int viewId = view.getId();
        if (viewId == R.id.ll_nav_right) {
            if (mArticleMoreList.size() > 0) {
                if (mArticleMoreView.isShown()) {
                    mArticleMoreView.dismiss();
                } else {
                    mArticleMoreView.show();
                }
            }
        } else if (viewId == R.id.ll_nav_left) {
            finish();
        }
    }

    /**
     * Fetches the detail and expects it under "domain" in the response. That object is converted
     * into KnowledgeInfo, which refreshes mAid and leads to initData. A null response or a missing
     * "domain" shows a toast and closes the page.
     */
    private void initArticleDetail(String aid) {
        HashMap<String, Object> mGetMap = NetUtility.getJSONGetMap();
        mGetMap.put("knowledgeId", aid);
        mRequestInterceptor.requestByHandler("/weitang/knowledge/detail", mGetMap,
                new RequestHandler(activity, new HandlerCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        JSONObject jsonObject = (JSONObject) data;
                        if (jsonObject != null) {
                            JSONObject articleJSONObject = jsonObject.optJSONObject("domain");
                            if (articleJSONObject != null) {
                                mKnowledgeInfo = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(articleJSONObject,
                                        KnowledgeInfo.class);
                                if (mKnowledgeInfo != null) {
                                    mAid = mKnowledgeInfo.id;
                                    //上报数据
                                    PDApplication.mReport.saveOnClick(activity, new ActionInfo("10038", "1001", 13, mKnowledgeInfo.id, mKnowledgeInfo.title, mKnowledgeInfo.articleUrl));
                                }
                                initData();
                            } else {
                                CommonUtility.UIUtility.toast(activity, "未找到指定的文章数据!!");
                                finish();
                            }
                        } else {
                            CommonUtility.UIUtility.toast(activity, "未找到指定的文章数据!!");
                            finish();
                        }

                    }
                }));
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        // Requests from this activity are told apart only by the tag passed when they were sent.
        // request_2 is the read count, request_4 adds a bookmark, request_5 is share credits and
        // request_9 sends the article.
        if (event.getTag() == R.id.request_2) {

        } else if (event.getTag() == R.id.request_4) {
            // The flip happens only after the server confirms. For example, isFav false becomes
            // true, the entry becomes "取消收藏" with the favour icon, and a FAV event carries true.
            isFav = !isFav;
            CommonUtility.UIUtility.toast(activity, isFav ? "文章收藏成功!" : "取消收藏成功");
            ArticleMore articleFav = new ArticleMore(2,
                    isFav ? "取消收藏" : "收藏", isFav ? R.drawable.icon_webview_favour
                    : R.drawable.icon_webview_unfavour);
            try {
                // Overwrites the favourite entry, which initData puts at index 1 when sharing is
                // also allowed and at index 0 otherwise. If that index is out of range, set
                // throws, the catch swallows it, and the FAV event is not posted.
                mArticleMoreList.set(mKnowledgeInfo.getAllowShare() ? 1 : 0, articleFav);
                mArticleMoreView.setData(mArticleMoreList);
                EventBus.getDefault().post(
                        new EventTypeArticle(EventTypeArticle.ArticleEventType.FAV, mAid, isFav));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getTag() == R.id.request_5) {
            //调用分享接口成功
            EventBus.getDefault().post(new EventTypeUpdateScore());
        } else if (event.getTag() == R.id.request_9) {
            // A domain value of 1 selects the toast that also says points were granted; a missing
            // value counts as 0.
            int domain = event.getData().optInt("domain", 0);
            if (domain == 1) {
                CommonUtility.UIUtility.toast(activity, "文章发送成功，积分已赠送。");
            } else {
                CommonUtility.UIUtility.toast(activity, "文章发送成功。");
            }
            // A one-item list with the current article lets listeners update their own lists, and
            // EventTypeSendFinish tells the selection page that sending is done.
            List<KnowledgeInfo> nowArticles = new ArrayList<>();
            nowArticles.add(mKnowledgeInfo);
            //第一个界面更新数据
            EventBus.getDefault().post(new EventTypeSendArticles(nowArticles));
            //更新选择页面
            EventBus.getDefault().post(new EventTypeSendFinish());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The view is reported on every resume, with title and URL only once details are known and
        // with just mAid before that.
        if (CommonUtility.Utility.isNull(mKnowledgeInfo)) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10038", "1000", 88, mAid));
        } else {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10038", "1000", 88, mKnowledgeInfo.id, mKnowledgeInfo.title, mKnowledgeInfo.articleUrl));
        }
    }

    /**
     * Entries are added in this order: share (1), favourite (2), send to patient (5, doctor client
     * only), then zoom in (3) and zoom out (4). With share, favourite and zoom allowed on a doctor
     * client, the list is [share, fav, send, +, -] and favourite sits at index 1. With only
     * favourite allowed it sits at index 0. clear() keeps a second detail load from doubling the
     * entries.
     */
    private void initData() {
        loadUrl(mKnowledgeInfo.articleUrl);
        mArticleMoreList.clear();
        // The send-to-patient entry depends on this check too, so it appears only when at least
        // one of the four flags is set.
        boolean isAllowBottom = mKnowledgeInfo.getAllowComment() ||
                mKnowledgeInfo.getAllowAppreciate() ||
                mKnowledgeInfo.getAllowFavorite() ||
                mKnowledgeInfo.getAllowShare();
        if (isAllowBottom) {
            if (mKnowledgeInfo.getAllowShare()) {
                ArticleMore articleShare = new ArticleMore(1, "分享",
                        R.drawable.icon_webview_share);
                mArticleMoreList.add(articleShare);
            }
            if (mKnowledgeInfo.getAllowFavorite()) {
                String title = "收藏";
                int cacheFavourResource;
                // isFav is seeded only when favourites are allowed; otherwise it keeps its
                // previous value.
                isFav = mKnowledgeInfo.isBookmarked;
                if (isFav) {
                    title = "取消收藏";
                    cacheFavourResource = R.drawable.icon_webview_favour;
                } else {
                    cacheFavourResource = R.drawable.icon_webview_unfavour;
                }
                ArticleMore articleFav = new ArticleMore(2, title,
                        cacheFavourResource);
                mArticleMoreList.add(articleFav);

            }
            if (!isPatientClient) {
                ArticleMore articleShare = new ArticleMore(5, "发给患者",
                        R.drawable.icon_article_send_patient);
                mArticleMoreList.add(articleShare);
            }
        }
        boolean isAllowZoom = mKnowledgeInfo.getAllowZoom();
        // showZoom applies the stored size before the zoom entries are added, so the page opens at
        // the user's saved level.
        if (isAllowZoom) {
            showZoom();
            ArticleMore articleAdd = new ArticleMore(3, "放大字体",
                    R.drawable.icon_webview_font_add);
            ArticleMore articleSmall = new ArticleMore(4, "缩小字体",
                    R.drawable.icon_webview_font_minus);
            mArticleMoreList.add(articleAdd);
            mArticleMoreList.add(articleSmall);
        }
        mArticleMoreView.setData(mArticleMoreList);
    }

    private void showZoom() {
        // The key is "webViewTextSize_" plus the user id, and the default is level 1.
        // setFontSizeTo writes the level back under a key built with formatString.
        mFontLevel = CommonUtility.SharedPreferencesUtility.getInt(activity, "setting_preference",
                "webViewTextSize_" + mUserId,
                1);
        setFontSizeTo(mFontLevel);
    }

    public void onEvent(EventTypeChoosePatient event) {
        // The lists come from the event itself, so adding "0" below changes the event's own
        // patient list.
        List<String> patientIds = event.getSelectPatientIdList();
        List<String> groupIds = event.getSelectGroupIdList();
        // Choose-all with patients adds "0" to the patient ids. That makes the list non-empty even
        // when no single patient was ticked.
        if (event.mIsChooseAll && event.mHasPatient) {
            patientIds.add("0");
        }
        // Nothing is sent unless there is at least one patient or group; otherwise the user is
        // prompted to choose first.
        if (patientIds.size() <= 0 && groupIds.size() <= 0) {
            CommonUtility.UIUtility.toast(activity, "请先选择需要发送文章的患者或者分组");
        } else {
            List<String> knowledgeIds = new ArrayList<>();
            knowledgeIds.add(mAid);
            HashMap<String, Object> params = NetUtility.getJSONPostMap();
            // "to" and "groupTo" are sent only when they have entries. "articleId" is always a
            // one-item list holding mAid, and "inService" is added only for a non-empty service
            // type.
            if (patientIds.size() > 0) {
                params.put("to", patientIds);
            }
            if (groupIds.size() > 0) {
                params.put("groupTo", groupIds);
            }
            params.put("articleId", knowledgeIds);
            params.put("doctorId", mUserUtility.getDoctor().getUserId());
            if (!TextUtils.isEmpty(event.mServiceType)) {
                params.put("inService", event.mServiceType);
            }
            mRequestInterceptor.request(activity, "/weitang/knowledge/send/article", params, this,
                    R.id.request_9, false);
        }
    }

    @Override
    public void onMoreSelect(int actionType) {
        // Cases match the type number given to each ArticleMore in initData and onSuccess; any
        // other number is ignored.
        switch (actionType) {
            case 2:
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10038", "1002", 321, mKnowledgeInfo.id, mKnowledgeInfo.title));
                markFav();
                break;
            case 1:
                shareArticle();
                break;
            case 3:
                changePageFontSize(true);
                break;
            case 4:
                changePageFontSize(false);
                break;
            case 5:
                IntentUtility.go2ChoosePatientPage(activity);
                break;
        }
    }

    /**
     * 是否放大字体
     *
     * @param isBig
     */
    public void changePageFontSize(boolean isBig) {
        // Moves one level up or down from the current level. For example, level 4 plus one gives
        // 5, which setFontSizeTo rejects with the "largest" toast and leaves unchanged.
        int newSize = mFontLevel + (isBig ? 1 : -1);
        setFontSizeTo(newSize);
    }

    /**
     * 设置字体大小
     *
     * @param newSize
     */
    public void setFontSizeTo(int newSize) {
        // The bounds check runs before anything is stored, so only levels from 0 to
        // TEXTSIZES.length - 1 are saved. A request for -1 only shows the "smallest" toast.
        if (newSize < 0) {
            CommonUtility.UIUtility.toast(activity, "字体已调整到最小");
            return;
        }
        if (newSize > TEXTSIZES.length - 1) {
            CommonUtility.UIUtility.toast(activity, "字体已调整到最大");
            return;
        }
        // The level is saved first, then kept in mFontLevel and applied to the page, so the next
        // visit starts at the same size.
        CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference",
                CommonUtility.formatString("webViewTextSize_", Long.valueOf(mUserId)), Integer.valueOf(newSize));
        mFontLevel = newSize;
        mWebView.getSettings().setTextSize(TEXTSIZES[mFontLevel]);
    }

    /**
     * 点击收藏按钮事件
     */
    private void markFav() {
        // Nothing happens unless the network check returns true.
        if (mNetManager.checkNetworkAndShowWhenUnAvailable()) {
            List<String> articleIds = new ArrayList<>();
            // Removing a bookmark uses its own service call and callback, which repeats the toggle
            // logic. Adding goes through request_4 and is handled in onSuccess.
            if (isFav) {
                mApiProcess.executeWithoutShowErrorAndDialog(activity,
                        ServiceManager.createService(activity, ICollectionDelService.class).delSend(mAid),
                        new OnApiCallBackListener<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                // As in the add path, the state flips only on a successful
                                // response.
                                isFav = !isFav;
                                CommonUtility.UIUtility.toast(activity, isFav ? "文章收藏成功!" : "取消收藏成功");
                                ArticleMore articleFav = new ArticleMore(2,
                                        isFav ? "取消收藏" : "收藏", isFav ? R.drawable.icon_webview_favour
                                        : R.drawable.icon_webview_unfavour);
                                try {
                                    // Same index rule as in onSuccess. An out-of-range index is
                                    // caught, so the menu and the FAV event are skipped.
                                    mArticleMoreList.set(mKnowledgeInfo.getAllowShare() ? 1 : 0, articleFav);
                                    mArticleMoreView.setData(mArticleMoreList);
                                    EventBus.getDefault().post(
                                            new EventTypeArticle(EventTypeArticle.ArticleEventType.FAV, mAid, isFav));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                // The server takes a list of article ids, here holding only the current one.
                HashMap<String, Object> params = NetUtility.getJSONPostMap();
                articleIds.add(mAid);
                params.put("articleId", articleIds);
                mRequestInterceptor.request(activity, "/weitang/knowledge/bookmark", params, this,
                        R.id.request_4, true);
            }
        }
    }

    /**
     * Runs on the UI thread, so the JavaScript bridge can call it as well as the menu. It does
     * nothing until the details and their articleUrl are known.
     */
    @UiThread
    public void shareArticle() {
        if (!CommonUtility.Utility.isNull(mKnowledgeInfo) && !CommonUtility.Utility.isNull(mKnowledgeInfo.articleUrl)) {
            String articleUrl;
            if (isPatientClient) {
                // The sharer id is appended to the trimmed URL. A patient who is not logged in
                // gets "x", so ".../a?id=5" becomes ".../a?id=5&suid=x".
                articleUrl = new StringBuilder(mKnowledgeInfo.articleUrl.trim()).append("&suid=")
                        .append(mUserUtility.isLogin() ? mPatient.getUserIdStr() : "x").toString();
            } else {
                articleUrl = new StringBuilder(mKnowledgeInfo.articleUrl.trim()).append("&suid=")
                        .append(mDoctor.getUserIdStr(activity)).toString();
            }
            String title = mKnowledgeInfo.title;
            String excerpt = mKnowledgeInfo.excerpt;
            String pic_url = mKnowledgeInfo.getPicUrl();
            // Title, excerpt and picture come from the article details. The result arrives through
            // the ShareCallBack methods below.
            AlnedexCustomShareBoard.showWebShareBoard(activity, this, title, excerpt, pic_url, articleUrl, true,
                    PDUtility.isPatientClient(activity));
        }
    }

    /**
     * Only onResult acts; start, error and cancel are left empty.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // A successful share leads to the same shareComplete handling as EventTypeShareComplete.
        shareComplete();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }

    @Override
    public void getShareTag(String tag) {
        // Each known tag is reported with its own code. "SWEET" also opens the trends page with
        // the article, and "SNS_FRIEND" only opens the private chat list with a share entity built
        // from the article. Other tags do nothing.
        if (tag.equals("SWEET")) {
            NewTrendsActivity_.intent(activity).mKnowledgeInfo(mKnowledgeInfo).start();
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10038", "1002", 174, mKnowledgeInfo.id, mKnowledgeInfo.title));
        } else if (tag.equals("QQ")) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10038", "1002", 324, mKnowledgeInfo.id, mKnowledgeInfo.title));
        } else if (tag.equals("WEIXIN")) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10038", "1002", 322, mKnowledgeInfo.id, mKnowledgeInfo.title));
        } else if (tag.equals("WEIXIN_CIRCLE")) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10038", "1002", 323, mKnowledgeInfo.id, mKnowledgeInfo.title));
        } else if (tag.equals("SMS")) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10038", "1002", 325, mKnowledgeInfo.id, mKnowledgeInfo.title));
        } else if (tag.equals("SNS_FRIEND")) {
            PrivateChatListActivity_.intent(activity)
                    .mChatShareEntity(ChatShareEntity.getChatShareEntity(mKnowledgeInfo)).start();

        }
    }

    /**
     * Shows the success toast. On the patient client it also posts to the credits endpoint with
     * mAid in the path, tagged request_5, and onSuccess then posts EventTypeUpdateScore.
     */
    public void shareComplete() {
        CommonUtility.UIUtility.toast(activity, "分享成功");
        if (isPatientClient) {
            HashMap<String, Object> mPostMap = NetUtility.getJSONPostMap();
            mRequestInterceptor.request(activity,
                    String.format("/weitang/credits/patients/promotions/share_article/%s", mAid), mPostMap, this, R.id.request_5);
        }
    }


    @Override
    public void loadError(WebView view, final String failingUrl) {
        // The retry view reloads failingUrl, or mArticleUrl when the failing URL is empty.
        mLayoutContainer.setVisibility(View.VISIBLE);
        CommonErrorView.addErrorView(activity, mLayoutErrorContainer, CommonError.getCommonErrorWithConnectError(),
                new CommonErrorView.OnErrorViewOnClickListener() {
                    @Override
                    public void onErrorViewOnClick(View view) {
                        if (TextUtils.isEmpty(failingUrl)) {
                            loadUrl(mArticleUrl);
                        } else {
                            loadUrl(failingUrl);
                        }
                    }
                });
    }

    public void loadUrl(final String url) {
        // The URL is stored before the network check, so offline retries and link comparisons both
        // use the latest one.
        mArticleUrl = url;
        boolean isConnect = CommonUtility.NetTypeUtility.isConnected(activity);
        if (isConnect) {
            //根据用户登陆信息，显示登陆提示View
            if (!CommonUtility.Utility.isNull(mKnowledgeInfo) && !mUserUtility.isLogin() && mKnowledgeInfo.getIsLoginView() == 1) {
                ArticleNeedLoginView.addLoginView(activity, mLayoutErrorContainer);
            }
            if (mWebView != null) {
                    mWebView.loadUrl(url);
            }
        } else {
            mLayoutContainer.setVisibility(View.GONE);
            // The no-connection view retries with the same url through this method, so the check
            // repeats on each tap.
            CommonErrorView.addErrorView(activity, mLayoutErrorContainer, CommonError.getCommonErrorWithNoConnect(),
                    new CommonErrorView.OnErrorViewOnClickListener() {
                        @Override
                        public void onErrorViewOnClick(View view) {
                            loadUrl(url);
                        }
                    });
        }
    }


    public void onEvent(EventTypeNetWorkChange netWorkChange) {
        // Only reconnects matter. The article reloads from the known URL when there is one;
        // otherwise the detail is fetched again.
        if (netWorkChange.isConnect) {
            mLayoutContainer.setVisibility(View.VISIBLE);
            CommonErrorView.hideErrorView(activity, mLayoutErrorContainer);
            if (!CommonUtility.Utility.isNull(mKnowledgeInfo) && !CommonUtility.Utility.isNull(mKnowledgeInfo.articleUrl)) {
                loadUrl(mKnowledgeInfo.articleUrl);
            } else {
                initArticleDetail(mAid);
            }
        }
    }

    private WebViewClient initWebViewClient() {
        X5WebViewClient client = new ArticleWebViewClient(activity);
        // Registering the listener lets the client route load failures to loadError.
        client.setWebViewLoadErrorListener(this);
        return client;
    }

    public class ArticleWebViewClient extends X5WebViewClient {

        public ArticleWebViewClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.startsWith("tel:")) {
                IntentUtility.callTel(activity, url);
            } else if (url.startsWith("mailto:")) {
                String email = url.substring(7, url.length());
                IntentUtility.sendEmail(activity, email, "", "");
            } else if (url.endsWith("pdf") || url.endsWith("apk")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } else {
                if (CommonUtility.Utility.checkUrl(url)) {
                    // Links pass checkUrl first. A link stays in this view when it equals the
                    // article URL or matches it after operateUrl on both sides; any other such
                    // link opens in WebViewHelpActivity.
                    if (mArticleUrl.equals(url) ||
                            CommonUtility.Utility.operateUrl(url).equals(CommonUtility.Utility.operateUrl(mArticleUrl))) {
                        mWebView.loadUrl(url);
                    } else {
                        WebViewHelpActivity.go2Page(activity, null, url);
                    }
                } else if (url.startsWith("jsbridge")) {

                } else {
                    // 交给内部页面跳转处理
                    parseUrl(url);
                }
            }
            return true;
        }
    }

    private boolean parseUrl(String url) {
        // Delegates to WebUtility.go2SpecActivity with false; the caller ignores the returned
        // boolean.
        return WebUtility.go2SpecActivity(activity, url, false);
    }

    public class ArticleJavaScriptCallback extends JavaScriptCallbackImpl {
        @Override
        public void shareArticleJSMethod(String title, String desc, String imgUrl, String link) {
            shareArticle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null after destroy makes forward do nothing once the view is gone.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        // Releases the share API instance obtained for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * 系统返回按钮
     */
    @Override
    public void onBackPressed() {
        // Back goes through forward so the web history is walked before the page closes.
        forward();
    }

    /**
     * 返回键
     */
    public void forward() {
        // Steps back in the page history while it can. At the first page it opens the main page
        // when isBackHome is set, then finishes.
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (isBackHome) {
                    mApplication.forwardMainPage(activity);
                }
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to the share API lets its callbacks on this activity run when a share
        // screen returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The share-complete event also ends in shareComplete, the same handling as onResult.
     */
    public void onEventMainThread(EventTypeShareComplete eventTypeShareComplete) {
        CommonUtility.DebugLog.e("mark",
                "==================>>>>>>>>>EventTypeShareComplete==================>>>>>>>>>");
        shareComplete();
    }

    private class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar hides at 100 and is otherwise shown again if hidden, with its value set to
            // the current progress.
            if (progress == 100) {
                mLoadProgressBar.setVisibility(View.GONE);
            } else {
                if (mLoadProgressBar.getVisibility() == View.GONE) {
                    mLoadProgressBar.setVisibility(View.VISIBLE);
                }
                mLoadProgressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }
    }
}
