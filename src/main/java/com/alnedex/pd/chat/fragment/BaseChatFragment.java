/*
 * Drives a chat screen made of a pull-to-refresh message list above an emoticon keyboard, covering
 * drafts, image picking, long-press menus, revoking and push handling. Sending, paging and push
 * insertion go to methods that are empty here. initView reads the thread, wires the keyboard, then
 * the list, and may start a refresh at once. Keyboard clicks, picker results and menu choices end
 * in sendMsg or onChatPopupMenuItemClick. Upload callbacks and push events then update
 * mChatMessages, mImagePathList and the adapter. The list's scroll state, kept in isScrollBottom,
 * decides whether a new push scrolls the list or raises the keyboard's unread count.
 */
package com.alnedex.pd.chat.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alnedex.common.event.EventTypePushRefresh;
import com.alnedex.common.image.listener.GetImagePathListener;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.pd.api.IMessageNetService;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatPopupMenu;
import com.alnedex.pd.chat.entity.ChatPopupMenuItem;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.event.EventTypeChangePlayback;
import com.alnedex.pd.chat.i.OnChatUploadFinishedListener;
import com.alnedex.pd.chat.view.BaseChatView;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.ChatDraft;
import com.alnedex.pd.db.entity.ChatDraftDao;
import com.alnedex.pd.db.entity.VoiceChatRecord;
import com.alnedex.pd.db.entity.VoiceChatRecordDao;
import com.alnedex.pd.entity.Emojicon;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.sj.keyboard.XhsEmoticonsKeyBoard;
import com.alnedex.pd.sj.keyboard.common.SimpleCommonUtils;
import com.alnedex.pd.sj.keyboard.data.AppBean;
import com.alnedex.pd.sj.keyboard.data.EmoticonEntity;
import com.alnedex.pd.sj.keyboard.interfaces.EmoticonClickListener;
import com.alnedex.pd.sj.keyboard.widget.BaseFuncView;
import com.alnedex.pd.sj.keyboard.widget.EmoticonsEditText;
import com.alnedex.pd.sj.keyboard.widget.FuncLayout;
import com.alnedex.pd.sj.keyboard.widget.SimpleAppsGridView;
import com.alnedex.pd.utility.AlbumUtility_;
import com.alnedex.picturemanager.MultiImageSelectorActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Chat fragment whose message list holds elements of type S; it acts as the list's refresh
 * listener, the upload callback, the keyboard's func and emoticon listener, the image-path source
 * and the long-press handler.
 */
@EFragment
public class BaseChatFragment<S extends CommonChatMessage> extends PDBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, OnChatUploadFinishedListener, FuncLayout.OnFuncKeyBoardListener, GetImagePathListener, XhsEmoticonsKeyBoard.OnEmoticonsCallbackListener, BaseChatView.IChatViewOnLongClickListener {
    public static final int PAGE_SIZE = 20;
    /**
     * WHAT_HIDE_FUNC_VIEW is the message code mHandler answers by resetting the keyboard.
     */
    protected static final int WHAT_HIDE_FUNC_VIEW = 0, SCROLL_TO_BOTTOM = 1;
    protected CommonChatAdapter mChatAdapter;
    @ViewById
    public PullToRefreshListView mListViewChat;
    protected View mRootView;
    @ViewById
    public XhsEmoticonsKeyBoard mXhsEmoticonsKeyBoard;

    /**
     * Draft found by setChatDraft; deleteChatDraft removes this exact row, so it stays null until
     * setChatDraft finds a match.
     */
    private ChatDraft mChatDraft;
    protected ChatDraftDao mChatDraftDao;
    protected VoiceChatRecordDao mVoiceChatRecordDao;
    /**
     * Thread this screen shows; onEvent compares push messages against it, so it must be set by
     * initView before pushes arrive.
     */
    protected String mThreadId;
    protected ChatThreadEntity mChatThreadEntity;

    /**
     * Resource paths of image messages, returned by getImageList; collectImagePath prepends to it,
     * while revoking or a revoke push removes a message's path.
     */
    public ArrayList<String> mImagePathList = new ArrayList<String>();
    public List<S> mChatMessages = new ArrayList<>();
    public EmoticonsEditText mEditMessage;
    public View mChatInputBottom;
    public ViewGroup mLayoutBottom;
    /**
     * 聊天设置，是否使用听筒播放语音
     */
    protected boolean isHeadphonePlayback;

    protected SimpleAppsGridView mSimpleAppsGridView;

    /**
     * Runs delayed messages posted by pickPic and takePhoto; the null check covers the keyboard
     * view being gone when the delay ends, and other codes are ignored.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_HIDE_FUNC_VIEW:
                    if (mXhsEmoticonsKeyBoard != null) {
                        mXhsEmoticonsKeyBoard.reset();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Routes emoticon panel clicks: the delete key edits the chat field, big images are sent as
     * messages, and emoji or small emoticons are typed into the field.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType,
                boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(mXhsEmoticonsKeyBoard.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                // A big-image emoticon is sent at once as a type 0 message whose text is
                // CommonUtility.formatString applied to the "[img]" marker and the icon URI,
                // instead of going into the editor.
                if (actionType == PDConstants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                        String image = CommonUtility.formatString("[img]", ((EmoticonEntity) o).getIconUri());
                        sendMsg(0, image, 0);
                    }
                } else {
                    String content = null;
                    if (o instanceof Emojicon) {
                        content = ((Emojicon) o).getEmoji();
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    // An Emojicon gives its emoji and an EmoticonEntity its content; any other
                    // object or an empty value leaves the field unchanged.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Inserting at the selection start puts the text at the cursor, not at the end
                    // of the field.
                    int index = mXhsEmoticonsKeyBoard.getEtChat().getSelectionStart();
                    Editable editable = mXhsEmoticonsKeyBoard.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs and the playback setting are loaded before any view exists, so the draft and
        // voice-record methods can run once views are bound.
        mVoiceChatRecordDao = mApplication.getDaoSession().getVoiceChatRecordDao();
        mChatDraftDao = mApplication.getDaoSession().getChatDraftDao();
        isHeadphonePlayback = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "isHeadphonePlayback", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; subclasses change the layout by overriding getContentView.
        mRootView = inflater.inflate(getContentView(), null);
        return mRootView;
    }

    /**
     * 布局文件
     * @return
     */
    public int getContentView() {
        return com.alnedex.pd.R.layout.fragment_chat;
    }

    public void initView() {
        // The thread comes from the host activity's intent first, then from the fragment
        // arguments; if neither holds it, mThreadId stays null.
        mChatThreadEntity = (ChatThreadEntity) getActivity().getIntent().getSerializableExtra("mChatThreadEntity");
        if (mChatThreadEntity == null) {
            mChatThreadEntity = (ChatThreadEntity) getArguments().getSerializable("mChatThreadEntity");
        }
        if (mChatThreadEntity != null) {
            mThreadId = mChatThreadEntity.getThreadId();
            // The static copy lets getThreadId report the open thread without a reference to this
            // fragment.
            mTempThreadId = mThreadId;
        }
        // Both steps use the @ViewById fields, so initView must run after the views are bound; the
        // keyboard goes first because the list's scroll listener resets it.
        initEmoticonsKeyBoardBar();
        initListView();
    }

    /**
     * 初始化键盘
     */
    private void initEmoticonsKeyBoardBar() {
        mLayoutBottom = mXhsEmoticonsKeyBoard.getLayoutBottom();
        mChatInputBottom = mXhsEmoticonsKeyBoard.getChatInputBottom();
        mEditMessage = mXhsEmoticonsKeyBoard.getEtChat();
        // The field references are cached first so later code can use mEditMessage and
        // mLayoutBottom directly.
        SimpleCommonUtils.initEmoticonsEditText(mEditMessage);
        mXhsEmoticonsKeyBoard.setOnEmoticonsCallbackListener(this);
        mXhsEmoticonsKeyBoard.setAdapter(SimpleCommonUtils.getCommonAdapter(activity, emoticonClickListener));
        mXhsEmoticonsKeyBoard.addOnFuncKeyBoardListener(this);
        mXhsEmoticonsKeyBoard.addFuncView(initFuncView());
        // When the input field changes size, for example as it grows by a line, the list jumps to
        // its last row so the newest message stays visible.
        mXhsEmoticonsKeyBoard.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
    }

    /**
     * 初始化键盘Func布局，如相册，相机
     * @return
     */
    protected View initFuncView() {
        // The grid is kept in a field so subclasses can reach it after this call.
        mSimpleAppsGridView = new SimpleAppsGridView(activity);
        mSimpleAppsGridView.setFuncOnItemClickListener(new FunctionClickListener());
        return mSimpleAppsGridView;
    }

    public class FunctionClickListener implements BaseFuncView.FuncOnItemClickListener<AppBean> {

        @Override
        public void onFuncItemClickListener(AppBean appBean) {
            // AppBean id 1 opens the album and 2 the camera; any other id does nothing here.
            switch (appBean.getId()) {
                case 1: // 相册
                    pickPic();
                    break;
                case 2: // 相机
                    takePhoto();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 消息长按处理
     */
    @Override
    public void chatViewOnLongClickCallback(View view, final CommonChatMessage commonChatMessage, final int position) {
        // Each message supplies its own menu items; a message with none shows no popup.
        mChatPopupMenuItems = commonChatMessage.getChatPopupMenuItem(getContext());
        if (mChatPopupMenuItems == null || mChatPopupMenuItems.size() <= 0) {
            return;
        }
        mChatPopupMenu = new ChatPopupMenu(getContext());

        // The popup is placed at the last raw touch point the keyboard view recorded.
        mChatPopupMenu.showPopupListWindow(view, position, mXhsEmoticonsKeyBoard.getRawX(), mXhsEmoticonsKeyBoard.getRawY(),
                mChatPopupMenuItems, new ChatPopupMenu.PopupListListener() {

            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public boolean isPopupWindowContentViewChange() {
                // Re-reads the stored playback setting and syncs isHeadphonePlayback, so the field
                // follows changes made through menu ids 8 or 9.
                boolean isHeadphonePaybackNew = CommonUtility.SharedPreferencesUtility.getBoolean(activity, "isHeadphonePlayback", false);
                if (isHeadphonePlayback != isHeadphonePaybackNew) {
                    isHeadphonePlayback = isHeadphonePaybackNew;
                    return true;
                } else {
                    return true;
                }
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                // The clicked index refers to mChatPopupMenuItems, which getChatPopupMenuItem
                // below refreshes each time the popup asks for items.
                ChatPopupMenuItem chatPopupMenuItem = mChatPopupMenuItems.get(position);
                onChatPopupMenuItemClick(chatPopupMenuItem);
            }

            @Override
            public List<ChatPopupMenuItem> getChatPopupMenuItem() {
                mChatPopupMenuItems = commonChatMessage.getChatPopupMenuItem(activity);
                return mChatPopupMenuItems;
            }
        });
    }

    /**
     * 选择相册中的照片
     */
    public void pickPic() {
        MultiImageSelectorActivity.go2AlbumActivityMultiMode(fragment, 5);
        // After half a second the keyboard is reset, closing the function panel behind the picker.
        mHandler.sendEmptyMessageDelayed(WHAT_HIDE_FUNC_VIEW, 500);
    }

    /**
     * 拍照发送
     */
    public void takePhoto() {
        MultiImageSelectorActivity.go2Photograph(fragment, false);
        mHandler.sendEmptyMessageDelayed(WHAT_HIDE_FUNC_VIEW, 500);
    }

    protected void initListView() {
        mListViewChat.setOnRefreshListener(this);
        // ALWAYS_SCROLL keeps the list pinned to the newest row while new rows are added; onScroll
        // switches modes as the user moves.
        mListViewChat.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListViewChat.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // A finger drag on the list closes the keyboard and its panels.
                        mXhsEmoticonsKeyBoard.reset();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row is visible when first plus visible equals total, for example 10 +
                // 10 = 20; the guard makes the mode switch and unread reset run once per arrival
                // at the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isScrollBottom) {// 滚动到底部
                    isScrollBottom = true;
                    mListViewChat.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    mXhsEmoticonsKeyBoard.clearUnreadCount();
                } else if (firstVisibleItem + visibleItemCount != totalItemCount) {
                    isScrollBottom = false;
                    mListViewChat.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                }
            }
        });
        // Starts a refresh as soon as the list is set up unless autoPullRefresh is overridden to
        // return false.
        if (autoPullRefresh()) {
            mListViewChat.doPullRefreshing(true);
        }

    }

    /**
     * Returning true makes initListView start a refresh at once.
     */
    protected boolean autoPullRefresh() {
        return true;
    }

    /**
     * Empty here, so a pull-down does nothing unless a subclass overrides it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Shared by every instance, so it holds the thread of the most recent fragment to run initView
     * with a thread.
     */
    static String mTempThreadId;

    /**
     * 发送普通文字或语音聊天信息
     * @param type 聊天消息类型
     * @param content 消息内容，文本或资源路径
     * @param voiceDuration 语音消息时长
     */
    @Override
    public void sendMsg(int type, String content, int voiceDuration) {

    }

    /**
     * Empty here, so a pull-up does nothing unless overridden.
     */
    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * 文件上传完成回调
     * @param message 聊天消息
     */
    @Override
    public void onFinish(CommonChatMessage message) {
        // Clearing the flag before the adapter refresh lets the redrawn row show the finished
        // state.
        message.isUploading = false;
        // A sent message ends the draft that setChatDraft loaded, if any.
        deleteChatDraft();
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
        }
        scrollToBottom();
    }

    /**
     * 文件上传失败
     * @param message 聊天消息
     * @param result 响应
     */
    @Override
    public void onFail(CommonChatMessage message, JSONObject result) {
        if (mListViewChat != null) {
            // The list's loading indicator is stopped as well, in case a refresh is still showing.
            mListViewChat.doComplete();
        }
        message.isUploading = false;
        // Send status 1 is what this class sets on a failed upload.
        message.setSendStatus(1);
        if (!CommonUtility.Utility.isNull(mChatAdapter))
            mChatAdapter.notifyDataSetChanged();
    }

    /**
     * 获取聊天草稿
     * @param userId 用户Id
     * @param threadId 聊天会话Id
     * @param type 类型
     */
    public void setChatDraft(long userId, String threadId, int type) {
        // The DAO is fetched again, so this works even when called before onCreate's assignment is
        // used.
        mChatDraftDao = mApplication.getDaoSession().getChatDraftDao();
        // Ordered by _id descending, so with several drafts for the same user, thread and type the
        // newest one wins.
        List<ChatDraft> list = mChatDraftDao.queryBuilder().where(ChatDraftDao.Properties.UserId.eq(userId), ChatDraftDao.Properties.ThreadId.eq(threadId), ChatDraftDao.Properties.Type.eq(type)).orderDesc(ChatDraftDao.Properties._id).list();
        if (list != null && list.size() > 0) {
            mChatDraft = list.get(0);
            // mEditMessage is set in initEmoticonsKeyBoardBar, so this must run after initView;
            // the cursor then moves to the end of the loaded text.
            mEditMessage.setText(mChatDraft.getText());
            CommonUtility.UIUtility.setEditTextSection2End(mEditMessage);
        }
    }

    /**
     * 删除聊天草稿
     */
    private void deleteChatDraft() {
        // Deletes only the draft loaded by setChatDraft; a row created by saveChatDraft is never
        // assigned here.
        if (mChatDraft != null && mChatDraftDao != null) {
            mChatDraftDao.delete(mChatDraft);
        }
    }

    /**
     * 保存聊天草稿
     * @param userId 用户Id
     * @param threadId 聊天会话Id
     * @param type 类型
     */
    public void saveChatDraft(long userId, String threadId, int type) {
        // Without a thread id nothing is saved.
        if (TextUtils.isEmpty(threadId)) {
            return;
        }
        // Whitespace-only input counts as empty, and empty input deletes the loaded draft instead
        // of saving one.
        String editorText = mEditMessage.getText().toString().trim();
        if (TextUtils.isEmpty(editorText)) {
            if (mChatDraft != null) {
                deleteChatDraft();
            }
            return;
        }
        // Same lookup as setChatDraft, so an existing row is updated rather than duplicated.
        List<ChatDraft> list = mChatDraftDao.queryBuilder().where(ChatDraftDao.Properties.UserId.eq(userId), ChatDraftDao.Properties.ThreadId.eq(threadId), ChatDraftDao.Properties.Type.eq(type)).orderDesc(ChatDraftDao.Properties._id).list();
        ChatDraft temp = null;
        if (list != null && list.size() > 0) {
            temp = list.get(0);
            temp.setText(editorText);
        } else {
            temp = new ChatDraft();
            temp.setText(editorText);
            temp.setThreadId(threadId);
            temp.setUserId(userId);
            temp.setType(type);
        }
        // insertOrReplace writes a new row for a fresh draft and overwrites the existing row for a
        // found one.
        mChatDraftDao.insertOrReplace(temp);
    }

    @Override
    public void scrollToBottom() {
        if (mListViewChat != null) {
            // Posting waits until the list has laid out any rows just added, so the last index is
            // current.
            mListViewChat.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // With an empty adapter this gives -1; any exception, such as a null
                        // adapter, is printed and the scroll is skipped.
                        int position = mChatAdapter.getCount() - 1;
                        mListViewChat.getRefreshableView().setSelection(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Popup from the latest long-press, kept so opening or closing the function panel can hide it.
     */
    ChatPopupMenu mChatPopupMenu;

    @Override
    public void OnFuncPop(int height) {
        // The function panel overlapping an open message menu is avoided by hiding the menu
        // whenever the panel opens or closes.
        isFuncPop = true;
        if (mChatPopupMenu != null) {
            mChatPopupMenu.hidePopupListWindow();
        }

    }

    @Override
    public void OnFuncClose() {
        isFuncPop = false;
        if (mChatPopupMenu != null) {
            mChatPopupMenu.hidePopupListWindow();
        }
    }

    @Override
    public ArrayList<String> getImageList() {
        return mImagePathList;
    }

    /**
     * Picker result for request code 0; each path in "identity_filepath" is checked and sent on
     * its own.
     */
    @OnActivityResult(0)
    public void onResultFileManager(int resultCode, @OnActivityResult.Extra("identity_filepath") ArrayList<String> filePath) {
        if (CommonUtility.Utility.isNull(filePath) || filePath.isEmpty()) {
            return;
        }
        for (String path : filePath) {
            File file = new File(path);
            // Size is measured in whole megabytes by integer division: 2,097,151 bytes gives 1 and
            // is sent, 2,097,152 gives 2 and is refused with a toast, and a missing file is
            // refused too.
            if (!(file.exists() && (file.length() / 1024 / 1024) < 2)) {
                CommonUtility.UIUtility.toast(activity, "请上传小于2M的图片");
                continue;
            }
            // Message type 2 marks an image; the same code is used by collectImagePath and
            // revoking.
            sendMsg(2, path, 0);
        }
    }

    public void collectImagePath(List<? extends CommonChatMessage> messageList) {
        // Image paths from the batch keep their order and go in front of the existing ones:
        // existing [c] with batch [a, b] becomes [a, b, c].
        ArrayList<String> tempList = new ArrayList<String>();
        for (CommonChatMessage chatMessage : messageList) {
            if (chatMessage.getMsgType() == 2) {
                tempList.add(chatMessage.getResFile());
            }
        }
        mImagePathList.addAll(0, tempList);
    }

    /**
     * 保存语音消息到数据库
     * @param messageList
     */
    public void saveVoiceRecord(List<? extends CommonChatMessage> messageList, int type) {
        for (CommonChatMessage chatMessage : messageList) {
            // Only type 1 messages are stored as voice records.
            if (chatMessage.getMsgType() == 1) {
                saveVoiceRecord(chatMessage, type);
            }
        }
    }

    /**
     * 保存单条语音消息到数据库
     * @param chatMessage
     */
    public void saveVoiceRecord(CommonChatMessage chatMessage, int type) {
        // Messages created at or before this stored time are skipped; with the default of 0 only
        // non-positive times are.
        long timeMills = CommonUtility.SharedPreferencesUtility.getLong(activity, "setting_preference", "PREFKEY_SHOW_VOICE_RED_TIME", 0L);
        VoiceChatRecord voiceChatRecord = mVoiceChatRecordDao.queryBuilder().where(VoiceChatRecordDao.Properties.ThreadId.eq(chatMessage.getThreadId()), VoiceChatRecordDao.Properties.Type.eq(type), VoiceChatRecordDao.Properties.Id.eq(chatMessage.id)).unique();
        long userId = 0;
        // The current user is the patient or the doctor depending on the client type.
        if (isPatientClient) {
            userId = mPatient.getUserId();
        } else {
            userId = mDoctor.getUserId();
        }

        // No record is made for old messages, messages already recorded for this thread, type and
        // id, or messages the current user sent.
        if (chatMessage.getCreateTime() <= timeMills || voiceChatRecord != null || chatMessage.getFromId() == userId) {return;}

        VoiceChatRecord voiceChatRecord1 = new VoiceChatRecord();
        voiceChatRecord1.setId(chatMessage.id);
        voiceChatRecord1.setThreadId(chatMessage.getThreadId());
        // New records start with isOpen false.
        voiceChatRecord1.setIsOpen(false);
        voiceChatRecord1.setType(type);
        try {
            // Insert errors are printed and ignored, so one bad row does not stop the loop in the
            // list variant.
            mVoiceChatRecordDao.insert(voiceChatRecord1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static id is cleared only while it still holds this fragment's thread.
        if (TextUtils.equals(mTempThreadId, mThreadId)) {
            mTempThreadId = null;
        }
    }

    /**
     * Static, so callers can learn the open thread without holding a fragment; null once that
     * fragment is destroyed.
     */
    public static String getThreadId() {
        return mTempThreadId;
    }

    /**
     * Tracks whether the keyboard's function panel is open, set by OnFuncPop and cleared by
     * OnFuncClose.
     */
    private boolean isFuncPop = false;

    public boolean isFuncPop() {
        return isFuncPop;
    }

    /**
     * Empty here; does nothing unless overridden.
     */
    public void chatHasRead() {}

    /**
     * Items of the currently shown long-press menu; onPopupListClick indexes into this list.
     */
    private List<ChatPopupMenuItem> mChatPopupMenuItems;

    /**
     * 消息长按菜单项点击处理
     * @param chatPopupMenuItem
     */
    public void onChatPopupMenuItemClick(ChatPopupMenuItem chatPopupMenuItem) {
        final CommonChatMessage chatMessage = chatPopupMenuItem.getChatMessage();
        // Menu ids: 0 copies text, 1 saves the image, 2 revokes, 8 and 9 switch voice playback;
        // other ids are ignored.
        switch (chatPopupMenuItem.getId()) {
            case 2:// 撤回消息
                // Once the revoke window has passed, a failure toast is shown and no request is
                // sent.
                if (chatMessage.isExpireRevokeTime()) {
                    CommonUtility.UIUtility.toast(activity, "撤回失败");
                    break;
                }
                doRevokeMessage(chatMessage);
                break;
            case 0: // 复制
                CommonUtility.SystemOperateUtility.copy2Clipboard(activity, chatMessage.getMsg());
                break;
            case 1: // 图片保存到相册
                // The resource path is turned into a full URL and passed through the SSL helper
                // before Glide loads it as a bitmap.
                String url = CommonUtility.Utility.addImageSSLVerification(activity, CommonUtility.ImageUtility.formatUrl(chatMessage.getResFile()));
                Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
                        // Only a loaded bitmap is stored in the album; a failed load just prints
                        // its exception.
                        if (resource != null) {
                            AlbumUtility_.getInstance_(activity).store2Album(activity, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        e.printStackTrace();
                    }
                });
                break;
            case 8:
                // 切换为耳麦模式
                CommonUtility.SharedPreferencesUtility.put(activity, "isHeadphonePlayback", true);
                // The setting is stored first, then broadcast, so receivers and the next popup
                // both read the new value; id 9 below does the same with false.
                EventBus.getDefault().post(new EventTypeChangePlayback(true));
                break;
            case 9:
                // 切换为扬声器模式
                CommonUtility.SharedPreferencesUtility.put(activity, "isHeadphonePlayback", false);
                EventBus.getDefault().post(new EventTypeChangePlayback(false));
                break;
            default:
                break;
        }
    }

    // 撤回消息
    private void doRevokeMessage(final CommonChatMessage chatMessage) {
        // The request body carries only the message id.
        Map<String, Object> postBody = new HashMap<String, Object>();
        postBody.put("id", chatMessage.getId());
        // Only success is handled here; on any other outcome the message is left as it was.
        mApiProcess.executeWithoutShowErrorAndDialog(activity, ServiceManager.createService(activity, IMessageNetService.class).withDraw(postBody), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                CommonUtility.UIUtility.toast(activity, "撤回成功");
                // A revoked image is dropped from the image list so image browsing no longer shows
                // it.
                if (chatMessage.getMsgType() == 2) {
                    mImagePathList.remove(chatMessage.getResFile()); // 从图片列表中移除该消息的图片
                }
                // The message is marked disabled before the hook runs, so revokeMessageCallback
                // sees its revoked state.
                chatMessage.setDisable(1);
                revokeMessageCallback(chatMessage);
            }
        });
    }

    /**
     * 撤回消息回调
     * @param chatMessage
     */
    public void revokeMessageCallback(CommonChatMessage chatMessage) {

    }

    /**
     * 推送消息处理
     */
    public void onEvent(EventTypePushRefresh eventTypePushRefresh) {
        String classType = eventTypePushRefresh.classType;
        // Events carry the simple class name of the fragment they target, so only a matching
        // subclass reacts.
        if (getClass().getSimpleName().equals(classType)) {
            CommonChatMessage singleChatMessage = (CommonChatMessage) eventTypePushRefresh.getObject();
            // Pushes for other threads are ignored; mThreadId must already be set or this
            // comparison throws.
            if (singleChatMessage != null && mThreadId.equals(singleChatMessage.getThreadId())) {
                try {
                    // A push whose id matches a cached message is never added again.
                    for (CommonChatMessage cacheChatMessage : mChatMessages) {
                        if (cacheChatMessage.id.longValue() == singleChatMessage.id.longValue()) {
                            // A revoked message is removed from the list and, if an image, from
                            // the image list; the immediate return ends the loop right after the
                            // removal.
                            if (singleChatMessage.isDisable()) { // 消息被撤回，需从列表中移除
                                mChatMessages.remove(cacheChatMessage);
                                if (singleChatMessage.getMsgType() == 2) {
                                    mImagePathList.remove(singleChatMessage.getResFile()); // 从图片列表中移除该消息的图片
                                }
                                if (mChatAdapter != null) {
                                    mChatAdapter.notifyDataChangedManual();
                                }
                            }
                            // A known message that is not revoked is ignored.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new message is handed to the hook, then either shown by scrolling when the
                // user is at the bottom or counted as unread.
                operatePushMessage(singleChatMessage);
                if (isScrollBottom) {
                    scrollToBottom();
                } else {
                    mXhsEmoticonsKeyBoard.plusUnreadCount();
                }
            }
        }
    }

    /**
     * True while the last row is visible; set only by onScroll, and false until the first scroll
     * callback.
     */
    private boolean isScrollBottom;

    /**
     * 处理推送过来的聊天消息
     * @param chatMessage
     */
    public void operatePushMessage(CommonChatMessage chatMessage) {
    }
}
