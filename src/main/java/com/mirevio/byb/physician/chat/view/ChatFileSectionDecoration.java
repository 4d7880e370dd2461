/*
 * The header is drawn in two steps. getItemOffsets reserves a gap of mTopGap above each row that
 * starts a group, and onDraw paints a grey strip with the callback's header text into that gap for
 * each child currently laid out. The callback supplies both the group ids and the header text,
 * while mDataList is used only to bound adapter positions. Sizes are set in dp and scaled by the
 * screen density once, in the constructor.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Draws a section header (the group's first line, e.g. the send date) above the first row of each
 * group of a RecyclerView; rows whose group id equals the previous row's get no header.
 */
public class ChatFileSectionDecoration extends RecyclerView.ItemDecoration {

    public interface DecorationCallback {
        String getGroupId(int position);

        String getGroupFirstLine(int position);
    }

    private final List<?>            mDataList;
    private final DecorationCallback mCallback;
    private final Paint              mTextPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint              mBackPaint  = new Paint();
    private final int                mTopGap;
    private final int                mPadding;

    public ChatFileSectionDecoration(List<?> dataList, Context context, DecorationCallback callback) {
        mDataList = dataList;
        mCallback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        // On a screen with density 2, the 32 dp gap becomes 64 px and the 12 dp padding becomes 24
        // px.
        mTopGap = (int) (32 * density);
        mPadding = (int) (12 * density);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setColor(0xFF666666);
        mBackPaint.setColor(0xFFF2F2F2);
    }

    private boolean isFirstInGroup(int position) {
        // Position 0 always starts a group. For group ids "a", "a", "b", only positions 0 and 2
        // get a header.
        return position == 0 || !mCallback.getGroupId(position).equals(mCallback.getGroupId(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition returns a negative value for views that are being removed. Those
        // views, like positions beyond the data list, get no offset.
        if (position >= 0 && position < mDataList.size() && isFirstInGroup(position)) {
            outRect.top = mTopGap;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // This uses the same test as getItemOffsets, so text is drawn only where a gap was
            // reserved.
            if (position < 0 || position >= mDataList.size() || !isFirstInGroup(position)) {
                continue;
            }
            int bottom = view.getTop();
            c.drawRect(left, bottom - mTopGap, right, bottom, mBackPaint);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // The text is centred vertically in the gap. With mTopGap 32, fm.top -15 and fm.bottom
            // 4, the text height is 19 and the margin is (32-19)/2 = 6.5, so the baseline is
            // bottom-10.5. The text then spans from bottom-25.5 to bottom-6.5.
            float baseline = bottom - (mTopGap - (fm.bottom - fm.top)) / 2 - fm.bottom;
            c.drawText(mCallback.getGroupFirstLine(position), left + mPadding, baseline, mTextPaint);
        }
    }
}
