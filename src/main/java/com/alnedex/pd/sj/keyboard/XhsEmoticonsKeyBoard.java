/*
 * Coordinates the input bar, a FuncLayout panel and the soft keyboard so that only one input
 * surface shows at a time. Tapping the face or function button replaces the soft keyboard with the
 * matching panel, and a second tap switches back. Touching the text field or the soft keyboard
 * popping up hides every panel. The field's text decides whether send or the function button
 * shows, and send hands the trimmed text to the OnEmoticonsCallbackListener. The emoticon pager,
 * indicator and tool bar are wired through this view, which forwards page and tab events between
 * them.
 */
package com.alnedex.pd.sj.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.sj.keyboard.adapter.PageSetAdapter;
import com.alnedex.pd.sj.keyboard.data.PageSetEntity;
import com.alnedex.pd.sj.keyboard.utils.EmoticonsKeyboardUtils;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsEditText;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsFuncView;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsIndicatorView;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsToolBarView;
import com.alnedex.pd.sj.keyboard.widget.FuncLayout;
import com.alnedex.pd.sj.keyboard.widget.SoftKeyboardSizeWatchLayout;

/**
 * 聊天键盘: an input bar (表情, 输入框, 功能/发送) over a panel that shows either the emoticons or
 * the function view, in place of the soft keyboard. Views declared inside it in a layout (the
 * message list) stay above the bar, so the raw position of the last touch on them is known for
 * the long-press menu.
 */
public class XhsEmoticonsKeyBoard extends SoftKeyboardSizeWatchLayout implements View.OnClickListener, SoftKeyboardSizeWatchLayout.OnResizeListener,
        EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener {
    /**
     * Keys under which the two panels are registered in mFuncLayout; toggleFuncView compares them
     * with the key now showing.
     */
    public static final int FUNC_TYPE_EMOTICON = -1;
    public static final int FUNC_TYPE_APPS     = -2;

    protected LayoutInflater              mInflater;
    protected View                        mRootView;

    protected ViewGroup                   mLayoutBottom;
    protected View                        mChatInputBottom;
    protected EmoticonsEditText           mEtChat;
    protected View                        mBtnFace;
    protected View                        mBtnMultimedia;
    protected View                        mBtnSend;
    protected TextView                    mTextUnread;
    protected FuncLayout                  mFuncLayout;

    protected EmoticonsFuncView           mEmoticonsFuncView;
    protected EmoticonsIndicatorView      mEmoticonsIndicatorView;
    protected EmoticonsToolBarView        mEmoticonsToolBarView;

    private OnEmoticonsCallbackListener   mOnEmoticonsCallbackListener;
    /**
     * The number of children the bar inflation added, counted before any layout-declared children
     * arrive. onFinishInflate uses it to move those bar views to the end.
     */
    private int                           mBarChildCount;
    private int                           mUnreadCount;
    /**
     * Raw screen position of the latest ACTION_DOWN anywhere in this view.
     */
    private float                         mRawX;
    private float                         mRawY;

    /**
     * 键盘发送与列表滚动的回调
     */
    public interface OnEmoticonsCallbackListener {
        /**
         * msgType 0 is text.
         */
        void sendMsg(int msgType, String content, int voiceDuration);

        void scrollToBottom();
    }

    /**
     * Order matters here. inflateKeyboardBar must run before getChildCount so the count covers
     * only the bar's views. initView needs those views to find its ids. The resize listener is
     * what makes OnSoftPop fire.
     */
    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        inflateKeyboardBar();
        mBarChildCount = getChildCount();
        initView();
        addOnResizeListener(this);
    }

    /**
     * Inflates the bar and the panel into this view.
     */
    protected void inflateKeyboardBar() {
        // Passing this as the root attaches the inflated views directly as children of this
        // layout, which is what mBarChildCount counts.
        mRootView = mInflater.inflate(R.layout.view_keyboard_xhs, this);
    }

    protected void initView() {
        mLayoutBottom = (ViewGroup) findViewById(R.id.mLayoutKeyboardBottom);
        mChatInputBottom = findViewById(R.id.mLayoutChatInput);
        mEtChat = (EmoticonsEditText) findViewById(R.id.mEditKeyboardChat);
        mBtnFace = findViewById(R.id.mImageKeyboardFace);
        mBtnMultimedia = findViewById(R.id.mImageKeyboardApps);
        mBtnSend = findViewById(R.id.mBtnKeyboardSend);
        mTextUnread = (TextView) findViewById(R.id.mTextKeyboardUnread);
        mFuncLayout = (FuncLayout) findViewById(R.id.mFuncLayout);

        mBtnFace.setOnClickListener(this);
        mBtnMultimedia.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mTextUnread.setOnClickListener(this);
        mEtChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Typing replaces the panel with the soft keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) mFuncLayout.hideAllFuncView();
                // Returning false lets the field still take focus and place the cursor.
                return false;
            }
        });
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        // Sets the buttons for the initial empty field, because the watcher only fires on later
        // edits.
        updateSendButton();
    }

    /**
     * Views inflated from the layout that declares this keyboard are moved above the bar.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bar's children come first, so moving child 0 to the end mBarChildCount times puts
        // them after the layout's children in their old order. With bar views b1 and b2 and a
        // list, the children go [b1, b2, list], then [b2, list, b1], then [list, b1, b2].
        for (int i = 0; i < mBarChildCount; i++) {
            View bar = getChildAt(0);
            removeViewAt(0);
            addView(bar);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is recorded, and before dispatching, so the position is kept even
        // when a child consumes the touch; moves and ups never change it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mRawX = ev.getRawX();
            mRawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updateSendButton() {
        // Whitespace-only text counts as empty, so spaces alone never show the send button.
        // Exactly one of send and the function button is visible.
        boolean hasText = !TextUtils.isEmpty(mEtChat.getText().toString().trim());
        mBtnSend.setVisibility(hasText ? VISIBLE : GONE);
        mBtnMultimedia.setVisibility(hasText ? GONE : VISIBLE);
    }

    public void setOnEmoticonsCallbackListener(OnEmoticonsCallbackListener listener) {
        mOnEmoticonsCallbackListener = listener;
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mFuncLayout.addOnKeyBoardListener(listener);
    }

    /**
     * 表情面板: a pager over every page set, its page dots and a tab per set.
     */
    public void setAdapter(PageSetAdapter pageSetAdapter) {
        // The panel is built and registered only once. Later calls only rebuild the tabs and swap
        // the adapter.
        if (mEmoticonsFuncView == null) {
            LinearLayout emoticonsLayout = new LinearLayout(getContext());
            emoticonsLayout.setOrientation(VERTICAL);
            mEmoticonsFuncView = new EmoticonsFuncView(getContext(), null);
            mEmoticonsIndicatorView = new EmoticonsIndicatorView(getContext(), null);
            mEmoticonsToolBarView = new EmoticonsToolBarView(getContext(), null);
            // Height 0 with weight 1 lets the pager take the height left after the indicator and
            // tool bar.
            emoticonsLayout.addView(mEmoticonsFuncView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            emoticonsLayout.addView(mEmoticonsIndicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            emoticonsLayout.addView(mEmoticonsToolBarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mEmoticonsFuncView.setOnIndicatorListener(this);
            mEmoticonsToolBarView.setOnToolBarItemClickListener(this);
            mFuncLayout.addFuncView(FUNC_TYPE_EMOTICON, emoticonsLayout);
        }
        // Old tabs are cleared first so that calling again does not duplicate them; a null adapter
        // leaves no tabs.
        mEmoticonsToolBarView.removeAllViews();
        if (pageSetAdapter != null) {
            for (PageSetEntity pageSetEntity : pageSetAdapter.getPageSetEntityList()) {
                mEmoticonsToolBarView.addToolItemView(pageSetEntity);
            }
        }
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    /**
     * 扩展功能面板, opened by the 功能 button.
     */
    public void addFuncView(View view) {
        mFuncLayout.addFuncView(FUNC_TYPE_APPS, view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mImageKeyboardFace) {
            toggleFuncView(FUNC_TYPE_EMOTICON);
        } else if (id == R.id.mImageKeyboardApps) {
            toggleFuncView(FUNC_TYPE_APPS);
        } else if (id == R.id.mBtnKeyboardSend) {
            String content = mEtChat.getText().toString().trim();
            // Nothing is sent for empty or whitespace text. Without a listener the text also stays
            // in the field, since it is cleared only after sendMsg.
            if (!TextUtils.isEmpty(content) && mOnEmoticonsCallbackListener != null) {
                mOnEmoticonsCallbackListener.sendMsg(0, content, 0);
                mEtChat.setText("");
            }
        } else if (id == R.id.mTextKeyboardUnread) {
            clearUnreadCount();
            if (mOnEmoticonsCallbackListener != null) mOnEmoticonsCallbackListener.scrollToBottom();
        }
    }

    /**
     * The panel of key replaces the soft keyboard; tapping the same button again brings the soft
     * keyboard back.
     */
    protected void toggleFuncView(int key) {
        if (mFuncLayout.getCurrentFuncKey() == key) {
            mFuncLayout.hideAllFuncView();
            EmoticonsKeyboardUtils.openSoftKeyboard(mEtChat);
        } else {
            // The soft keyboard is closed before the panel opens, so the two never show together.
            EmoticonsKeyboardUtils.closeSoftKeyboard(mEtChat);
            mFuncLayout.showFuncView(key);
        }
    }

    /**
     * 收起面板和软键盘
     */
    public void reset() {
        // Only this view's window token is used, so this works whatever child holds focus.
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        mFuncLayout.hideAllFuncView();
    }

    /**
     * 列表底部以下的新消息数
     */
    public void plusUnreadCount() {
        mUnreadCount++;
        // For example, after three calls the label reads 3条新消息, and it stays visible until
        // clearUnreadCount.
        mTextUnread.setText(mUnreadCount + "条新消息");
        mTextUnread.setVisibility(VISIBLE);
    }

    public void clearUnreadCount() {
        mUnreadCount = 0;
        mTextUnread.setVisibility(GONE);
    }

    @Override
    public void OnSoftPop(int keyboardHeight) {
        // The soft keyboard appearing closes any panel, which is the other half of keeping one
        // input surface on screen.
        mFuncLayout.hideAllFuncView();
    }

    @Override
    public void OnSoftClose() {
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        // Indicator updates are forwarded unchanged: playTo sets a page, and playBy moves from the
        // old page to the new one.
        mEmoticonsIndicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        // A tab tap moves the pager to that set, the reverse of emoticonSetChanged.
        mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }

    public ViewGroup getLayoutBottom() {
        return mLayoutBottom;
    }

    public View getChatInputBottom() {
        return mChatInputBottom;
    }

    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public float getRawX() {
        return mRawX;
    }

    public float getRawY() {
        return mRawY;
    }
}
