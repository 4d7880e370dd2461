/*
 * Long-press menu for chat messages. showPopupListWindow lets the listener veto the menu or
 * replace its items, closes any menu already open, builds a horizontal row of text views and shows
 * it as a focusable popup at the touch's screen point. A tap on an item closes the menu and then
 * reports the item's index together with the pressed view and its position. Only one popup is held
 * at a time.
 */
package com.alnedex.pd.chat.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 消息长按菜单: a row of the items' titles shown where the finger went down.
 */
public class ChatPopupMenu {
    private Context     mContext;
    /**
     * The open menu, or null. It is replaced on each show and cleared by hidePopupListWindow.
     */
    private PopupWindow mPopupWindow;

    public interface PopupListListener {
        /**
         * false keeps the menu closed for this long press.
         */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        /**
         * true makes the menu ask getChatPopupMenuItem for fresh items before it shows.
         */
        boolean isPopupWindowContentViewChange();

        void onPopupListClick(View contextView, int contextPosition, int position);

        List<ChatPopupMenuItem> getChatPopupMenuItem();
    }

    public ChatPopupMenu(Context context) {
        mContext = context;
    }

    public void showPopupListWindow(final View contextView, final int contextPosition, float rawX, float rawY, List<ChatPopupMenuItem> items,
            final PopupListListener listener) {
        // With no listener, the items passed in are shown as given.
        if (listener != null && !listener.showPopupList(contextView, contextView, contextPosition)) return;
        if (listener != null && listener.isPopupWindowContentViewChange()) items = listener.getChatPopupMenuItem();
        // A null or empty list shows nothing, and a menu that is already open stays open in that
        // case.
        if (items == null || items.isEmpty()) return;
        hidePopupListWindow();

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xE6333333);
        // 10dp in pixels, for example 30 at density 3.0.
        int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so that each click handler reports its own index.
            final int position = i;
            TextView textView = new TextView(mContext);
            textView.setText(items.get(i).getTitle());
            textView.setTextColor(Color.WHITE);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopupListWindow();
                    if (listener != null) listener.onPopupListClick(contextView, contextPosition, position);
                }
            });
            layout.addView(textView);
        }
        // A focusable popup takes back presses. With the background drawable and
        // setOutsideTouchable, a touch outside the popup dismisses it.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // rawX and rawY are screen coordinates, and NO_GRAVITY puts the popup's top-left corner
        // there. contextView only supplies the window token.
        mPopupWindow.showAtLocation(contextView, Gravity.NO_GRAVITY, (int) rawX, (int) rawY);
    }

    private boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void hidePopupListWindow() {
        if (isShowing()) mPopupWindow.dismiss();
        // Cleared even when the popup was already dismissed, so isShowing is false afterwards.
        mPopupWindow = null;
    }
}
