/*
 * Extends ScrollView with an elastic edge. At the top or bottom scroll end, dragging shifts the
 * first child's content by 0.3 of the finger movement. On release, a Handler steps that offset
 * back to zero every 5 ms. The down position is taken in onInterceptTouchEvent, moves and release
 * go through commonOnTouchEvent, and animation seeds scrollY and eachStep for the handler loop.
 * handleStop is shared: release sets it, and any new elastic move clears it, which ends a running
 * loop.
 */
package com.alnedex.pd.doctor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.alnedex.common.utility.CommonUtility;

/**
 * 带頂部回彈效果的ScrollView
 */
public class SpringBackScrollview extends ScrollView {

    /**
     * The bound is checked before each step, so one step can pass it: an offset of 290 plus a 40
     * px move scrolls by 12 to 302, and later moves are ignored.
     */
    private static final int MAX_SCROLL_HEIGHT = 300;
    private static final float SCROLL_RATIO = 0.3f;// 拖動時的阻尼係數
    private View mView;
    private int scrollY = 0;
    private float touchY;
    private float startTouchY;
    private boolean handleStop = false;
    private int eachStep = 0;
    Context mContext;
    private ScrollOnClickListener mScrollOnClickListener;

    Handler resetPositionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick subtracts one step and clamps to zero if it crossed past it. An offset of
            // 95 has step 9, giving 86, 77 and so on to 5; then -4 is clamped to 0 and the next
            // tick stops.
            if (scrollY != 0 && handleStop) {
                scrollY -= eachStep;
                if ((eachStep < 0 && scrollY > 0) || (eachStep > 0 && scrollY < 0)) {
                    scrollY = 0;
                }
                mView.scrollTo(0, scrollY);
                sendEmptyMessageDelayed(0, 5);
            }
        }
    };

    public SpringBackScrollview(Context context) {
        super(context);
        this.mContext = context;
    }

    public SpringBackScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SpringBackScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * 獲取第一個子View
     */
    protected void onFinishInflate() {
        // onFinishInflate is called only for views built from XML; otherwise mView stays null and
        // onTouchEvent acts as a plain ScrollView.
        if (getChildCount() > 0) {
            mView = getChildAt(0);
            // debug
            CommonUtility.DebugLog.e("handleStop", CommonUtility.formatString("scrollY ", CommonUtility.formatString("Start-mView.Y: ", mView.getScrollY())));

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A child may consume the down event before it reaches onTouchEvent, so it is read
            // here. touchY is then advanced on each move, while startTouchY is kept for the
            // release distance.
            touchY = ev.getY();
            startTouchY = ev.getY();
            if (mView != null) {
                CommonUtility.DebugLog.e("viewY", CommonUtility.formatString("Start-mView.Y: ", mView.getY()));
            }

        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mView == null) {
            return super.onTouchEvent(ev);
        }
        commonOnTouchEvent(ev);

        return super.onTouchEvent(ev);
    }

    /**
     * 觸摸控制邏輯
     *
     * @param ev
     */
    private void commonOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                // Positive when the finger moves up. After scaling by SCROLL_RATIO and truncating,
                // a move of 3 px or less per event shifts nothing, while 10 px shifts 3.
                int deltaY = (int) (touchY - nowY);
                touchY = nowY;
                if (isNeedMove()) {
                    int offset = mView.getScrollY();
                    if (offset < MAX_SCROLL_HEIGHT && offset > -MAX_SCROLL_HEIGHT) {
                        mView.scrollBy(0, (int) (deltaY * SCROLL_RATIO));
                        handleStop = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                CommonUtility.DebugLog.e("viewY", CommonUtility.formatString("End-mView.Y: ", mView.getY()));
                if (mView.getScrollY() != 0) {
                    handleStop = true;
                    if (!CommonUtility.Utility.isNull(mScrollOnClickListener)) {
                        // The sign here is the reverse of deltaY: a finger moving down from 100 to
                        // 300 reports (300 - 100) * 0.3 = 60.
                        mScrollOnClickListener.getScrollDistance((int) ((ev.getY() - startTouchY) * SCROLL_RATIO));
                    }
                    CommonUtility.DebugLog.e("handleStop", CommonUtility.formatString("ev.Y- ", ev.getY(), " startTouchY- ", startTouchY));
                    CommonUtility.DebugLog.e("handleStop", CommonUtility.formatString("juli- ", (ev.getY() - startTouchY) * SCROLL_RATIO, "mView.getScrollY()= ", mView.getScrollY()));
                    animation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判斷是否需要移動
     *
     * @return
     */
    private boolean isNeedMove() {
        int viewHight = mView.getMeasuredHeight();
        int srollHight = getHeight();
        int offset = viewHight - srollHight;
        int scrollY = getScrollY();

        // offset is the largest scroll position; a 2000 px child in a 1200 px view gives 800, so
        // the elastic shift is allowed only at 0 or 800.
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

    private void animation() {
        scrollY = mView.getScrollY();
        // One tenth of the offset, truncated toward zero; an offset under ten is taken in one step.
        eachStep = scrollY / 10 != 0 ? scrollY / 10 : scrollY;
        // The first tick is sent with no delay, and each later tick reschedules itself.
        resetPositionHandler.sendEmptyMessage(0);
        CommonUtility.DebugLog.e("scrollY", CommonUtility.formatString(scrollY));
    }

    public interface ScrollOnClickListener {
        void getScrollDistance(int Distance);
    }

    public void setScrollOnClickListener(ScrollOnClickListener mScrollOnClickListener) {
        this.mScrollOnClickListener = mScrollOnClickListener;
    }
}
