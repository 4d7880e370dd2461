/*
 * Base chat screen over a message type S. onCreate sets the window mode and layout, takes the
 * draft and voice-record DAOs, and reads the earpiece-playback preference. initView then records
 * the thread id, also in a static shared by all instances, and wires the emoticon keyboard and the
 * message list. Input from the keyboard, the emoticon panel and the file picker goes to the empty
 * sendMsg hook, and upload callbacks update each message's state. Pushed messages are filtered by
 * class name and thread, de-duplicated and handed to operatePushMessage. Drafts are stored per
 * user, thread and type.
 */
package com.alnedex.pd.chat.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alnedex.common.event.EventTypePushRefresh;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.image.listener.GetImagePathListener;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.ImageUtility;
import com.alnedex.common.utility.CommonUtility.SharedPreferencesUtility;
import com.alnedex.common.utility.CommonUtility.SystemOperateUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatPopupMenu;
import com.alnedex.pd.chat.entity.ChatPopupMenuItem;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.i.OnChatUploadFinishedListener;
import com.alnedex.pd.chat.view.BaseChatView;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.ChatDraft;
import com.alnedex.pd.db.entity.ChatDraftDao;
import com.alnedex.pd.db.entity.VoiceChatRecord;
import com.alnedex.pd.db.entity.VoiceChatRecordDao;
import com.alnedex.pd.entity.Emojicon;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class BaseChatActivity<S extends CommonChatMessage> extends PDBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, OnChatUploadFinishedListener, FuncLayout.OnFuncKeyBoardListener, GetImagePathListener,
        XhsEmoticonsKeyBoard.OnEmoticonsCallbackListener, BaseFuncView.FuncOnItemClickListener<AppBean>, BaseChatView.IChatViewOnLongClickListener {

    /**
     * Must be set before onFinish runs, since that path calls it without a null check; onFail
     * checks it, and scrollToBottom reads its count.
     */
    protected CommonChatAdapter mChatAdapter;

    @ViewById
    protected PullToRefreshListView mListViewChat;

    /**
     * If this extra is absent, initView leaves mThreadId null.
     */
    @Extra
    protected ChatThreadEntity      mChatThreadEntity;

    /**
     * onEvent calls equals on this, so it must be set before push events for this class arrive.
     */
    protected String                mThreadId;

    /**
     * Image paths of the conversation: collectImagePath puts older batches at the front, and
     * onResultFileManager adds new picks at the end.
     */
    public ArrayList<String>        mImagePathList   = new ArrayList<String>();

    /**
     * 表情键盘
     */
    @ViewById
    protected XhsEmoticonsKeyBoard   mXhsEmoticonsKeyBoard;

    protected static final int       WHAT_HIDE_FUNC_VIEW = 0;

    /**
     * Updated on every scroll; onEvent uses it to decide between scrolling to a new push and
     * raising the unread count.
     */
    private boolean                  isScrollBottom;

    /**
     * Read from the "isHeadphonePlayback" preference, default false, and re-read each time the
     * long-press popup checks its content.
     */
    boolean                          isHeadphonePlayback;

    /**
     * Static, so it holds the thread id of the most recently initialised chat screen across all
     * instances until onDestroy clears it.
     */
    static String                    mTempThreadId;

    protected VoiceChatRecordDao     mVoiceChatRecordDao;

    protected ChatDraftDao           mChatDraftDao;

    /**
     * Holds only the draft loaded by setChatDraft; deleteChatDraft deletes exactly this row.
     */
    private ChatDraft                mChatDraft;

    /**
     * Items and popup of the latest long-press; the popup's click callback indexes into this list.
     */
    List<ChatPopupMenuItem>          mChatPopupMenuItems;

    ChatPopupMenu                    mChatPopupMenu;

    public ViewGroup                 mLayoutBottom;

    public View                      mChatInputBottom;

    public EmoticonsEditText         mEditMessage;

    /**
     * onEvent searches this list by id to drop pushes that are already shown.
     */
    public List<S>                   mChatMessages       = new ArrayList<S>();

    public static final int          PAGE_SIZE           = 20;

    /**
     * Posts from pickPic and takePhoto arrive here after a 500 ms delay and collapse the keyboard
     * and function panel once the picker has opened.
     */
    protected Handler               mHandler            = new Handler() {
                                                               @Override
                                                               public void handleMessage(Message msg) {
                                                                   super.handleMessage(msg);
                                                                   switch (msg.what) {
                                                                   case WHAT_HIDE_FUNC_VIEW:
                                                                       if (mXhsEmoticonsKeyBoard != null) mXhsEmoticonsKeyBoard.reset();
                                                                       break;
                                                                   }
                                                               }
                                                           };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STATE_HIDDEN keeps the soft keyboard closed on entry; ADJUST_RESIZE shrinks the window,
        // so the input bar stays above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(getContentView());
        mVoiceChatRecordDao = mApplication.getDaoSession().getVoiceChatRecordDao();
        mChatDraftDao = mApplication.getDaoSession().getChatDraftDao();
        // 是否使用听筒播放语音，默认否
        isHeadphonePlayback = SharedPreferencesUtility.getBoolean(activity, "isHeadphonePlayback", false);
    }

    public int getContentView() {
        return R.layout.activity_base_chat;
    }

    public void initView() {
        // A missing extra leaves both the instance and the static thread id as they were.
        if (mChatThreadEntity != null) {
            mThreadId = mChatThreadEntity.getThreadId();
            mTempThreadId = mThreadId;
        }
        initActionBar();
        initEmoticonsKeyBoardBar();
        // initListView may start a pull refresh at once, so it runs last, after the thread id and
        // keyboard are set.
        initListView();
    }

    /**
     * 初始化键盘
     */
    private void initEmoticonsKeyBoardBar() {
        // Keeps the keyboard's bottom layout, input row and edit box in public fields so that
        // other code can reach them directly.
        mLayoutBottom = mXhsEmoticonsKeyBoard.getLayoutBottom();
        mChatInputBottom = mXhsEmoticonsKeyBoard.getChatInputBottom();
        mEditMessage = mXhsEmoticonsKeyBoard.getEtChat();
        SimpleCommonUtils.initEmoticonsEditText(mEditMessage);
        mXhsEmoticonsKeyBoard.setOnEmoticonsCallbackListener(this);
        mXhsEmoticonsKeyBoard.setAdapter(SimpleCommonUtils.getCommonAdapter(activity, emoticonClickListener));
        mXhsEmoticonsKeyBoard.addOnFuncKeyBoardListener(this);
        mXhsEmoticonsKeyBoard.addFuncView(initFuncView());
        // When the edit box changes size, for example growing to a new line, the list scrolls so
        // the last message stays in view.
        mXhsEmoticonsKeyBoard.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
    }

    /**
     * 初始化扩展功能面板
     * 
     * @return 返回FuncView实体，及扩展功能界面
     */
    public View initFuncView() {
        SimpleAppsGridView appsGridView = new SimpleAppsGridView(activity);
        appsGridView.setFuncOnItemClickListener(this);
        return appsGridView;
    }

    /**
     * The list starts in always-scroll transcript mode; onScroll switches it to normal while the
     * reader is above the bottom, so new rows do not pull the view down.
     */
    protected void initListView() {
        mListViewChat.setOnRefreshListener(this);
        // 自动滚动
        mListViewChat.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // scroll监听
        mListViewChat.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                // Dragging the list by touch collapses the emoticon keyboard and function panel.
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mXhsEmoticonsKeyBoard.reset();
                    break;
                }
            }

            @Override
            public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the bottom when the visible rows reach the end: first 10 plus 8 visible
                // equals total 18, so true; with a total of 25 it is false.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isScrollBottom = true;
                    mListViewChat.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                } else {
                    isScrollBottom = false;
                    mListViewChat.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                }
            }
        });
        /**
         * 使主动刷新生效
         */
        if (this.autoPullRefresh()) mListViewChat.doPullRefreshing(true);
    }

    protected boolean autoPullRefresh() {
        return true;
    }

    /**
     * Empty hooks; a subclass supplies history paging.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Upload success: clears the uploading flag, removes the draft loaded by setChatDraft and
     * redraws the list.
     */
    @Override
    public void onFinish(CommonChatMessage message) {
        message.isUploading = false;
        // 删除草稿和缓存
        deleteChatDraft();
        mChatAdapter.notifyDataSetChanged();
    }

    public void setChatDraft(long userId, String threadId, int type) {
        // Fetches the DAO again rather than relying on onCreate's copy.
        mChatDraftDao = mApplication.getDaoSession().getChatDraftDao();
        // Newest draft first (descending _id), so the most recent row for this user, thread and
        // type wins; with no match the edit box and mChatDraft are left unchanged.
        List<ChatDraft> chatDraftList = mChatDraftDao.queryBuilder().where(ChatDraftDao.Properties.UserId.eq(userId), ChatDraftDao.Properties.ThreadId.eq(threadId),
                ChatDraftDao.Properties.Type.eq(type)).orderDesc(ChatDraftDao.Properties._id).list();
        if (chatDraftList != null && chatDraftList.size() > 0) {
            mChatDraft = chatDraftList.get(0);
            mEditMessage.setText(mChatDraft.getText());
            // Moves the cursor to the end of the restored text.
            UIUtility.setEditTextSection2End(mEditMessage);
        }
    }

    /**
     * 删除草稿缓存
     */
    private void deleteChatDraft() {
        if (mChatDraft != null && mChatDraftDao != null) {
            mChatDraftDao.delete(mChatDraft);
        }
    }

    /**
     * Upload failure: stops any refresh indicator, clears uploading, and sets send status 1, the
     * value this code uses for a failed send.
     */
    @Override
    public void onFail(CommonChatMessage message, JSONObject jsonObject) {
        // 消息发送失败处理
        mListViewChat.doComplete();
        message.isUploading = false;
        message.setSendStatus(1);
        if (!Utility.isNull(mChatAdapter)) mChatAdapter.notifyDataSetChanged();
    }

    /**
     * Only a failure of the request tagged request_1, the server history query, stops the refresh
     * indicator; other tags get only the base handling.
     */
    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        int tag = event.getTag();
        // 查询服务端历史
        if (tag == R.id.request_1) {
            mListViewChat.doComplete();
        }
    }

    /**
     * 保存草稿对话
     */
    public void saveChatDraft(long userId, String threadId, int type) {
        if (!TextUtils.isEmpty(threadId)) {// 当没有记录threadId的话，就不予保存这个草稿
            String message = mEditMessage.getText().toString().trim();
            if (!TextUtils.isEmpty(message)) {// 存在内容
                List<ChatDraft> chatDraftList = mChatDraftDao.queryBuilder().where(ChatDraftDao.Properties.UserId.eq(userId), ChatDraftDao.Properties.ThreadId.eq(threadId),
                        ChatDraftDao.Properties.Type.eq(type)).orderDesc(ChatDraftDao.Properties._id).list();
                ChatDraft chatDraft;
                if (chatDraftList != null && chatDraftList.size() > 0) {
                    chatDraft = chatDraftList.get(0);
                    chatDraft.setText(message);
                } else {
                    chatDraft = new ChatDraft();
                    chatDraft.setText(message);
                    chatDraft.setThreadId(threadId);
                    chatDraft.setUserId(userId);
                    chatDraft.setType(type);
                }
                mChatDraftDao.insertOrReplace(chatDraft);
            }
        }
    }

    @Override
    public void OnFuncPop(int height) {
        scrollToBottom();
        if (mChatPopupMenu != null) {
            mChatPopupMenu.hidePopupListWindow();
        }
    }

    @Override
    public void OnFuncClose() {
        if (mChatPopupMenu != null) {
            mChatPopupMenu.hidePopupListWindow();
        }
    }

    /**
     * Hook for sending. In this class, type 0 carries emoticon image content and type 2 carries an
     * image file path.
     */
    @Override
    public void sendMsg(int msgType, String content, int voiceDuration) {
    }

    @Override
    public void scrollToBottom() {
        // requestLayout and then post, so the selection runs after layout with the current count.
        // An empty adapter gives index -1, and exceptions such as a missing adapter are printed,
        // not thrown.
        mListViewChat.requestLayout();
        mListViewChat.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mListViewChat.getRefreshableView().setSelection(mChatAdapter.getCount() - 1);
                    mListViewChat.getRefreshableView().smoothScrollToPosition(mChatAdapter.getCount() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ArrayList<String> getImageList() {
        return mImagePathList;
    }

    /**
     * Result of request code 0, with the picked paths in the "identity_filepath" extra; a null or
     * empty list does nothing.
     */
    @OnActivityResult(0)
    public void onResultFileManager(int resultCode, @OnActivityResult.Extra("identity_filepath") ArrayList<String> pathList) {
        if (Utility.isNull(pathList) || pathList.isEmpty()) return;
        for (String filePath : pathList) {
            File file = new File(filePath);
            // Integer division in whole MiB: 2,097,151 bytes gives 1 and passes, 2,097,152 gives 2
            // and is skipped with a toast, as is a missing file.
            if (!(file.exists() && (file.length() / 1024 / 1024) < 2)) {// 若文件不存在或者文件大小不符合，则跳过
                UIUtility.toast(activity, "请上传小于2M的图片");
                continue;
            }
            // Each accepted file is sent as a type-2 message first, then its formatted URL is
            // added to the image list.
            sendMsg(2, filePath, 0);
            mImagePathList.add(ImageUtility.formatUrl(filePath));
        }
    }

    /**
     * 表情键盘点击回调
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
                                                   @Override
                                                   public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                                                       if (isDelBtn) {
                                                           SimpleCommonUtils.delClick(mXhsEmoticonsKeyBoard.getEtChat());
                                                       } else {
                                                           if (o == null) {
                                                               return;
                                                           }
                                                           if (actionType == PDConstants.EMOTICON_CLICK_BIGIMAGE) {
                                                               if (o instanceof EmoticonEntity) {
                                                                   String content = CommonUtility.formatString("[img]", ((EmoticonEntity) o).getIconUri());
                                                                   sendMsg(0, content, 0);
                                                               }
                                                           } else {
                                                               String content = null;
                                                               if (o instanceof Emojicon) {
                                                                   content = ((Emojicon) o).getEmoji();
                                                               } else if (o instanceof EmoticonEntity) {
                                                                   content = ((EmoticonEntity) o).getContent();
                                                               }

                                                               if (TextUtils.isEmpty(content)) {
                                                                   return;
                                                               }
                                                               // Inserts at the selection start, so the text goes
                                                               // at the cursor rather than at the end.
                                                               int index = mXhsEmoticonsKeyBoard.getEtChat().getSelectionStart();
                                                               Editable editable = mXhsEmoticonsKeyBoard.getEtChat().getText();
                                                               editable.insert(index, content);
                                                           }
                                                       }
                                                   }
                                               };

    @Override
    public void onFuncItemClickListener(AppBean item) {
        // Item id 1 opens the album and id 2 the camera; other ids do nothing.
        switch (item.getId()) {
        case 1:
            // 相册
            pickPic();
            break;
        case 2:
            // 拍照
            takePhoto();
            break;

        default:
            break;
        }
    }

    /**
     * 图片搜集
     */
    public void collectImagePath(List<? extends CommonChatMessage> messages) {
        ArrayList<String> imagePathTempList = new ArrayList<String>();
        for (CommonChatMessage cm : messages) {
            if (cm.getMsgType() == 2) imagePathTempList.add(cm.getResFile());
        }
        mImagePathList.addAll(0, imagePathTempList);
    }

    /**
     * Passes only type-1 messages to the single-message overload.
     */
    public void saveVoiceRecord(List<? extends CommonChatMessage> messages, int type) {
        for (CommonChatMessage voiceChatMessage : messages) {
            if (voiceChatMessage.getMsgType() == 1) saveVoiceRecord(voiceChatMessage, type);
        }
    }

    /**
     * Inserts an unopened record only if the message is newer than the stored threshold (default
     * 0), has no record yet for its thread, type and id, and was not sent by the current user. A
     * failed insert is printed and ignored.
     */
    public void saveVoiceRecord(CommonChatMessage content, int type) {
        long voiceRedTimeMills = SharedPreferencesUtility.getLong(activity, "setting_preference", "PREFKEY_SHOW_VOICE_RED_TIME", 0l);
        VoiceChatRecord voiceChatRecord = mVoiceChatRecordDao.queryBuilder().where(VoiceChatRecordDao.Properties.ThreadId.eq(content.getThreadId()),
                VoiceChatRecordDao.Properties.Type.eq(type), VoiceChatRecordDao.Properties.Id.eq(content.id)).unique();
        long userId = mPatient.getUserId();
        if (content.getCreateTime() > voiceRedTimeMills && voiceChatRecord == null && content.getFromId() != userId) {
            final VoiceChatRecord voiceChatRecordTemp = new VoiceChatRecord();
            voiceChatRecordTemp.setId(content.id);
            voiceChatRecordTemp.setThreadId(content.getThreadId());
            voiceChatRecordTemp.setIsOpen(false);
            voiceChatRecordTemp.setType(type);
            try {
                mVoiceChatRecordDao.insert(voiceChatRecordTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The open thread id is cleared only while it still holds this screen's thread.
        if (TextUtils.equals(mTempThreadId, mThreadId)) {
            mTempThreadId = null;
        }
    }

    /**
     * 当前打开会话的threadId
     */
    public static String getThreadId() {
        return mTempThreadId;
    }

    /**
     * Handled only when the event's classType equals this runtime class's simple name, so each
     * subclass receives its own pushes. A null message, another thread, or an id already in
     * mChatMessages stops here. Otherwise operatePushMessage adds the message, then the list
     * scrolls if it was at the bottom or the unread count goes up.
     */
    public void onEvent(EventTypePushRefresh eventType) {
        String classType = eventType.classType;
        if (getClass().getSimpleName().equals(classType)) {
            CommonChatMessage message = (CommonChatMessage) eventType.getObject();
            if (message != null && mThreadId.equals(message.getThreadId())) {
                for (CommonChatMessage msg : mChatMessages) {
                    if (msg.id == message.id) {
                        return;
                    }
                }
                operatePushMessage(message);
                if (isScrollBottom)
                    scrollToBottom();
                else {
                    mXhsEmoticonsKeyBoard.plusUnreadCount();
                }
            }
        }
    }

    /**
     * Hook for adding a pushed message; does nothing here.
     */
    public void operatePushMessage(CommonChatMessage message) {
    }

    public void onChatPopupMenuItemClick(ChatPopupMenuItem item) {
        CommonChatMessage chatMessage = item.getChatMessage();
        switch (item.getId()) {
        // Id 0 copies the message text; id 1 loads the image as a bitmap from its formatted URL,
        // with SSL verification added, and stores it in the album once it is ready. Load failures
        // are only printed.
        case 0:// 复制
            SystemOperateUtility.copy2Clipboard(activity, chatMessage.getMsg());
            break;
        case 1:// 保存图片
            String imageUrl = Utility.addImageSSLVerification(activity, ImageUtility.formatUrl(chatMessage.getResFile()));
            Glide.with(this).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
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
        }
    }

    @Override
    public void chatViewOnLongClickCallback(View view, final CommonChatMessage commonChatMessage, final int position) {
        // 初始化数据
        mChatPopupMenuItems = commonChatMessage.getChatPopupMenuItem(activity);
        if (mChatPopupMenuItems != null && mChatPopupMenuItems.size() > 0) {
            mChatPopupMenu = new ChatPopupMenu(activity);
            mChatPopupMenu.showPopupListWindow(view, position, mXhsEmoticonsKeyBoard.getRawX(), mXhsEmoticonsKeyBoard.getRawY(), mChatPopupMenuItems, new ChatPopupMenu.PopupListListener() {
                @Override
                public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                    return true;
                }

                // Re-reads the earpiece preference so the field follows changes made elsewhere,
                // and always reports a change.
                @Override
                public boolean isPopupWindowContentViewChange() {
                    boolean isHeadphonePlaybackTemp = SharedPreferencesUtility.getBoolean(activity, "isHeadphonePlayback", false);
                    if (isHeadphonePlayback != isHeadphonePlaybackTemp)
                        isHeadphonePlayback = isHeadphonePlaybackTemp;
                    return true;
                }

                @Override
                public void onPopupListClick(View contextView, int contextPosition, int position) {
                    ChatPopupMenuItem chatPopupMenuItem = mChatPopupMenuItems.get(position);
                    onChatPopupMenuItemClick(chatPopupMenuItem);
                }

                // Rebuilds the items on each request, so a click indexes the latest list.
                @Override
                public List<ChatPopupMenuItem> getChatPopupMenuItem() {
                    mChatPopupMenuItems = commonChatMessage.getChatPopupMenuItem(activity);
                    return mChatPopupMenuItems;
                }
            });
        }
    }

    /**
     * 选择相册照片
     */
    public void pickPic() {
        MultiImageSelectorActivity.go2AlbumActivityMultiMode(activity, 5);
        mHandler.sendEmptyMessageDelayed(WHAT_HIDE_FUNC_VIEW, 500);
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        MultiImageSelectorActivity.go2Photograph(activity, false);
        mHandler.sendEmptyMessageDelayed(WHAT_HIDE_FUNC_VIEW, 500);
    }

}
