/*
 * Composes one mass message for a chosen set of patients. The message can be typed text, a voice
 * clip recorded by holding the record button, or an image taken from the gallery or the camera.
 * Recipients come back from ReceiversAct, either as a list of checked patients or as an
 * all-patients flag. They are kept in ids as user ids joined by "|" ("0" for all) and are also
 * pushed into the VoiceTouchListener, so voice sends go to the same people. Text and image sends
 * both go through MessageSendBusiess.sendDate; images are first compressed by ImageUtil.ComBitmap,
 * which reports back through MyHandler.
 */
package com.mirevio.byb.physician.module.message;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.MenuAdapter;
import com.mirevio.byb.physician.adapter.MessageReplyAdapter;
import com.mirevio.byb.physician.business.message.MessageSendBusiess;
import com.mirevio.byb.physician.business.message.VoiceTouchListener;
import com.mirevio.byb.physician.model.Menu;
import com.mirevio.byb.physician.model.message.MessageSend;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.FileUtil;
import com.mirevio.byb.physician.util.ImageUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 群发（修改活创建新的群发任务）
 *
 */
public class MessageMassActivity extends BaseAct_inclTop implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set from the picker's isAllPatient extra and handed back to the picker on the next btn_Add,
     * so the picker receives the previous choice; btn_del resets it to false.
     */
    boolean allPatient;//发送所有人
    /**
     * Request codes 100 and 200 are passed to ImageUtil when the camera or gallery is opened, and
     * the same values route the result in onActivityResult.
     */
    private static final int req_capture_code = 100;//照相
    private static final int req_photo_code = 200;//相册

    private RelativeLayout relout_Contact;// 添加聯系人

    private RelativeLayout relout_Contact_again;// 再次编辑时添加联系人
    private TextView tv_Patient_again; // 显示编辑的联系人

    private EditText edt_Content;// 消息输入框

    /**
     * btn_del clears the recipients, btn_Add opens the picker, btn_Recording is the hold-to-record
     * button, and btn_Send is visible only while the text box has content.
     */
    private Button btn_del, btn_Add, btn_Recording, btn_Send;// delete删除领系人

    private ImageButton btn_Menu, btn_Mode;

    private PullToRefreshListView lv_Chattint_History;// 聊天历史列表

    private TextView tv_Patient;// 编辑的联系人筛选

    private GridView gv_menu;// 菜单栏

    private String sendInfo = "";// 输入信息

    /**
     * Paired by index with moreImageIds to build the menu grid, so positions 0 to 3 in onItemClick
     * mean gallery, camera, larger text and smaller text; both arrays must keep the same length
     * and order.
     */
    private String[] moreTitles = {"图片", "拍照", "增大字体", "缩小字体"};

    private int[] moreImageIds = {R.drawable.ic_pic_selector,
            R.drawable.ic_camera_selector, R.drawable.ic_text_lager_selector,
            R.drawable.ic_text_smaller_selector};

    private MenuAdapter menuAdapter;

    /**
     * True while the text box is shown and false while the record button replaces it; btn_Mode
     * flips it after swapping the views.
     */
    private boolean inTextMode = true;// 文本框模式

    MessageReplyAdapter messageReplyAdapter;

    private AudioManager audioMgr;// 音频模式

    private MyHandler handler;
    private InputMethodManager imm = null;
    private String from = "";
    /**
     * Recipient user ids joined by "|", or "0" for all patients; null until recipients arrive from
     * the extras or the picker, and null again after btn_del.
     */
    private StringBuffer ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler holds only a weak reference to this activity, so a compression result that
        // arrives late does not keep the screen alive.
        handler = new MyHandler(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.message_mass);
        initView();

        // Must run after initView, because it changes views looked up there and calls setId on
        // voiceTouchListener, which registerEvent creates.
        receiveExtra();
        // 音量控制,初始化定义
        audioMgr = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The "again" type hides the add and delete controls and shows the read-only recipient row;
     * any other value, including a missing extra, shows the editable row.
     */
    private void receiveExtra() {
        from = getIntent().getStringExtra("type");
        if ("again".equals(from)) {
            btn_Add.setVisibility(View.GONE);
            btn_del.setVisibility(View.GONE);
            relout_Contact.setVisibility(View.GONE);
            relout_Contact_again.setVisibility(View.VISIBLE);
        } else {
            relout_Contact.setVisibility(View.VISIBLE);
            relout_Contact_again.setVisibility(View.GONE);
        }

        // An absent or empty ids extra leaves ids null, so neither label nor voice recipients are
        // preset.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ids"))) {
            ids = new StringBuffer(getIntent().getStringExtra("ids"));
            if (!TextUtils.isEmpty(ids)) {
                tv_Patient_again.setText(getIntent().getStringExtra("names"));
                tv_Patient.setText(getIntent().getStringExtra("names"));
            }
            voiceTouchListener.setId(ids.toString());
        }

    }

    /**
     * Stored before ComBitmap is called, because MyHandler reads it to build the image message
     * once compression finishes.
     */
    private String filePath;

    /**
     * Gallery and camera results are handled only on RESULT_OK and each starts compression that
     * ends in MyHandler; the recipient picker result is checked separately, whatever the result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Patient> users = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == req_photo_code) {
                if (data == null)
                    return;
                Uri uri = data.getData();
                if (uri != null && !"".equals(uri)) {
                    try {
                        // Resolves the returned Uri to a file path; any exception from this or
                        // from ComBitmap is shown as a bad image format.
                        filePath = FileUtil.getPath(this, uri);
                        ImageUtil.ComBitmap(this, filePath, handler);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "图片格式不正确", Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "未选中图片", Toast.LENGTH_LONG)
                            .show();
                }
            } else if (req_capture_code == requestCode) {// 拍照后的
                // The camera result carries no Uri, so the path is read back from
                // FileUtil.getFilePath; an empty path is reported as an unusable SD card.
                filePath = FileUtil.getFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    ImageUtil.ComBitmap(this, filePath, handler);
                } else {
                    UIUtil.showToast(this, "拍照失败,SDCARD无效");
                }
            }
        }
        // Request 10 is the contact picker opened by btn_Add. A selection is applied only when the
        // picker returns RESULT_CANCELED (what ReceiversAct sends with its selection).
        if (requestCode == 10 && data != null) {
            // Clearing the label first makes each picker result replace the old selection; the
            // tv_Patient watcher then shows or hides btn_del.
            tv_Patient.setText("");
            // 显示是否选中头上病人
            if (data != null) {
                allPatient = data.getBooleanExtra("isAllPatient", false);
                switch (resultCode) {
                    case RESULT_CANCELED:// 发送所有病人
                        if (allPatient) {
                            // All patients are encoded as ids "0"; users stays null, so the list
                            // branch below is skipped.
                            ids = new StringBuffer("0");
                            voiceTouchListener.setId(ids.toString());
                            tv_Patient.setText("所有病人");
                        } else {
                            users = (List<Patient>) data
                                    .getSerializableExtra("list");

                        }
                        // Keeps only checked patients. Example: checked users 12 and 35 named A
                        // and B give ids "12|35|" and label "A,B", and the trailing "|" is then
                        // dropped to leave "12|35".
                        if (users != null) {
                            ids = new StringBuffer();
                            List<Patient> checkedPatients = new ArrayList<Patient>();
                            for (Patient u : users) {
                                if (u.isChecked) {
                                    checkedPatients.add(u);
                                    ids.append(u.getUserId()).append("|");
                                }
                            }
                            // With nothing checked, ids stays an empty buffer rather than null,
                            // and the voice listener gets an empty id.
                            if (ids.length() > 1) {
                                String result = "";
                                for (int i = 0; i < checkedPatients.size(); i++) {
                                    if (i == checkedPatients.size() - 1) {
                                        result += checkedPatients.get(i).name;
                                    } else {
                                        result += checkedPatients.get(i).name + ",";
                                    }
                                }
                                tv_Patient.setText(result);

                                ids.deleteCharAt(ids.length() - 1);
                                if (voiceTouchListener != null) {
                                    voiceTouchListener.setId(ids.toString());
                                }
                            } else {
                                voiceTouchListener.setId("");
                            }

                        } else if (!allPatient) {
                            voiceTouchListener.setId("");
                        }

                        break;
                    default:
                        break;
                }
            } else {
                voiceTouchListener.setId("");
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // After lookup, an empty reply adapter is bound to the history list. registerEvent then
        // wires the listeners, and the navbar shows only the left back arrow.
        relout_Contact = (RelativeLayout) findViewById(R.id.relout_Contact);
        relout_Contact_again = (RelativeLayout) findViewById(R.id.relout_Contact_again);
        tv_Patient_again = (TextView) findViewById(R.id.tv_Patient_again);
        edt_Content = (EditText) findViewById(R.id.edt_Content);
        btn_Add = (Button) findViewById(R.id.btn_Add);
        btn_del = (Button) findViewById(R.id.btn_del);
        btn_Recording = (Button) findViewById(R.id.btn_Recording);
        btn_Mode = (ImageButton) findViewById(R.id.btn_Mode);
        btn_Send = (Button) findViewById(R.id.btn_Send);
        lv_Chattint_History = (PullToRefreshListView) findViewById(R.id.lv_Message);
        tv_Patient = (TextView) findViewById(R.id.tv_Patient);
        gv_menu = (GridView) findViewById(R.id.gv_menu);
        // The adapter reads its text size from MessageReplyActivity.textSize.
        MessageReplyActivity.textSize = textSize;
        // Starts with an empty history; this same adapter is later handed to VoiceTouchListener
        // and to every sendDate call.
        messageReplyAdapter = new MessageReplyAdapter(this, false);
        messageReplyAdapter.setData(new ArrayList<>());
        lv_Chattint_History.getRefreshableView().setAdapter(
                messageReplyAdapter);
        btn_Menu = (ImageButton) findViewById(R.id.btn_Menu);
        btn_Menu.setOnClickListener(this);
        registerEvent();

        // 设置headview
        if (initNavbar()) {
            initTop("群发");
            setBtnVisible(0, true);
            setBtnVisible(1, false);
            setBtnImage(0, R.drawable.bybd_ic_arrowleft);
        }
    }

    /**
     * While the box holds any text, whitespace included since nothing is trimmed here, the send
     * button replaces the menu button and the grid is hidden; clearing the box restores the menu
     * button.
     */
    private TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    gv_menu.setVisibility(View.GONE);

                    if (btn_Menu.getVisibility() == View.VISIBLE) {
                        btn_Menu.setVisibility(View.GONE);
                    }

                    btn_Send.setVisibility(View.VISIBLE);
                } else {
                    if (btn_Send.getVisibility() == View.VISIBLE) {
                        btn_Send.setVisibility(View.GONE);
                    }
                    btn_Menu.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * 设置LayoutParams
     */
    @Override
    protected ViewGroup.LayoutParams makeNavbarLp(int height) {
        // Returns LinearLayout params at full width and the height the base class passes in.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * 注册事件
     */
    private void registerEvent() {
        // Creates voiceTouchListener, so every later setId call depends on this method having run.
        edt_Content.setOnClickListener(this);

        //注册输入相关事件
        edt_Content.addTextChangedListener(getTextWatcher());
        btn_Send.setOnClickListener(this);
        btn_Mode.setOnClickListener(this);

        //输入模式
        voiceTouchListener = new VoiceTouchListener(this, messageReplyAdapter,
                lv_Chattint_History.getRefreshableView(), 0);
        btn_Recording.setOnTouchListener(voiceTouchListener);
        // 筛选
        tv_Patient.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Only in "create" mode does the delete button follow the label; in "again" mode
                // receiveExtra hid it and it stays hidden.
                if ("create".equals(from)) {
                    if (!TextUtils.isEmpty(content)) {
                        btn_del.setVisibility(View.VISIBLE);
                    } else {
                        btn_del.setVisibility(View.GONE);
                    }
                }

            }
        });
        btn_Add.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        //菜单栏
        List<Menu> menus = new ArrayList<Menu>();
        // One Menu per title, using the image at the same index.
        for (int i = 0; i < moreTitles.length; i++) {
            Menu menu = new Menu();
            menu.imageId = moreImageIds[i];
            menu.title = moreTitles[i];
            menus.add(menu);
        }
        menuAdapter = new MenuAdapter(menus, this);
        gv_menu.setAdapter(menuAdapter);
        gv_menu.setOnItemClickListener(this);
    }

    /**
     * Each click is dispatched by view id: back, input-mode switch, menu toggle, send, text box,
     * recipient delete and recipient add.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navbar_l:// 返回
            case R.id.imgbtn_navbar_l:// 返回
                // The back buttons send a synthetic back key-down straight to the base class,
                // skipping this class's onKeyDown.
                super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;

            case R.id.btn_Mode:// 文本/麦克风切换
                gv_menu.setVisibility(View.GONE);
                btn_Mode.setVisibility(View.VISIBLE);
                // Voice mode hides the text box and send button. Returning to text shows the box
                // but keeps send hidden until the text watcher sees content. The icon always shows
                // the mode a tap will switch to.
                if (inTextMode) {// 切换成语音
                    btn_Mode.setImageResource(R.drawable.ic_input_selector);
                    edt_Content.setVisibility(View.GONE);
                    btn_Recording.setVisibility(View.VISIBLE);
                    btn_Send.setClickable(false);
                    btn_Send.setVisibility(View.GONE);
                } else {
                    btn_Mode.setImageResource(R.drawable.ic_microphone_selector);
                    edt_Content.setVisibility(View.VISIBLE);
                    btn_Recording.setVisibility(View.GONE);
                    btn_Send.setClickable(true);
                    btn_Send.setVisibility(View.GONE);
                }
                inTextMode = !inTextMode;
                break;

            case R.id.btn_Menu:// 更多
                if (gv_menu.getVisibility() == View.VISIBLE) {
                    gv_menu.setVisibility(View.GONE);
                } else {
                    imm.hideSoftInputFromWindow(
                            edt_Content.getWindowToken(), 0);
                    gv_menu.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_Send:// 发送
                sendInfo = edt_Content.getText().toString().trim();
                // Trimmed here, so whitespace-only text is rejected even though the watcher showed
                // the send button.
                if (sendInfo.equals("")) {
                    UIUtil.showToast(this, "消息内容不能为空");
                } else if (tv_Patient.getText().toString().trim().equals("")
                        && TextUtils
                        .isEmpty(tv_Patient_again.getText().toString())) {
                    UIUtil.showToast(this, "请添加联系人");
                } else {
                    // A text message is built from the trimmed content, "0" and the recipient ids;
                    // MyHandler builds image messages with "2" and a file path instead.
                    MessageSend m = new MessageSend(sendInfo, "0", ids
                            .toString());
                    System.out.println(ids.toString());
                    MessageSendBusiess.sendDate(m, this, messageReplyAdapter,
                            lv_Chattint_History
                                    .getRefreshableView(), edt_Content, 0);
                }
                break;

            case R.id.edt_Content:
                gv_menu.setVisibility(View.GONE);
                break;

            case R.id.btn_del:
                // Clears the recipients; a null ids makes MyHandler refuse image sends until new
                // ones are picked.
                ids = null;
                tv_Patient.setText("");
                tv_Patient_again.setText("");
                allPatient = false;
                break;

            case R.id.btn_Add:// 添加联系人
                // The current selection is passed along when it exists; request code 10 routes the
                // answer to onActivityResult.
                Intent i = new Intent(this, ReceiversAct.class);
                i.putExtra("isAllPatient", allPatient);
                if (ids != null) {
                    i.putExtra("ids", ids.toString());
                    i.putExtra("names", tv_Patient.getText().toString());
                }
                startActivityForResult(i, 10);
                break;

            default:
                break;
        }
    }

    VoiceTouchListener voiceTouchListener;

    /**
     * The base handler is called once for every key first. Volume keys then move STREAM_MUSIC one
     * step in communication mode with the speakerphone off, and return true. Back and other keys
     * return the base class result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);

            int volCurr = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

            // 调整音量
            volCurr += keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;

            audioMgr.setMicrophoneMute(false);
            audioMgr.setSpeakerphoneOn(false);

            audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volCurr,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
        } else {

            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Asks the adapter to clear its player whenever the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != messageReplyAdapter)
            messageReplyAdapter.clearPlayer();
    }

    /**
     * Starts at 16 and is kept between 10 and 20 by menu items 2 and 3. Each step is copied into
     * MessageReplyActivity.textSize before the adapter refreshes.
     */
    private int textSize = 16;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position == 0) {
            ImageUtil.openChooiseImage(this, req_photo_code);
        } else if (position == 1) {
            ImageUtil.openNewCapture(this, req_capture_code);
        } else if (position == 2) {
            if (null != messageReplyAdapter) {
                // Example: at 19 one tap gives 20; the next tap only shows the maximum toast.
                if (textSize < 20) {
                    textSize++;
                    MessageReplyActivity.textSize = textSize;
                    messageReplyAdapter.notifyDataSetChanged();
                } else {
                    UIUtil.showToast(this, "字体已经放大到最大");
                }
            }
        } else if (position == 3) {
            if (null != messageReplyAdapter) {
                if (textSize > 10) {
                    textSize--;
                    MessageReplyActivity.textSize = textSize;
                    messageReplyAdapter.notifyDataSetChanged();
                } else {
                    UIUtil.showToast(this, "字体已经缩小到最小");
                }
            }
        }
    }

    /**
     * Receives ImageUtil compression results. On success it sends the image at filePath to ids,
     * but only when recipients exist. Results arriving after the activity is finished or collected
     * send nothing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MessageMassActivity> weakReference = null;

        public MyHandler(MessageMassActivity messageMassActivity) {
            weakReference = new WeakReference<MessageMassActivity>(
                    messageMassActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageMassActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case ImageUtil.MSG_COMPRESS_OK:// 成功
                        // Only null is refused here; an empty buffer left by a picker with nothing
                        // checked passes on to sendDate.
                        if (activity.ids == null) {
                            UIUtil.showToast(activity, "请添加联系人");
                            break;
                        }
                        MessageSend m = new MessageSend("2",
                                activity.ids.toString(), "", activity.filePath);
                        MessageSendBusiess.sendDate(m, activity,
                                activity.messageReplyAdapter,
                                activity.lv_Chattint_History
                                        .getRefreshableView(),
                                activity.edt_Content, 0);
                        break;
                    case ImageUtil.MSG_COMPRESS_FAIL:
                        UIUtil.showToast(activity, "图片保存失败，请重试");
                        break;
                    default:
                        break;
                }
            } else {
                UIUtil.showToast(activity, "图片发送失败");
            }
        }
    }

}
