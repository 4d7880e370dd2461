/*
 * Models one chat message that can be stored, serialized and shown in a list, and holds the shared
 * behavior its subclasses build on. packageMessage creates a subclass instance, fills it and calls
 * sendMsg, which does nothing here and is the hook for posting to a server and reporting through
 * the upload listener. Voice playback goes through one static MediaPlayerUtility shared by every
 * message. Its tag marks the message that was started last, and play, stopPlay and the player
 * callbacks flip isVoicePlaying and ask the notify listener to refresh the list. The other methods
 * derive display data from the fields: summary text, long-press menu entries, revoke eligibility,
 * the unread voice dot and the width of a voice bubble.
 */
package com.alnedex.pd.chat.entity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.alnedex.common.manager.download.DownloadUtility;
import com.alnedex.common.manager.download.DownloadUtility_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.MediaPlayerUtility;
import com.alnedex.pd.chat.i.IChatBehavior;
import com.alnedex.pd.chat.i.OnChatUploadFinishedListener;
import com.alnedex.pd.chat.i.OnNotifyDataSetChangeListener;
import com.alnedex.pd.db.entity.VoiceChatRecord;
import com.alnedex.pd.db.entity.VoiceChatRecordDao;
import com.alnedex.pd.utility.PDUtility;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Implementing OnVoiceFinishedListener lets a message register itself with the shared player and
 * receive its finish and error callbacks.
 */
public class CommonChatMessage implements IChatBehavior, Serializable, MediaPlayerUtility.OnVoiceFinishedListener {

    private static final long serialVersionUID = 1L;

    /**
     * Values stored in disable; isDisable treats only DISABLE as disabled, so any other number
     * reads as enabled.
     */
    public static final int DISABLE = 1;
    public static final int NOT_DISABLE = 0;


    /**
     * Revoke window in milliseconds, 120000, checked by isExpireRevokeTime against createTime.
     */
    public static final int REVOKE_EXPIRE_TIME = 1000 * 60 * 2; // 撤回时间2分钟
    public static final int TYPE_USER = 1;
    public static final int TYPE_SYSTEM = 2;
    /**
     * Bounds in milliseconds between which getVoiceWidth scales a voice bubble from its minimum to
     * its maximum width.
     */
    public static final int SECONDS_FIFTEEN = 15000;
    public static final int SECONDS_SIXTY = 60000;
    /**
     * Values for sendStatus; a null status is not treated as a failure by isSendFail.
     */
    public static final int SEND_STATUS_SUCCESS = 0;
    public static final int SEND_STATUS_FAIL = 1;

    protected Long _id;
    public String threadId;
    private Long fromId;
    /**
     * Defaults to a user message, and getType also maps a null value back to TYPE_USER.
     */
    private Integer type = TYPE_USER;
    public Long id;
    public int msgType;
    public String resFile;
    protected Long fileSize;
    /**
     * Held in milliseconds: packageMessage converts seconds by multiplying by 1000, and
     * getVoiceWidth compares it with the millisecond constants.
     */
    public Long audioDuration;
    public String msg;
    protected int isRead;
    public Long createTime;
    protected int disable;
    protected int width;
    protected int height;




    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_VOICE = 1;
    public static final int MSG_TYPE_IMAGE = 2;

    protected String notificationTitle;

    public Long lastModifyTime;
    public ArrayList<String> multiFiles;
    public boolean isUploading;
    public boolean isNeedRemove;
    protected Integer sendStatus;
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    /**
     * Does nothing when no list listener is attached, so playback state can change without a UI.
     */
    public void notifyRefresh() {
        if (!CommonUtility.Utility.isNull(mNotifyListener)) {
            mNotifyListener.onNotifyDataSetChange();
        }
    }

    @Override
    public void play(Context context) {
        setPlaybackModel(context);
        if (CommonUtility.Utility.isNull(mMediaPlayerUtility)) {
            mMediaPlayerUtility = MediaPlayerUtility.getInstance(context);
        }
        if (CommonUtility.Utility.isNull(mDownloadUtility)) {
            mDownloadUtility = DownloadUtility_.getInstance_(context);
        }
        // The shared player's tag holds the message last started, which may be a different
        // instance from this one.
        CommonChatMessage preMessage = (CommonChatMessage) mMediaPlayerUtility.getTag();
        // Both conditions are needed because the tag stays set after playback ends, so a finished
        // message must start again rather than stop.
        if (preMessage == this && isVoicePlaying) {
            mMediaPlayerUtility.stop();
            stopPlay();
        } else {
            // Clears the playing flag of the previously started message so only one bubble shows
            // as playing.
            if (!CommonUtility.Utility.isNull(preMessage) || preMessage == this) {
                preMessage.stopPlay();
            }
            // The listener and tag are set before play so finish or error callbacks reach this
            // message.
            mMediaPlayerUtility.setOnVoiceFinishedListener(this);
            mMediaPlayerUtility.setTag(this);
            // Only http URLs are looked up locally; local paths go straight to the player.
            if (!(CommonUtility.Utility.isNull(resFile) || !resFile.startsWith("http"))) {
                // A cached copy is named by the URL's file name inside the voice directory.
                File file = new File(new StringBuilder(CommonUtility.FileUtility.getVoiceDirPath()).append(CommonUtility.FileUtility.getFileNameString(resFile)).toString());
                if (file.exists()) {
                    // Rewriting resFile to the local path means later plays skip the lookup.
                    resFile = file.getAbsolutePath();
                } else {
                    // With no cached copy, a download into the temp directory starts and the URL
                    // itself is still handed to the player.
                    mDownloadUtility.download(resFile, CommonUtility.FileUtility.getVoiceTempDirPath());
                }
            }
            mMediaPlayerUtility.play(resFile);
            isVoicePlaying = true;
            notifyRefresh();
        }
    }


    /**
     * Stops the shared player without clearing any message's isVoicePlaying flag.
     */
    public static void stopPlayWhenActivityDestroy() {
        if (mMediaPlayerUtility != null && mMediaPlayerUtility.isPlaying()) {
            mMediaPlayerUtility.stop();
        }
    }

    /**
     * 设置播放模式
     * 
     */
    private void setPlaybackModel(Context context) {
        // The speaker route is used only when the headphone preference is off and no wired headset
        // is plugged in; otherwise audio goes to the earpiece on the voice-call stream in
        // communication mode.
        boolean isHeadphonePlayback = CommonUtility.SharedPreferencesUtility.getBoolean(context, "isHeadphonePlayback", false);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (!isHeadphonePlayback && !audioManager.isWiredHeadsetOn()) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            if (context instanceof Activity) {
                ((Activity) context).setVolumeControlStream(Integer.MIN_VALUE);
            }
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            if (context instanceof Activity) {
                ((Activity) context).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }


    /**
     * Resets only the flag and the list; the player itself is stopped by the caller, as play does
     * before calling this.
     */
    public void stopPlay() {
        isVoicePlaying = false;
        notifyRefresh();
    }

    @Override
    public String toString() {
        return "CommonChatMessage [_id = " + get_id() + ",id = " + id + ",threadId = " + threadId + ",fromId = "
                + fromId + ",type = " + type + ",msgType = " + msgType + ",resFile = " + resFile + ",fileSize = "
                + fileSize + ",audioDuration = " + audioDuration + ",msg = " + msg + ",lastModifyTime = "
                + lastModifyTime + ",createTime = " + createTime + ",isRead = " + isRead + ",notificationTitle ="
                + notificationTitle + "]";
    }

    /**
     * Empty here; packageMessage always calls it, so subclasses override it to do the actual send.
     */
    @Override
    public void sendMsg(Context context) {

    }

    @Override
    public void onVoiceFinished() {
        stopPlay();
    }

    /**
     * Clears the playing flag before showing a failure toast, so the bubble stops looking active.
     */
    @Override
    public void onVoiceError(Context context) {
        stopPlay();
        CommonUtility.UIUtility.toast(context, "播放语音失败!");
    }

    public void setOnChatUploadFinishedListener(OnChatUploadFinishedListener l) {
        mListener = l;
    }

    public void setOnNotifyDataSetChangeListener(OnNotifyDataSetChangeListener l) {
        mNotifyListener = l;
    }


    // 音频播放
    public static transient MediaPlayerUtility mMediaPlayerUtility;
    /**
     * Created lazily in play, and like the other transient fields it is skipped by serialization.
     */
    private transient DownloadUtility mDownloadUtility;
    public transient OnChatUploadFinishedListener mListener;
    public transient OnNotifyDataSetChangeListener mNotifyListener;
    /**
     * Request parameters that subclasses fill in sendMsg; they are created on first use and reused
     * on later sends.
     */
    public transient HashMap<String, Object> mParams;

    /**
     * Not transient, so the playing flag is written out with the message when it is serialized.
     */
    public boolean isVoicePlaying;

    public Long getFromId() {
        return fromId;
    }

    public void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public Integer getType() {
        return type == null ? TYPE_USER : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns -1 when threadId is null or not a number, for example "abc" gives -1 while "42"
     * gives 42.
     */
    public Long getThreadIdByLong() {
        Long threadIdByLong;
        try {
            threadIdByLong = Long.parseLong(threadId);
        } catch (Exception e) {
            threadIdByLong = -1l;
        }
        return threadIdByLong;
    }

    /**
     * 打包 Message
     * 
     * @param msgRes
     * @param threadId
     * @param audioDuration
     * @return
     */
    public static <T extends CommonChatMessage> T packageMessage(Context context, Class<T> t, OnChatUploadFinishedListener listener, long from_id, int msgType, String msgRes, String threadId, int audioDuration) {
        // Creates the subclass through its no-argument constructor by reflection, so every
        // subclass used here needs one that is accessible.
        CommonChatMessage message = null;
        try {
            message = t.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (!CommonUtility.Utility.isNull(listener)) {
            message.setOnChatUploadFinishedListener(listener);
        }
        message.msgType = msgType;
        // The same value goes into msg and resFile, so it serves as the text for text messages and
        // as the file path for voice or image messages.
        message.msg = msgRes;
        message.resFile = msgRes;
        message.threadId = threadId;
        message.fromId = from_id;
        // Converts seconds to milliseconds, for example 5 becomes 5000.
        message.audioDuration = audioDuration * 1000L;
        message.isUploading = true;
        message.createTime = DateTime.now().getMillis();
        // Called last so the subclass sends with every field already filled in.
        message.sendMsg(context);
        return (T) message;
    }

    /**
     * 是否显示语音未读红点
     * 
     * @param context
     * @param voicedao
     * @return
     */
    public boolean isShowVoiceRed(Context context, VoiceChatRecordDao voicedao) {
        // A stored cutoff time; the default 0 lets any message with a positive createTime go on to
        // the record lookup.
        long showVoiceRedTime = CommonUtility.SharedPreferencesUtility.getLong(context, "setting_preference", "PREFKEY_SHOW_VOICE_RED_TIME", 0);
        if (createTime > showVoiceRedTime) {
            // Looks up the single record matching both the thread and this message id; with no
            // record the dot is not shown.
            VoiceChatRecord vcr = voicedao.queryBuilder().where(VoiceChatRecordDao.Properties.ThreadId.eq(threadId), VoiceChatRecordDao.Properties.Id.eq(id)).unique();
            if (vcr != null)
                return !vcr.getIsOpen();
        }

        return false;
    }

    public boolean isUserSend() {
        return getType() == TYPE_USER;
    }

    public boolean isSystemMessage() {
        return getType() == TYPE_SYSTEM;
    }

    public Object getMsgByObj() {
        return null;
    }

    public String getMsgContent(Context context) {
        String msgContent = null;

        // A notification title takes priority over any content derived from the type.
        if (!TextUtils.isEmpty(notificationTitle)) {
            msgContent = notificationTitle;
        } else if (getType() == TYPE_USER) {
            // A user message with an unknown msgType yields null.
            switch (msgType) {
                case MSG_TYPE_VOICE:
                    msgContent = "[语音消息]";
                    break;
                case MSG_TYPE_IMAGE:
                    msgContent = "[图片消息]";
                    break;
                case MSG_TYPE_TEXT:
                    msgContent = msg;
                    break;

            }
        } else {
            // Non-user messages defer to getSystemMessage, which returns null in this class.
            msgContent = getSystemMessage();
        }
        return msgContent;
    }

    public String getSystemMessage() {
        return null;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }


    /**
     * 是否显示撤回消息
     * 
     * @param context
     * @param loginUid
     * @return
     */
    public boolean isShowRevoke(Context context, long loginUid) {
        // fromId is checked for null first because isSendByLoginUser unboxes it. Example: an own
        // message created 90 seconds ago on a non-patient client shows revoke, because 90000 is
        // not above 120000.
        return !CommonUtility.isPatientClient(context) && getFromId() != null && isSendByLoginUser(loginUid) && !isExpireRevokeTime();
    }

    /**
     * 是否过了撤回时间
     * 
     * @return
     */
    public boolean isExpireRevokeTime() {
        // Example: a message created 150000 ms ago is expired because 150000 is greater than
        // 120000.
        return System.currentTimeMillis() - createTime > REVOKE_EXPIRE_TIME;
    }

    /**
     * 根据消息返回长按弹出单元
     * 
     * @return
     */
    public List<ChatPopupMenuItem> getChatPopupMenuItem(Context context) {
        List<ChatPopupMenuItem> resultList = null;
        // Returns null rather than an empty list when the sender is unknown.
        if (getFromId() == null) {
            return resultList;
        }
        long loginUserId = PDUtility.getUserId(context);
        boolean isPatientClient = CommonUtility.isPatientClient(context);
        // Messages sent by the logged-in user get the right-side menu; all others get the
        // left-side one.
        if (isSendByLoginUser(loginUserId)) {
            resultList = getRightChatPopupMenuItem(context, isPatientClient, loginUserId);
        } else {
            resultList = getLeftChatPopupMenuItem(context, isPatientClient);
        }
        return resultList;
    }

    public boolean isSendByLoginUser(long loginUserId) {
        // Unboxes fromId, so callers must ensure it is not null first.
        return getFromId() == loginUserId;
    }

    /**
     * Builds the menu for messages from other users; entries are numeric codes tied to this
     * message, in the order they are added, and patient clients get a shorter set.
     */
    public List<ChatPopupMenuItem> getLeftChatPopupMenuItem(Context context, boolean isPatientClient) {
        List<ChatPopupMenuItem> resultList = new LinkedList<ChatPopupMenuItem>();
        switch (msgType) {
        // 文本
            case MSG_TYPE_TEXT:
                resultList.add(new ChatPopupMenuItem(0, this));
                if (isPatientClient) {
                    resultList.add(new ChatPopupMenuItem(3, this));
                } else {
                    resultList.add(new ChatPopupMenuItem(4, this));
                    resultList.add(new ChatPopupMenuItem(6, this));
                    resultList.add(new ChatPopupMenuItem(10, this));
                }
                break;

            // 语音
            case MSG_TYPE_VOICE:
                // Reads the same preference key that setPlaybackModel uses, so the voice entry
                // depends on the current playback route.
                boolean isHeadphonePlayback = CommonUtility.SharedPreferencesUtility.getBoolean(context, "isHeadphonePlayback", false);
                if (isHeadphonePlayback) {
                    resultList.add(new ChatPopupMenuItem(9, this));
                } else {
                    resultList.add(new ChatPopupMenuItem(8, this));
                }
                if (isPatientClient) {
                    resultList.add(new ChatPopupMenuItem(3, this));
                }
                break;
            case MSG_TYPE_IMAGE:
                resultList.add(new ChatPopupMenuItem(1, this));
                if (isPatientClient) {
                    resultList.add(new ChatPopupMenuItem(3, this));
                } else {
                    resultList.add(new ChatPopupMenuItem(5, this));
                    resultList.add(new ChatPopupMenuItem(10, this));
                }
                break;
            // Any other msgType gives an empty list.
            default:
                break;
        }
        return resultList;
    }


    /**
     * 根据消息返回长按弹出单元
     * 
     * @return
     */
    public List<ChatPopupMenuItem> getRightChatPopupMenuItem(Context context, boolean isPatientClient, long loginUid) {
        List<ChatPopupMenuItem> resultList = new LinkedList<ChatPopupMenuItem>();
        switch (msgType) {
        // 文本
            case MSG_TYPE_TEXT:
                // A blood sugar chart offers only revoke; isBloodSugarChart returns false in this
                // class.
                if (isBloodSugarChart()) {
                    if (isShowRevoke(context, loginUid))
                        resultList.add(new ChatPopupMenuItem(2, this));
                    break;
                }

                resultList.add(new ChatPopupMenuItem(0, this));
                if (isShowRevoke(context, loginUid))
                    resultList.add(new ChatPopupMenuItem(2, this));

                if (isPatientClient) {
                    resultList.add(new ChatPopupMenuItem(3, this));
                } else {
                    resultList.add(new ChatPopupMenuItem(4, this));
                    resultList.add(new ChatPopupMenuItem(6, this));
                    resultList.add(new ChatPopupMenuItem(10, this));
                }
                break;


            // 语音
            case MSG_TYPE_VOICE:
                boolean isHeadphonePlayback = CommonUtility.SharedPreferencesUtility.getBoolean(context, "isHeadphonePlayback", false);
                if (isHeadphonePlayback) {
                    resultList.add(new ChatPopupMenuItem(9, this));
                } else {
                    resultList.add(new ChatPopupMenuItem(8, this));
                }

                if (isShowRevoke(context, loginUid))
                    resultList.add(new ChatPopupMenuItem(2, this));

                if (isPatientClient)
                    resultList.add(new ChatPopupMenuItem(3, this));

                break;

            case MSG_TYPE_IMAGE:
                resultList.add(new ChatPopupMenuItem(1, this));
                if (isShowRevoke(context, loginUid)) {
                    resultList.add(new ChatPopupMenuItem(2, this));
                }
                if (isPatientClient) {
                    resultList.add(new ChatPopupMenuItem(3, this));
                } else {
                    resultList.add(new ChatPopupMenuItem(5, this));
                    resultList.add(new ChatPopupMenuItem(10, this));
                }
                break;
            default:
                // Messages of other types can still be revoked even though they get no other
                // entries.
                if (isShowRevoke(context, loginUid))
                    resultList.add(new ChatPopupMenuItem(2, this));
                break;
        }
        return resultList;
    }

    public boolean isDisable() {
        return disable == DISABLE;
    }

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    /**
     * Example: on a 1080-pixel screen the minimum width is 115 and the maximum is 576, so a 37500
     * ms clip gets 115 + 461 / 45000 × 22500 = 345.
     */
    public int getVoiceWidth(Context context) {
        int screenWidth = CommonUtility.UIUtility.getScreenWidth(context);
        // 最小宽度
        int mMinWidth = (int) (screenWidth * (.2f / 1.875f));
        // Clips up to 15 seconds keep the minimum width.
        if (getAudioDuration() > SECONDS_FIFTEEN) {

            // 最大宽度
            int mMaxWidth = (int) (screenWidth * (.8f / 1.5f));
            // Clips of 60 seconds or longer are capped at the maximum width.
            if (getAudioDuration() >= SECONDS_SIXTY) {
                return mMaxWidth;
            }
            // Interpolates linearly between the minimum and maximum widths over the 15 to 60
            // second range.
            return (int) (mMinWidth + ((mMaxWidth - mMinWidth) * 1f / (SECONDS_SIXTY - SECONDS_FIFTEEN)) * (getAudioDuration() - SECONDS_FIFTEEN));
        }
        return mMinWidth;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getThreadId() {
        return threadId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getResFile() {
        return resFile;
    }

    public void setResFile(String resFile) {
        this.resFile = resFile;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(Long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns false in this class, which limits the right-side text menu to its normal entries.
     */
    public boolean isBloodSugarChart() {
        return false;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * A null status counts as not failed, so received messages never show as failed sends.
     */
    public boolean isSendFail() {
        return (sendStatus != null && sendStatus == SEND_STATUS_FAIL);
    }
}
