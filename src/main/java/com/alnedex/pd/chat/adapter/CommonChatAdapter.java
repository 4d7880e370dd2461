/*
 * Base list adapter for chat screens: it maps each message to a view-type id, builds the matching
 * bubble view and binds it. getItemViewType combines showSide (left or right, decided by
 * isShowRightSide) with the message type, or defers to getMiddleType for the middle side. The
 * holder's createViewAndMapHolder turns that id into a view. populateItemView then fills the view,
 * passing along the previous item for the date display. The adapter also acts as the views'
 * image-preview listener and as a data-change listener. Subclasses must supply getViewCount and
 * may override the side and type methods.
 */
package com.alnedex.pd.chat.adapter;

import android.content.Context;
import android.view.View;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.image.listener.GetImagePathListener;
import com.alnedex.common.image.listener.ImagePreviewListener;
import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.i.OnNotifyDataSetChangeListener;
import com.alnedex.pd.chat.view.BaseChatView;
import com.alnedex.pd.chat.view.ChatNormalBaseVoiceView;
import com.alnedex.pd.chat.view.ChatNormalPicLeftView;
import com.alnedex.pd.chat.view.ChatNormalPicRightView;
import com.alnedex.pd.chat.view.ChatNormalTextLeftView;
import com.alnedex.pd.chat.view.ChatNormalTextRightView;
import com.alnedex.pd.chat.view.ChatNormalVoiceLeftView;
import com.alnedex.pd.chat.view.ChatNormalVoiceRightView;
import com.alnedex.pd.chat.view.ChatTipView;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;

public abstract class CommonChatAdapter<T> extends TAdapter<T> implements OnNotifyDataSetChangeListener, ImagePreviewListener {

    /**
     * Returned for items that are not a CommonChatMessage and for message types with no case;
     * createViewAndMapHolder builds no view for it.
     */
    public static final int CHAT_NOT_SUPPORT             = -1;               // 理论上不会出现
    public static final int CHAT_NORMAL_TEXT_LEFT        = 0;                // 普通文本（左边）
    public static final int CHAT_NORMAL_TEXT_RIGHT       = 1;                // 普通文本（右边）
    public static final int CHAT_NORMAL_VOICE_LEFT       = 2;                // 普通语音（左边）
    public static final int CHAT_NORMAL_VOICE_RIGHT      = 3;                // 普通语音（右边）
    public static final int CHAT_NORMAL_IMAGE_LEFT       = 4;                // 普通图片（左边）
    public static final int CHAT_NORMAL_IMAGE_RIGHT      = 5;                // 普通图片（右边）

    public static final int CHAT_SYSTEM_MIDDLE           = 6;                // 系统消息（中间）

    /**
     * Return values of showSide, switched on in getItemViewType; they are separate from the
     * view-type ids above.
     */
    public static final int SIDE_LEFT                    = 0;                // 用于showSide方法的左
    public static final int SIDE_RIGHT                   = 1;                // 用于showSide方法的右
    public static final int SIDE_MIDDLE                  = 2;                // 用于showSide方法的中

    /**
     * initData loads only one of mPatient and mDoctor, depending on mIsPatientClient; the other
     * stays null.
     */
    protected Patient                                   mPatient;
    protected Doctor                                    mDoctor;
    protected BaseChatView.IChatViewOnLongClickListener mChatViewOnLongClickListener;

    /**
     * Supplies the full image list when a preview opens; onImageShow calls it without a null
     * check.
     */
    public GetImagePathListener mGetImagePathListener;

    /**
     * Sets both listeners, then loads the current user.
     */
    public CommonChatAdapter(Context context, Class<? extends TAdapter<T>.ViewHolderObj> holderClass, GetImagePathListener getImagePathListener, BaseChatView.IChatViewOnLongClickListener chatMenuItemClickListener) {
        super(context, holderClass);
        this.mGetImagePathListener = getImagePathListener;
        this.mChatViewOnLongClickListener = chatMenuItemClickListener;
        initData();
    }

    /**
     * Leaves both listeners null. Long-click is then simply not attached, but
     * setGetImagePathListener must be called before any image preview.
     */
    public CommonChatAdapter(Context context, Class<? extends TAdapter<T>.ViewHolderObj> holderClass) {
        super(context, holderClass);
        initData();
    }

    /**
     * Runs from both constructors after super, reading _context and mIsPatientClient; the user
     * comes from UserUtility_.
     */
    private void initData() {
        if (mIsPatientClient) {
            mPatient = UserUtility_.getInstance_(_context).getUserEntity();
        } else {
            mDoctor = UserUtility_.getInstance_(_context).getDoctor();
        }
    }


    /**
     * Default holder: binds any BaseChatView and builds the six normal bubbles plus the middle
     * system tip.
     */
    public class ViewHolderCommonChat extends ViewHolderObj {
        @Override
        protected void populateItemView(View convertView, T t, int position) {
            BaseChatView baseChatView = (BaseChatView) convertView;
            // The long-click listener is attached only when one was given.
            if (mChatViewOnLongClickListener != null) {
                baseChatView.setChatViewOnLongClickListener(mChatViewOnLongClickListener);
            }
            if (t instanceof CommonChatMessage) {
                CommonChatMessage chatMessage = (CommonChatMessage) t;

                // setDateTime receives the previous item along with this one; at position 0 it
                // receives null.
                CommonChatMessage preChatMessage = null;
                if (position - 1 >= 0) {
                    preChatMessage = (CommonChatMessage) getItem(position - 1);
                }
                baseChatView.setDateTime(chatMessage, preChatMessage);
                baseChatView.setChatMsg(CommonChatAdapter.this, chatMessage, position);
                // Voice bubbles also get a layout width set from the message.
                if (baseChatView instanceof ChatNormalBaseVoiceView) {
                    ((ChatNormalBaseVoiceView) baseChatView).setLayoutWidth(chatMessage);
                }
            }
            // Set for every item, including ones that are not CommonChatMessage, so the view's
            // preview requests reach this adapter's onImageShow.
            baseChatView.setImagePreviewListener(CommonChatAdapter.this);
        }

        @Override
        protected View createViewAndMapHolder() {
            // getItemViewType is an overridable method, so a subclass override decides the id used
            // here.
            int chatType = getItemViewType(getPosition());
            View convertView = null;
            switch (chatType) {
                case CHAT_NORMAL_TEXT_LEFT:
                    convertView = new ChatNormalTextLeftView(_context);
                    break;
                case CHAT_NORMAL_TEXT_RIGHT:
                    convertView = new ChatNormalTextRightView(_context);
                    break;
                case CHAT_NORMAL_VOICE_LEFT:
                    convertView = new ChatNormalVoiceLeftView(_context);
                    break;
                case CHAT_NORMAL_VOICE_RIGHT:
                    convertView = new ChatNormalVoiceRightView(_context);
                    break;
                case CHAT_NORMAL_IMAGE_LEFT:
                    convertView = new ChatNormalPicLeftView(_context);
                    break;
                case CHAT_NORMAL_IMAGE_RIGHT:
                    convertView = new ChatNormalPicRightView(_context);
                    break;
                case CHAT_SYSTEM_MIDDLE:
                    convertView = new ChatTipView(_context);
                    break;
                // CHAT_NOT_SUPPORT and any other unlisted id leave convertView null.
                default:
                    break;
            }
            return convertView;
        }
    }

    /**
     * Must cover every id getItemViewType can return, since Android expects view types in
     * 0..count-1.
     */
    public abstract int getViewCount();

    @Override
    public int getViewTypeCount() {
        return getViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // chat_type_not_support 类型理论上是不会出现的
        int type = CHAT_NOT_SUPPORT;
        T t = getItem(position);
        if (t instanceof CommonChatMessage) {
            CommonChatMessage chatMessage = (CommonChatMessage) t;
            int showSide = showSide(chatMessage);
            switch (showSide) {
                case SIDE_LEFT:
                    switch (chatMessage.getMsgType()) {
                        case CommonChatMessage.MSG_TYPE_TEXT: // 文本
                            type = CHAT_NORMAL_TEXT_LEFT;
                            break;
                        case CommonChatMessage.MSG_TYPE_VOICE: // 语音
                            type = CHAT_NORMAL_VOICE_LEFT;
                            break;
                        case CommonChatMessage.MSG_TYPE_IMAGE: // 图片
                            type = CHAT_NORMAL_IMAGE_LEFT;
                            break;
                        default:
                            break;
                    }
                    break;
                case SIDE_RIGHT:
                    switch (chatMessage.getMsgType()) {
                        case CommonChatMessage.MSG_TYPE_TEXT: // 文本
                            type = CHAT_NORMAL_TEXT_RIGHT;
                            break;
                        case CommonChatMessage.MSG_TYPE_VOICE: // 语音
                            type = CHAT_NORMAL_VOICE_RIGHT;
                            break;
                        case CommonChatMessage.MSG_TYPE_IMAGE: // 图片
                            type = CHAT_NORMAL_IMAGE_RIGHT;
                            break;
                        default:
                            break;
                    }
                    break;
                // Reached only when an overridden showSide returns SIDE_MIDDLE, because the
                // default returns only left or right.
                case SIDE_MIDDLE:
                    type = getMiddleType(t);
                    break;
            }
        }
        return type;
    }

    /**
     * Hook for the middle side; by default every middle item becomes a system tip.
     */
    public int getMiddleType(T t) {
        return CHAT_SYSTEM_MIDDLE;
    }


    /**
     * Left or right as isShowRightSide says.
     */
    public int showSide(CommonChatMessage chatMessage) {
        return isShowRightSide(chatMessage) ? SIDE_RIGHT : SIDE_LEFT;
    }

    /**
     * Without an override, every text, voice or image message gets a right-side type.
     */
    public boolean isShowRightSide(CommonChatMessage chatMessage) {
        return true;
    }

    public void setGetImagePathListener(GetImagePathListener getImagePathListener) {
        this.mGetImagePathListener = getImagePathListener;
    }

    public void setPatient(Patient patient) {

    }

    public void setChatViewOnLongClickListener(BaseChatView.IChatViewOnLongClickListener chatViewOnLongClickListener) {
        this.mChatViewOnLongClickListener = chatViewOnLongClickListener;
    }

    @Override
    public void onNotifyDataSetChange() {
        notifyDataSetChanged();
    }

    @Override
    public void onImageShow(View v, String currentUrl) {
        ImagePagerActivity.go2ImageViewPager(_context, mGetImagePathListener.getImageList(), currentUrl);
    }
}
