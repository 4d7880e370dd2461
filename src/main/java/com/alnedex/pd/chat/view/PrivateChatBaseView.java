/*
 * Base row view for private chat, holding the date label and avatar shared by every row type. The
 * constructor records whether this is the patient client and loads the current patient or the
 * current doctor, which setDateTime uses for the avatar on one's own messages. Subclasses inflate
 * their layout and then call initData to find the date and avatar views. Until then both stay
 * null, and setDateTime and setOnHeaderIconClickListener skip them.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.image.listener.ImagePreviewListener;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.adapter.PrivateChatAdapter;
import com.alnedex.pd.chat.entity.PrivateChatMessage;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.entity.UserEntity;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;

public abstract class PrivateChatBaseView extends LinearLayout {
    public TextView mTextDate;
    public ImageLoaderView mUserAvatar;
    public ImagePreviewListener mListener;
    public boolean mIsPatientClient;
    PDApplication mPDApplication;

    private Patient mCurrentPatient;
    private Doctor mCurrentDoctor;

    public PrivateChatBaseView(Context context) {
        super(context);
        // Set here, before any subclass init runs, so a subclass's initData can already use it.
        mPDApplication = (PDApplication) context.getApplicationContext();
        mIsPatientClient = CommonUtility.isPatientClient(context);
        if (mIsPatientClient)
            mCurrentPatient = UserUtility_.getInstance_(context).getUserEntity();
        else
            mCurrentDoctor = UserUtility_.getInstance_(context).getDoctor();
    }

    public void initData() {
        mUserAvatar = (ImageLoaderView) findViewById(R.id.imageLoader_user_head);
        mTextDate = (TextView) findViewById(R.id.text_send_time);
    }

    public void setDateTime(boolean isFromOther, UserEntity patient, PrivateChatMessage data,
                            PrivateChatMessage prePrivateChatMessage) {
        // The date shows only when its formatted text differs from the previous message's. With no
        // previous message, preTime is null, so the first row shows its date unless curTime counts
        // as null.
        if (!CommonUtility.Utility.isNull(mTextDate)) {
            mTextDate.setVisibility(View.GONE);

            String preTime = null;
            if (!CommonUtility.Utility.isNull(prePrivateChatMessage)) {
                preTime = CommonUtility.CalendarUtility.formatMessageDate(prePrivateChatMessage.createTime);
            }

            String curTime = CommonUtility.CalendarUtility.formatMessageDate(data.createTime);

            if (!CommonUtility.Utility.isNull(curTime)) {
                if (curTime.equals(preTime)) {
                    mTextDate.setVisibility(View.GONE);
                } else {
                    mTextDate.setVisibility(View.VISIBLE);
                    mTextDate.setText(curTime);
                }
            } else {
                mTextDate.setVisibility(View.GONE);
            }
        }

        if (mUserAvatar != null) {
            // Messages from the other party show the passed user's avatar. Own messages show the
            // current patient's or doctor's avatar, depending on the client.
            if (mIsPatientClient) {
                if (isFromOther) {
                    mUserAvatar.loadImage(patient.avatar);
                } else {
                    mUserAvatar.loadImage(mCurrentPatient.avatar);
                }
            } else {
                if (isFromOther) {
                    mUserAvatar.loadImage(patient.avatar);
                } else {
                    mUserAvatar.loadImage(mCurrentDoctor.avatar);
                }
            }

            // The message and the user are stored on the avatar as tags so a header-click listener
            // can read them from the view.
            CommonUtility.UIUtility.setObj2View(mUserAvatar, data);
            mUserAvatar.setTag(R.id.tag_obj2, patient);
        }
    }

    public void setImagePreviewListener(ImagePreviewListener mListener) {
        this.mListener = mListener;
    }

    public void setOnHeaderIconClickListener(View.OnClickListener listener) {
        if (!CommonUtility.Utility.isNull(mUserAvatar)) {
            mUserAvatar.setOnClickListener(listener);
        }
    }

    public abstract void setPrivateChatMessage(PrivateChatAdapter patientChatAdapter, PrivateChatMessage data);

}
