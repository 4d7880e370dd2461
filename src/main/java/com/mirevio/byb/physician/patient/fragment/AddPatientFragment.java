/*
 * Lets a doctor look up a user by mobile number and act on the patient found. A watcher reduces
 * typed text to digits. A search from the keyboard or the button normalizes and validates the
 * number, then requests /weitang/doctors/mobile (request_2). The result shows a doctor icon, a
 * patient card whose action button label follows isServiced, or opens SettingPatientInfoActivity
 * for an unknown number. The action button opens a chat, builds a chat first for isBengXiaoBang
 * doctors, or offers the private services loaded at start (request_1) in a bottom dialog and gifts
 * the chosen one (request_3). All replies arrive in onSuccess keyed by tag, and mSearchPatient,
 * set by the last search, is shared by every action.
 */
package com.mirevio.byb.physician.patient.fragment;

import android.app.Dialog;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity_;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.mirevio.byb.physician.patient.activity.SettingPatientInfoActivity_;
import com.mirevio.byb.physician.patient.adapter.DialogPrivateVipAdapter;
import com.mirevio.byb.physician.patient.entity.SearchPatient;
import com.mirevio.byb.physician.personal.service.entity.ServiceInfo;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.fragment_add_patient)
public class AddPatientFragment extends WBaseFragment {
    @ViewById(R.id.edit_inputText)
    BaseEditText mEditInputText;
    @ViewById(R.id.text_name)
    TextView mTextName;
    @ViewById(R.id.text_phone)
    TextView mTextPhone;
    @ViewById(R.id.effectBtn_related)
    EffectColorButton mTextRelated;
    @ViewById(R.id.image_del)
    ImageView mImageDel;
    @ViewById(R.id.relative_search_content)
    RelativeLayout mRelativeSearchContent;
    @ViewById(R.id.image_search_erro)
    ImageView mImageSearchErro;
    @ViewById(R.id.imageLoader_avatar)
    ImageLoaderView mImageLoaderAvatar;

    /**
     * The number last searched, after normalization in search(); getSearchData sends it and the
     * new-patient screen receives it.
     */
    private String mPhone;
    /**
     * Latest parsed search response; it is written only on request_2 success and read by the
     * action button, chat and gift code.
     */
    private SearchPatient mSearchPatient;
    /**
     * Preset number searched once at setup when no patient-data flag is stored for this doctor.
     */
    private String FICTITIOUS_PATIENT_PHONE = "14122224444";
    /**
     * Service picked in the dialog; 0 means nothing picked, and the value is not reset when a new
     * dialog opens.
     */
    private int mServiceId;
    /**
     * Services for the gift dialog; each successful request_1 replaces the whole list.
     */
    private List<ServiceInfo> mPrivateList = new ArrayList<>();

    @AfterViews
    public void initData() {
        mEditInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                // Only the search IME action is handled and consumed; returning false lets other
                // actions keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索
                    search();
                    result = true;
                }
                return result;
            }
        });
        mEditInputText.addCustomTextChangedListener(myTextWatcher);
        // The flag key includes the doctor's user id, so each account has its own flag; a missing
        // flag reads as false and triggers the preset search.
        if (CommonUtility.SharedPreferencesUtility.getBoolean(activity, "setting_preference"
                , "has_patient_data_" + mDoctor.getUserId(), false) == false) {
            mPhone = FICTITIOUS_PATIENT_PHONE;
            getSearchData();
        }

        /** 获取私有服务 */
        mRequestInterceptor.request(activity, "/weitang/services/doctors/private_vip", NetUtility.<String, Object>getJSONGetMap(),
                this, R.id.request_1, false);
    }

    @Click({R.id.image_del, R.id.text_search, R.id.effectBtn_related})
    @Override
    public void onClick(View v) {
        // The base handler runs before the view-specific cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_del:
                mEditInputText.setText("");
                break;
            case R.id.text_search:
                search();
                break;
            case R.id.effectBtn_related:
                // isBengXiaoBang doctors always go through chatWithPumpHelper. Other doctors open
                // the chat directly when isServiced is "2"; any other value, or missing
                // extendedProperties, goes to the gift flow. Both paths need a search to have
                // completed.
                if(mDoctor.isBengXiaoBang()){
                    chatWithPumpHelper();
                }else {
                    // 如果已有服务  就跳转到聊天界面
                    if (mSearchPatient.extendedProperties != null && "2".equals(mSearchPatient.extendedProperties.isServiced)) {
                        ChatActivity_.intent(activity)
                                .mChatThreadEntity(ChatThreadEntity.getChatThreadEntity(activity, mSearchPatient.domain.id, mSearchPatient.domain.name))
                                .mIndex(0).start();
                    } else {
                        // 如果服务（没有）就显示已有服务列表
                        WApplication.mReport.saveOnClick(activity, new ActionInfo("30019", "1001", 1061));
                        // With no services loaded, request_1 is sent again, so a later tap can
                        // show the dialog once the list arrives.
                        if (mPrivateList == null || mPrivateList.size() <= 0) {
                            CommonUtility.UIUtility.toast(activity, "暂时没有服务可赠送！");
                            // 如果服务列表为空，再次请求服务列表
                            mRequestInterceptor.request(activity, "/weitang/services/doctors/private_vip", NetUtility
                                            .<String, Object>getJSONGetMap(),
                                    this, R.id.request_1, false);
                        } else {
                            // 如果服务列表获取成功，显示对话框
                            showDialog();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts to the build endpoint with the patient id in the path; the chat opens only when
     * request_4 succeeds in onSuccess.
     */
    public void chatWithPumpHelper(){
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        mRequestInterceptor.request(activity, String.format("/weitang/messages/doctor/build/xXiaobang/%s", mSearchPatient.domain.id), params, this, R.id.request_4);
    }

    /**
     * 搜索
     */
    private void search() {
        CommonUtility.UIUtility.hideKeyboard(mEditInputText);
        mPhone = mEditInputText.getText().toString().trim();
        // Empty input shows a toast and sends no request.
        if (CommonUtility.Utility.isNull(mPhone)) {
            CommonUtility.UIUtility.toast(activity, "请输入搜索内容");
            return;
        }
        // Only the first "86" is removed, and only when the text starts with "861". For example,
        // 86 followed by an 11-digit number that starts with 1 becomes that 11-digit number.
        if (mPhone.startsWith("861")) {
            mPhone = mPhone.replaceFirst("86", "");
        }
        // A number that fails the mobile check hides the result card and shows the error image,
        // with no request.
        if (CommonUtility.Utility.isMobile(mPhone)) {
            getSearchData();
        } else {
            mRelativeSearchContent.setVisibility(View.GONE);
            mImageSearchErro.setVisibility(View.VISIBLE);
            mImageSearchErro.setImageResource(R.drawable.icon_search_phone_erro);
        }
    }

    private void getSearchData() {
        HashMap<String, Object> params = NetUtility.getJSONGetMap();
        params.put("mobile", mPhone);
        // Tagged request_2, so the reply is parsed into mSearchPatient in onSuccess.
        mRequestInterceptor.request(activity, "/weitang/doctors/mobile", params, this, R.id.request_2);
    }


    @Override
    public void onSuccess(EventTypeRequest eventTypeRequest) {
        super.onSuccess(eventTypeRequest);
        // Requests are told apart by the tag given when they were sent.
        switch (eventTypeRequest.getTag()) {
            case R.id.request_1:
                JSONObject jsonObject = eventTypeRequest.getData();
                JSONArray jsonArray = jsonObject.optJSONArray("itemList");
                 // Replaces the list the gift dialog shows and picks from.
                 mPrivateList = CommonUtility.JSONObjectUtility.convertJSONArray2Array
                        (jsonArray, ServiceInfo.class);
                break;
            case R.id.request_2:
                mSearchPatient = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(eventTypeRequest
                        .getData(), SearchPatient.class);
                CommonUtility.UIUtility.hideKeyboard(mEditInputText);
                // A response without extendedProperties leaves the screen as it was.
                if (mSearchPatient != null && mSearchPatient.extendedProperties != null) {
                    if ("1".equals(mSearchPatient.extendedProperties.isExist)) {
                        // userRole 1 hides the card and shows the doctor icon; role 3 shows the
                        // patient card; any other role changes nothing.
                        if (mSearchPatient.domain.userRole == 1) {
                            mRelativeSearchContent.setVisibility(View.GONE);
                            mImageSearchErro.setVisibility(View.VISIBLE);
                            mImageSearchErro.setImageResource(R.drawable.icon_search_doctor);
                        } else if (mSearchPatient.domain.userRole == 3) {
                            mRelativeSearchContent.setVisibility(View.VISIBLE);
                            mImageSearchErro.setVisibility(View.GONE);
                            mImageLoaderAvatar.loadImage(mSearchPatient.domain.avatar);
                            mTextName.setText(mSearchPatient.domain.getAliasForPatient());
                            mTextPhone.setText(mSearchPatient.domain.mobile);

                            // isBengXiaoBang doctors always get the view label. For others, an
                            // empty isServiced is treated like 0 (add), and 1 and 2 map to gift
                            // and view.
                            if(mDoctor.isBengXiaoBang()){
                                mTextRelated.setText("查看");
                            }else {
                                if (mSearchPatient.extendedProperties != null) {
                                    if (CommonUtility.Utility.isNull(mSearchPatient.extendedProperties.isServiced)) {
                                        mTextRelated.setText("添加");
                                    } else {
                                        // A value outside 0 to 2 leaves the label from the
                                        // previous search.
                                        switch (Integer.parseInt(mSearchPatient.extendedProperties.isServiced)) {
                                            case 0:
                                                mTextRelated.setText("添加");
                                                break;
                                            case 1:
                                                mTextRelated.setText("赠送");
                                                break;
                                            case 2:
                                                mTextRelated.setText("查看");
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if ("0".equals(mSearchPatient.extendedProperties.isExist)) {//不存在
                        // An unregistered number opens SettingPatientInfoActivity with the
                        // searched number.
                        SettingPatientInfoActivity_.intent(activity).mPhone(mPhone).start();
                    }
                }
                break;
            case R.id.request_3:
                CommonUtility.UIUtility.toast(activity, "申请成功！患者同意您的请求后，将会出现在您的患者列表！");
                break;
            case R.id.request_4:
                // Opens the chat using the id and name from the last search.
                ChatActivity_.intent(activity).mChatThreadEntity(ChatThreadEntity.getChatThreadEntity(activity, mSearchPatient.domain.id, mSearchPatient.domain.name)).
                        mIndex(0).start();
                break;
        }
    }

    private void giftService(int serviceId) {
        // Without a search result or matched user, no gift request is sent.
        if (CommonUtility.Utility.isNull(mSearchPatient) || CommonUtility.Utility.isNull(mSearchPatient.domain)||CommonUtility.Utility.isNull(mSearchPatient.domain.id)){
            return;
        }
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        params.put("patientId", mSearchPatient.domain.id);
        params.put("serviceId", serviceId);
        // source is always sent as 1 for gifts made from this screen.
        params.put("source", 1);
        mRequestInterceptor.request(activity, "/weitang/services/doctors/gift", params, this, R.id.request_3);
    }

    @Override
    public void onFail(EventTypeRequest eventTypeRequest) {
        super.onFail(eventTypeRequest);
        // Only a failed service-list load shows a toast here; other failures get only the base
        // handling.
        switch (eventTypeRequest.getTag()) {
            case R.id.request_1:
                CommonUtility.UIUtility.toast(activity, "发送失败");
                break;
        }
    }

    /**
     * 监听edittext变化
     **/
    private BaseEditText.CustomTextWatcher myTextWatcher = new BaseEditText.CustomTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text has "+86" removed and is then reduced to digits, so for example "+86 1-2 3"
            // becomes "123".
            if (s != null) {
                String result = getSmsCodeFromMsg(s.toString().replace("+86", ""));
                // The watcher is removed while the text is rewritten and then restored, so the
                // rewrite is not processed again by this callback.
                mEditInputText.addCustomTextChangedListener(null);
                mEditInputText.setText(result);
                // Places the cursor at the end of the rewritten text.
                mEditInputText.setSelection(mEditInputText.getText().length());
                mEditInputText.addCustomTextChangedListener(myTextWatcher);
            }

        }
    };

    /**
     * 截取字符串里面的数字
     */
    public static String getSmsCodeFromMsg(String msg) {
        // Keeps only the characters '0' to '9' (codes 48 to 57) in order and drops the rest; null
        // or empty input returns an empty string.
        StringBuffer codeBuffer = new StringBuffer("");
        if (!CommonUtility.Utility.isNull(msg)) {
            for (int i = 0; i < msg.length(); i++) {
                if (msg.charAt(i) >= 48 && msg.charAt(i) <= 57) {
                    codeBuffer.append(msg.charAt(i));
                }
            }
        }
        return codeBuffer.toString();
    }

    private void showDialog() {
        // A bottom-anchored dialog that touches outside do not close; it is rebuilt on every call.
        final Dialog dialog = new Dialog(activity, R.style.AnimBottomStyle);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // The content is set after show(), and the views below are looked up only after that.
        dialog.setContentView(R.layout.view_select_time_count);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        final DialogPrivateVipAdapter adapter = new DialogPrivateVipAdapter(activity);
        listView.setAdapter(adapter);
        adapter.updateData(mPrivateList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap stores the service id, marks only that item as selected, and refreshes the
                // list with the updated flags.
                mServiceId = mPrivateList.get(position).id;
                for (ServiceInfo serviceInfo : mPrivateList) {
                    serviceInfo.isSelect = false;
                }
                mPrivateList.get(position).isSelect = true;
                adapter.updateData(mPrivateList);
            }
        });
        dialog.findViewById(R.id.effectBtn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确定后开始赠送
                if (mServiceId == 0) {
                    CommonUtility.UIUtility.toast(activity, "请选择服务时长！");
                } else {
                    // The dialog closes before the gift request is sent; the outcome appears later
                    // as a toast from request_3.
                    dialog.dismiss();
                    giftService(mServiceId);
                }
            }
        });
        dialog.findViewById(R.id.effectBtn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; mServiceId and the isSelect flags keep their
                // values.
                dialog.dismiss();
            }
        });
    }

}
