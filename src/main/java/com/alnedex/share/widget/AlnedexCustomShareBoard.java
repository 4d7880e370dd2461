/*
 * A popup anchored to the bottom of the window that lets the user pick a share target and hands
 * the chosen content to the Umeng ShareAction. Each static show* helper builds a board, packages a
 * ShareData, calls setShareContent to toggle the optional second-row items, attaches the callback,
 * then shows the board over the activity's decor view. A tap goes through onClick, which maps the
 * view id to a SHARE_MEDIA value for sharePlatform and reports a tag string to the callback. The
 * SDK's results come back through shareListener, which dismisses the board on success and forwards
 * each outcome to the same callback. setShareContent must run before any platform tap, because
 * sharePlatform reads mShareData.
 */
package com.alnedex.share.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.share.R;
import com.alnedex.share.callback.ShareCallBack;
import com.alnedex.share.commons.ShareData;

public class AlnedexCustomShareBoard extends PopupWindow implements View.OnClickListener {
    /**
     * Tag strings that onClick passes to ShareCallBack.getShareTag, one per tappable share item.
     */
    public static final String SMS = "SMS";
    public static final String QQ = "QQ";
    public static final String QZONE = "QZONE";
    public static final String WEIXIN = "WEIXIN";
    public static final String WEIXIN_CIRCLE = "WEIXIN_CIRCLE";
    public static final String SWEET = "SWEET";
    public static final String SNS_FRIEND = "SNS_FRIEND";


    /**
     * Kept as an Activity because sharePlatform builds each ShareAction from it.
     */
    private Activity mContext;
    private ShareData mShareData;

    private ShareCallBack mCallBack;
    public final static String TAG = "share";
    LinearLayout mLayoutSweet;
    LinearLayout mLayoutSnsFriend;
    FlexLayout mLayoutShareSecondRow;
    /**
     * Alternate content used only for WEIXIN_CIRCLE; it stays null unless shareWeiXinCircle was
     * called.
     */
    private ShareData mWeixinShareData;

    /**
     * Shared by every ShareAction this board starts. Only onResult dismisses the board, so after
     * an error or cancel it stays open and the user can pick again. With no ShareCallBack set,
     * each callback only logs.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            CommonUtility.DebugLog.e(TAG, "onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismiss();
            CommonUtility.DebugLog.e(TAG, "分享成功");

            if (null != mCallBack) {
                mCallBack.onResult(platform);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // If t.getMessage() returns null, the concatenation logs "t:null" rather than failing.
            CommonUtility.DebugLog.e(TAG, "t:" + t.getMessage());
            if (null != mCallBack) {
                mCallBack.onError(platform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CommonUtility.DebugLog.e(TAG, "分享取消!");
            if (null != mCallBack) {
                mCallBack.onCancel(platform);
            }
        }
    };

    /**
     * Inflates and configures the popup at once, so the row views exist before setShareContent
     * touches them.
     */
    public AlnedexCustomShareBoard(Activity context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    /**
     * @param shareCallBack 网页分享
     * @param title         分享标题
     * @param desc          分享摘要
     * @param imgUrl        图片地址
     * @param targetUrl     点击打开链接
     */
    public final static void showWebShareBoard(Activity context, ShareCallBack shareCallBack, String title, String desc,
                                               String imgUrl, String targetUrl) {
        // Delegates with both optional second-row items hidden.
        showWebShareBoard(context, shareCallBack, title, desc, imgUrl, targetUrl, false, false);
    }

    /**
     * Same flow as the URL-image variant, but the thumbnail comes from a drawable resource and the
     * second row is always hidden.
     */
    public final static void showWebShareBoard(Activity context, ShareCallBack shareCallBack, String title, String desc,
                                               int resId, String targetUrl) {
        AlnedexCustomShareBoard shareBoard = new AlnedexCustomShareBoard(context);
        ShareData shareData = ShareData.packageWebShareData(context, title, desc, resId, targetUrl);
        shareBoard.setShareContent(shareData, false, false);
        shareBoard.setShareCallBack(shareCallBack);
        // Anchored at the bottom of the decor view with zero offsets; the MATCH_PARENT width set
        // in initView makes it span the window.
        shareBoard.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param shareCallBack 网页分享
     * @param title         分享标题
     * @param desc          分享摘要
     * @param imgUrl        图片地址
     * @param targetUrl     点击打开链接
     * @param sweet         甜蜜家园
     */
    public final static void showWebShareBoard(Activity context, ShareCallBack shareCallBack, String title, String desc,
                                               String imgUrl, String targetUrl, boolean sweet) {
        showWebShareBoard(context, shareCallBack, title, desc, imgUrl, targetUrl, sweet, false);
    }

    public final static void showWebShareBoard(Activity context, ShareCallBack shareCallBack, String title, String desc,
                                               String imgUrl, String targetUrl, boolean sweet, boolean snsFriend) {
        AlnedexCustomShareBoard shareBoard = new AlnedexCustomShareBoard(context);
        ShareData shareData = ShareData.packageWebShareData(context, title, desc, imgUrl, targetUrl);
        shareBoard.setShareContent(shareData, sweet, snsFriend);
        shareBoard.setShareCallBack(shareCallBack);
        shareBoard.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param shareCallBack 分享图片
     * @param imagePath     图片地址
     * @param sweet         甜蜜家园
     */
    public final static void showImageUriShareBoard(Activity context, ShareCallBack shareCallBack, String imagePath, boolean sweet, boolean snsFriend) {
        AlnedexCustomShareBoard shareBoard = new AlnedexCustomShareBoard(context);
        ShareData shareData = ShareData.packageImageUrlShareData(context, imagePath);
        shareBoard.setShareContent(shareData, sweet, snsFriend);
        shareBoard.setShareCallBack(shareCallBack);
        shareBoard.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public final static void showImageLocalShareBoard(Activity context, ShareCallBack shareCallBack, int imageRes, boolean sweet, boolean snsFriend) {
        AlnedexCustomShareBoard shareBoard = new AlnedexCustomShareBoard(context);
        ShareData shareData = ShareData.packageImageLocalShareData(context, imageRes);
        shareBoard.setShareContent(shareData, sweet, snsFriend);
        shareBoard.setShareCallBack(shareCallBack);
        shareBoard.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * @param shareData 设置分享内容
     */
    public void setShareContent(ShareData shareData) {
        setShareContent(shareData, false, false);
    }

    /**
     * Shows each optional item according to its flag and hides the whole second row only when both
     * flags are false. For example, sweet=true and snsFriend=false makes the row and the sweet
     * item visible and the friend item gone.
     */
    public void setShareContent(ShareData shareData, boolean sweet, boolean snsFriend) {
        mShareData = shareData;
        if (sweet) {
            mLayoutShareSecondRow.setVisibility(View.VISIBLE);
            mLayoutSweet.setVisibility(View.VISIBLE);
        } else {
            mLayoutSweet.setVisibility(View.GONE);
        }
        if (snsFriend) {
            mLayoutShareSecondRow.setVisibility(View.VISIBLE);
            mLayoutSnsFriend.setVisibility(View.VISIBLE);
        } else {
            mLayoutSnsFriend.setVisibility(View.GONE);
        }
        // Needed because the branches above only ever make the row visible; without this, a board
        // reused with both flags false would keep showing an empty second row.
        if (!snsFriend && !sweet) {
            mLayoutShareSecondRow.setVisibility(View.GONE);
        }
    }

    /**
     * @param shareCallBack 分享状态回调函数
     */
    public void setShareCallBack(ShareCallBack shareCallBack) {
        mCallBack = shareCallBack;
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the popup supplies its own container.
        View mMenuView = inflater.inflate(R.layout.view_share_patient_custom_board, null);

        mMenuView.findViewById(R.id.wechat).setOnClickListener(this);
        mMenuView.findViewById(R.id.wechat_circle).setOnClickListener(this);
        mMenuView.findViewById(R.id.qq).setOnClickListener(this);
        mMenuView.findViewById(R.id.qzone).setOnClickListener(this);
        mMenuView.findViewById(R.id.view_cancel).setOnClickListener(this);
        mMenuView.findViewById(R.id.sweet).setOnClickListener(this);
        // sweet and sns_friend get the listener too, but onClick only reports their tags and
        // starts no share for them.
        mMenuView.findViewById(R.id.sns_friend).setOnClickListener(this);

        // These are the same views wired above, so the layout must declare them as LinearLayouts
        // or the casts fail.
        mLayoutSnsFriend = (LinearLayout) mMenuView.findViewById(R.id.sns_friend);
        mLayoutSweet = (LinearLayout) mMenuView.findViewById(R.id.sweet);
        mLayoutShareSecondRow = (FlexLayout) mMenuView.findViewById(R.id.layout_share_second_row);

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable together with a non-null background drawable lets a touch outside the popup,
        // or the back key, dismiss it.
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
    }

    /**
     * Picks the content source: mWeixinShareData when it is set and the target is WEIXIN_CIRCLE,
     * otherwise mShareData. Web content is sent as its title text plus the UMWeb, and image
     * content as the UMImage alone. Content that is neither web nor image starts no share.
     */
    private void sharePlatform(final SHARE_MEDIA platform) {
        if (null != mWeixinShareData && platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (mWeixinShareData.isShareWeb()) {
                UMWeb umWeb = mWeixinShareData.getUmWeb();
                new ShareAction(mContext).withText(umWeb.getTitle()).withMedia(umWeb)
                        .setPlatform(platform).setCallback(shareListener).share();
            } else if (mWeixinShareData.isShareImage()) {
                new ShareAction(mContext).withMedia(mWeixinShareData.getUmImage()).setPlatform(platform)
                        .setCallback(shareListener).share();
            }
        } else {
            // Requires an earlier setShareContent call, since mShareData is dereferenced without a
            // null check.
            if (mShareData.isShareWeb()) {
                UMWeb umWeb = mShareData.getUmWeb();
                new ShareAction(mContext).withText(umWeb.getTitle()).withMedia(umWeb)
                        .setPlatform(platform).setCallback(shareListener).share();
            } else if (mShareData.isShareImage()) {
                new ShareAction(mContext).withMedia(mShareData.getUmImage()).setPlatform(platform)
                        .setCallback(shareListener).share();
            }
        }

    }


    /**
     *
     * @param title 分享标题
     * @param content 分享内容
     * @param targetUrl 打开的链接
     * @param umImage 缩略图
     */
    public void shareWeiXinCircle(String title, String content, String targetUrl, UMImage umImage) {
        // Only stores the alternate data. It takes effect on the next WEIXIN_CIRCLE tap and stays
        // until it is replaced.
        mWeixinShareData = ShareData.packageWebShareData(title, content, targetUrl,umImage);
    }

    @Override
    public void onClick(View v) {
        // Starts empty so that taps with no tag, such as cancel, skip the getShareTag call below.
        String shareTag = "";
        int id = v.getId();
        if (id == R.id.wechat) {
            shareTag = WEIXIN;
            sharePlatform(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.wechat_circle) {
            shareTag = WEIXIN_CIRCLE;
            sharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.qq) {
            shareTag = QQ;
            sharePlatform(SHARE_MEDIA.QQ);
        } else if (id == R.id.qzone) {
            shareTag = QZONE;
            sharePlatform(SHARE_MEDIA.QZONE);
        } else if (id == R.id.sweet) {
            shareTag = SWEET;
        } else if (id == R.id.sns_friend) {
            shareTag = SNS_FRIEND;
        } else if (id == R.id.view_cancel) {
            // Cancel only dismisses the board; no tag is reported and no ShareCallBack method
            // runs.
            dismiss();
        }

        // The tag is reported as soon as sharePlatform returns, whatever the later share result
        // turns out to be.
        if (null != mCallBack && !TextUtils.isEmpty(shareTag)) {
            mCallBack.getShareTag(shareTag);
        }
    }

}
