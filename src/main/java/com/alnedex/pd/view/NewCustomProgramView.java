/*
 * Shows one row of eight selectable time slots, from before dawn to before sleep, and keeps each
 * slot's selection as the visibility of its mark ImageView. The layout is inflated in afterInject,
 * and once the views are bound, initAfterView sets the row title, fills mImageList in slot order
 * and wires each slot's container to onClick. Taps toggle a mark only while isClick is true.
 * setData, setSingleData and clear change marks from code, and getCustomValue reads them back as
 * slot codes 0 to 7. A slot's index in mImageList and its returned code are the same number.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 新 自定义方案布局
 * 
 * @ClassName: NewCustomProgramView
 */
@EViewGroup
public class NewCustomProgramView extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept from the constructor so initView can read styled attributes before any view is bound.
     */
    private Context mContext;
    @ViewById
    ImageView mImageAfterBreakfast, mImageAfterDinner, mImageAfterLunch, mImageBeforeBreakfast,
            mImageBeforeDawn, mImageBeforeDinner, mImageBeforeLunch, mImageBeforeSleep;
    @ViewById
    TextView mTextRowName;
    // 定义一个集合，包含与所有粒度相应的ImageView
    List<ImageView> mImageList = new ArrayList<>();
    /**
     * When false, onClick ignores taps, but setData, setSingleData and clear still change marks.
     * It is public and can also be set through isEnabledClick.
     */
    public boolean isClick = true;
    /**
     * Row title from the row_name XML attribute. It stays empty when the view is built with only a
     * Context, and then initAfterView leaves the layout's own text in place.
     */
    private String mRowName = "";

    public NewCustomProgramView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Attributes are read here, before the views exist, and the title is applied later in
     * initAfterView.
     */
    public NewCustomProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    /**
     * Inflates the row layout into this view, and only after that can the ViewById fields be
     * bound.
     */
    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_new_custom_program, this);
    }

    /**
     * A null row_name keeps the empty default. The TypedArray is recycled as soon as it has been
     * read, so it must not be touched afterwards.
     */
    private void initView(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.CustomProgram, 0, 0);
        String rowName = array.getString(R.styleable.CustomProgram_row_name);
        if (!CommonUtility.Utility.isNull(rowName)) {
            mRowName = rowName;
        }
        array.recycle();
    }

    /**
     * Runs once the views are bound. The add order fixes the slot codes, with before dawn at index
     * 0 and before sleep at index 7, matching getCustomValue. Reordering these lines changes which
     * slot setData marks.
     */
    @AfterViews
    public void initAfterView() {
        if (!TextUtils.isEmpty(mRowName)) {
            mTextRowName.setText(mRowName);
        }

        mImageList.add(mImageBeforeDawn);
        mImageList.add(mImageBeforeBreakfast);
        mImageList.add(mImageAfterBreakfast);
        mImageList.add(mImageBeforeLunch);
        mImageList.add(mImageAfterLunch);
        mImageList.add(mImageBeforeDinner);
        mImageList.add(mImageAfterDinner);
        mImageList.add(mImageBeforeSleep);

        // Listeners sit on the mLinear containers rather than on the images, because an image that
        // is GONE cannot receive taps and could never be turned back on.
        findViewById(R.id.mLinearBeforeDawn).setOnClickListener(this);
        findViewById(R.id.mLinearBeforeBreakfast).setOnClickListener(this);
        findViewById(R.id.mLinearAfterBreakfast).setOnClickListener(this);
        findViewById(R.id.mLinearBeforeLunch).setOnClickListener(this);
        findViewById(R.id.mLinearAfterLunch).setOnClickListener(this);
        findViewById(R.id.mLinearBeforeDinner).setOnClickListener(this);
        findViewById(R.id.mLinearAfterDinner).setOnClickListener(this);
        findViewById(R.id.mLinearBeforeSleep).setOnClickListener(this);

    }

    /**
     * Each branch flips one mark between GONE and VISIBLE. For example, tapping the before-lunch
     * container while its mark shows hides it, so getCustomValue no longer reports 3.
     */
    @Override
    public void onClick(View v) {
        if (isClick) { // 目的在于控制 isClick 为false 时不可切换
            if (v.getId() == R.id.mLinearBeforeDawn) { // 点击凌晨
                if (mImageBeforeDawn.isShown()) {
                    mImageBeforeDawn.setVisibility(View.GONE);
                } else {
                    mImageBeforeDawn.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.mLinearBeforeBreakfast) { // 早餐前
                if (mImageBeforeBreakfast.isShown()) {
                    mImageBeforeBreakfast.setVisibility(View.GONE);
                } else {
                    mImageBeforeBreakfast.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.mLinearAfterBreakfast) { // 早餐后
                if (mImageAfterBreakfast.isShown()) {
                    mImageAfterBreakfast.setVisibility(View.GONE);
                } else {
                    mImageAfterBreakfast.setVisibility(View.VISIBLE);
                }

            } else if (v.getId() == R.id.mLinearBeforeLunch) { // 中餐前
                if (mImageBeforeLunch.isShown()) {
                    mImageBeforeLunch.setVisibility(View.GONE);
                } else {
                    mImageBeforeLunch.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.mLinearAfterLunch) { // 中餐后
                if (mImageAfterLunch.isShown()) {
                    mImageAfterLunch.setVisibility(View.GONE);
                } else {
                    mImageAfterLunch.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.mLinearBeforeDinner) { // 晚餐前
                if (mImageBeforeDinner.isShown()) {
                    mImageBeforeDinner.setVisibility(View.GONE);
                } else {
                    mImageBeforeDinner.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.mLinearAfterDinner) { // 晚餐后
                if (mImageAfterDinner.isShown()) {
                    mImageAfterDinner.setVisibility(View.GONE);
                } else {
                    mImageAfterDinner.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.mLinearBeforeSleep) {
                if (mImageBeforeSleep.isShown()) {
                    mImageBeforeSleep.setVisibility(View.GONE);
                } else {
                    mImageBeforeSleep.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 获取选中的粒度
     * 
     * @return
     * @Title: getCustomValue
     */
    public List<Integer> getCustomValue() {
        // Codes follow the mImageList order. For example, with before breakfast and after lunch
        // shown, the result is [1, 4]. Only each image's own visibility counts, so the result
        // does not depend on whether this view or a parent is hidden.
        List<Integer> graularitys = new ArrayList<>();
        if (mImageBeforeDawn.getVisibility() == View.VISIBLE) {
            graularitys.add(0);
        }
        if (mImageBeforeBreakfast.getVisibility() == View.VISIBLE) {
            graularitys.add(1);
        }
        if (mImageAfterBreakfast.getVisibility() == View.VISIBLE) {
            graularitys.add(2);
        }
        if (mImageBeforeLunch.getVisibility() == View.VISIBLE) {
            graularitys.add(3);
        }
        if (mImageAfterLunch.getVisibility() == View.VISIBLE) {
            graularitys.add(4);
        }
        if (mImageBeforeDinner.getVisibility() == View.VISIBLE) {
            graularitys.add(5);
        }
        if (mImageAfterDinner.getVisibility() == View.VISIBLE) {
            graularitys.add(6);
        }
        if (mImageBeforeSleep.getVisibility() == View.VISIBLE) {
            graularitys.add(7);
        }
        return graularitys;
    }

    /**
     * 回显时候设置选中项
     * 
     * @param seletedIds
     * @Title: setData
     */
    public void setData(List<Integer> seletedIds) {
        // Marks each listed code and never hides the others, so selections add to whatever is
        // already shown, and clear must come first to show exactly the list. A code outside 0 to 7
        // throws IndexOutOfBoundsException, and a null list throws NullPointerException.
        for (int x : seletedIds) {
            mImageList.get(x).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks one slot by its code, with the same 0 to 7 range as the list form.
     */
    public void setData(int x) {
        mImageList.get(x).setVisibility(View.VISIBLE);
    }

    /**
     * Hides every mark, after which getCustomValue returns an empty list.
     */
    public void clear() {
        for (ImageView ig : mImageList) {
            ig.setVisibility(View.GONE);
        }
    }

    /**
     * 单项选择
     * 
     * @param itemGraularity
     */
    public void setSingleData(int itemGraularity) {
        // Only shows the given mark and leaves the others as they are, so call clear first when
        // just one slot should stay selected.
        mImageList.get(itemGraularity).setVisibility(View.VISIBLE);
    }

    /**
     * 设置是否允许点击切换选中项
     * 
     * @param isAllow
     */
    public void isEnabledClick(boolean isAllow) {
        // Only changes whether taps toggle marks, and marks already shown stay as they are.
        isClick = isAllow;
    }

    public void setRowName(String rowName) {
        // Needs the views bound, so it cannot run from a constructor. Unlike the row_name path, it
        // applies an empty string too.
        mTextRowName.setText(rowName);
    }
}
