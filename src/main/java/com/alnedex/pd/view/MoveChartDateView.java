/*
 * Draggable marker above a chart that reports where its center is. Touches come from the inner
 * MoveView through getViewOffXY, or from outside through setViewXY. Both move the view
 * horizontally within the bounds from setMaxX and then call sendListener. sendListener passes the
 * center x and a fixed y of half the screen height to the CheckOnClickListener. setSelectDate
 * changes the check button for day, week or month mode and reports the position again after a
 * short wait.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.constants.PDConstants;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class MoveChartDateView extends LinearLayout implements MoveView.OnTouchMove {

    @ViewById
    TextView mTextCheck;
    @ViewById
    MoveView mLayoutMoveView;
    @ViewById
    View mLineView;
    @ViewById
    View mLayoutToCheck;

    private CheckOnClickListener mCheckOnClickListener;
    /**
     * Half the screen height in pixels, sent as the y of every report.
     */
    private float mInitialY;
    /** 控制第一次画view时，发接口传x给图表 */
    private boolean isFirstDraw = true;
    /**
     * Left and right x limits in parent pixels; until setMaxX is called both are 0.
     */
    int mMaxLeftX;
    int mMaxRightX;
    /**
     * 15dp in pixels, added as slack on the left so the view may sit slightly left of mMaxLeftX.
     */
    float mOffsetX;
    private int mLineViewHeight;

    public MoveChartDateView(Context context) {
        super(context);
    }

    public MoveChartDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.move_chart_date, this);
    }

    @AfterViews
    public void initAfterViews() {
        mLayoutMoveView.setOnTouchMove(this);
        mOffsetX = getContext().getResources().getDimensionPixelOffset(R.dimen.size_dp_15);
        mInitialY = CommonUtility.UIUtility.getScreenHeight(getContext())/2;
        // The global layout callback fires on every layout pass, and the flag limits the initial
        // report to the first one.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(isFirstDraw){
                    sendListener();
                    isFirstDraw = false;
                }
            }
        });
    }

    @Click
    public void mLayoutToCheck() {
        // With no listener set, a tap does nothing.
        if (mCheckOnClickListener != null)
            mCheckOnClickListener.getCheckDate();
    }


    public void setMaxX(int left_X, int right_X) {
        this.mMaxLeftX = left_X;
        this.mMaxRightX = right_X;
    }

    @UiThread
    public void setSelectDate(PDConstants.SelectDate selectDate) {
        // DAY hides the check button, WEEK and MONTH show it with their own label, and any other
        // value leaves the button unchanged.
        if (selectDate == PDConstants.SelectDate.DAY) {
            mLayoutToCheck.setVisibility(GONE);
        } else if (selectDate == PDConstants.SelectDate.WEEK) {
            mLayoutToCheck.setVisibility(VISIBLE);
            mTextCheck.setText("查看本日");
        } else if (selectDate == PDConstants.SelectDate.MONTH) {
            mLayoutToCheck.setVisibility(VISIBLE);
            mTextCheck.setText("查看本周");
        }

        // notify the listener after a short delay
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {

                }
                sendListener();
            }
        }).start();
    }

    public void setViewXY(MotionEvent mMotionEvent) {
        if (mMotionEvent != null) {
            float x1 = mMotionEvent.getX();
            // Centers the view under the touch point. For a touch at 400 with a width of 200, x
            // becomes 300.
            float x = x1 - getWidth() / 2;
            // An out-of-range move is dropped, not clamped. With mMaxLeftX 100, mOffsetX 45,
            // mMaxRightX 900 and a width of 200, only x from 55 to 800 is accepted.
            if (x < mMaxLeftX - mOffsetX || x > mMaxRightX - getWidth() / 2) {
                return;
            }
            setX(x);
            sendListener();
        }
    }


    @Override
    public void getViewOffXY(float offsetX, float offsetY) {
        // Adds the drag delta to the current position and checks the same bounds as setViewXY.
        float x = getX() + offsetX;
        if (x < mMaxLeftX - mOffsetX || x > mMaxRightX - getWidth() / 2) {
            return;
        }
        setX(x);
        sendListener();
    }


    @UiThread
    public void sendListener() {
        // Reports the horizontal center: for x 300 and width 200 it sends 400, together with
        // mInitialY.
        if (mCheckOnClickListener != null)
            mCheckOnClickListener.getCenterX(getX() + getWidth() / 2,mInitialY);
    }

    public void setSelectOnClickListener(CheckOnClickListener checkOnClickListener) {
        this.mCheckOnClickListener = checkOnClickListener;
    }

    public interface CheckOnClickListener {
        void getCheckDate();

        void getCenterX(float x,float y);
    }

}
