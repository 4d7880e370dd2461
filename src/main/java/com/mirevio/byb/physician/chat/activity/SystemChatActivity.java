/*
 * Hosts a ChatFragment for a system chat thread passed in as an extra. initData takes the thread's
 * patient into mPatient and hands it to the fragment as the "mPatient" argument. It then sets up
 * the action bar with the thread name, and shows a service phone number for the helper account.
 * Activity results are passed on to the fragment.
 */
package com.mirevio.byb.physician.chat.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.fragment.ChatFragment;
import com.mirevio.byb.physician.chat.fragment.ChatFragment_;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.constants.PDConstants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_chat_system)
public class SystemChatActivity extends WBaseActivity {


    @Extra
    ChatThreadEntity mChatThreadEntity;

    ChatFragment mChatFragment;

    @AfterViews
    void initData() {
        // mPatient has to be set before the fragment is built, because the builder reads it as an
        // argument.
        mPatient = mChatThreadEntity.getPatient();
        mChatFragment = ChatFragment_.builder().arg("mPatient", mPatient).build();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_content, mChatFragment);
        ft.commit();

        // The action bar must be initialised before the mActionBar calls below.
        initActionBar();

        mActionBar.setNavTitle(mChatThreadEntity.getName());

        mActionBar.getNavBackupTextCenter().setTextColor(getResources().getColor(R.color.c_999));
        // Only the helper account, identified by its user id, gets the service phone number as the
        // back-button title.
        if (mPatient.getUserId() == PDConstants.WEI_TANG_HELPER) {
            mActionBar.setNavBackTitle("客服电话:400-123-4567");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so that activities started from the fragment reach it. The null
        // check covers results that arrive before initData has created the fragment.
        if (mChatFragment != null)
            mChatFragment.onActivityResult(requestCode, resultCode, data);
    }
}
