/*
 * Wraps a left icon and a clearable text field in a container and switches both between a normal
 * and a highlighted look as the text goes from empty to non-empty. The constructor reads the XML
 * attributes into fields. The generated subclass then inflates the layout and binds the views, and
 * afterViews applies the icon, hint, input type and clear-icon setting. Each text change runs
 * mInputEdit, which restyles the view and reports to an optional WTextWatcher.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Function: 该控件主要是在外边包裹一层Layout
 */

@EViewGroup
public class ThemeInputView extends LinearLayout {
    @ViewById
    ImageLoaderView mImageLeftIcon;         //左侧icon
    @ViewById
    CleanableEditText mInputEdit;           //输入控件
    @ViewById
    EffectColorRelativeLayout mInputContainer;   //输入控件的外面包裹层

    /**
     * True from the first non-empty text until the text is empty again, so the first-input restyle
     * and its callback run once per such stretch.
     */
    private boolean isEditHighlight;        //编辑状态是否高亮
    private int mImageLeftHighlight;        //左侧icon 高亮资源
    private int mImageLeftNormal;           //左侧icon 默认资源
    private String mTextHint;               //对于输入控件的hint
    /**
     * Raw code from the themeInputType attribute, 0 when absent. afterViews maps 1 to 4 onto
     * platform input types and passes any other value on unchanged.
     */
    private int mInputType;                 //输入控件的InputType
    private boolean isShowClearIcon = true; //是否显示删除的icon

    private WTextWatcher mTextWatcher;

    public ThemeInputView(Context context) {
        super(context);
        init(null);
    }

    public ThemeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_theme_input, this);
    }

    /**
     * Called from the constructors, before inflation, so it only stores values. With no attributes
     * every field keeps its default: icon resources 0, hint null, input type 0 and the clear icon
     * shown.
     */
    void init(AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeInputView, 0, 0);

        // Both icons fall back to the launcher drawable when their attribute is missing.
        mImageLeftNormal = a.getResourceId(R.styleable.ThemeInputView_themeInputLeftNormalSrc, R.drawable.ic_launcher);
        mImageLeftHighlight = a.getResourceId(R.styleable.ThemeInputView_themeInputLeftHighlightSrc, R.drawable.ic_launcher);
        mTextHint = a.getString(R.styleable.ThemeInputView_themeInputHint);
        isShowClearIcon = a.getBoolean(R.styleable.ThemeInputView_themeIsShowClearIcon, true);
        mInputType = a.getInt(R.styleable.ThemeInputView_themeInputType, 0);
        a.recycle();
    }

    @AfterViews
    void afterViews() {
        mImageLeftIcon.loadLocalDrawable(mImageLeftNormal);
        mInputEdit.setHint(mTextHint);

        int inputType = mInputType;
        // Example: attribute 3 gives TYPE_CLASS_PHONE plus an 11-character length filter, and 4
        // gives a text password. 0 or any unlisted code is set exactly as given.
        switch (mInputType) {
            case 0:
                break;
            case 1:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
            case 2:
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case 3:
                inputType = InputType.TYPE_CLASS_PHONE;
                //手机号最多11位
                InputFilter[] filter = new InputFilter[] {new InputFilter.LengthFilter(11)};
                mInputEdit.setFilters(filter);
                break;
            case 4:
                inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
                break;
        }
        mInputEdit.setInputType(inputType);
        if (!isShowClearIcon) {
            mInputEdit.hideClearIcon();
        }
    }

    /**
     * With no id given, the annotation binds to the view named like the method, so this runs after
     * every text change in mInputEdit.
     */
    @AfterTextChange
    public void mInputEdit(Editable s) {
        if (s.length() > 0) {
            // On the first non-empty text, swap to the highlighted icon, give the container a
            // white-to-theme-color background, then fire onTextFirstInput once.
            if (!isEditHighlight) {
                mImageLeftIcon.loadLocalDrawable(mImageLeftHighlight);
                mInputContainer.setBgColor(new int[]{Color.WHITE, getResources().getColor(R.color.theme_color)});

                isEditHighlight = true;
                if (!CommonUtility.Utility.isNull(mTextWatcher)) {
                    mTextWatcher.onTextFirstInput();
                }
            }

            if (mInputEdit.getInputType() == InputType.TYPE_CLASS_PHONE && s.length() > 11) {

            }

            // Fires on every change that leaves text, including the first one, right after
            // onTextFirstInput.
            if (!CommonUtility.Utility.isNull(mTextWatcher)) {
                mTextWatcher.onTextHasInput();
            }

        } else {
            // Runs on every change that leaves the field empty, even when it was already
            // unhighlighted, so onTextEmpty can fire repeatedly.
            mImageLeftIcon.loadLocalDrawable(mImageLeftNormal);
            mInputContainer.setBgColor(new int[]{Color.TRANSPARENT, getResources().getColor(R.color.c_e0e0e0)});

            isEditHighlight = false;
            if (!CommonUtility.Utility.isNull(mTextWatcher)) {
                mTextWatcher.onTextEmpty();
            }
        }
    }

    /**
     * Callbacks for the text state, all invoked from mInputEdit and only once a watcher has been
     * set through setTextWatcher.
     */
    public interface WTextWatcher {
        void onTextEmpty();
        void onTextHasInput();
        void onTextFirstInput();
    }

    public EditText getEditTextView() {
        return mInputEdit;
    }

    public void setTextWatcher(WTextWatcher textChangeIFace) {
        mTextWatcher = textChangeIFace;
    }
}
