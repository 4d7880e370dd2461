/*
 * Lets the user write a new quick-reply phrase or change an existing one, then submits it to the
 * server. The mode comes from the EXTRA_ACTION intent extra; in edit mode the ReplyMsg passed as
 * EXTRA_DATA fills the input box. The "完成" button checks the trimmed text and the network, then
 * sends the id and text through message_words_update. On a zero error_code the response handler
 * posts EventReplyMsgAdd or EventReplyMsgUpdate on the default EventBus, which QuickReplyActivity
 * subscribes to, and closes the screen.
 */
package com.mirevio.byb.physician.module.quickreply;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.ReplyMsg;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.quickreply.event.EventReplyMsgAdd;
import com.mirevio.byb.physician.module.quickreply.event.EventReplyMsgUpdate;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.SpecialEditText;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 添加快捷回复
 *
 */
public class AddQuickReplyActivity extends BaseAct_inclTop {

    /**
     * Intent extra keys and action values shared with QuickReplyActivity, which starts this screen
     * with ACTION_EDIT and a ReplyMsg for editing, or with no extras for adding.
     */
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_DATA = "extra_data";
    public static final int ACTION_ADD = 0; // 添加
    public static final int ACTION_EDIT = 1; // 编辑

    private int mAction = ACTION_ADD;
    /**
     * Set by the submit click and read again by the response handler, so the posted event carries
     * the same text that was sent.
     */
    String mText;
    private ReplyMsg mReplyMsg;
    private SpecialEditText mInputEditText;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_add_quick_reply);
        // A missing extra falls back to ACTION_ADD, so the title and submit logic must read
        // mAction only after this line.
        mAction = getIntent().getIntExtra(EXTRA_ACTION, ACTION_ADD);
        initHeader();
        initView();
        if (ACTION_EDIT == mAction) {
            // Only read in edit mode; the submit click and the response handler use mReplyMsg.id
            // only when mAction is ACTION_EDIT.
            mReplyMsg = (ReplyMsg) getIntent().getSerializableExtra(EXTRA_DATA);
            mInputEditText.setValue(mReplyMsg.msg);
        }
    }

    /**
     * 初始化标题
     */
    private void initHeader() {
        initNavbar();
        setTitle(ACTION_ADD == mAction ? "添加" : "编辑");
        setBtnAction(0, backClickListener);
        setBtnText(1, "完成");
        setBtnAction(1, rightClickListener);
    }

    /**
     * 初始化
     */
    private void initView() {
        mInputEditText = (SpecialEditText) this.findViewById(R.id.et_input);

    }

    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Surrounding whitespace is dropped before checking, so "  ok  " is stored and sent as
            // "ok" and input of only spaces counts as empty.
            mText = mInputEditText.getValue().toString().trim();
            if (TextUtils.isEmpty(mText)) {
                UIUtil.showToast(AddQuickReplyActivity.this, "请输入常用语");
            } else if (mText.length() > 500) {
                UIUtil.showToast(AddQuickReplyActivity.this, "常用语要小于500个字符!");

            } else {
                // 提交
                int id;
                // Add mode sends -1 as the id; edit mode sends the id of the phrase being changed.
                if (ACTION_ADD == mAction) {
                    id = -1;
                } else {
                    id = mReplyMsg.id;
                }
                // No request is made while offline; the user sees a toast and the screen stays
                // open.
                if (NetWorkUtil.isconnect(AddQuickReplyActivity.this)) {
                    NetWorkBusiness.getDataSync(AddQuickReplyActivity.this, NetWorkBusiness.message_words_update, new HdlUpdateUI(),
                            id, mText);
                } else {
                    UIUtil.showToast(AddQuickReplyActivity.this, "无可用网络");
                }
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            finish();
        }
    };

    /**
     * Reads the server's JSON reply; any parse or lookup exception is caught and printed, and the
     * screen stays open.
     */
    private final class HdlUpdateUI extends OnProcessComplete<String> {

        @Override
        public void complete(String result) {
            Log.e("result", "result:" + result);
            if (result == null) {
                UtilUI.showToast(AddQuickReplyActivity.this, "数据格式有问题");
            } else {
                try {
                    JSONObject jobj = new JSONObject(result);
                    // optInt yields 0 when error_code is absent, so a reply without that key takes
                    // the success path; any non-zero code does nothing visible.
                    int code = jobj.optInt("error_code");
                    if (code == 0) {
                        UIUtil.showToast(AddQuickReplyActivity.this, (ACTION_ADD == mAction ? "添加" : "编辑") + "成功");
                        if (ACTION_ADD == mAction) {
                            // In add mode the new phrase's id is taken from content.udw_id so the
                            // list screen can add a row with the server id.
                            int id = jobj.optJSONObject("content").optInt("udw_id");
                            EventBus.getDefault().post(new EventReplyMsgAdd(id, mText));
                        } else {
                            EventBus.getDefault().post(new EventReplyMsgUpdate(mReplyMsg.id, mText));
                        }
                        // The screen closes only on success, after the event is posted.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onError(ErrorMessage msg) {
            super.onError(msg);
        }
    }
}
