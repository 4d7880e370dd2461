/*
 * Hosts an X5 WebView page with a native title bar, an error view for offline or failed loads, and
 * a right-hand button that switches between font-size controls, a text or image action, and a
 * share icon. BaseJavaScriptCallback is exposed under two bridge names so the page can set titles,
 * buttons, sharing, payment and photo uploads, and those calls move to the main thread before
 * touching views. File inputs go through the chrome client, which launches pickers or the camera,
 * and onActivityResult routes each result back by request code to the pending WebView callback or
 * to the background upload. Event-bus handlers reload the page on reconnect and login changes, and
 * pass payment results to the page.
 */
package com.alnedex.pd.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alnedex.common.event.EventTypeLoginOrLogout;
import com.alnedex.common.event.EventTypeNetWorkChange;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.XPermissionUtils;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.activity.PrivateChatListActivity_;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.entity.CommonError;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.entity.ShareOption;
import com.alnedex.pd.impl.JavaScriptCallbackImpl;
import com.alnedex.pd.pay.event.EventWebPay;
import com.alnedex.pd.sns.activity.NewTrendsActivity_;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.pd.view.CommonErrorView;
import com.alnedex.pd.view.X5WebView;
import com.alnedex.pd.view.x5.OnUrlCheckListener;
import com.alnedex.pd.view.x5.WebViewLoadErrorListener;
import com.alnedex.picturemanager.MultiImageSelectorActivity;
import com.alnedex.share.callback.ShareCallBack;
import com.alnedex.share.widget.AlnedexCustomShareBoard;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EActivity
public class WebViewBaseActivity extends PDBaseActivity implements OnUrlCheckListener, WebViewLoadErrorListener, ShareCallBack {
    /**
     * The sizes run from smallest to largest, so an index in 0..4 doubles as the font level, and
     * both mFontLevel and the stored preference are indices into this array.
     */
    private final static WebSettings.TextSize[]    TEXTSIZES         = new WebSettings.TextSize[] {
            WebSettings.TextSize.SMALLEST, WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST};
    public final static String                     TYPE_CUSTOM_REGIMEN = "CustomRegimen";

    /**
     * Current index into TEXTSIZES, which setFontSizeTo changes only after a size has been
     * accepted and saved.
     */
    private int                                    mFontLevel;
    public boolean                                 mIsShowShare;
    public ShareOption                             mShareOption;
    public String                                  mActionType;
    public TextView                                mTextTitle;
    public LinearLayout                            mLinearRightContainer;
    public View                                    mViewFontAdd;
    public View                                    mViewFontMinus;
    public TextView                                mTextRight;
    public ImageLoaderView                         mImageOperation;
    public WebSettings                             mWebSetting;
    public ImageView                               mImageNavLeft;
    @Extra
    public String                                  mTitle;
    @Extra
    public String                                  mUrl;
    @ViewById
    public ViewGroup                               mLayoutExtend;
    @ViewById
    public ViewGroup                               mLayoutErrorContainer;
    @ViewById
    public ProgressBar                             mLoadProgressBar;
    /**
     * JavaScript function name and upload endpoint handed over by go2PhotoTool; uploadPic posts to
     * mUploadUrl and uploadFinish calls back into mCallback.
     */
    String                                         mCallback;
    String                                         mUploadUrl;
    /**
     * Stays 0 when neither a patient nor a doctor is present, so the font preference then falls
     * under the key for user 0.
     */
    private long                                   mUserId;
    private X5WebView                                mWebView;
    /**
     * Holds either a URL or another target string for the right nav button; onCreate sets it to ""
     * so the click handler's empty check holds before any page sets it.
     */
    private String                                 mTargetAction;
    /**
     * Request codes for the single-Uri file chooser from the older openFileChooser calls and for
     * the Uri-array chooser from onShowFileChooser; onActivityResult uses them to pick which
     * pending callback to answer.
     */
    private static final int REQUEST_CODE_ICE_CREAM = 2;
    public static final int REQUEST_CODE_LOLIPOP = 1;
    /**
     * Each pending callback must receive onReceiveValue once, even with null, or the page's file
     * input keeps waiting.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Where the camera was told to write its photo; it becomes the result when the chooser returns
     * no data string.
     */
    private Uri mCameraPhotoUri;
    File mPhotoFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first so the views exist for injection and for init; a subclass
        // overriding initContentView supplies a different layout here.
        setContentView(initContentView());
        mTargetAction = "";
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    public int initContentView() {
        return R.layout.activity_webview_base;
    }

    /**
     * Looks views up by id and wires listeners, the bridges and the web settings, so it must run
     * after the content view is set and before loadUrl uses mWebView.
     */
    public void init() {
        if (isPatientClient) {
            if (mPatient != null) {
                mUserId = mPatient.getUserId();
            }
        } else {
            if (mDoctor != null) {
                mUserId = mDoctor.getUserId(activity);
            }
        }
        mTextTitle = (TextView) findViewById(R.id.text_nav);
        findViewById(R.id.ll_nav_left).setOnClickListener(this);
        mLinearRightContainer = (LinearLayout) findViewById(R.id.ll_nav_right);
        mLinearRightContainer.setOnClickListener(this);
        if (isShowRightNav()) {
            mLinearRightContainer.setVisibility(View.VISIBLE);
        } else {
            mLinearRightContainer.setVisibility(View.GONE);
        }
        mImageNavLeft = (ImageView) findViewById(R.id.img_nav_left);
        mImageNavLeft.setImageResource(R.drawable.btn_close_black);
        mViewFontAdd = findViewById(R.id.effectLinearFontLarger);
        mViewFontMinus = findViewById(R.id.effectLinearFontSmaller);
        mImageOperation = (ImageLoaderView) findViewById(R.id.mImageOperation);
        mTextRight = (TextView) findViewById(R.id.text_nav_right);
        mImageOperation.setOnClickListener(this);
        mLinearRightContainer.setOnClickListener(this);
        mWebView = (X5WebView) findViewById(R.id.mX5WebView);
        // Two separate callback instances are registered under "Breakfast78" and "alnedex", so a
        // page gets the same behaviour through either name.
        mWebView.addJavascriptInterface(mApplication.getJavaScriptObject(activity, new BaseJavaScriptCallback()), "Breakfast78");
        mWebView.addJavascriptInterface(mApplication.getJavaScriptObject(activity, new BaseJavaScriptCallback()), "alnedex");
        mWebView.setOnUrlCheckListener(this);
        mWebView.setOnReceivedErrorListener(this);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebSetting = mWebView.getSettings();
        mWebSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mViewFontAdd.setOnClickListener(this);
        mViewFontMinus.setOnClickListener(this);
        // Returns null in this class, so the null check below leaves the X5WebView's own client in
        // place.
        WebViewClient mWebViewClient = initWebViewClient();

        if (!CommonUtility.Utility.isNull(mWebViewClient)) {
            mWebView.setWebViewClient(mWebViewClient);
        }
        // The font level is restored only when the right nav shows the font buttons; for user 42
        // the key is "webViewTextSize_42", and with no stored value level 1 (SMALLER) is used.
        if (isShowRightNav()) {
            mFontLevel = CommonUtility.SharedPreferencesUtility.getInt(activity, "setting_preference", "webViewTextSize_" + mUserId, 1);
            setFontSizeTo(mFontLevel);
        }
    }

    /**
     * Also records the option so getShareTag can build in-app shares from it after the user picks
     * a target on the board.
     */
    @UiThread
    public void shareArticle(String title, String content, String img, String url) {
        mShareOption = new ShareOption(title, content, img, url);
        AlnedexCustomShareBoard.showWebShareBoard(activity, this, title, content, img, url, false, PDUtility.isPatientClient(activity));
    }

    private WebViewClient initWebViewClient() {

        return null;
    }

    /**
     * Reached through checked() for each URL the X5WebView reports; this version returns false for
     * every URL.
     */
    public boolean parseUrl(String url) {

        return false;
    }

    public boolean isShowRightNav() {

        return false;
    }

    public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // At 100 the bar is hidden; at any lower value, such as 40, it is shown again if
            // hidden and set to 40, so a new navigation reopens it.
            if (mLoadProgressBar != null) {
                if (newProgress == 100) {
                    mLoadProgressBar.setVisibility(View.GONE);
                } else {
                    if (mLoadProgressBar.getVisibility() == View.GONE)
                        mLoadProgressBar.setVisibility(View.VISIBLE);
                    mLoadProgressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(webView, newProgress);
        }

        /**
         * These older chooser entry points each store the single-Uri callback and open a content
         * picker under REQUEST_CODE_ICE_CREAM; the two-argument form accepts any MIME type and the
         * others accept images only.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    REQUEST_CODE_ICE_CREAM);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    REQUEST_CODE_ICE_CREAM);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_ICE_CREAM);
        }

        // Asks for the camera permission, then offers camera capture or an image picker
        @Override
        public boolean onShowFileChooser(
                WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true below tells the WebView this activity owns the chooser and will
            // answer filePathCallback, either from the permission denial or from onActivityResult.
            XPermissionUtils.requestPermissions(activity, 2, new String[]{Manifest.permission.CAMERA}, new XPermissionUtils.OnPermissionListener() {
                // A denial answers the page once; a grant asked again after it has no callback left.
                private boolean mAnswered;

                @Override
                public void onPermissionGranted() {
                    if (mAnswered) {
                        return;
                    }
                    // A chooser left open from an earlier call is answered with null first, since
                    // each WebView callback must be answered before it is replaced.
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                    }
                    mFilePathCallback = filePathCallback;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                        try {
                            // createImageFile only builds a path in the public Pictures directory;
                            // the camera app creates the file when it writes to EXTRA_OUTPUT.
                            mPhotoFile = createImageFile();
                            takePictureIntent.putExtra("PhotoPath", mPhotoFile.getAbsolutePath());
                        } catch (IOException ex) {
                            Log.e("mark", "Unable to create Image File", ex);
                        }
                        // Continue only if the File was successfully created
                        if (mPhotoFile != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mCameraPhotoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", mPhotoFile);
                            } else {
                                mCameraPhotoUri = Uri.fromFile(mPhotoFile);
                            }
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPhotoUri);
                            takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        } else {
                            takePictureIntent = null;
                        }
                    }
                    // The gallery picker is the chooser's main intent and the camera, when set, is
                    // added as an extra option beside it; with no camera intent the array is empty
                    // and only pickers are offered.
                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    contentSelectionIntent.setType("image/*");

                    Intent[] intentArray;
                    if (takePictureIntent != null) {
                        intentArray = new Intent[]{takePictureIntent};
                    } else {
                        intentArray = new Intent[0];
                    }

                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                    startActivityForResult(chooserIntent, REQUEST_CODE_LOLIPOP);
                }

                @Override
                public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                    if (!mAnswered) {
                        mAnswered = true;
                        filePathCallback.onReceiveValue(null);
                    }
                    CommonUtility.UIUtility.toast(activity, "获取相机权限失败");
                    // A permanent denial offers to open this app's system settings page; otherwise
                    // the dialog's button asks for the camera permission again with the same
                    // request code.
                    if (alwaysDenied) {
                        DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity, "获取相机权限被禁用");
                        dialogExt.getOKBtn().setText("去设置");
                        dialogExt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogExt.dismiss();
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            }
                        });
                    } else {
                        DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity, "温馨提示", "我们需要相机权限才能正常使用该功能");
                        dialogExt.getOKBtn().setText("验证权限");
                        dialogExt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                XPermissionUtils.requestPermissionsAgain(activity, deniedPermissions, 2);
                            }
                        });
                    }
                }
            });
            return true;
        }
    }

    /**
     * Only a reconnect acts: the error view is removed and mUrl is loaded again from the start.
     */
    public void onEvent(EventTypeNetWorkChange event) {
        if (event.isConnect) {
            mWebView.setVisibility(View.VISIBLE);
            CommonErrorView.hideErrorView(activity, mLayoutErrorContainer);
            loadUrl(mUrl);
        }
    }

    public void onEvent(EventTypeLoginOrLogout event) {
        if (!TextUtils.isEmpty(mUrl)) {
            // Status 2 loads mUrl afresh and any other status reloads the current page; with an
            // empty mUrl nothing happens.
            if (event.getLoginStatus() == 2) {
                mWebView.loadUrl(mUrl);
            } else {
                mWebView.reload();
            }
        }
    }

    /**
     * Offline, the progress bar and web view are hidden and a no-connection error view with retry
     * is shown; online with a URL that fails checkUrl, a connection-error view is shown instead.
     * Each retry calls loadUrl with the same URL, so the connectivity check runs again.
     */
    public void loadUrl(final String url) {
        boolean isConnect = CommonUtility.NetTypeUtility.isConnected(activity);
        if (isConnect) {
            mWebView.setVisibility(View.VISIBLE);
            mLayoutErrorContainer.setVisibility(View.GONE);
            if (CommonUtility.Utility.checkUrl(url)) {
                mWebView.loadUrl(url);
            } else {
                CommonErrorView.addErrorView(activity, mLayoutErrorContainer, CommonError.getCommonErrorWithConnectError(),
                        new CommonErrorView.OnErrorViewOnClickListener() {

                            @Override
                            public void onErrorViewOnClick(View view) {
                                loadUrl(url);
                            }
                        });
            }
        } else {
            mLoadProgressBar.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            CommonErrorView.addErrorView(activity, mLayoutErrorContainer, CommonError.getCommonErrorWithNoConnect(),
                    new CommonErrorView.OnErrorViewOnClickListener() {

                        @Override
                        public void onErrorViewOnClick(View view) {
                            loadUrl(url);
                        }
                    });
        }
    }

    @Override
    public void loadError(WebView webView, final String failingUrl) {
        mWebView.setVisibility(View.VISIBLE);
        CommonErrorView.addErrorView(activity, mLayoutErrorContainer, new CommonError(R.drawable.icon_error_fish, "出错了", "金三胖带着核弹来了快跑"),
                new CommonErrorView.OnErrorViewOnClickListener() {
                    @Override
                    public void onErrorViewOnClick(View view) {
                        if (!TextUtils.isEmpty(failingUrl)) {
                            loadUrl(failingUrl);
                        }
                    }
                });
    }

    public class BaseJavaScriptCallback extends JavaScriptCallbackImpl {
        @Override
        public void go2PhotoTool(final String url, final String callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Stored for the album result: onActivityResult reads the chosen path, and
                    // uploadPic then posts it to this URL and reports to this callback.
                    mUploadUrl = url;
                    mCallback = callback;
                    MultiImageSelectorActivity.go2AlbumActivitySingleMode(activity, false);
                }
            });
        }

        @Override
        public void closeWebView(final int type) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        @Override
        public void showNavRightTitle(final String title, final String type) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mActionType = type;
                    mTextRight.setText(title);
                }
            });
        }

        @Override
        public void setNavTitle(final String title) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTextTitle.setText(title);
                }
            });
        }

        @Override
        public void setShare(boolean isShowShareBtn, ShareOption shareOption) {
            CommonUtility.DebugLog.e("mark", "isShowShareBtn===>" + isShowShareBtn);
            // A false flag is ignored, so once the share button is shown this call never hides it.
            if (isShowShareBtn) {
                mIsShowShare = isShowShareBtn;
                mShareOption = shareOption;
                setShareUI();
            }
        }

        @Override
        public void go2PayOrder(int orderId) {
            Intent intent = new Intent();
            // The target activity is resolved by class name under this app's package, so with
            // package P the component is P.order.activity.GoodsAndServicePayActivity_, and the
            // order id goes in the "mOrderId" extra.
            ComponentName cName = new ComponentName(getPackageName(), getPackageName() + ".order.activity.GoodsAndServicePayActivity_");
            intent.setComponent(cName);
            intent.putExtra("mOrderId", orderId);
            startActivity(intent);
        }

        @Override
        public void showNavRightBtn(String text, String target) {
            showNavRightBtnUIThread(text, target);
        }

        @Override
        public void shareArticleJSMethod(String title, String content, String img, String url) {
            WebViewBaseActivity.this.shareArticle(title, content, img, url);
        }
    }

    @UiThread
    public void showNavRightBtnUIThread(String text, String target) {
        mLinearRightContainer.setVisibility(View.VISIBLE);
        mViewFontAdd.setVisibility(View.GONE);
        mViewFontMinus.setVisibility(View.GONE);
        if (text.startsWith("http://") || text.startsWith("https://")) {
            mImageOperation.setVisibility(View.VISIBLE);
            mTextRight.setVisibility(View.GONE);
            mImageOperation.loadImage(text);
        } else {
            mTextRight.setText(text);
            mTextRight.setVisibility(View.VISIBLE);
            mImageOperation.setVisibility(View.GONE);
        }
        mTargetAction = target;
    }

    /**
     * Runs off the UI thread because the request below is synchronous; a missing file or an unset
     * upload URL each hide the loading view that onActivityResult showed.
     */
    @Background
    public void uploadPic(String picPath) {
        File file = new File(picPath);
        if (!file.exists()) {
            toastPictureInvalid();
            return;
        }
        if (!CommonUtility.Utility.isNull(mUploadUrl)) {
            String result = mRequestInterceptor.requestInvokeDependOnCurrentThread(mUploadUrl, NetUtility.getBasePostMap().params("picture", new File(picPath)), true);
            uploadFinish(result);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingView.hide(activity);
                }
            });
        }
    }

    @UiThread
    public void toastPictureInvalid() {
        CommonUtility.UIUtility.toast(activity, "图片解析错误");
        LoadingView.hide(activity);
    }

    @UiThread
    public void uploadFinish(String result) {
        if (!CommonUtility.Utility.isNull(result)) {
            try {
                // The result is URL-encoded before it is placed inside single quotes, so quote
                // characters in it cannot end the JavaScript string; for example {"ok":1} becomes
                // %7B%22ok%22%3A1%7D, which the page must decode.
                mWebView.loadUrl(CommonUtility.formatString("javascript:", mCallback, "('", URLEncoder.encode(result), "')"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtility.UIUtility.toast(activity, "图片上传失败");
        }
        LoadingView.hide(activity);
    }

    @Override
    public boolean checked(String url) {
        // Lets parseUrl decide for each URL, so URL interception belongs in an override of
        // parseUrl.
        return parseUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_nav_right) {
            // A target that passes checkUrl opens in WebViewHelpActivity; any other non-empty
            // target is handed to WebUtility.go2SpecActivity, and its boolean result is not used.
            if (!TextUtils.isEmpty(mTargetAction)) {
                if (CommonUtility.Utility.checkUrl(mTargetAction)) {
                    WebViewHelpActivity.go2Page(activity, "", mTargetAction);
                } else if (WebUtility.go2SpecActivity(activity, mTargetAction, false)) ;
            }
        } else if (v.getId() == R.id.ll_nav_left) {
            finish();
        } else if (v.getId() == R.id.effectLinearFontLarger) {
            changePageFontSize(true);
        } else if (v.getId() == R.id.effectLinearFontSmaller) {
            changePageFontSize(false);
        } else if (v.getId() == R.id.mImageOperation && mIsShowShare) {
            // The image button acts as a share button only after setShare has enabled sharing;
            // before that, clicks on it do nothing here.
            share();
        }
    }

    /*
    change the font size use bigger or smaller.
     */
    public void changePageFontSize(boolean isBigger) {
        // Steps one level; for example, at level 4 a larger step asks for 5, which setFontSizeTo
        // rejects with a toast, leaving level 4.
        int newSize = mFontLevel + (isBigger ? 1 : -1);
        setFontSizeTo(newSize);
    }

    /**
     * An out-of-range level only shows a toast; a valid level is saved under the same user key
     * that init reads, applied to the web settings, and then becomes mFontLevel.
     */
    public void setFontSizeTo(int newSize) {
        if (newSize < 0) {
            CommonUtility.UIUtility.toast(activity, "字体已调整到最小");
            return;
        } else if (newSize > TEXTSIZES.length - 1) {
            CommonUtility.UIUtility.toast(activity, "字体已调整到最大");
            return;
        }
        CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", CommonUtility.formatString("webViewTextSize_", mUserId), newSize);
        mWebSetting.setTextSize(TEXTSIZES[newSize]);
        mFontLevel = newSize;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed and set to null here, so forward does nothing afterwards; the
        // share SDK is released after the superclass teardown.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebSetting.setBuiltInZoomControls(true);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Hides the text label and font buttons and shows the share icon in the image button, which
     * onClick treats as a share button once mIsShowShare is set.
     */
    @UiThread
    public void setShareUI() {
        mLinearRightContainer.setVisibility(View.VISIBLE);
        mTextRight.setVisibility(View.GONE);
        mViewFontAdd.setVisibility(View.GONE);
        mViewFontMinus.setVisibility(View.GONE);
        mImageOperation.setVisibility(View.VISIBLE);
        mImageOperation.loadLocalDrawable(R.drawable.icon_webview_share);
    }

    private void share() {
        // Does nothing until shareArticle or setShare has supplied a share option.
        if (!CommonUtility.Utility.isNull(mShareOption)) {
            AlnedexCustomShareBoard.showWebShareBoard(activity, this, mShareOption.title, mShareOption.content, mShareOption.img, mShareOption.url, true);
        }
    }

    /**
     * The share lifecycle callbacks are left empty, so the outcome of a share is not acted on
     * here.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * Receives the tag the user picked on the share board: "SWEET" opens NewTrendsActivity_ with
     * the share as knowledge info at index 7, "SNS_FRIEND" opens the private chat list with it,
     * and the other listed tags take no action here. shareTag must not be null, since equals is
     * called on it.
     */
    @Override
    public void getShareTag(String shareTag) {
        if (shareTag.equals("SWEET")) {
            KnowledgeInfo info = new KnowledgeInfo("1", mShareOption.title, mShareOption.img, mShareOption.url);
            NewTrendsActivity_.intent(activity)
                    .mKnowledgeInfo(info)
                    .mIndex(7)
                    .start();
        } else if (shareTag.equals("QQ")) {
        } else if (shareTag.equals("WEIXIN")) {
        } else if (shareTag.equals("WEIXIN_CIRCLE")) {
        } else if (shareTag.equals("SMS")) {
        } else if (shareTag.equals("SNS_FRIEND")) {
            if (null != mShareOption) {
                PrivateChatListActivity_.intent(activity).mChatShareEntity(ChatShareEntity.getChatShareEntity(mShareOption.title, mShareOption.img, mShareOption.content, mShareOption.url)).start();
            }
        }
    }

    /**
     * Reports the payment outcome to the page by calling window.wtAppCallback with the event's
     * success value written into the script.
     */
    public void onEvent(EventWebPay event) {
        mWebView.loadUrl("javascript:window.wtAppCallback(" + event.getIsSuccess() + ")");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code 257 is checked before the request code, so any returning activity that
        // uses 257 takes the upload path. The first chosen path is uploaded in the background and
        // the loading view is shown at once, to be hidden by the upload methods.
        if (resultCode == 257) {
            if (!CommonUtility.Utility.isNull(data)) {
                ArrayList<String> filePath = data.getStringArrayListExtra("identity_filepath");
                uploadPic(filePath.get(0));
                LoadingView.show(activity);
            }
        }
        else if (requestCode == REQUEST_CODE_ICE_CREAM) {
            // Answers the single-Uri callback with the picked URI or null, then clears it so it is
            // not answered twice.
            Uri result = null;
            if (data != null)
                result = data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        else if (requestCode == REQUEST_CODE_LOLIPOP) {
            if (resultCode == Activity.RESULT_OK) {
                Uri[] results = null;
                // The camera returns no data when it wrote to EXTRA_OUTPUT, so a null intent or a
                // null data string falls back to mCameraPhotoUri; a picked file's data string wins
                // when present.
                if (data == null) {
                    if (mCameraPhotoUri != null) {
                        results = new Uri[]{mCameraPhotoUri};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else {
                        if (mCameraPhotoUri != null) {
                            results = new Uri[]{mCameraPhotoUri};
                        }
                    }
                }
                if (mFilePathCallback != null) {
                    if (results != null && results.length > 0) {
                        mFilePathCallback.onReceiveValue(results);
                    } else {
                        mFilePathCallback.onReceiveValue(null);
                    }
                    mFilePathCallback = null;
                    mPhotoFile = null;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled chooser still answers the page with null so its file input can be
                // used again.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    mPhotoFile = null;
                }
            }
        }
        else if (requestCode == 10103 || requestCode == 10104) {
            // Request codes 10103 and 10104 are passed to the share SDK so it can complete its own
            // flows.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private File createImageFile() throws IOException {
        // Names follow JPEG_yyyyMMdd_HHmmss_.jpg, so two calls within the same second yield the
        // same path.
        String timeStamp = DateTime.now().toString("yyyyMMdd_HHmmss");
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(storageDir, imageFileName + ".jpg");
    }

    public X5WebView getWebView() {
        return mWebView;
    }

    /**
     * Goes back in the page history while there is any. At the first page it opens the main page
     * if isBackHome is set, then finishes. It does nothing once mWebView is null.
     */
    public void forward() {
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
    public void onBackPressed() {
        // The system back key follows the page history instead of closing the activity at once.
        forward();
    }
}
