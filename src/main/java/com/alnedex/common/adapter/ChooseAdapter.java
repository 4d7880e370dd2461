package com.alnedex.common.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 单选/多选列表：每行一个 key-value，选中的行显示 ✓
 * getResult 为选中的 key（以 | 分隔），getValue 为选中的 value（以 , 分隔），按列表顺序
 * 互斥的 key（如“无”）选中时取消其他选中，选中其他时取消互斥的 key
 */
public class ChooseAdapter extends TAdapter<Map.Entry<Object, String>> {

    private final boolean mIsSingle;
    private final Set<String> mSelected = new LinkedHashSet<String>();
    private final Set<String> mMutexIds = new LinkedHashSet<String>();

    public ChooseAdapter(Context context) {
        this(context, false);
    }

    public ChooseAdapter(Context context, boolean isSingle) {
        super(context, ChooseViewHolder.class);
        mIsSingle = isSingle;
    }

    /**
     * 列表数据和已选中的 key
     */
    public void updateData(List<Map.Entry<Object, String>> items, String[] selected) {
        mSelected.clear();
        if (selected != null)
            for (String key : selected)
                if (key != null && key.length() > 0)
                    mSelected.add(key);
        updateData(items == null ? new ArrayList<Map.Entry<Object, String>>() : items);
    }

    /**
     * 点击 key：按构造时的单选/多选处理
     */
    public void updateData(Object key) {
        updateData(key, mIsSingle);
    }

    public void updateData(Object key, boolean isSingle) {
        String id = String.valueOf(key);
        if (isSingle) {
            mSelected.clear();
            mSelected.add(id);
        } else if (!mSelected.remove(id)) {
            if (mMutexIds.contains(id))
                mSelected.clear();
            else
                mSelected.removeAll(mMutexIds);
            mSelected.add(id);
        }
        notifyDataSetChanged();
    }

    public void setMutexIds(String[] mutexIds) {
        mMutexIds.clear();
        mMutexIds.addAll(Arrays.asList(mutexIds));
    }

    public String getResult() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, String> entry : _dataEntries) {
            if (mSelected.contains(String.valueOf(entry.getKey())))
                sb.append(sb.length() == 0 ? "" : "|").append(entry.getKey());
        }
        return sb.toString();
    }

    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, String> entry : _dataEntries) {
            if (mSelected.contains(String.valueOf(entry.getKey())))
                sb.append(sb.length() == 0 ? "" : ",").append(entry.getValue());
        }
        return sb.toString();
    }

    public class ChooseViewHolder extends ViewHolderObj {
        TextView mTextName, mTextCheck;

        @Override
        protected View createViewAndMapHolder() {
            float dp = _context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(_context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (15 * dp), (int) (14 * dp), (int) (15 * dp), (int) (14 * dp));
            mTextName = new TextView(_context);
            mTextName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTextName.setTextColor(0xff333333);
            row.addView(mTextName, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mTextCheck = new TextView(_context);
            mTextCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTextCheck.setTextColor(0xff08b5bb);
            mTextCheck.setText("✓");
            row.addView(mTextCheck);
            return row;
        }

        @Override
        protected void populateItemView(View convertView, Map.Entry<Object, String> entry, int position) {
            mTextName.setText(entry.getValue());
            mTextCheck.setVisibility(mSelected.contains(String.valueOf(entry.getKey())) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
