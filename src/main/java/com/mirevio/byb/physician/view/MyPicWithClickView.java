/*
 * Shows one row of a day timeline: each record gets an icon chosen by its type, placed
 * horizontally by its time of day and centred vertically, with a title in the left label column.
 * onDraw computes each icon's bounds and stores them on the record, and onTouchEvent later
 * hit-tests a lifted finger against those stored bounds. A single hit opens a detail popup and
 * several hits open a list popup, both anchored on the view given to setView and told which
 * category was hit through currenPos, which getBitmap sets.
 */
package com.mirevio.byb.physician.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dw.qlib.util.UtilMetrics;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.util.CommonFunction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyPicWithClickView extends View {
    private Context context;
    //初始化布局相关的值
    private int height;//视图高度
    private int width;//视图宽度
    private int outMarginLeft;
    /**
     * Pixels per minute across the area right of the label column.
     */
    private float horCellWidth;//每一分钟占用的宽度
    private String title = "";
    float py = 0;
    private Path path;
    private List<RecordNew> records;
    private View view;
    /**
     * Category index set by getBitmap; its numbering differs from the record type, so type 3 gives
     * 1.
     */
    private int currenPos = -1;

    /**
     * Skips initView, so sizes stay zero until onMeasure.
     */
    public MyPicWithClickView(Context context) {
        super(context);
        this.context = context;
    }

    public MyPicWithClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public MyPicWithClickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        outMarginLeft = UtilMetrics.dip2px(context, 40);
        // A 1080 px width with a 120 px column gives 960 / 1440, about 0.67 px per minute.
        horCellWidth = (width - outMarginLeft) / 24f / 60f;
        path = new Path();
        path.lineTo(0, height);
        setMeasuredDimension(width, height);
    }

    private void initView(AttributeSet attrs) {
        // Casts the context to Activity, so inflating this view with any other kind of context
        // fails here. Width and height are provisional until onMeasure replaces them, and
        // outMarginLeft is still 0 at this point.
        WindowManager wm = ((Activity) context).getWindowManager();
        //获取窗口管理器
        width = wm.getDefaultDisplay().getWidth();
        horCellWidth = (width - outMarginLeft) / 24f / 60f;
        height = 100;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // Only ACTION_DOWN returns true; that is what keeps the gesture's ACTION_UP arriving here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 消费按下事件，才能收到抬起事件
            consumed = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // View-local coordinates, matching the bounds onDraw stored.
            float rawX = event.getX();
            float rawY = event.getY();
            clickCallBack(rawX, rawY);
        }
        return consumed;
    }

    private void clickCallBack(float rawX, float rawY) {
        List<RecordNew> records_click = new ArrayList<RecordNew>();
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                // Strict comparisons, so a tap exactly on an icon edge misses it. Bounds come from
                // the last onDraw; records skipped there for lacking an icon keep whatever bounds
                // they held before.
                if (rawX > records.get(i).leftX && rawX < records.get(i).rightX
                        && rawY > records.get(i).leftY
                        && rawY < records.get(i).rightY) {
                    records_click.add(records.get(i));
                }
            }
            if (records_click.size() == 1) {
                // currenPos is set from the tapped record's type.
                getBitmap(records_click.get(0).type);
                CommonFunction.createActionDetailInfoPopWindow(context,
                        records_click.get(0), view, currenPos);
            } else if (records_click.size() > 1) {
                // With overlapping icons, currenPos comes from the first match in list order.
                getBitmap(records_click.get(0).type);
                CommonFunction.createshowListPopWindow(context, records_click,
                        view, currenPos);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            float textX = 0;
            float textY = 0;
            drawText(canvas, Color.BLACK, textX, textY, title);
            if (records != null) {
                for (int i = 0; i < records.size(); i++) {
                    // Types without an icon are skipped. The call also overwrites currenPos, which
                    // clickCallBack sets again before use.
                    Bitmap bitmap = getBitmap(records.get(i).type);
                    if (bitmap == null) {
                        continue;
                    }
                    // Reads action_time as epoch milliseconds, converts it to the local hour and
                    // minute, and stores both on the record.
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(records.get(i).action_time);
                    records.get(i).hour = cal.get(Calendar.HOUR_OF_DAY);
                    records.get(i).min = cal.get(Calendar.MINUTE);
                    // Centres the icon on its minute of the day. At 0.67 px per minute with a 120
                    // px column, 12:00 is 720 minutes, so the centre lands at 600 px.
                    float left = (records.get(i).min + records.get(i).hour * 60)
                            * horCellWidth + outMarginLeft
                            - bitmap.getWidth() / 2f;// 左边距
                    float top = height / 2f - bitmap.getHeight() / 2f;// 上边距
                    records.get(i).leftX = left;
                    records.get(i).leftY = top;
                    records.get(i).rightX = left + bitmap.getWidth();
                    records.get(i).rightY = top + bitmap.getHeight();
                    drawPic(canvas, bitmap, left, top);
                }
            }
        }
    }

    /**
     * x and y are ignored: the text is centred in the label column and placed near the vertical
     * middle. With a height of 100 and a 40 px text height, the baseline is 100 - 30 - 10 = 60.
     */
    private void drawText(Canvas canvas, int textColor, float x, float y,
                          String text) {
        Paint mPaint = new Paint();
        int dotWidthInPixels = UtilMetrics.dip2px(context, 12);
        mPaint.setTextSize(dotWidthInPixels);
        mPaint.setColor(textColor);
        mPaint.setAntiAlias(true);
        FontMetrics fMetrics = mPaint.getFontMetrics();
        double tempheight = Math.ceil(fMetrics.descent - fMetrics.ascent);
        float textHeight = (float) (height - (height - tempheight) / 2 - tempheight / 4);
        float tempX = mPaint.measureText(text);
        canvas.drawText(text, outMarginLeft / 2f - tempX / 2f, textHeight, mPaint);
    }

    private void drawPic(Canvas canvas, Bitmap bitmap, float left, float top) {
        if (canvas != null) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, left, top, mPaint);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRecords(List<RecordNew> records) {
        this.records = records;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Decodes a new bitmap from resources on every call, and onDraw calls it once per record on
     * each draw. Types 0 and 8 share the drug icon; unlisted types return null and leave currenPos
     * unchanged.
     */
    private Bitmap getBitmap(int type) {
        Bitmap bitmap = null;
        if (type == 0 || type == 8) {
            currenPos = 0;
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_drug);
        } else if (type == 2) {
            currenPos = 2;
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_exercise);
        } else if (type == 3) {
            currenPos = 1;
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_meal);
        } else if (type == 5) {
            currenPos = 6;
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_other);
        } else if (type == 6) {
            currenPos = 3;
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_bldpressure);
        } else if (type == 7) {
            currenPos = 4;
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_height);
        } else if (type == 9) {
            currenPos = 5;
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_exam);
        }
        return bitmap;
    }
}
