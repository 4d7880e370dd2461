/*
 * Chat list adapter that picks a row view for each NewChatMessage and fills it. getItemViewType
 * starts from the parent's type and refines it only when that type is -1, using showSide and the
 * message type or sysParam. The holder's createViewAndMapHolder turns the resulting type into a
 * concrete BaseChatView subclass, and populateItemView binds the message and the sender's avatar.
 * mUserEntityMap, keyed by numeric user id, is read both by avatar binding and by onClick, which
 * opens the sender's personal page when avatars are clickable.
 */
package com.alnedex.pd.chat.adapter;

import android.content.Context;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.NewChatMessage;
import com.alnedex.pd.chat.entity.NewChatSysParam;
import com.alnedex.pd.chat.view.BaseChatView;
import com.alnedex.pd.chat.view.ChatBloodSugarLowView;
import com.alnedex.pd.chat.view.ChatShareLeftView;
import com.alnedex.pd.chat.view.ChatShareRightView;
import com.alnedex.pd.chat.view.ChatSystemMessageView;
import com.alnedex.pd.chat.view.ChatTipView;
import com.alnedex.pd.chat.view.ServiceDetailView;
import com.alnedex.pd.entity.UserEntity;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewChatAdapter extends CommonChatAdapter<NewChatMessage> implements View.OnClickListener {
    public static final int CHAT_SHARE_LEFT = 7;
    public static final int CHAT_SHARE_RIGHT = 8;
    public static final int CHAT_SERVICE = 9;
    public static final int CHAT_GLUCOSE_ALERT = 10;
    public static final int CHAT_SYSTEM_MESSAGE = 11;
    /**
     * Reported through getViewCount; the custom types above (7 to 11) and the 6 used for middle
     * rows all fall below it.
     */
    public static final int VIEW_TYPE_COUNT = 13;

    /**
     * Sender lookup keyed by numeric user id. A missing entry gives a null user when an avatar is
     * bound, and the patient fallback when an avatar is clicked.
     */
    public Map<Long, UserEntity> mUserEntityMap = new HashMap<>();
    public boolean isAvatarClickable = false;

    /**
     * Fills the lookup by parsing each string id as a long. A null or empty list leaves the map
     * empty, and a repeated id keeps the last entry.
     */
    public NewChatAdapter(Context context, List<UserEntity> userEntities, boolean isAvatarClickable) {
        super(context, NewChatViewHolder.class);
        this.isAvatarClickable = isAvatarClickable;
        if (userEntities != null && userEntities.size() > 0) {
            for (UserEntity userEntity : userEntities) {
                mUserEntityMap.put(Long.parseLong(userEntity.id), userEntity);
            }
        }
    }

    /**
     * Keeps the caller's map reference rather than a copy, so later changes to that map are seen
     * by this adapter.
     */
    public NewChatAdapter(Context context, Map<Long, UserEntity> userEntityMap, boolean isAvatarClickable) {
        super(context, NewChatViewHolder.class);
        this.mUserEntityMap = userEntityMap;
        this.isAvatarClickable = isAvatarClickable;
    }

    /**
     * User-sent messages return 1 when the sender is the local user (the patient or the doctor,
     * depending on mIsPatientClient) and 0 otherwise. Other NewChatMessages take their side from
     * sysParam, or 2 when it is absent, and anything else falls back to 1. Example: a patient
     * client with user 5 gets 1 for a message from 5 and 0 for one from 8.
     */
    @Override
    public int showSide(CommonChatMessage chatMessage) {
        if (chatMessage.isUserSend()) {
            return ((mIsPatientClient ? mPatient.getUserId() : mDoctor.getUserId()) == chatMessage.getFromId() ? 1 : 0);
        } else {
            if (chatMessage instanceof NewChatMessage) {
                NewChatSysParam sysParam = ((NewChatMessage) chatMessage).getSysParam();
                return sysParam != null ? sysParam.getShowSide() : 2;
            }
        }
        return 1;
    }

    @Override
    public int getViewCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Maps sysParam type codes to this adapter's view types: 11 becomes CHAT_GLUCOSE_ALERT (10),
     * 10 becomes CHAT_SERVICE (9), and 12 to 14 all become CHAT_SYSTEM_MESSAGE (11). Every other
     * non-negative code defers to the parent.
     */
    @Override
    public int getMiddleType(NewChatMessage message) {
        NewChatSysParam sysParam = message.getSysParam();
        // A message without sysParam is treated like a negative type and gets the parent's view.
        int viewType = sysParam != null ? sysParam.getType() : -1;
        CommonUtility.DebugLog.e("mark", "========================>>>>>getMiddleView:" + viewType);
        if (viewType < 0) {
            viewType = super.getMiddleType(message);
        } else {
            switch (viewType) {
                case 11:
                    viewType = CHAT_GLUCOSE_ALERT;
                    break;
                case 10:
                    viewType = CHAT_SERVICE;
                    break;
                case 12:
                case 13:
                case 14:
                    // system message subtypes share one view
                    viewType = CHAT_SYSTEM_MESSAGE;
                    break;
                default:
                    viewType = super.getMiddleType(message);
                    break;
            }
        }
        return viewType;
    }

    /**
     * Reads the message stored on the clicked view and opens its sender's personal page. When the
     * sender is not in mUserEntityMap, the patient's page opens instead.
     */
    @Override
    public void onClick(View view) {
        CommonChatMessage commonChatMessage = (CommonChatMessage) CommonUtility.UIUtility.getObjFromView(view);
        UserEntity userEntity = mUserEntityMap.get(commonChatMessage.getFromId());
        if (userEntity != null) {
            CommonUtility.DebugLog.e("mark", "userId:" + userEntity.id);
            SNSPersonalPageActivity_.intent(_context).mPassiveId(Long.parseLong(userEntity.id)).start();
        } else {
            SNSPersonalPageActivity_.intent(_context).mPassiveId(mPatient.getUserId()).start();
        }
    }

    /**
     * Keeps the parent's type unless it is -1. In that case share messages get CHAT_SHARE_LEFT or
     * CHAT_SHARE_RIGHT by side, and other left or right messages stay -1. Middle rows become
     * CHAT_SERVICE only for sysParam type 10 and 6 for every other type, including a missing
     * sysParam. Example: a middle message with type 12 yields 6 here, not CHAT_SYSTEM_MESSAGE.
     */
    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        NewChatMessage message = getItem(position);
        if (viewType == -1) {
            switch (showSide(message)) {
                case SIDE_LEFT: {
                    switch (message.getMsgType()) {
                        case NewChatMessage.MSG_TYPE_SHARE:
                            viewType = CHAT_SHARE_LEFT;
                            break;

                        default:
                            break;
                    }
                }
                break;
                case SIDE_RIGHT: {
                    switch (message.getMsgType()) {
                        case NewChatMessage.MSG_TYPE_SHARE:
                            viewType = CHAT_SHARE_RIGHT;
                            break;

                        default:
                            break;
                    }
                }
                break;
                case SIDE_MIDDLE: {
                    NewChatSysParam sysParam = message.getSysParam();
                    int type = sysParam != null ? sysParam.getType() : -1;
                    if (type < 10) {
                        viewType = 6;
                    } else if (type == 10) {
                        viewType = CHAT_SERVICE;
                    } else {
                        viewType = 6;
                    }
                }
                break;
                default:
                    break;
            }
        }
        return viewType;
    }

    /**
     * Only affects views created afterwards, because the avatar click listener is attached in
     * createViewAndMapHolder.
     */
    public void setAvatarClickable(boolean isAvatarClickable) {
        this.isAvatarClickable = isAvatarClickable;
    }

    @Override
    public void onNotifyDataSetChange() {
        notifyDataSetChanged();
    }

    /**
     * Row holder whose views are BaseChatView instances; the cast in populateItemView depends on
     * createViewAndMapHolder returning one.
     */
    public class NewChatViewHolder extends CommonChatAdapter<NewChatMessage>.ViewHolderCommonChat {
        @Override
        protected void populateItemView(View convertView, NewChatMessage obj, int position) {
            super.populateItemView(convertView, obj, position);
            try {
                BaseChatView baseChatView = ((BaseChatView) convertView);
                // The long-click listener is attached only when one has been set on the adapter.
                if (mChatViewOnLongClickListener != null) {
                    baseChatView.setChatViewOnLongClickListener(mChatViewOnLongClickListener);
                }
                baseChatView.setChatMsg(NewChatAdapter.this, obj, position);
                // True whenever the sender is not the local user of this client, whichever role
                // that user has.
                boolean userIsDoctor = false;
                if (mIsPatientClient) {
                    if (mPatient.getUserId() != obj.getFromId()) {
                        userIsDoctor = true;
                    }
                } else {
                    if (mDoctor.getUserId() != obj.getFromId()) {
                        userIsDoctor = true;
                    }
                }
                baseChatView.setAvatarByClient(userIsDoctor, mUserEntityMap.get(obj.getFromId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            BaseChatView baseChatView = (BaseChatView) super.createViewAndMapHolder();
            // Builds a view only when the parent supplied none, choosing by getItemViewType for
            // this holder's position. A type of -1 or any unlisted type, such as 6, gets a
            // ChatTipView.
            if (baseChatView == null) {
                int showType = getItemViewType(getPosition());
                switch (showType) {
                    case -1:
                        baseChatView = new ChatTipView(_context);
                        break;
                    case CHAT_SYSTEM_MESSAGE:
                        baseChatView = new ChatSystemMessageView(_context);
                        break;
                    case CHAT_GLUCOSE_ALERT:
                        baseChatView = new ChatBloodSugarLowView(_context);
                        break;
                    case CHAT_SERVICE:
                        baseChatView = new ServiceDetailView(_context);
                        break;
                    case CHAT_SHARE_RIGHT:
                        baseChatView = new ChatShareRightView(_context);
                        break;
                    case CHAT_SHARE_LEFT:
                        baseChatView = new ChatShareLeftView(_context);
                        break;
                    default:
                        baseChatView = new ChatTipView(_context);
                        break;
                }
            }
            // The flag is read when the view is created, so toggling it later leaves existing rows
            // unchanged.
            if (NewChatAdapter.this.isAvatarClickable) {
                baseChatView.setOnHeaderIconClickListener(NewChatAdapter.this);
            }
            return baseChatView;
        }
    }
}
