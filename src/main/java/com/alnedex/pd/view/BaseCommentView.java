/*
 * A dialog fragment for writing a comment, with an emoji panel that takes the soft keyboard's
 * place. onCreateView sets up the dialog window and finds each view by id. initView then attaches
 * the listeners, opens the keyboard on the input and fills the emoji page sets. Pressing the emoji
 * button swaps between panel and keyboard, and the send button's text colour shows whether there
 * is any text. show turns its tag argument into the input hint. The fragment is registered with
 * EventBus from onCreate until onDestroy, and it stores the two comment listeners for subclasses
 * to use.
 */
package com.alnedex.pd.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.sj.keyboard.adapter.PageSetAdapter;
import com.alnedex.pd.sj.keyboard.common.SimpleCommonUtils;
import com.alnedex.pd.sj.keyboard.data.PageSetEntity;
import com.alnedex.pd.sj.keyboard.interfaces.EmoticonClickListener;
import com.alnedex.pd.sj.keyboard.utils.EmoticonsKeyboardUtils;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsEditText;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsFuncView;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsIndicatorView;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsToolBarView;
import com.alnedex.pd.sj.keyboard.widget.SoftKeyboardSizeWatchLayout;
import com.alnedex.pd.sns.event.SelectMyAttentionEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 评论
 */
@EFragment
public class BaseCommentView extends DialogFragment implements View.OnClickListener, SoftKeyboardSizeWatchLayout.OnResizeListener, EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener {
    public static final String HINT = "hint";

    /**
     * Set by show from its tag argument and read in initEmoticonsEditText, so show has to come
     * before the views are set up.
     */
    protected String mHint;

    /*软键盘大小监听*/
    public SoftKeyboardSizeWatchLayout mSoftKeyboardSizeWatchLayout;
    /*输入评论*/
    public EmoticonsEditText mEditComment;
    /*评论整体布局*/
    public View mLayoutContainer;
    /*发送评论*/
    public EffectColorButton mEffectBtnSendComment;
    /*表情*/
    public View mImageEmoji;
    /*取消评论*/
    public View mEffectBtnCancel;
    /*表情面板View*/
    public EmoticonsFuncView mEmoticonsFuncView;
    /*表情页切换栏*/
    public EmoticonsIndicatorView mEmoticonsIndicatorView;
    /*表情类型切换栏*/
    public EmoticonsToolBarView mEmoticonsToolBarView;

    /**
     * True while the emoji panel is open. show and a tap on the input both reset it to false.
     */
    private boolean isShowEmoji;

    protected SNSCommentListener mSNSCommentListener;
    protected CommentListener mCommentListener;

    public interface SNSCommentListener {
        void commentContent(String chatContent, List<Integer> atUid);
    }

    public interface CommentListener {
        void commentContent(String content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy. EventBus 2 needs at least one onEvent method on a registered
        // object, which onEvent(SelectMyAttentionEvent) supplies.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Stretches the dialog to the full screen width and keeps the window's current height.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow()
                .getAttributes().height);
    }

    @Override
    public @Nullable
    View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
                      final @Nullable Bundle savedInstanceState) {
        //设置没有标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //点击窗口外部区域会自动取消
        getDialog().setCanceledOnTouchOutside(true);
        // 点击返回键会自动取消
        getDialog().setCancelable(true);
        //软件的显示模式。这里设置换成成辅助view,内容被压缩
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View view = inflater.inflate(R.layout.view_article_bibi, null);

        mSoftKeyboardSizeWatchLayout = (SoftKeyboardSizeWatchLayout) view.findViewById(R.id.mSoftKeyboardSizeWatchLayout);
        mEditComment = (EmoticonsEditText) view.findViewById(R.id.mEditComment);
        mLayoutContainer = view.findViewById(R.id.mLayoutContainer);
        mEffectBtnSendComment = (EffectColorButton) view.findViewById(R.id.mEffectBtnSendComment);
        mImageEmoji = view.findViewById(R.id.mImageEmoji);
        mEffectBtnCancel = view.findViewById(R.id.mEffectBtnCancel);
        mEmoticonsFuncView = (EmoticonsFuncView) view.findViewById(R.id.mEmoticonsFuncView);
        mEmoticonsIndicatorView = (EmoticonsIndicatorView) view.findViewById(R.id.mEmoticonsIndicatorView);
        mEmoticonsToolBarView = (EmoticonsToolBarView) view.findViewById(R.id.mEmoticonsToolBarView);

        return view;
    }

    /**
     * 初始化取消、表情、发送按钮的监听以及表情面板
     */
    @AfterViews
    public void initView() {
        // The panel takes the default keyboard height, so swapping keyboard and panel keeps the
        // input bar in the same place.
        mLayoutContainer.getLayoutParams().height = EmoticonsKeyboardUtils.getDefKeyboardHeight(getActivity());
        mSoftKeyboardSizeWatchLayout.addOnResizeListener(this);
        mEffectBtnCancel.setOnClickListener(this);
        mImageEmoji.setOnClickListener(this);
        mEffectBtnSendComment.setOnClickListener(this);
        mEmoticonsFuncView.setOnIndicatorListener(this);
        mEmoticonsToolBarView.setOnToolBarItemClickListener(this);
        initEmoticonsEditText();
        initEmoticonsData();
    }

    /**
     * 初始化表情输入框
     */
    private void initEmoticonsEditText() {
        // Reads mHint, which show set earlier.
        mEditComment.setHint(mHint);
        SimpleCommonUtils.initEmoticonsEditText(mEditComment);
        mEditComment.setFocusable(true);
        mEditComment.setFocusableInTouchMode(true);
        // Focus must be on the input before showKeyboard, or the keyboard has nothing to type
        // into.
        mEditComment.requestFocus();
        CommonUtility.UIUtility.showKeyboard(mEditComment);
        // A tap on the input goes to onClick, which closes the emoji panel.
        mEditComment.setOnClickListener(this);
    }

    private void initEmoticonsData() {
        EmoticonClickListener emoticonClickListener = SimpleCommonUtils.getCommonEmoticonClickListener(mEditComment);
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        SimpleCommonUtils.addEmojiPageSetEntity(pageSetAdapter, getContext(), emoticonClickListener);
        setAdapter(pageSetAdapter);
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        // Adds one toolbar button per page set. A null adapter adds none but is still passed to
        // the panel.
        if (pageSetAdapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
            if (pageSetEntities != null) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    mEmoticonsToolBarView.addToolItemView(pageSetEntity);
                }
            }
        }
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    @AfterTextChange()
    public void mEditComment(Editable editable) {
        // Grey (c_999) when the text is empty, theme colour otherwise.
        if (TextUtils.isEmpty(editable)) {
            mEffectBtnSendComment.setTextColor(getContext().getResources().getColor(R.color.c_999));
        } else {
            mEffectBtnSendComment.setTextColor(getContext().getResources().getColor(R.color.theme_color));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        /*关闭输入框*/
        if (id == R.id.mEffectBtnCancel || id == R.id.mSoftKeyboardSizeWatchLayout) {
            dismiss();
        } else if (id == R.id.mImageEmoji) {
            // If the panel is open, hide it and open the keyboard. If not, show the panel and
            // close the keyboard. Then flip the flag.
            if (isShowEmoji) {
                mLayoutContainer.setVisibility(View.GONE);
                EmoticonsKeyboardUtils.openSoftKeyboard(mEditComment);
            } else {
                mLayoutContainer.setVisibility(View.VISIBLE);
                EmoticonsKeyboardUtils.closeSoftKeyboard(mEditComment);
            }
            isShowEmoji = !isShowEmoji;
        } else if (id == R.id.mEditComment) {
            // Tapping the input while the panel is open hides it and clears the flag, so the next
            // emoji tap opens the panel again.
            if (mLayoutContainer.isShown()) {
                isShowEmoji = false;
                mLayoutContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnSoftPop(int keyboardHeight) {


    }


    @Override
    public void OnSoftClose() {


    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        // Keeps the toolbar's selected button on the set that the panel has paged to.
        mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        // A toolbar tap moves the panel to that set, which then calls emoticonSetChanged back.
        mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }

    public void setCommentListener(CommentListener commentListener) {
        mCommentListener = commentListener;
    }

    /**
     * The overload is picked by argument type, so a bare null argument will not compile without a
     * cast.
     */
    public void setCommentListener(SNSCommentListener SNSCommentListener) {
        mSNSCommentListener = SNSCommentListener;
    }

    public void onEvent(SelectMyAttentionEvent event) {

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Resets the flag because the panel starts hidden each time the dialog opens.
        isShowEmoji = false;
        mHint = tag;
        // The caller's tag becomes only the hint. The fragment is added under the simple name of
        // this object's runtime class.
        super.show(manager, BaseCommentView.this.getClass().getSimpleName());
    }

    @Override
    public void dismiss() {
       // Hides the keyboard before the dialog goes away, so it does not stay up over the screen
       // underneath.
       CommonUtility.UIUtility.hideKeyboard(mEditComment);
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
