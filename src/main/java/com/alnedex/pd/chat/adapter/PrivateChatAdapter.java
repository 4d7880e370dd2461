/*
 * Adapts private-chat messages to list rows, choosing a row type for each message and then
 * building and filling its view. getItemViewType defers to the parent and only refines a -1
 * result, and isShowRightSide decides which side a message sits on from the current patient's id.
 * Row views register this adapter as the long-click handler and the data-change listener of their
 * message. The patient map, filled once in the constructor, supplies the sender for each avatar.
 */
package com.alnedex.pd.chat.adapter;

import android.content.Context;
import android.view.View;

import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.PrivateChatMessage;
import com.alnedex.pd.chat.view.BaseChatView;
import com.alnedex.pd.chat.view.PrivateChatTipView;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;

import java.util.HashMap;
import java.util.List;

public class PrivateChatAdapter extends CommonChatAdapter<PrivateChatMessage> implements View.OnLongClickListener {
    public final static int CHAT_SHARE_LEFT = 2;
    public final static int CHAT_SHARE_RIGHT = 3;
    public final static int VIEW_TYPE_COUNT = 4;

    /**
     * Keyed by patient id, so a later patient with the same id replaces an earlier one; a null or
     * empty list leaves the map empty.
     */
    public HashMap<Long, Patient> mPatientMap = new HashMap<Long, Patient>();
    private Patient mCurrentPatient;

    public PrivateChatAdapter(Context context, List<Patient> patientList) {
        super(context, ViewHolderPrivateChat.class);
        if (patientList != null && patientList.size() > 0) {
            for (Patient patient : patientList) {
                mPatientMap.put(patient.getId(), patient);
            }
        }
        if (mIsPatientClient)
            mCurrentPatient = UserUtility_.getInstance_(context).getUserEntity();
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);

        // Only a parent result of -1 is refined: msgType 1000 becomes CHAT_SHARE_RIGHT or
        // CHAT_SHARE_LEFT, and any other msgType keeps -1, which createViewAndMapHolder can turn
        // into a tip row.
        if (type == -1) {
            PrivateChatMessage msg = getItem(position);
            boolean isRightSide = isShowRightSide(msg);

            if (isRightSide) {
                switch (msg.msgType) {
                    case 1000:
                        type = CHAT_SHARE_RIGHT;
                    default:
                        break;
                }
            } else {
                switch (msg.msgType) {
                    case 1000:
                        type = CHAT_SHARE_LEFT;
                    default:
                        break;
                }
            }
        }

        return type;
    }

    @Override
    public boolean isShowRightSide(CommonChatMessage msg) {
        CommonUtility.DebugLog.e("chat", "mIsPatientClient:" + mIsPatientClient);
        CommonUtility.DebugLog.e("chat", "mCurrentPatient:" + (mCurrentPatient == null));
        CommonUtility.DebugLog.e("chat", "chatMessage.getFromId():" + (msg.getFromId() == null));
        // Off the patient client this is false without reading mCurrentPatient, so every message
        // sits on the left. On the patient client only messages from the current patient's user id
        // go right.
        return mIsPatientClient && mCurrentPatient.getUserId() == msg.getFromId();
    }

    @Override
    public int getViewCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public void onImageShow(View view, String url) {
        ImagePagerActivity.go2ImageViewPager(_context,
                mGetImagePathListener.getImageList(), url);
    }

    @Override
    public boolean onLongClick(View v) {
        PrivateChatMessage msg = (PrivateChatMessage) CommonUtility.UIUtility.getObjFromView(v);

        // The message is read from the tag that setPrivateChatMessage stored on the view. Only
        // msgType 0 copies its text, yet the long click is consumed for every type.
        if (msg.msgType == 0) {
            CommonUtility.SystemOperateUtility.copy2Clipboard(_context, msg.msg);
        }

        return true;
    }

    @Override
    public void onNotifyDataSetChange() {
        notifyDataSetChanged();
    }

    public class ViewHolderPrivateChat extends
            CommonChatAdapter<PrivateChatMessage>.ViewHolderCommonChat {

        @Override
        protected void populateItemView(View view, final PrivateChatMessage message,
                                        int position) {
            // The parent fills the common parts first. Any exception, such as a view that is not a
            // BaseChatView, is printed, so one bad row doesn't break the list.
            super.populateItemView(view, message, position);
            try {
                BaseChatView baseView = (BaseChatView) view;
                baseView.setChatMsg(PrivateChatAdapter.this, message, position);
                // The flag is true for messages not sent by the current patient. The sender comes
                // from mPatientMap, which gives null for ids missing from the constructor's list.
                if (mIsPatientClient)
                    baseView.setAvatarByClient(mCurrentPatient.getUserId() != message.getFromId(), mPatientMap.get(message.getFromId()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected View createViewAndMapHolder() {
            View view = super.createViewAndMapHolder();
            // When the parent supplies no view, the type at the adapter's current position
            // decides. Only -1 gets a PrivateChatTipView; other types still return null.
            if (view == null) {
                int type = PrivateChatAdapter.this.getItemViewType(PrivateChatAdapter.this.getPosition());
                switch (type) {
                    case -1:
                        view = new PrivateChatTipView(_context);
                        break;
                    default:
                        break;
                }
            }
            return view;
        }

    }
}
