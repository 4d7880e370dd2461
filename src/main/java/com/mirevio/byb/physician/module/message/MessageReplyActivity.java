/*
 * Runs a chat screen for one message thread with one other user. onCreate unpacks the GroupMessage
 * from the launching intent into threadId, withId and beforeId and builds the views. It then
 * starts the service-validity check, the read mark and the first page load, and fills the adapter
 * from a cached JSON copy of the thread if BusinessUtil.checkNew accepts it. Paging walks
 * backwards: loadData sends beforeId and, on a non-empty page, moves it to one below the oldest
 * returned id. Text, voice and image messages all go out through sendDate, and an order-service
 * panel mirrors the thread's first service record and can close it, optionally with a written
 * suggestion.
 */
package com.mirevio.byb.physician.module.message;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.qlib.util.UtilDateTime;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.patient.ChartNewAct;
import com.mirevio.byb.physician.adapter.MenuAdapter;
import com.mirevio.byb.physician.adapter.MessageReplyAdapter;
import com.mirevio.byb.physician.adapter.MessageReplyAdapter.AdapterCallBack;
import com.mirevio.byb.physician.api.ErrorMessageException;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.BusinessUtil;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.business.message.VoiceTouchListener;
import com.mirevio.byb.physician.event.EventRefreshChatList;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.Menu;
import com.mirevio.byb.physician.model.OrderServiceInfo;
import com.mirevio.byb.physician.model.ReplyMsg;
import com.mirevio.byb.physician.model.message.GroupMessage;
import com.mirevio.byb.physician.model.message.MessageInfo;
import com.mirevio.byb.physician.model.message.MessageTalk;
import com.mirevio.byb.physician.model.message.User;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.bloodsugartarget.BloodSugarTargetAct;
import com.mirevio.byb.physician.module.event.PatientInfoUpdateEvent;
import com.mirevio.byb.physician.module.quickreply.QuickReplyActivity;
import com.mirevio.byb.physician.module.service.ServiceOrderDetailsAct;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.filechoose.activity.AlbumActivity;
import com.alnedex.filechoose.activity.camera.TakePhotoActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;
import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, voice-recording results, menu-grid taps, pull-to-refresh
 * and adapter callbacks, so each of those paths ends in a method of this class.
 */
public class MessageReplyActivity extends BaseAct_inclTop implements OnClickListener, VoiceTouchListener.VoiceProcessComplete, OnItemClickListener, OnRefreshListener2<ListView>, AdapterCallBack {

    public final static String ACTION_FLUSH_MESSAGE_REPLY = "ACTION_FLUSH_MESSAGE_REPLY";

    private EditText edt_Content;
    private Button btn_Send;
    Button btn_Recording;
    private ImageButton btn_Menu, btn_Mode;
    private GridView gv_menu;
    private MenuAdapter menuAdapter;
    private PullToRefreshListView lv_Message;
    private AudioManager audioMgr;
    /**
     * Counts pages that came back with messages; loadData increments it and the
     * EventRefreshChatList handler resets it to 0, while requests always send "0" in its place.
     */
    private int startIndex = 0;
    /**
     * True while the text field is shown and false while the hold-to-record button replaces it;
     * btn_Mode toggles it and an incoming ReplyMsg forces it back to true.
     */
    private boolean inTextMode = true;
    int resultCode = -1;
    /**
     * User id of the other party taken from the GroupMessage; it keys the patient lookup in
     * loadData, goes into every send request and is compared to two hard-coded ids that hide parts
     * of the screen.
     */
    private String withId = "";
    /**
     * Backward paging cursor sent to message_thread_list; it starts at the id of the thread's
     * latest message and after each non-empty page becomes the oldest id minus one, so an oldest
     * id of "1050" yields "1049". Setting it to "" precedes a full reload.
     */
    private String beforeId = "";
    private ACache mCache;
    private MessageTalk mCacheMessage;
    /**
     * Set from the "setting" intent extra; when true the back key finishes the screen directly in
     * onKeyDown.
     */
    public boolean isFormSetting;
    private RelativeLayout rlyt_navbar;
    /**
     * Parallel to moreImageIds: entry i of both arrays forms menu cell i, and that position must
     * match the ITEM_*_INDEX constants checked in onItemClick.
     */
    private String[] moreTitles = {"图片", "拍照", "快捷回复", "血糖目标", "增大字体", "缩小字体"};
    private int[] moreImageIds = {R.drawable.ic_pic_selector, R.drawable.ic_camera_selector, R.drawable.ic_pic_quick_reply_selector, R.drawable.ic_pic_control_target_selector, R.drawable.ic_text_lager_selector,
            R.drawable.ic_text_smaller_selector};
    /**
     * Grid positions of the six menu cells, in the order of moreTitles.
     */
    private static final int ITEM_PIC_INDEX = 0;
    private static final int ITEM_CAMERA_INDEX = 1;
    private static final int ITEM_REPLY_INDEX = 2;
    private static final int ITEM_CONTROL_TARGET_INDEX = 3;
    private static final int ITEM_LAGER_INDEX = 4;
    private static final int ITEM_SMALLER_INDEX = 5;
    private static final int TAKE_PHOTO = 256;
    private static final int req_photo_code = 200;
    MessageReplyAdapter messageReplyAdapter;

    // 语音
    VoiceTouchListener voiceTouchListener;
    /**
     * Refreshed from every MessageTalk that loadData receives; when true the bottom panel shows a
     * waiting notice instead of the submit button.
     */
    private boolean waitPatientAccept = false;

    GroupMessage groupMessage;
    private Patient withUser;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed, so an older instance's teardown cannot null out a newer one; getInstanct returns
     * it.
     */
    private static MessageReplyActivity messageReplyActivity = null;

    private EffectColorButton ecb_close, ecb_submit;
    private ImageView iv_close;
    private TextView tv_service_message;

    private View ll_service_bottom;
    private TextView tv_msg;
    private View ll_service_bar;
    private OrderServiceInfo orderServiceInfo;
    /**
     * The close-service panel and its views are inflated in closeOrder, so they stay null until
     * that runs; the btn_yes and btn_no cases in onClick can only come from that panel.
     */
    private View sendSuggestPannel;
    TextView btn_yes, btn_no;
    private EditText et_input;

    /**
     * 点击列表区域时隐藏键盘
     */
    private OnItemClickListener listViewOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
            CommonUtility.UIUtility.hideKeyboard(edt_Content);
        }
    };

    /**
     * Result of the validity request sent by isServiceValid. A non-empty string is only logged; a
     * null or empty one shows the bottom panel with tv_msg and hides the submit button. Errors
     * become a toast.
     */
    private OnProcessComplete<String> isServiceValidFinish = new OnProcessComplete<String>() {

        @Override
        public void complete(String object) {
            if (!TextUtils.isEmpty(object)) {
                Log.e("mark", "isServiceValidFinish:" + object);
            } else {
                ll_service_bottom.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.VISIBLE);
                ecb_submit.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(ErrorMessage error) {
            UIUtil.showToast(MessageReplyActivity.this, error.getErrorMsg());
        }
    };

    private String withName;
    /**
     * Current message text size, read from Constants.ENUM_VALUE.TEXT_SIZE at index zoomRate; being
     * static it is shared by every instance.
     */
    public static float textSize;
    /**
     * Static id of the matched patient; onCreate resets it to "" so a value left from an earlier
     * conversation does not survive, and loadData fills it once the patient appears in the user
     * list.
     */
    public static String fromId = "";
    /**
     * Index into TEXT_SIZE, persisted under the "textSize" preference with a default of 2; the
     * zoom menu items keep it between 0 and 4.
     */
    private static int zoomRate = 0;
    boolean allPatient;
    /**
     * Thread key taken from the GroupMessage; it names the cache entry and is an argument to most
     * requests, and stays null when no "date" extra was passed.
     */
    public String threadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Publishes this instance before anything else so getInstanct sees it during the rest of
        // setup.
        messageReplyActivity = this;

        // Registers the onEvent methods below; the matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.message_reply);

        // Loads the saved zoom index before any messages can be drawn with textSize.
        initTextSize();

        // Clears the shared unread-message counters in Constants now that a thread is open.
        Constants.MSGCOUNT = 0;
        Constants.MSGTHREAD.clear();

        isFormSetting = getIntent().getBooleanExtra("setting", false);
        withName = "";
        fromId = "";
        // The "date" extra carries the GroupMessage; without it threadId stays null and withId
        // stays "".
        if (getIntent().getSerializableExtra("date") != null) {
            groupMessage = (GroupMessage) getIntent().getSerializableExtra("date");
            if (groupMessage.services != null && groupMessage.services.size() > 0) {
                // Only the first service record of the thread is kept.
                orderServiceInfo = groupMessage.services.get(0);
            }
            threadId = groupMessage.threadId;
            withId = groupMessage.withId;
            try {
                withUser = groupMessage.getWithUser();
                if (withUser != null) {
                    withName = withUser.name;
                }
                MessageInfo message = groupMessage.latestMessage;
                if (message != null) {
                    // Anchors the first page request at the newest known message.
                    beforeId = message.id;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e);
            }
        }

        // Runs after withId and withName are known, because initView hides controls based on
        // withId and titles the screen with withName.
        initView();

        isServiceValid();

        // Marks the thread read on the server; the result is ignored.
        read();

        loadData(true);


        audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The MessageReplyAdapter is constructed with false, then also told it is not inside a
        // fragment, and reports back through callback.
        messageReplyAdapter = new MessageReplyAdapter(this, false);
        messageReplyAdapter.setAdapterCallBack(this);
        messageReplyAdapter.setIsFragment(false);
        lv_Message.getRefreshableView().setAdapter(messageReplyAdapter);
        JSONObject jobj = null;
        mCache = ACache.get(this);
        // The cached thread is stored as JSON under threadId; if BusinessUtil.checkNew rejects it
        // or parsing throws, the stack trace is printed and the list is left as it was.
        if (threadId != null && mCache != null) {
            jobj = mCache.getAsJSONObject(threadId);
        }
        try {
            if (jobj != null && BusinessUtil.checkNew(jobj)) {
                mCacheMessage = new MessageTalk(jobj.getJSONObject("domain"));
                messageReplyAdapter.setData(mCacheMessage.getMessages());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ErrorMessageException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends message_read for threadId; success and failure leave the screen unchanged apart from
     * the default error handling in the base callback.
     */
    private void read() {

        NetWorkBusiness.getDataSync(false, this, NetWorkBusiness.message_read, new OnProcessComplete<Boolean>() {

            @Override
            public void complete(Boolean object) {

            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
            }
        }, threadId);

    }

    /**
     * With no saved value the index is 2, so TEXT_SIZE[2] is used; a saved 4 gives TEXT_SIZE[4].
     */
    private void initTextSize() {
        zoomRate = mSharePreferences.getSharedValue("textSize", 2);
        textSize = Constants.ENUM_VALUE.TEXT_SIZE[zoomRate];
    }

    /**
     * Requests one page of the thread before beforeId. With isFirst true the page replaces the
     * adapter contents and sets the patient, avatars and subtitle; with false it is handed to
     * addData. A null result on a pull-down yields a "no earlier data" toast, while a null first
     * load stays silent.
     */
    private void loadData(final boolean isFirst) {
        NetWorkBusiness.getDataSync(false, this, NetWorkBusiness.message_thread_list, new OnProcessComplete<MessageTalk>() {
            @Override
            public void complete(MessageTalk messageTalk) {
                // Stops the pull indicator for every successful response, even an empty one.
                lv_Message.onRefreshComplete();
                if (messageTalk != null) {
                    waitPatientAccept = messageTalk.waitPatientAccept();
                    List<OrderServiceInfo> orderServiceInfos = messageTalk.getServices();
                    // No service records hides both service views; otherwise the first record
                    // decides their state.
                    if (orderServiceInfos == null || orderServiceInfos.isEmpty()) {
                        ll_service_bottom.setVisibility(View.GONE);
                        ll_service_bar.setVisibility(View.GONE);
                    } else {
                        initOrderServiceData(orderServiceInfos.get(0));
                    }

                    // Checked after the service setup so the waiting notice overrides what
                    // initOrderServiceData showed in the bottom panel.
                    if (waitPatientAccept) {// 等待患者接受赠送服务
                        tv_msg.setVisibility(View.VISIBLE);
                        ecb_submit.setVisibility(View.GONE);
                        tv_msg.setText("等待患者接受“赠送服务”中……");
                        ll_service_bottom.setVisibility(View.VISIBLE);
                    }

                    final List<MessageInfo> list = messageTalk.getMessages();
                    if (list != null && list.size() > 0) {
                        // The first list element is taken as the oldest message; a non-numeric id
                        // makes Integer.parseInt throw NumberFormatException here.
                        beforeId = (Integer.parseInt(list.get(0).id) - 1) + "";
                        if (isFirst) {
                            messageReplyAdapter.setData(list);
                            if (messageTalk.getUsers() != null && messageTalk.getUsers().size() > 0) {
                                // Users are keyed by user id, so a duplicate id keeps the last
                                // user in the list.
                                Map<String, User> userMap = new HashMap<>();
                                for (User user : messageTalk.getUsers()) {
                                    userMap.put(user.getUserId(), user);
                                }
                                User docUser = null;
                                // The signed-in user's id is read from the "id" preference to find
                                // their own avatar.
                                String currentDocId = mSharePreferences.getSharedValue("id", "");
                                if (userMap.containsKey(currentDocId)) {
                                    docUser = userMap.get(currentDocId);
                                }
                                if (userMap.containsKey(withId)) {
                                    User patient = userMap.get(withId);
                                    fromId = patient.getUserId();
                                    messageReplyAdapter.setPatient(patient);
                                    messageReplyAdapter.setToImgUrl(patient.getAvatar());
                                    // The birthday string is parsed as epoch milliseconds for
                                    // Joda's DateTime; if parsing fails it stays 0 and setSubTitle
                                    // leaves the age out.
                                    long birthdayLong = 0;
                                    try {
                                        birthdayLong = Long.parseLong(patient.getBirthday());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    setSubTitle(patient.getGender(), birthdayLong, patient.getDiabetesType());
                                }
                                // An empty URL is passed when the signed-in user is not among the
                                // returned users.
                                messageReplyAdapter.setFromImgUrl(docUser != null ? docUser.getAvatar() : "");
                            }
                        } else if (messageReplyAdapter != null) {
                            messageReplyAdapter.addData(list);
                        }
                        lv_Message.getRefreshableView().clearFocus();
                        // Posting defers the jump until the list has laid out the new rows;
                        // setSelection(list.size()) lands on the row just after the loaded page,
                        // so 20 loaded messages select index 20.
                        lv_Message.getRefreshableView().post(new Runnable() {
                            @Override
                            public void run() {
                                lv_Message.getRefreshableView().setSelection(list.size());
                            }
                        });
                        startIndex++;
                    }
                } else {
                    // A null response on the first load shows nothing; only a pull-down for older
                    // messages reports that none exist.
                    if (!isFirst) {
                        UIUtil.showToast(MessageReplyActivity.this, "没有更早的数据了");
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
                if (error != null) {
                    UIUtil.showToast(MessageReplyActivity.this, error.getErrorMsg());
                }
            }
        }, threadId, beforeId, "0");
    }

    /**
     * Builds the subtitle for the patient. Two hard-coded withId values get a fixed line or a
     * hidden subtitle; any other id gets gender, age in whole years and diabetes type, joined by
     * "/" with empty parts skipped.
     */
    private void setSubTitle(String gender, long birthday, String mDiabetesType) {
        if ("433969".equals(withId)) {
            setSubTitle("客服电话:400-000-0000");
        } else if ("111".equals(withId)) {
            setSubVisility(View.GONE);
        } else {
            int age = 0;
            if (birthday != 0) {
                DateTime startDate = new DateTime(birthday);
                DateTime endDate = DateTime.now();
                // A years-only Period counts complete years, so a birthday 30 years and 11 months
                // ago gives 30.
                Period p = new Period(startDate, endDate, PeriodType.years());
                age = p.getYears();
            }
            // For example gender "男", age 30 and type "2型" produce "男/30岁/2型"; with gender empty
            // the result is "30岁/2型".
            StringBuffer subTitle = new StringBuffer();
            if (!"".equals(gender) && gender != null) {
                subTitle.append(gender);
            }
            if (!"".equals(age) && age != 0) {
                if (!"".equals(subTitle.toString())) {
                    subTitle.append("/");
                }
                subTitle.append(age).append("岁");
            }

            if (!"".equals(mDiabetesType) && mDiabetesType != null) {
                if (!"".equals(subTitle.toString())) {
                    subTitle.append("/");
                }
                subTitle.append(mDiabetesType);
            }
            setSubTitle(subTitle.toString());
        }
    }

    private void initView() {
        tv_service_message = (TextView) findViewById(R.id.tv_service_message);
        ecb_close = (EffectColorButton) findViewById(R.id.ecb_close);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        ll_service_bar = findViewById(R.id.ll_service_bar);
        // The service bar stays hidden until service data arrives.
        ll_service_bar.setVisibility(View.GONE);
        ll_service_bottom = findViewById(R.id.ll_service_bottom);


        tv_msg = (TextView) findViewById(R.id.tv_msg);
        ecb_submit = (EffectColorButton) findViewById(R.id.ecb_submit);

        lv_Message = (PullToRefreshListView) findViewById(R.id.lv_Message);
        initPullListViewBoth(lv_Message, this, listViewOnItemClickListener);
        lv_Message.setFooterBackgroundColor(this.getResources().getColor(R.color.gray_03));
        lv_Message.setHeaderBackgroundColor(this.getResources().getColor(R.color.gray_03));
        // Removes the item click listener that initPullListViewBoth set on the line above.
        lv_Message.getRefreshableView().setOnItemClickListener(null);
        edt_Content = (EditText) findViewById(R.id.edt_Content);

        // Sets the screen title to withName, which onCreate has already filled.
        initTop(withName);

        btn_Mode = (ImageButton) findViewById(R.id.btn_Mode);
        btn_Send = (Button) findViewById(R.id.btn_Send);
        btn_Recording = (Button) findViewById(R.id.btn_Recording);
        btn_Menu = (ImageButton) findViewById(R.id.btn_Menu);
        gv_menu = (GridView) findViewById(R.id.gv_menu);
        btn_Menu.setOnClickListener(this);
        rlyt_navbar = (RelativeLayout) findViewById(R.id.rlyt_navbar);
        rlyt_navbar.setVisibility(View.VISIBLE);

        View relout_Bottom = findViewById(R.id.relout_Bottom);

        registerEvent();
        // The navbar buttons are configured only when initNavbar reports that the bar exists.
        if (initNavbar()) {
            setBtnImage(0, R.drawable.selector_bybd_arrowleft);
            setNavbarVisible(true);
            setBtnImage(1, R.drawable.selector_ic_patient_info);
            setBtnAction(1, this);
            setBtnAction(0, backClickListener);
            // The patient-info button is hidden for the two hard-coded ids that setSubTitle also
            // special-cases.
            if ("433969".equals(withId) || "111".equals(withId)) {
                setBtnVisible(1, View.GONE);
            }
        }

        // For this id the whole input bar is hidden, so nothing can be typed or sent.
        if ("111".equals(withId)) {
            relout_Bottom.setVisibility(View.GONE);
        }
    }

    /**
     * @param listview
     * @param refreshListener
     * @param itemClickListener 刷新加载控件设置
     */
    @Override
    public void initPullListViewBoth(PullToRefreshListView listview, PullToRefreshBase.OnRefreshListener2<ListView> refreshListener, AdapterView.OnItemClickListener itemClickListener) {

        // Labels for both pull directions are set, but the mode is limited to pull-down, which is
        // the direction that loads older messages.
        if (listview != null) {
            listview.setHeaderBackgroundColor(this.getResources().getColor(R.color.white));
            listview.setDisableScrollingWhileRefreshing(true);
            listview.setReleaseLabel("放手刷新...");
            listview.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            listview.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
            listview.setRefreshingLabel(" 载入...");
            listview.setOnRefreshListener(refreshListener);
            listview.getRefreshableView().setOnItemClickListener(itemClickListener);
            listview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        }
    }

    private void isServiceValid() {
        // Offline, the validity request is skipped and the bottom panel keeps whatever loadData
        // set.
        if (NetWorkUtil.isconnect(this)) {
            NetWorkBusiness.getDataSync(this, 60, isServiceValidFinish, threadId);
        }
    }

    private void registerEvent() {

        edt_Content.setOnClickListener(this);
        edt_Content.addTextChangedListener(getTextWatcher());
        btn_Send.setOnClickListener(this);
        btn_Mode.setOnClickListener(this);
        // The voice listener gets the recipient id and reports finished recordings through
        // complete(Object[]).
        voiceTouchListener = new VoiceTouchListener(this, this);
        voiceTouchListener.setId(withId);
        btn_Recording.setOnTouchListener(voiceTouchListener);
        iv_close.setOnClickListener(this);
        ecb_close.setOnClickListener(this);
        ecb_submit.setOnClickListener(this);
        List<Menu> menus = new ArrayList<Menu>();
        // Builds one Menu per title with the image at the same index; the two arrays must stay the
        // same length.
        for (int i = 0; i < moreTitles.length; i++) {
            Menu item = new Menu();
            item.imageId = moreImageIds[i];
            item.title = moreTitles[i];
            menus.add(item);
        }
        menuAdapter = new MenuAdapter(menus, this);
        gv_menu.setAdapter(menuAdapter);
        gv_menu.setOnItemClickListener(this);
    }

    private TextWatcher getTextWatcher() {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the send and menu buttons. Any non-empty text, even whitespace, shows send
                // and hides the menu button and grid; empty text hides send and shows the menu
                // button.
                String content = s.toString();
                if (TextUtils.isEmpty(content)) {
                    if (btn_Send.getVisibility() == View.VISIBLE) {
                        btn_Send.setVisibility(View.GONE);
                    }
                    btn_Menu.setVisibility(View.VISIBLE);
                } else {
                    gv_menu.setVisibility(View.GONE);
                    if (btn_Menu.getVisibility() == View.VISIBLE) {
                        btn_Menu.setVisibility(View.GONE);
                    }
                    btn_Send.setVisibility(View.VISIBLE);
                }

            }
        };
    }

    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View paramView) {
            UIUtil.hideKeyboard(MessageReplyActivity.this, edt_Content);
            // The 200 ms delay lets the keyboard close before the activity finishes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MessageReplyActivity.this.finish();
                }
            }, 200);
        }
    };

    /**
     * Renders one of three service states: closed, with the close icon and a submit button whose
     * label depends on hasComment; open and billed by times, with an end-service button; open and
     * billed by days, with the automatic end time. Other billing types only show the bar and hide
     * the bottom panel.
     */
    private void initOrderServiceData(OrderServiceInfo result) {
        this.orderServiceInfo = result;
        if (result.isClosed) {// 服务已经关闭
            ecb_close.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
            ll_service_bar.setVisibility(View.VISIBLE);
            ll_service_bottom.setVisibility(View.VISIBLE);
            tv_service_message.setText("本次服务为" + result.serviceName + ",已结束");

            tv_msg.setVisibility(View.GONE);
            ecb_submit.setVisibility(View.VISIBLE);
            if (result.hasComment) {// 患者已经评价
                ecb_submit.setText("患者已经评价，查看本次评价");
            } else {// 患者未评价
                ecb_submit.setText("等待患者评价服务，查看本次订单详情");
            }
        } else {
            ll_service_bottom.setVisibility(View.GONE);
            ll_service_bar.setVisibility(View.VISIBLE);
            String patternType = result.billingType;
            Logger.e("mark", "billingType:" + patternType);
            if (TextUtils.isEmpty(patternType)) {
                // An empty billingType is treated as "times".
                patternType = "times";
            }
            if ("times".equals(patternType)) {//计次服务  对话结束
                ecb_close.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
                tv_service_message.setText("本次服务为“" + result.serviceName + "”，您可以根据问诊情况主动结束此次服务！");
            } else if ("days".equals(patternType)) {//计天服务 对话关闭
                ecb_close.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
                // endTime is handed straight to Joda's DateTime and shown as "yyyy-MM-dd,HH:mm".
                String time = new DateTime(result.endTime).toString("yyyy-MM-dd,HH:mm");
                tv_service_message.setText("本次服务为“" + result.serviceName + "”服务，服务将在" + time + " 自动结束！");
            }
        }
    }

    /**
     * Fetches the thread's service record; a null result shows the bottom panel and hides the
     * service bar.
     */
    private void getOrderService() {
        NetWorkBusiness.getDataSync(true, this, NetWorkBusiness.message_public_fetch, new OnProcessComplete<OrderServiceInfo>() {

            @Override
            public void complete(final OrderServiceInfo result) {
                if (result != null) {
                    initOrderServiceData(result);
                } else {
                    ll_service_bottom.setVisibility(View.VISIBLE);
                    ll_service_bar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
            }
        }, threadId);
    }


    /**
     * Sends one message; the call sites pass type "0" for typed text, "1" for voice with a
     * duration and file path, and "2" for an image path. The send button is made unclickable until
     * the callback, so a second tap cannot start a duplicate send.
     */
    private void sendDate(String sendInfo, String type, String audio_duration, final String path) {
        btn_Send.setClickable(false);
        NetWorkBusiness.getDataSync(true, this, NetWorkBusiness.message_send, new OnProcessComplete<MessageInfo>() {
            @Override
            public void complete(MessageInfo messageInfo) {
                btn_Send.setClickable(true);
                Log.e("mark", "xxxxxxxxx????result is null?" + (messageInfo == null));
                if (messageInfo != null) {
                    UIUtil.showToast(MessageReplyActivity.this, "发送成功");
                    // Tells other screens listening for ACTION_FLUSH_MESSAGE_CENTER to refresh.
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MessageReplyActivity.this);
                    broadcastManager.sendBroadcast(new Intent("ACTION_FLUSH_MESSAGE_CENTER"));
                    if (messageReplyAdapter != null) {
                        messageReplyAdapter.addItem(messageInfo);
                        lv_Message.getRefreshableView().setSelection(messageReplyAdapter.getCount());
                        // Clearing the input also fires the TextWatcher, which swaps the send
                        // button back to the menu button.
                        edt_Content.setText("");
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
                btn_Send.setClickable(true);
                if (error != null) {
                    UIUtil.showToast(MessageReplyActivity.this, error.getErrorMsg());
                }
            }

        }, threadId, withId, type, sendInfo, path, audio_duration);
    }

    /**
     * 关闭服务 并发送问诊建议
     *
     * @param msg
     * @param orderId
     */
    private void sendSuggestAndCloseService(String msg, String orderId) {
        // Sends the suggestion as message type "4" with the order id. On success the panel is
        // removed, the message is appended and the service is marked closed locally; on error the
        // panel is also removed, so ecb_close has to be used again.
        btn_no.setEnabled(false);
        NetWorkBusiness.getDataSync(true, this, NetWorkBusiness.send_suggest_close_service, new OnProcessComplete<MessageInfo>() {

            @Override
            public void complete(MessageInfo object) {
                btn_yes.setEnabled(true);
                btn_no.setEnabled(true);

                if (object != null) {
                    CommonUtility.UIUtility.removeView(activity, sendSuggestPannel);
                    UIUtil.showToast(MessageReplyActivity.this, "问诊建议发送成功");
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MessageReplyActivity.this);
                    broadcastManager.sendBroadcast(new Intent("ACTION_FLUSH_MESSAGE_CENTER"));
                    if (messageReplyAdapter != null) {
                        messageReplyAdapter.addItem(object);
                        lv_Message.getRefreshableView().setSelection(messageReplyAdapter.getCount());
                    }
                    setCloseOrderService();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
                btn_yes.setEnabled(true);
                btn_no.setEnabled(true);
                CommonUtility.UIUtility.toast(activity, error.getErrorMsg());
                CommonUtility.UIUtility.removeView(activity, sendSuggestPannel);
            }
        }, threadId, withId, "4", msg, orderId);
    }

    /**
     * Marks the cached service closed and not yet rated without a new request, so
     * initOrderServiceData shows the closed state with the "waiting for evaluation" label.
     */
    private void setCloseOrderService() {
        if (this.orderServiceInfo != null) {
            this.orderServiceInfo.isClosed = true;
            this.orderServiceInfo.hasComment = false;
            initOrderServiceData(orderServiceInfo);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_no: {// 发送问诊建议并关闭服务
                // The suggestion is trimmed and must be 1 to 300 characters before anything is
                // sent.
                String msg = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    CommonUtility.UIUtility.toast(activity, "问诊建议不能为空");
                } else if (msg.length() > 300) {
                    CommonUtility.UIUtility.toast(activity, "问诊建议不能超过300个字符!");
                } else {
                    if (this.orderServiceInfo != null) {
                        sendSuggestAndCloseService(msg, orderServiceInfo.id + "");
                        // Both panel buttons stay disabled while the request runs; the callbacks
                        // re-enable them.
                        btn_no.setEnabled(false);
                        btn_yes.setEnabled(false);
                    }
                }
            }
            break;
            case R.id.btn_yes://  直接关闭服务
                btn_yes.setEnabled(false);
                btn_no.setEnabled(false);
                if (this.orderServiceInfo != null) {
                    closeService();
                }
                break;
            case R.id.btn_navbar_l:
            case R.id.imgbtn_navbar_l: {
                // Routes the navbar back button through onKeyDown so the isFormSetting rule
                // applies.
                this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            break;
            case R.id.btn_navbar_r:
            case R.id.imgbtn_navbar_r: {
                Logger.e("mark", "user_id:" + withId);
                Intent itt = new Intent(this, ChartNewAct.class);
                // The chart screen opens on today's date as formatted by
                // UtilDateTime.DF_yyyy_MM_dd, and its static isRefresh flag is set before it
                // starts.
                String today = UtilDateTime.DF_yyyy_MM_dd.format(System.currentTimeMillis());
                itt.putExtra("EXTRA_CHART_USERNAME", withName);
                itt.putExtra("EXTRA_CHART_USERID", withId);
                itt.putExtra("EXTRA_CHART_DATE", today);
                itt.putExtra("COMEFROM", "MESSAGEREPLYACTIVITY");
                ChartNewAct.isRefresh = true;
                startActivity(itt);
            }
            break;

            case R.id.btn_Mode:
                gv_menu.setVisibility(View.GONE);
                CommonUtility.UIUtility.hideKeyboard(edt_Content);
                // Switching to voice hides the text field and the send button; switching back
                // restores the field and recomputes the send and menu buttons from the trimmed
                // text, as the TextWatcher does.
                if (inTextMode) {
                    btn_Mode.setImageResource(R.drawable.ic_input_selector);
                    edt_Content.setVisibility(View.GONE);
                    btn_Recording.setVisibility(View.VISIBLE);
                    btn_Send.setClickable(false);
                    btn_Send.setVisibility(View.GONE);
                    inTextMode = false;
                } else {
                    btn_Mode.setImageResource(R.drawable.ic_microphone_selector);
                    edt_Content.setVisibility(View.VISIBLE);
                    btn_Recording.setVisibility(View.GONE);
                    btn_Send.setClickable(true);
                    btn_Send.setVisibility(View.GONE);
                    inTextMode = true;
                    String content = edt_Content.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        if (btn_Send.getVisibility() == View.VISIBLE) {
                            btn_Send.setVisibility(View.GONE);
                        }
                        btn_Menu.setVisibility(View.VISIBLE);
                    } else {
                        gv_menu.setVisibility(View.GONE);
                        if (btn_Menu.getVisibility() == View.VISIBLE) {
                            btn_Menu.setVisibility(View.GONE);
                        }
                        btn_Send.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_Menu:
                CommonUtility.UIUtility.hideKeyboard(edt_Content);
                if (gv_menu.getVisibility() == View.VISIBLE) {
                    gv_menu.setVisibility(View.GONE);
                } else {
                    gv_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_Send:
                // Text that is empty after trimming is refused with a toast instead of being sent.
                String sendInfo = edt_Content.getText().toString().trim();
                if (sendInfo.equals("")) {
                    UIUtil.showToast(MessageReplyActivity.this, "消息内容不能为空");
                } else {
                    sendDate(sendInfo, "0", "", "");
                }
                break;
            case R.id.edt_Content:
                gv_menu.setVisibility(View.GONE);
                break;
            case R.id.ecb_submit:
                // Opens the order details for the current service, if one is known.
                if (orderServiceInfo != null) {
                    Intent intent = new Intent(activity, ServiceOrderDetailsAct.class);
                    intent.putExtra("orderId", orderServiceInfo.id);
                    startActivity(intent);
                }
                break;
            case R.id.ecb_close:
                closeOrder();
                break;
            case R.id.iv_close:
                // Only hides the bar on this screen; the service itself is untouched.
                ll_service_bar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void closeOrder() {

        // A fresh panel is inflated on every call and replaces the earlier panel views held in the
        // fields.
        sendSuggestPannel = getLayoutInflater().inflate(R.layout.view_send_suggest_panel, null);
        et_input = (EditText) sendSuggestPannel.findViewById(R.id.et_Text);
        btn_yes = (TextView) sendSuggestPannel.findViewById(R.id.btn_yes);
        btn_no = (TextView) sendSuggestPannel.findViewById(R.id.btn_no);
        btn_yes.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        CommonUtility.UIUtility.addView(activity, sendSuggestPannel, R.anim.push_left_in, true, true);
    }

    private void closeService() {
        btn_yes.setEnabled(false);
        // Closes the service by order id without a suggestion; a true result removes the panel and
        // marks the service closed locally, while false leaves the panel open with its buttons
        // enabled again.
        NetWorkBusiness.getDataSync(true, this, NetWorkBusiness.close_service, new OnProcessComplete<Boolean>() {
            @Override
            public void complete(Boolean object) {
                btn_yes.setEnabled(true);
                btn_no.setEnabled(true);
                if (object) {
                    CommonUtility.UIUtility.toast(activity, "关闭成功!");
                    CommonUtility.UIUtility.removeView(activity, sendSuggestPannel);
                    setCloseOrderService();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                btn_yes.setEnabled(true);
                btn_no.setEnabled(true);
                CommonUtility.UIUtility.removeView(activity, sendSuggestPannel);
                super.onError(error);
            }
        }, orderServiceInfo.id);
    }

    private String filePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored; otherwise the path comes from the album or camera
        // extra and goes out as an image message of type "2".
        if (data != null) {
            switch (requestCode) {
                case AlbumActivity.REQUEST_CODE_ALBUM:
                    filePath = data.getStringExtra("identity_file");
                    break;
                case TakePhotoActivity.REQUEST_CODE_TAKE_PHOTO:
                    filePath = data.getStringExtra("identity_filepath");
                    break;
                default:
                    break;
            }
            Logger.e("mark", "filePath:" + filePath);
            sendDate("", "2", "", filePath);
        }
    }

    /**
     * Voice发送按钮
     */
    @Override
    public void complete(Object[] result) {
        // The voice listener delivers the file path at index 0 and the duration at index 1.
        sendDate("", "1", result[1].toString(), result[0].toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // Opened from the setting flow, back simply finishes; otherwise the base class handles the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFormSetting) {
                finish();
                return true;
            } else
                return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioMgr.setMode(AudioManager.MODE_NORMAL);
            int volCurr = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The target level is the current music volume plus or minus one, so 5 becomes 6 on
            // volume up.
            volCurr += (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);

            audioMgr.setMicrophoneMute(false);
            audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);

            audioMgr.setSpeakerphoneOn(false);

            // This call sets the final music level to volCurr and shows the system volume UI;
            // returning true consumes the key.
            audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volCurr, AudioManager.FLAG_SHOW_UI);
            return true;

        } else
            return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the adapter's audio player whenever the screen stops being visible.
        if (messageReplyAdapter != null) {
            messageReplyAdapter.clearPlayer();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Positions follow the order of moreTitles, so position 3 is the blood sugar target item.
        switch (pos) {
            case ITEM_PIC_INDEX: {
                AlbumActivity.go2AlbumActivity(activity);
            }
            break;
            case ITEM_CAMERA_INDEX: {
                TakePhotoActivity.go2TakePhotoActivity(activity);
            }
            break;
            case ITEM_REPLY_INDEX: {//快捷回复
                Intent intent = new Intent(this, QuickReplyActivity.class);
                startActivity(intent);
            }
            break;
            case ITEM_CONTROL_TARGET_INDEX: {//血糖目标
                // The blood sugar target screen opens only while a service is known and not
                // closed; otherwise a toast is shown.
                if (orderServiceInfo != null && !orderServiceInfo.isClosed) {
                    Intent intent = new Intent(this, BloodSugarTargetAct.class);
                    Log.e("mark", "withId:" + withId);
                    intent.putExtra("EXTRA_PATIENT_ID", withId);
                    intent.putExtra("EXTRA_PATIENT_NAME", withName);
                    if (withUser != null) {
                        intent.putExtra("ID_DIABETES_TYPE", withUser.getDiabetes_type());
                    }
                    startActivity(intent);
                } else {
                    CommonUtility.UIUtility.toast(activity, "该患者还没有购买您的服务");
                }
            }
            break;
            case ITEM_LAGER_INDEX: {
                if (messageReplyAdapter != null) {
                    // Grows the index up to 4; for example 2 becomes 3, textSize becomes
                    // TEXT_SIZE[3], the list redraws and the index is saved.
                    if (zoomRate < 4) {
                        zoomRate++;
                        MessageReplyActivity.textSize = Constants.ENUM_VALUE.TEXT_SIZE[zoomRate];
                        messageReplyAdapter.notifyDataSetChanged();
                        mSharePreferences.save("textSize", zoomRate);
                    } else {
                        UIUtil.showToast(MessageReplyActivity.this, "字体已经放大到最大");
                    }
                }
            }
            break;
            case ITEM_SMALLER_INDEX: {
                if (messageReplyAdapter != null) {
                    // Shrinks the index down to 0, with the same redraw and save as the enlarge
                    // item.
                    if (zoomRate > 0) {
                        zoomRate--;
                        MessageReplyActivity.textSize = Constants.ENUM_VALUE.TEXT_SIZE[zoomRate];
                        messageReplyAdapter.notifyDataSetChanged();
                        mSharePreferences.save("textSize", zoomRate);
                    } else {
                        UIUtil.showToast(MessageReplyActivity.this, "字体已经缩小到最小");
                    }
                }
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Fetches the page before the current beforeId, which loadData then appends through
        // addData.
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Returns the live instance, or null before the first onCreate and after that instance is
     * destroyed.
     */
    public static MessageReplyActivity getInstanct() {
        return messageReplyActivity;
    }

    /**
     * Fills the input with the ReplyMsg text and forces text mode with the send button shown.
     */
    public void onEvent(ReplyMsg msg) {
        edt_Content.setText(msg.msg);
        btn_Mode.setImageResource(R.drawable.ic_microphone_selector);
        edt_Content.setVisibility(View.VISIBLE);
        btn_Recording.setVisibility(View.GONE);
        btn_Send.setClickable(true);
        btn_Send.setVisibility(View.VISIBLE);
        inTextMode = true;
    }

    public void onEvent(PatientInfoUpdateEvent event) {
        Patient patient = event.patient;
        // Only updates for the patient of this thread refresh the title and subtitle.
        if (withId.equals(patient.getUserId())) {
            initTop(event.patient.name);
            setSubTitle(patient.getGender(), patient.birthday, patient.getDiabetesType());
        }
    }

    /**
     * Marks the thread read again, resets the paging cursor and reloads the newest page.
     */
    public void onEvent(EventRefreshChatList event) {
        Log.e("mark", "EventRefreshChatList xxxxxxxxxxxxxxxxxxxxx");
        read();
        startIndex = 0;
        beforeId = "";
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before teardown so no events arrive at a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (messageReplyActivity == this) {
            messageReplyActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void callback(int what) {
        // Code 0 from the adapter resets the cursor and reloads from the newest message; other
        // codes are ignored.
        switch (what) {
            case 0:
                beforeId = "";
                loadData(true);
                break;
        }
    }

}
