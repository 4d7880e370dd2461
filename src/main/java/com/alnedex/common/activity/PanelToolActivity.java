package com.alnedex.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从底部弹出的选项面板：点击一项时以请求码为结果码返回，identity_key 为这一项的位置；取消时不返回结果
 */
public class PanelToolActivity extends Activity {

    public static final String EXTRA_ITEMS = "panel_items";
    public static final String EXTRA_COLORS = "panel_colors";
    public static final String EXTRA_REQUEST_CODE = "panel_request_code";
    public static final String RESULT_KEY = "identity_key";

    public static void startForResult(Activity activity, String[] items, int requestCode) {
        startForResult(activity, items, null, requestCode);
    }

    /**
     * @param colors 每一项文字的颜色，可为 null
     */
    public static void startForResult(Activity activity, String[] items, int[] colors, int requestCode) {
        Intent intent = new Intent(activity, PanelToolActivity.class);
        intent.putExtra(EXTRA_ITEMS, items);
        intent.putExtra(EXTRA_COLORS, colors);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
        String[] items = getIntent().getStringArrayExtra(EXTRA_ITEMS);
        int[] colors = getIntent().getIntArrayExtra(EXTRA_COLORS);
        final int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        if (items == null || items.length == 0) {
            finish();
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding((int) (10 * dp), 0, (int) (10 * dp), (int) (10 * dp));
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = button(items[i], colors != null && i < colors.length ? colors[i] : 0xff333333);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra(RESULT_KEY, position);
                    setResult(requestCode, data);
                    finish();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp));
            lp.topMargin = (int) dp;
            panel.addView(item, lp);
        }
        TextView cancel = button("取消", 0xff08b5bb);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp));
        lp.topMargin = (int) (8 * dp);
        panel.addView(cancel, lp);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private TextView button(String text, int color) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        return button;
    }
}
