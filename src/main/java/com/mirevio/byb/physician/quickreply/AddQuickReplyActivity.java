/*
 * Screen for writing a new quick-reply phrase or editing an existing one, chosen by the mAction
 * extra, which defaults to ACTION_ADD. Pressing the right navigation text validates the trimmed
 * input and posts it to the add or modify endpoint. On success it broadcasts an
 * EventTypeChangeReplyMsg carrying the action, id and text, which QuickReplyActivity applies to
 * its list without reloading, and then closes.
 */
package com.mirevio.byb.physician.quickreply;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.quickreply.entity.QuickReplyMsg;
import com.mirevio.byb.physician.quickreply.event.EventTypeChangeReplyMsg;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_quick_reply)
public class AddQuickReplyActivity extends WBaseActivity {

    @ViewById(R.id.et_input) EditText mInputEditText;

    @Extra public QuickReplyMsg mReplyMsg;
    @Extra int mAction = ACTION_ADD;

    String mText;

    public static final int ACTION_ADD = 0;
    public static final int ACTION_EDIT = 1;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle(mAction == ACTION_ADD ? "添加" : "编辑");
        mActionBar.setTextNavRight("完成");
        // Edit mode needs the mReplyMsg extra; it prefills the box and supplies the id sent to
        // modify.
        if (mAction == ACTION_EDIT) {
            mInputEditText.setText(mReplyMsg.getMsg());
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_nav_right:
            save();
            break;
        default:
            break;
        }
    }

    private void save() {
        // Kept in a field because onSuccess posts this same text after the request returns.
        mText = mInputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mText)) {
            CommonUtility.UIUtility.toast(this, "请输入常用语");
        } else {
            // A trimmed length of up to 500 is accepted; 501 or more is rejected locally.
            if (mText.length() > 500) {
                CommonUtility.UIUtility.toast(this, "常用语要小于500个字符!");
            } else {
                HashMap<String, Object> params = NetUtility.getJSONPostMap();
                String url = "/weitang/user_define_words/doctors/add";
                if (mAction == ACTION_EDIT) {
                    url = "/weitang/user_define_words/doctors/modify";
                    params.put("id", mReplyMsg.getId());
                }
                params.put("msg", mText);
                // Tag request_1 routes the reply to the matching case in onSuccess.
                mRequestInterceptor.request(activity, url, params, this, R.id.request_1, true);
            }
        }
    }

    @Override public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
        case R.id.request_1:
            CommonUtility.UIUtility.toast(activity, (mAction == ACTION_ADD ? "添加" : "编辑") + "成功");
            if (mAction == ACTION_ADD) {
                // For an add, the new record's id is read from the response field domain, since no
                // id existed before the request.
                int id = event.getData().optInt("domain");
                EventBus.getDefault().post(new EventTypeChangeReplyMsg(ACTION_ADD, id, mText));
            } else {
                EventBus.getDefault().post(new EventTypeChangeReplyMsg(ACTION_EDIT, mReplyMsg.getId(), mText));
            }
            finish();
            break;
        default:
            break;
        }
    }

}
