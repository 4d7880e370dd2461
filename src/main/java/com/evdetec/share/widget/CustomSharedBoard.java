/*
 * Builds a popup share board in code: a white vertical panel of rows, each holding up to columns
 * items, where an item is a 44dp icon over a 12sp title. The item count is the smallest of
 * titles.length, iconIds.length and rows*columns. Item i shares the given data through one
 * ShareBusiness on PLATFORMS[i] and then closes the popup.
 */
package com.evdetec.share.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdetec.share.commons.ShareBusiness;
import com.evdetec.share.commons.ShareData;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板：rows 行 columns 列的图标和名称，点击后把 ShareData 分享到对应平台
 * 各项依次为：朋友圈、微信好友、QQ、QQ 空间、短信
 */
public class CustomSharedBoard extends PopupWindow {

    /**
     * Indexed by item position. An item past the fifth only closes the board.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS};

    public CustomSharedBoard(final Activity activity, String[] titles, int[] iconIds, int rows, int columns, ShareData data) {
        super(activity);
        final ShareBusiness shareBusiness = new ShareBusiness(activity);
        shareBusiness.setShareContent(data);
        // Pixels per dp; for example, density 3 gives 30px for the 10dp padding.
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout board = new LinearLayout(activity);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setBackgroundColor(Color.WHITE);
        board.setPadding(0, (int) (10 * dp), 0, (int) (10 * dp));
        // Example: 5 titles, 5 icons, and 2 rows of 4 columns give min(5, min(5, 8)) = 5 items,
        // laid out as 4 in the first row and 1 in the second. columns must be above zero, or i %
        // columns throws.
        int count = Math.min(titles.length, Math.min(iconIds.length, rows * columns));
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at every multiple of columns, starting at i = 0, so row is set
            // before its first use.
            if (i % columns == 0) {
                row = new LinearLayout(activity);
                board.addView(row);
            }
            final int position = i;
            LinearLayout item = new LinearLayout(activity);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, (int) (8 * dp), 0, (int) (8 * dp));
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconIds[i]);
            item.addView(icon, new LinearLayout.LayoutParams((int) (44 * dp), (int) (44 * dp)));
            TextView title = new TextView(activity);
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setTextColor(0xff666666);
            item.addView(title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < PLATFORMS.length)
                        shareBusiness.performShare(PLATFORMS[position]);
                    dismiss();
                }
            });
            // Width 0 with weight 1 gives each item an equal share of the row.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // 最后一行不满时补空位，保持等宽
        for (int i = count; row != null && i % columns != 0; i++)
            row.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        setContentView(board);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with the transparent background drawable set below, this lets a touch outside
        // the board dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
