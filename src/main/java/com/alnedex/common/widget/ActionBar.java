/*
 * Builds a fixed-height navigation bar entirely in code. It has a left group with a back icon and
 * hidden text, a centred title column with an optional icon and a smaller second line, a right
 * group with text and an icon over a pressed-colour background, and a hairline along the bottom.
 * All children are created once in init, which both constructors call, and the setters only change
 * the text, images or visibility of those views. Sizes are given in dp and converted with the
 * display density. The group ids let one click listener tell the three areas apart.
 */
package com.alnedex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.R;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.image.ImageLoaderView;

/**
 * 页面顶部导航栏：左侧返回（ll_nav_left），中间标题（ll_nav_center），右侧文字/图片（ll_nav_right）
 * 点击由 Activity 按 id 处理
 */
public class ActionBar extends RelativeLayout {

    private LinearLayout mNavLeftLayout, mNavCenterLayout, mNavRightLayout;
    private ImageLoaderView mImageNavLeft, mImageNavCenter, mImageNavRight;
    private TextView mNavTextLeft, mNavTextCenter, mNavBackupTextCenter, mNavTextRight;
    private View mBottomLine;

    public ActionBar(Context context) {
        super(context);
        init();
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        Context context = getContext();
        // Density converts dp to pixels here; at density 2 the 48 dp minimum height becomes 96 px.
        float dp = getResources().getDisplayMetrics().density;
        // An id from XML is already set by the time init runs, so the default id is only given to
        // bars built without one.
        if (getId() == NO_ID)
            setId(R.id.action_bar);
        // A background from XML is likewise kept; white is only the fallback.
        if (getBackground() == null)
            setBackgroundColor(Color.WHITE);
        // onMeasure uses this minimum as the bar's height when no exact height is given.
        setMinimumHeight((int) (48 * dp));

        mNavLeftLayout = new LinearLayout(context);
        mNavLeftLayout.setId(R.id.ll_nav_left);
        mNavLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        mNavLeftLayout.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        mImageNavLeft = new ImageLoaderView(context);
        mImageNavLeft.setId(R.id.img_nav_left);
        // The back arrow is shown by default. Screens swap it with setImageNavLeftSVG or
        // setImageNavLeftResource, or hide the whole group with hideNavLeft.
        mImageNavLeft.loadSVGDrawable(R.raw.icon_back);
        mNavLeftLayout.addView(mImageNavLeft, new LinearLayout.LayoutParams((int) (22 * dp), (int) (22 * dp)));
        mNavTextLeft = text(context, 15, 0xff333333);
        mNavTextLeft.setId(R.id.text_nav_left);
        // The left text starts hidden and no method here reveals it, so a caller that wants it
        // sets its visibility through the id text_nav_left.
        mNavTextLeft.setVisibility(GONE);
        mNavLeftLayout.addView(mNavTextLeft);
        // The side groups are as tall as the bar, so their whole 48 dp height takes taps, not just
        // the icon.
        LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * dp));
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        lpLeft.addRule(CENTER_VERTICAL);
        addView(mNavLeftLayout, lpLeft);

        mNavCenterLayout = new LinearLayout(context);
        mNavCenterLayout.setId(R.id.ll_nav_center);
        mNavCenterLayout.setOrientation(LinearLayout.VERTICAL);
        mNavCenterLayout.setGravity(Gravity.CENTER);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER);
        mNavTextCenter = text(context, 18, 0xff333333);
        mNavTextCenter.setId(R.id.text_nav);
        mNavTextCenter.setSingleLine(true);
        mNavTextCenter.setEllipsize(TextUtils.TruncateAt.END);
        // The title stays on one line, capped at 200 dp and cut with an ellipsis.
        mNavTextCenter.setMaxWidth((int) (200 * dp));
        titleRow.addView(mNavTextCenter);
        mImageNavCenter = new ImageLoaderView(context);
        mImageNavCenter.setPadding((int) (4 * dp), 0, 0, 0);
        // The centre icon has no id and no image until setImageNavCenterResource is called. The 4
        // dp left padding spaces it from the title.
        titleRow.addView(mImageNavCenter);
        mNavCenterLayout.addView(titleRow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mNavBackupTextCenter = text(context, 12, 0xff999999);
        mNavBackupTextCenter.setSingleLine(true);
        mNavBackupTextCenter.setEllipsize(TextUtils.TruncateAt.END);
        mNavBackupTextCenter.setMaxWidth((int) (200 * dp));
        mNavBackupTextCenter.setVisibility(GONE);
        mNavCenterLayout.addView(mNavBackupTextCenter, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lpCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar rather than between the side groups, so the title stays in the
        // middle whatever their widths.
        lpCenter.addRule(CENTER_IN_PARENT);
        addView(mNavCenterLayout, lpCenter);

        // Callers cast ll_nav_right to EffectColorLinearLayout; unpressed it shows the bar's own colour.
        EffectColorLinearLayout navRight = new EffectColorLinearLayout(context);
        navRight.setBgColor(new int[]{Color.TRANSPARENT, 0xffe5e5e5});
        mNavRightLayout = navRight;
        mNavRightLayout.setId(R.id.ll_nav_right);
        mNavRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mNavRightLayout.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        // The right text starts visible but empty. setTextNavRight sets the text and also makes it
        // visible again if a caller has hidden it.
        mNavTextRight = text(context, 15, 0xff08b5bb);
        mNavTextRight.setId(R.id.text_nav_right);
        mNavRightLayout.addView(mNavTextRight);
        mImageNavRight = new ImageLoaderView(context);
        // The right image starts as wrap_content. setImageNavRightSVG later pins it to a 22 dp
        // square, while setImageNavRightResource leaves the drawable at its own size.
        mNavRightLayout.addView(mImageNavRight, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * dp));
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        lpRight.addRule(CENTER_VERTICAL);
        addView(mNavRightLayout, lpRight);

        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(0xffe5e5e5);
        // At least one pixel thick. Half a dp truncates to 0 px at density 1 and 1.5, so Math.max
        // keeps the line visible; at density 3 it is 1 px and at density 4 it is 2 px.
        LayoutParams lpLine = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (dp / 2)));
        lpLine.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomLine, lpLine);
    }

    /**
     * Unless its height is given exactly, the bar is as tall as its minimum: the bottom line, aligned
     * to the parent's bottom, would otherwise stretch a wrap_content bar over the whole screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shared factory for the bar's labels: size in sp so it follows the user's font scale, colour
     * as ARGB, text centred.
     */
    private static TextView text(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * 点击由 onClickListener 按 id 处理（ll_nav_left / ll_nav_center / ll_nav_right）
     */
    public void setNavClickListener(OnClickListener listener) {
        mNavLeftLayout.setOnClickListener(listener);
        mNavCenterLayout.setOnClickListener(listener);
        mNavRightLayout.setOnClickListener(listener);
    }

    public void setNavTitle(String title) {
        mNavTextCenter.setText(title);
    }

    /**
     * The small line under the title (the chat's service, a unit, a phone number), which its callers
     * colour and hide through getNavBackupTextCenter; beside the back arrow it ran into the title.
     */
    public void setNavBackTitle(String title) {
        mNavBackupTextCenter.setText(title);
        // An empty or null title hides the line, so clearing it also removes the space it took
        // under the title.
        mNavBackupTextCenter.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setNavBackTitleColor(int color) {
        mNavBackupTextCenter.setTextColor(color);
    }

    public void setTextNavRight(String text) {
        mNavTextRight.setText(text);
        mNavTextRight.setVisibility(VISIBLE);
    }

    public void setImageNavLeftSVG(int rawId) {
        mImageNavLeft.loadSVGDrawable(rawId);
    }

    public void setImageNavLeftResource(int resId) {
        mImageNavLeft.loadLocalDrawable(resId);
    }

    public void setImageNavRightSVG(int rawId) {
        // Sets a 22 dp square, the back icon's size, before loading. It writes into the layout
        // params that addView in init already put in place.
        mImageNavRight.getLayoutParams().width = mImageNavRight.getLayoutParams().height = (int) (22 * getResources().getDisplayMetrics().density);
        mImageNavRight.loadSVGDrawable(rawId);
    }

    public void setImageNavRightResource(int resId) {
        mImageNavRight.loadLocalDrawable(resId);
    }

    public void setImageNavCenterResource(int resId) {
        mImageNavCenter.loadLocalDrawable(resId);
    }

    public void hideNavLeft() {
        mNavLeftLayout.setVisibility(GONE);
    }

    public void hideBottomLine() {
        mBottomLine.setVisibility(GONE);
    }

    public void showBottomLine() {
        mBottomLine.setVisibility(VISIBLE);
    }

    public LinearLayout getNavLeftLayout() {
        return mNavLeftLayout;
    }

    public LinearLayout getNavRightLayout() {
        return mNavRightLayout;
    }

    public TextView getNavTextCenter() {
        return mNavTextCenter;
    }

    public TextView getNavBackupTextCenter() {
        return mNavBackupTextCenter;
    }

    public TextView getNavTextRight() {
        return mNavTextRight;
    }

    public ImageLoaderView getImageNavCenter() {
        return mImageNavCenter;
    }

    public ImageLoaderView getImageNavRight() {
        return mImageNavRight;
    }
}
