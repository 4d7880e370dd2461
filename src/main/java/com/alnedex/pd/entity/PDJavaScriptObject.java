/*
 * Bridges script in a WebView page to the app: each @JavascriptInterface method is callable from
 * page JavaScript. Most methods log the call and forward it to an optional
 * JavaScriptCallbackInterface, doing nothing when none was given. Share requests build ShareData
 * and post the panel or platform share to a main-looper Handler, since bridge calls do not arrive
 * on the UI thread. A few methods act directly instead: they post events on the default EventBus
 * or parse a JSON string and start a topic or post screen.
 */
package com.alnedex.pd.entity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.event.EventTypeShareComplete;
import com.alnedex.pd.i.JavaScriptCallbackInterface;
import com.alnedex.pd.receiver.event.EventTypeUpdateScore;
import com.alnedex.pd.sns.activity.SNSDetailActivity_;
import com.alnedex.pd.sns.activity.SNSTopicActivity_;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.share.callback.ShareCallBack;
import com.alnedex.share.commons.ShareBusiness;
import com.alnedex.share.commons.ShareData;
import com.alnedex.share.widget.AlnedexCustomShareBoard;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class PDJavaScriptObject {
    /**
     * Close-type codes a page may pass to closeWebView; this class only logs them and forwards
     * them to the callback, never branching on them.
     */
    public final static int CLOSE_TYPE_REPORT         = 1;
    public final static int CLOSE_TYPE_COLLECT        = 2;
    public final static int CLOSE_TYPE_COLLECT_FINISH = 3;
    public final static int CLOSE_TYPE_XXTSJ          = 4;
    public final static int CLOSE_TYPE_PLAN_DRUG      = 5;// 药物计划
    public final static int CLOSE_TYPE_PLAN_SPORT     = 6;// 运动计划
    public final static int CLOSE_TYPE_REFRESH_CHAT   = 7;// 刷新消息列表
    public final static int CLOSE_THREE_MEAL          = 9;
    public final static int CLOSE_CHI_DONG_LIANG_PING_HENG = 10;
    public final static int CLOSE_FXPG = 11;// 并发症风险
    public final static int CLOSE_SERVICE_COMMENT     = 12;

    public final String TAG = "JavaScript";

    /**
     * Bound to the main looper so that Runnables posted from the JavaScript bridge thread run on
     * the UI thread, where share panels can be created and shown.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The type of this context changes behaviour: for an Activity, closeWebView finishes it and
     * share opens a panel; otherwise closeWebView falls back to the callback and share does
     * nothing.
     */
    public Context                          mContext;
    /**
     * Optional; every method that forwards to it checks it for null first and silently does
     * nothing without it.
     */
    public  JavaScriptCallbackInterface      mJavaScriptCallbackInterface;
    PDApplication mPDApplication;
    public UserUtility mUserUtility;

    /**
     * The application context must be a PDApplication, or the cast throws ClassCastException
     * during construction.
     */
    public PDJavaScriptObject(Context context) {
        mContext = context;
        mUserUtility = UserUtility_.getInstance_(mContext);
        mPDApplication = (PDApplication) mContext.getApplicationContext();
    }

    public PDJavaScriptObject(Context context, JavaScriptCallbackInterface javaScriptCallbackInterface) {
        this(context);
        mJavaScriptCallbackInterface = javaScriptCallbackInterface;
    }

    @JavascriptInterface
    public void go2PhotoTool(String params2Failure, String callbackFunction) {
        CommonUtility.DebugLog.e(TAG, "PD go2PhotoTool url:" + params2Failure + ";callback:" + callbackFunction);
        if (mJavaScriptCallbackInterface != null)
            mJavaScriptCallbackInterface.go2PhotoTool(params2Failure, callbackFunction);
    }

    @JavascriptInterface
    public void chatWithXiaoBang() {
        CommonUtility.DebugLog.e(TAG, "PD chatWithXiaoBang.......");
    }

    @JavascriptInterface
    public void loginByNative() {
        CommonUtility.DebugLog.e(TAG, "PD loginByNative");
    }

    /**
     * An Activity context takes priority: it is finished and the callback is not told the close
     * type. The callback hears of a close only when the context is not an Activity.
     */
    @JavascriptInterface
    public void closeWebView(int closeType) {
        CommonUtility.DebugLog.e(TAG, "PD closeWebView type:" + closeType);
        if (mContext instanceof Activity) {
            ((Activity)mContext).finish();
        } else if (mJavaScriptCallbackInterface != null) {
            mJavaScriptCallbackInterface.closeWebView(closeType);
        }

    }

    /**
     * Opens the share panel with web-link data, and does nothing when the context is not an
     * Activity.
     */
    @JavascriptInterface
    public void share(String title, String content, String img, String linkUrl) {
        CommonUtility.DebugLog.e(TAG, "PD share(title:" + title + ";content:" + content + ";img:" + img + ";url:" + linkUrl);
        if (mContext instanceof Activity) {
            shareUIThread((Activity)mContext, title, content, img, linkUrl);
        }
    }
    /**
     * Same as the four-argument share, but passes type on as contentType. A contentType of 3
     * selects image-only sharing, and a completed share is reported over the event bus.
     */
    @JavascriptInterface
    public void share(String title, String content, String img, String linkUrl, int type) {
        CommonUtility.DebugLog.e(TAG, "PD share(title:" + title + ";content:" + content + ";img:" + img + ";url:" + linkUrl);
        if (mContext instanceof Activity) {
            shareUIThread((Activity)mContext, title, content, img, linkUrl, type);
        }
    }

    @JavascriptInterface
    public void shareArticle(String title, String content, String img, String linkUrl) {
        CommonUtility.DebugLog.e(TAG, "PD shareArticle(title:" + title + ";content:" + content + ";img:" + img + ";url:" + linkUrl);
        if (mJavaScriptCallbackInterface != null)
            mJavaScriptCallbackInterface.shareArticleJSMethod(title, content, img, linkUrl);
    }

    /***
     * type为0时弹出分享面板，否则直接分享到对应平台
     */
    @JavascriptInterface
    public void shareByType(int type, String title, String content, String img, String linkUrl) {
        CommonUtility.DebugLog.e(TAG, "PD shareByType(title:" + title + ";content:" + content + ";img:" + img + ";url:" + linkUrl);
        // Type 0 shows the panel, as share does. Types 1 to 5 go straight to WeChat, WeChat
        // Moments, QQ, Qzone or SMS, and any other value posts a Runnable that shares nothing.
        if (type == 0) {
            share(title, content, img, linkUrl);
        } else if (mContext instanceof Activity) {
            shareByTypeUIThread(type, (Activity) mContext, title, content, img, linkUrl);
        }
    }

    @JavascriptInterface
    public void shareAddScore(String title, String content, String img, String linkUrl,int contentType, String contentId) {
        CommonUtility.DebugLog.e(TAG, "PD shareByType(title:" + title + ";content:" + content + ";img:" + img + ";url:" + linkUrl);
        // Delegates to the five-argument share, so contentType 3 shares img as an image and a
        // completed share posts EventTypeShareComplete carrying contentType.
        share(title, content, img, linkUrl,contentType);
    }

    /**
     * @param show    是否显示share按钮
     * @param type    分享类型
     * @param titile  面板标题
     * @param content 分享内容
     * @param img     图片
     * @param url     链接地址
     */
    @JavascriptInterface
    public void setShareBtn(boolean show, int type, String titile, String content, String img, String url) {
        // Packs the page's values into a ShareOption and hands it to the callback through
        // setShare.
        ShareOption option = new ShareOption(type, titile, content, img, url);
        CommonUtility.DebugLog.e(TAG, "PD setShareBtn(title:" + option.title + ";content:" + option.content + ";img:" + option.img + ";url:" + option.url);
        setShare(show, option);
    }

    @JavascriptInterface
    public void requestPayOrder(int orderId){
        // An orderId of 0 is ignored; any other value, negative ones included, goes through
        // go2PayOrder to the callback.
        if(orderId != 0)
            go2PayOrder(orderId);
    }

    public void shareByTypeUIThread(final int shareType,final Activity activity, final String title, final String content, final String img, final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Casts mContext, which shareByType has already checked is an Activity and which
                // is the same object as activity in that call.
                ShareBusiness mShareBusiness = new ShareBusiness((Activity) mContext);
                ShareData mShareData = ShareData.packageWebShareData(activity, title, content, img, url);
                switch (shareType) {
                    case 1:
                        mShareBusiness.performShare(SHARE_MEDIA.WEIXIN, mShareData);
                        break;
                    case 2:
                        mShareBusiness.performShare(SHARE_MEDIA.WEIXIN_CIRCLE, mShareData);
                        break;
                    case 3:
                        mShareBusiness.performShare(SHARE_MEDIA.QQ, mShareData);
                        break;
                    case 4:
                        mShareBusiness.performShare(SHARE_MEDIA.QZONE, mShareData);
                        break;
                    case 5:
                        mShareBusiness.performShare(SHARE_MEDIA.SMS, mShareData);
                        break;
                }
            }

        });
    }


    /**
     * Builds the panel on the main thread and anchors it to the bottom of the activity's decor
     * view. No callback is set, so share results are not reported.
     */
    public void shareUIThread(final Activity activity, final String title, final String content, final String img, final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlnedexCustomShareBoard panel = new AlnedexCustomShareBoard(activity);
                ShareData shareData = ShareData.packageWebShareData(activity, title, content, img, url);
                panel.setShareContent(shareData);
                panel.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }


    public void shareUIThread(final Activity activity, final String title, final String content, final String img, final String url, final int contentType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlnedexCustomShareBoard panel = new AlnedexCustomShareBoard(activity);
                ShareData shareData;
                // contentType 3 shares only the image URL, ignoring title, content and url; any
                // other value shares a web link.
                if (contentType == 3) {
                    shareData = ShareData.packageImageUrlShareData(activity, img);
                } else {
                    shareData = ShareData.packageWebShareData(activity, title, content, img, url);
                }
                // Only a successful result is acted on: it posts EventTypeShareComplete with this
                // share's contentType. Start, error and cancel are ignored.
                panel.setShareCallBack(new ShareCallBack() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CommonUtility.DebugLog.e("9527", "分享成功");
                        EventBus.getDefault().post(new EventTypeShareComplete(contentType));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void getShareTag(String s) {

                    }
                });
                // The content and the callback are both set before the panel is shown.
                panel.setShareContent(shareData);
                panel.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @JavascriptInterface
    public void go2PayOrder(int orderId) {
        if (mJavaScriptCallbackInterface != null)
            mJavaScriptCallbackInterface.go2PayOrder(orderId);
    }

    private void setShare(boolean show, ShareOption option) {

        if (mJavaScriptCallbackInterface != null)
            mJavaScriptCallbackInterface.setShare(show, option);

    }

    @JavascriptInterface
    public void showNavRightTitle(String title, String isShow) {
        CommonUtility.DebugLog.e(TAG, "PD showNavRightTitle title:" + title + ";type:" + isShow);
        if (mJavaScriptCallbackInterface != null)
            mJavaScriptCallbackInterface.showNavRightTitle(title, isShow);
    }

    @JavascriptInterface
    public void setNavTitle(String title) {
        CommonUtility.DebugLog.e(TAG, "PD setNavTitle setNavTitle:" + title);
        if (mJavaScriptCallbackInterface != null)
            mJavaScriptCallbackInterface.setNavTitle(title);
    }

    @JavascriptInterface
    public void showNavRightBtn(String title, String url) {
        // Both a title and a url are required; if either is null or empty, the call is dropped
        // before anything is logged.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url))
            return;
        CommonUtility.DebugLog.e(TAG, "PD showNavRightBtn text:" + title + ";target:" + url);
        if (mJavaScriptCallbackInterface != null)
            mJavaScriptCallbackInterface.showNavRightBtn(title, url);
    }

    @JavascriptInterface
    public void setWebHeight(int height) {
        CommonUtility.DebugLog.e(TAG, "PD setWebHeight height:" + height);
    }

    @JavascriptInterface
    public void gotoService(String json) {
        CommonUtility.DebugLog.e(TAG, "PD gotoService serviceType:" + json);
    }


    @JavascriptInterface
    public void onlinePayment(String json) {
        CommonUtility.DebugLog.e(TAG, "PD onlinePayment json:" + json);
    }

    @JavascriptInterface
    public void orders() {
        CommonUtility.DebugLog.e(TAG, "PD orders");
    }

    @JavascriptInterface
    public void refreshAppData(int source) {
        // Only source 1 has an effect, posting EventTypeUpdateScore on the default EventBus; any
        // other value is ignored.
        if (source == 1) {
            EventBus.getDefault().post(new EventTypeUpdateScore());
        }
    }

    @JavascriptInterface
    public void resize(float height) {//h5页面高度
        if (mJavaScriptCallbackInterface != null)
            mJavaScriptCallbackInterface.resize(height);
    }

    @JavascriptInterface
    public void goToCouponList(int couponType) {

    }

    @JavascriptInterface
    public void goToTopicById(String json) {
        // Empty input is ignored, and malformed JSON is logged and dropped.
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String topicId = jsonObject.optString("id");
            // A missing id does not throw, because optString returns a default, so the topic
            // screen still starts with that default.
            SNSTopicActivity_.intent(mContext).mBBSTopicId(topicId).start();

        } catch (Exception e) {
            CommonUtility.DebugLog.e(TAG, "PD goToTopicById failed json:" + json + ";error:" + e);
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void goToDynamicById(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when id is missing or not numeric, and the detail screen still
            // starts with 0. Only malformed JSON stops it, and unlike in goToTopicById that
            // failure is not logged.
            int postId = jsonObject.optInt("id");
            SNSDetailActivity_.intent(mContext).mPostsId(postId).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void openChat(String sessionId, String doctorName, String doctorId) {
        CommonUtility.DebugLog.e("mark", "openChat............");
    }

    @JavascriptInterface
    public void onExchangeCompleted() {
    }
}
