/*
 * Shows and edits a patient's medical record for a doctor, in one of two modes chosen by
 * mIsAddPatient. In add mode it fetches the doctor's service options, and on "完成" asks for one in
 * a bottom dialog before posting a new patient; otherwise it loads the patient's profile and posts
 * updates to it. Field edits come back through ChooseActivity events, an InputActivity result and
 * wheel date callbacks, and each writes into the shared mPatient and the row texts. save() sends a
 * mix of mPatient fields and on-screen texts, and the save request's success closes the screen.
 */
package com.mirevio.byb.physician.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.ChooseActivity;
import com.mirevio.byb.physician.constants.WConstants;
import com.mirevio.byb.physician.event.EventTypeChoose;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.patient.adapter.DialogPrivateVipAdapter;
import com.mirevio.byb.physician.personal.service.entity.ServiceInfo;
import com.alnedex.common.activity.InputActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.pd.entity.Complications;
import com.alnedex.pd.user.entity.Patient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Descb:患者病历界面
 **/
@EActivity(R.layout.activity_patient_info)
public class PatientInfoActivity extends WBaseActivity implements ThreeWheelView.OnWheelValueSelectedListener {
    /**
     * linear_add_diagnosis_view holds one inflated row per complication and is rebuilt by
     * setComplication; linear_gone_view holds the extra fields that add mode keeps hidden until
     * effectBtn_more is tapped.
     */
    @ViewById
    LinearLayout linear_add_diagnosis_view, linear_gone_view;
    /**
     * Phone number written into the phone row in add mode only; in edit mode that row is filled
     * from the fetched profile instead.
     */
    @Extra
    public String mPhone;
    /**
     * True selects add mode. It decides the first request, which views show, whether "完成" opens
     * the service dialog, and which URL save() posts to.
     */
    @Extra
    public boolean mIsAddPatient = false;
    @ViewById
    ImageLoaderView imageLoader_doctor_avatar;
    @ViewById
    RelativeLayout relative_doctor_info;
    @ViewById
    EffectColorButton effectBtn_more;
    @ViewById
    TextView text_doctor_id;
    @ViewById
    ItemLayout item_phone, //手机
            item_name, //用户名
            item_gender, //性别
            item_birthday, //生日
            item_area, //所在城市
            item_diabetes_type, //糖尿病类型
            item_diagnose_date, //确诊时间
            item_add_diagnosis, //并发症
            item_mode_of_onset, //起病方式
            item_onset_symptom, //起病症状
            item_sugar_diabetes, //糖尿病家史
            item_coronary_disease, //冠心病
            item_hypertension, //高血压
            item_hyperlipemia, //高血脂
            item_cerebrovascular_accident; //脑血管意外
    /**
     * Id of the service picked in the dialog. 0 counts as nothing picked, which blocks the confirm
     * button, and because it is a field it keeps the last pick if the dialog is opened again.
     */
    private int serviceId;

    /**
     * Runs once the views are bound. mPatient starts empty, and in edit mode it is replaced
     * wholesale when request_2 returns, so edits made before the response arrives are lost.
     */
    @AfterViews
    public void initData() {
        this.initActionBar();
        mActionBar.setNavTitle("患者病历");
        mActionBar.setTextNavRight("完成");
        // Label array that the Patient family-history getters use to turn stored keys into row
        // texts when a fetched profile is shown.
        mFamilyArray = getResources().getStringArray(R.array.family);
        mPatient = new Patient();
        if (mIsAddPatient) {
            relative_doctor_info.setVisibility(View.GONE);
            linear_gone_view.setVisibility(View.GONE);
            effectBtn_more.setVisibility(View.VISIBLE);
            item_phone.getTextRight2().setText(mPhone);
            // request_1 fills privateList for the service dialog; if it has not returned when "完成"
            // is tapped, the dialog shows the list as it stands, which starts empty.
            mRequestInterceptor.request(activity, "/weitang/services/doctors/private_vip", NetUtility.getJSONGetMap(), this, R.id.request_1);
        } else {
            relative_doctor_info.setVisibility(View.VISIBLE);
            linear_gone_view.setVisibility(View.VISIBLE);
            effectBtn_more.setVisibility(View.GONE);

            HashMap<String, Object> param = NetUtility.getJSONGetMap();
            // The patient id comes from mPatientId, which this class reads but never assigns.
            param.put("patientUserId", mPatientId);
            mRequestInterceptor.request(activity, "/weitang/doctors/fetch_patient_profile", param, this, R.id.request_2);
        }
    }

    /**
     * One handler for every tappable row and the nav-right "完成" button. Each picker branch only
     * opens another screen or wheel; the chosen value comes back later through onEventMainThread,
     * modifyPriceByCallBack or onValueSelected.
     */
    @Override
    @Click({R.id.effectBtn_more, R.id.item_name, R.id.item_birthday, R.id.item_diabetes_type, R.id.item_add_diagnosis, R.id.item_diagnose_date, R.id.item_gender, R.id.item_mode_of_onset, R.id.item_onset_symptom, R.id.item_sugar_diabetes, R.id.item_coronary_disease, R.id.item_hypertension, R.id.item_hyperlipemia, R.id.item_cerebrovascular_accident, R.id.ll_nav_right})
    public void onClick(View v) {

        // Read once per click; the date branches use it to limit the wheel to years from 120 years
        // back up to the current year.
        DateTime now = DateTime.now();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.effectBtn_more:
                // Reveals the extra fields in add mode; the change is one-way because the button
                // hides itself.
                effectBtn_more.setVisibility(View.GONE);
                linear_gone_view.setVisibility(View.VISIBLE);
                break;
            case R.id.item_gender://性别
                LinkedHashMap<Object, String> linkedHashMap = WConstants.getDict("ID_GENDER");
                // The current gender key is passed as the preselection; true pairs with a result
                // whose keySet onEventMainThread parses as a single integer.
                ChooseActivity.go2Page(activity, R.id.item_gender, "选择性别", linkedHashMap, mPatient.gender + "", true);

                break;
            case R.id.item_name://名字（编辑名字）
                InputActivity.InputParam param = new InputActivity.InputParam();
                param.setDefaultValue(CommonUtility.UIUtility.getText(item_name.getTextRight2()));
                param.setTitle("编辑名字");
                param.setTextHint("请输入名字");
                InputActivity.gotoInputAndReturn(activity, param);
                break;
            case R.id.item_birthday://生日
                // Reset so the chosen birthday only sets the row text and cannot overwrite a
                // complication's date left pending from an earlier row tap.
                mSelectDateID = -1;
                mWheelViewUtility.setYear(now.getYear() - 120, now.getYear());
                mWheelViewUtility.getWheelView().isAllowFutureDate(false);
                mWheelViewUtility.showWheelView(activity, "选择出生日期", item_birthday.getTextRight2(), "-", this, mWheelViewUtility.itemEntityYear, mWheelViewUtility.itemEntityMonth, mWheelViewUtility.itemEntityDay);
                break;
            case R.id.item_diabetes_type:
                // Cloned so that removing or adding entry 3 below changes only this copy, not the
                // map WConstants returns.
                LinkedHashMap<Object, String> diabetesTypeMap = (LinkedHashMap<Object, String>) WConstants.getDict("ID_DIABETES_TYPE").clone();
                // When a gender is set, gender "1" drops entry 3 (labelled 妊娠型) from the choices
                // and any other gender puts it back; with no gender the dictionary is offered
                // unchanged.
                if (!CommonUtility.Utility.isNull(mPatient.gender)) {
                    if ("1".equals(mPatient.gender + "")) {
                        diabetesTypeMap.remove(3);
                    } else {
                        diabetesTypeMap.put(3, "妊娠型");
                    }
                }
                ChooseActivity.go2Page(activity, R.id.item_diabetes_type, "选择糖尿病类型", diabetesTypeMap, mPatient.getDiabetesTypeByInt() + "", true);
                break;
            case R.id.item_diagnose_date://确诊时间:查询系统的日历并拉到当前时间(确诊时间不能超过当前系统时间)
                // Same reset as for the birthday; the diagnose date is only written to the row
                // text, and save() reads it back from there.
                mSelectDateID = -1;
                mWheelViewUtility.setYear(now.getYear() - 120, now.getYear());
                mWheelViewUtility.getWheelView().isAllowFutureDate(false);
                mWheelViewUtility.showWheelView(activity, "选择出生日期", item_diagnose_date.getTextRight2(), "-", this, mWheelViewUtility.itemEntityYear, mWheelViewUtility.itemEntityMonth, mWheelViewUtility.itemEntityDay);
                break;
            case R.id.item_add_diagnosis://并发症
                // Current complication ids are joined with a trailing "|", for example ids 2 and 5
                // give "2|5|"; with no complications an empty string is passed.
                String value = "";
                if (mPatient.complication != null && mPatient.complication.size() > 0) {
                    for (Complications complications : mPatient.complication) {
                        value = value + complications.id + "|";
                    }
                }
                LinkedHashMap<Object, String> complicationMap = WConstants.getDict("ID_complication");
                ChooseActivity.go2Page(activity, R.id.item_add_diagnosis, "并发症", complicationMap, value, false);
                break;
            case R.id.item_mode_of_onset://起病方式
                // Unlike the other single choices, the current value goes in as a one-element
                // array built from getModeOfOnset.
                String[] array = new String[]{mPatient.getModeOfOnset()};
                LinkedHashMap<Object, String> modeOfOnsetMap = WConstants.getDict("ID_MODE_OF_ONSET");
                ChooseActivity.go2Page(activity, R.id.item_mode_of_onset, "选择起病方式", modeOfOnsetMap, array, true);
                break;
            case R.id.item_onset_symptom://起病症状
                LinkedHashMap<Object, String> symptomsOfOnsetMap = WConstants.getDict("ID_SYMPTOMS_OF_ONSET");
                // Symptom and family-history pickers pass the stored key string as it is and get
                // back a key string that is kept unparsed in mPatient.
                ChooseActivity.go2Page(activity, R.id.item_onset_symptom, "选择起病症状", symptomsOfOnsetMap, mPatient.symptomsOfOnset, false);
                break;
            case R.id.item_sugar_diabetes://糖尿病家史
                LinkedHashMap<Object, String> familyDiabetesMap = WConstants.getDict("ID_FAMILY");
                ChooseActivity.go2Page(activity, R.id.item_sugar_diabetes, "糖尿病", familyDiabetesMap, mPatient.familyDiabetes, false);
                break;
            case R.id.item_coronary_disease://冠心病家史
                LinkedHashMap<Object, String> familyCoronaryDiseaseMap = WConstants.getDict("ID_FAMILY");
                ChooseActivity.go2Page(activity, R.id.item_coronary_disease, "冠心病", familyCoronaryDiseaseMap, mPatient.familyCoronaryDisease, false);
                break;
            case R.id.item_hypertension://高血压家史
                LinkedHashMap<Object, String> familyHypertensionMap = WConstants.getDict("ID_FAMILY");
                ChooseActivity.go2Page(activity, R.id.item_hypertension, "高血压", familyHypertensionMap, mPatient.familyHypertension, false);
                break;
            case R.id.item_hyperlipemia://高血脂家史
                LinkedHashMap<Object, String> familyHyperlipemiaMap = WConstants.getDict("ID_FAMILY");
                ChooseActivity.go2Page(activity, R.id.item_hyperlipemia, "高血脂", familyHyperlipemiaMap, mPatient.familyHyperlipemia, false);
                break;
            case R.id.item_cerebrovascular_accident://脑血管意外
                LinkedHashMap<Object, String> familyCerebrovascularAccidentMap = WConstants.getDict("ID_FAMILY");
                ChooseActivity.go2Page(activity, R.id.item_cerebrovascular_accident, "脑血管意外", familyCerebrovascularAccidentMap, mPatient.familyCerebrovascularAccident, false);
                break;
            case R.id.ll_nav_right://保存基本信息
                // In add mode saving waits until a service is confirmed in the dialog; edit mode
                // posts at once.
                if (mIsAddPatient) {
                    showDialog();
                } else {
                   save();
                }
                break;
        }
    }

    /**
     * Receives picker results tagged with the id of the row that opened ChooseActivity.
     * Single-choice rows parse keySet with Integer.parseInt, so a non-numeric key throws
     * NumberFormatException, while multi-value rows keep the key string. Every branch updates
     * mPatient and the row text together, so save() sends what the screen shows.
     */
    public void onEventMainThread(EventTypeChoose event) {
        switch (event.mTag) {
            case R.id.item_gender:
                mPatient.gender = Integer.parseInt(event.keySet);
                item_gender.getTextRight2().setText(event.valueSet);
                break;
            case R.id.item_diabetes_type:
                mPatient.setDiabetesType(Integer.parseInt(event.keySet));
                item_diabetes_type.getTextRight2().setText(event.valueSet);
                break;
            // The complication list is rebuilt from the selection, taking listValue[i] as the name
            // for listKey[i], so both arrays must have the same length.
            case R.id.item_add_diagnosis:
                String[] listKey = event.getKeySet();
                String[] listValue = event.getValueSet();
                if (listKey != null && listKey.length > 0) {
                    List<Complications> mList = new ArrayList<>();
                    for (int i = 0; i < listKey.length; i++) {
                        // A complication that was already in the list keeps its stored definite
                        // date; a new one, or one whose stored date is empty, gets today's date as
                        // yyyy-MM-dd. Selecting 2 and 5 when only 2 existed keeps 2's date and
                        // gives 5 today.
                        String date = "";
                        if (mPatient.complication != null && mPatient.complication.size() > 0) {
                            for (Complications complications : mPatient.complication) {
                                if (complications.id == Integer.parseInt(listKey[i])) {
                                    date = complications.definiteDate;
                                }
                            }
                            if (TextUtils.isEmpty(date)) {
                                date = DateTime.now().toString("yyyy-MM-dd");
                            }
                        } else {
                            date = DateTime.now().toString("yyyy-MM-dd");
                        }
                        Complications complications = new Complications();
                        complications.id = Integer.parseInt(listKey[i]);
                        complications.name = listValue[i];
                        complications.definiteDate = date;
                        mList.add(complications);
                    }
                    mPatient.complication = mList;
                } else {
                    // An empty selection sets the list to null, and setComplication then hides the
                    // container.
                    mPatient.complication = null;
                }
                setComplication(mPatient.complication);
                break;
            case R.id.item_mode_of_onset:
                mPatient.modeOfOnset = Integer.parseInt(event.keySet);
                item_mode_of_onset.getTextRight2().setText(event.valueSet);
                break;
            case R.id.item_onset_symptom:
                mPatient.symptomsOfOnset = event.keySet;
                item_onset_symptom.getTextRight2().setText(event.valueSet);
                break;
            case R.id.item_sugar_diabetes:
                mPatient.familyDiabetes = event.keySet;
                item_sugar_diabetes.getTextRight2().setText(event.valueSet);
                break;
            case R.id.item_coronary_disease:
                mPatient.familyCoronaryDisease = event.keySet;
                item_coronary_disease.getTextRight2().setText(event.valueSet);
                break;
            case R.id.item_hypertension:
                mPatient.familyHypertension = event.keySet;
                item_hypertension.getTextRight2().setText(event.valueSet);
                break;
            case R.id.item_hyperlipemia:
                mPatient.familyHyperlipemia = event.keySet;
                item_hyperlipemia.getTextRight2().setText(event.valueSet);
                break;
            case R.id.item_cerebrovascular_accident:
                mPatient.familyCerebrovascularAccident = event.keySet;
                item_cerebrovascular_accident.getTextRight2().setText(event.valueSet);
                break;
        }
    }

    /**
     * Handles the InputActivity result for request code 291, which the name row starts. Only a
     * non-null Intent is read, and its "identity_key" extra becomes both the row text and
     * mPatient.name.
     */
    @OnActivityResult(291)
    public void modifyPriceByCallBack(int resultCode, Intent data, @OnActivityResult.Extra String value) {
        if (!CommonUtility.Utility.isNull(data)) {
            String content = data.getStringExtra("identity_key");
            item_name.getTextRight2().setText(content);
            mPatient.name = content;
        }
    }

    /**
     * The URL and id parameter depend on the mode. Complications, name, gender, diabetes type,
     * onset and family fields come from mPatient, while birthday, city, diagnosed date and phone
     * are read from the row texts, so those rows are the only source for those four values.
     */
    private void save(){
        HashMap<String, Object> param = NetUtility.getJSONPostMap();
        String url;
        if (mIsAddPatient) {
            url = "/weitang/doctors/doctor_add_patient";
            // When reached from the dialog's confirm button, serviceId is nonzero here.
            param.put("serviceId", serviceId);
        } else {
            url = "/weitang/doctors/update_patient_profile";
            param.put("patientUserId", mPatient.getUserIdForDoctor());
        }
        param.put("complication", mPatient.getcomplicationValue()); //并发症
        param.put("name", mPatient.name); //名字
        param.put("gender", mPatient.gender); //性别
        String birth = item_birthday.getTextRight2().getText().toString().trim();
        param.put("birthday", birth);
        String city = item_area.getTextRight2().getText().toString().trim();
        param.put("city", city);
        // Appending "" sends these two values as strings.
        param.put("diabetes_type", mPatient.getDiabetesTypeByInt() + "");
        String diagnosed_date = item_diagnose_date.getTextRight2().getText().toString().trim();
        param.put("diagnosed_date", diagnosed_date);
        param.put("modeOfOnset", mPatient.modeOfOnset + "");
        param.put("symptomsOfOnset", mPatient.symptomsOfOnset);
        param.put("familyDiabetes", mPatient.familyDiabetes);
        param.put("familyCoronaryDisease", mPatient.familyCoronaryDisease);
        param.put("familyHypertension", mPatient.familyHypertension);
        param.put("familyHyperlipemia", mPatient.familyHyperlipemia);
        param.put("familyCerebrovascularAccident", mPatient.familyCerebrovascularAccident);
        param.put("mobilePhone", item_phone.getTextRight2().getText().toString());

        // The response arrives in onSuccess under request_3.
        mRequestInterceptor.request(activity, url, param, this, R.id.request_3);
    }

    @Override
    public void onSuccess(EventTypeRequest eventTypeRequest) {
        super.onSuccess(eventTypeRequest);
        switch (eventTypeRequest.getTag()) {
            case R.id.request_1://获取私人定制
                JSONArray jsonArray = eventTypeRequest.getData().optJSONArray("itemList");
                // Replaces privateList with the service options; the dialog reads this list both
                // to show rows and to look up the picked id by position.
                privateList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonArray, ServiceInfo.class);
                break;
            case R.id.request_2://获取详情页
                JSONObject jsonObject = eventTypeRequest.getData().optJSONObject("domain");
                // Replaces mPatient entirely, so the rows below are filled from the fetched object
                // through Patient's display getters, and the family rows map stored keys through
                // mFamilyArray.
                mPatient = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonObject, Patient.class);

                imageLoader_doctor_avatar.loadImage(mPatient.avatar);
                text_doctor_id.setText(new StringBuffer()
                        .append("微糖ID:").append(mPatient.getUserId()).toString());
                item_phone.getTextRight2().setText(CommonUtility.Utility.isNull(mPatient.getMobile()) ? "" : mPatient.getMobile());
                item_name.getTextRight2().setText(mPatient.name);
                item_gender.getTextRight2().setText(mPatient.getGender()); //性别
                item_birthday.getTextRight2().setText(mPatient.getBirth()); //生日
                item_area.getTextRight2().setText(mPatient.getCity()); //所在城市
                item_diabetes_type.getTextRight2().setText(mPatient.getDiabetesType(activity)); //糖尿病类型
                item_diagnose_date.getTextRight2().setText(mPatient.getDiagnosedDate()); //确诊时间
                setComplication(mPatient.complication);
                item_mode_of_onset.getTextRight2().setText(mPatient.getModeOfOnset()); //起病方式
                item_onset_symptom.getTextRight2().setText(mPatient.getSymptomsOfOnSet()); //起病症状
                item_sugar_diabetes.getTextRight2().setText(mPatient.getFamilyDiabetes(mFamilyArray)); //糖尿病
                item_coronary_disease.getTextRight2().setText(mPatient.getFamilyCoronaryDisease(mFamilyArray)); //冠心病
                item_hypertension.getTextRight2().setText(mPatient.getFamilyHypertension(mFamilyArray)); //高血压
                item_hyperlipemia.getTextRight2().setText(mPatient.getFamilyHyperlipemia(mFamilyArray)); //高血脂
                item_cerebrovascular_accident.getTextRight2().setText(mPatient.getFamilyCerebrovascularAccident(mFamilyArray)); //脑血管意外
                break;
            case R.id.request_3:
                // In add mode the service dialog is still open at this point, so it is dismissed
                // before the toast and finish.
                if (mIsAddPatient) {
                    serviceDialog.dismiss();
                    CommonUtility.UIUtility.toast(activity, "申请成功！患者同意您的请求后，将会出现在您的患者列表！");
                }
                finish();
                break;
        }
    }

    /**
     * 设置个人并发症
     *
     * @param complications
     */
    private void setComplication(List<Complications> complications) {
        // Rows are rebuilt from scratch: removeAllViews runs first so repeated calls do not stack
        // duplicates, and the first row uses its own layout.
        if (complications != null && complications.size() > 0) {
            linear_add_diagnosis_view.setVisibility(View.VISIBLE);
            linear_add_diagnosis_view.removeAllViews();
            int size = complications.size();
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Every row fills the width and takes the height of the size_dp_55 dimension.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    getResources().getDimensionPixelSize(
                            R.dimen.size_dp_55));
            for (int i = 0; i < size; i++) {
                final Complications complication = complications.get(i);
                ItemLayout itemLayout;
                if (i == 0) {
                    itemLayout = (ItemLayout) inflater.inflate(R.layout.view_complication_item_first, null);
                } else {
                    itemLayout = (ItemLayout) inflater.inflate(R.layout.view_complication_item_middle, null);
                }
                // The row is tagged with its Complications object so the delete handler finds it
                // with findViewWithTag by object, not by position.
                itemLayout.setTag(complication);
                itemLayout.getImageLeft().setImageResource(R.drawable.icon_del_diagnosis);
                itemLayout.getImageLeft().setVisibility(View.VISIBLE);
                itemLayout.getTextLeft1().setText(complication.name);
                itemLayout.getTextRight2().setText(complication.definiteDate);

                itemLayout.getImageLeft().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting asks for confirmation, then removes both the row and the same
                        // object from mPatient.complication.
                        final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity, "删除提示", "确认要删除" + complication.name + "吗？");
                        dialogExt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogExt.dismiss();
                                View view = linear_add_diagnosis_view.findViewWithTag(complication);
                                if (view != null) {
                                    linear_add_diagnosis_view.removeView(view);
                                }
                                mPatient.complication.remove(complication);
                            }
                        });
                    }
                });
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof ItemLayout) {
                            // Records which complication the next wheel selection belongs to;
                            // onValueSelected matches this id and then resets it.
                            mSelectDateID = complication.id;
                            DateTime now = DateTime.now();
                            ItemLayout item = (ItemLayout) v;
                            mWheelViewUtility.setYear(now.getYear() - 120, now.getYear());
                            mWheelViewUtility.getWheelView().isAllowFutureDate(false);
                            mWheelViewUtility.showWheelView(activity, "选择出生日期", item.getTextRight2(), "-",
                                    PatientInfoActivity.this, mWheelViewUtility.itemEntityYear,
                                    mWheelViewUtility.itemEntityMonth, mWheelViewUtility.itemEntityDay);
                        }
                    }
                });
                linear_add_diagnosis_view.addView(itemLayout, params);
            }
        } else {
            linear_add_diagnosis_view.setVisibility(View.GONE);
        }
    }

    /**
     * Created by showDialog and dismissed either by its cancel button or by onSuccess after an add
     * succeeds.
     */
    Dialog serviceDialog = null;

    private void showDialog() {
        // A new dialog is built on every call, and its content is set after show().
        serviceDialog = new Dialog(this, R.style.AnimBottomStyle);
        serviceDialog.getWindow().setGravity(Gravity.BOTTOM);
        serviceDialog.show();
        serviceDialog.setCanceledOnTouchOutside(false);
        serviceDialog.setContentView(R.layout.view_select_time_count);
        final ListView list = (ListView) serviceDialog.findViewById(R.id.listView);
        final DialogPrivateVipAdapter adapter = new DialogPrivateVipAdapter(activity);
        list.setAdapter(adapter);
        adapter.updateData(privateList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // arg2 is the clicked position in privateList; the loop keeps exactly one option
                // flagged isSelect, and its id is recorded for save().
                serviceId = privateList.get(arg2).id;
                for (ServiceInfo info : privateList) {
                    info.isSelect = false;
                }
                privateList.get(arg2).isSelect = true;
                adapter.updateData(privateList);
            }

        });
        serviceDialog.findViewById(R.id.effectBtn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // serviceId starts at 0, so 0 is treated as no choice yet.
                if (serviceId == 0) {
                    CommonUtility.UIUtility.toast(activity, "请选择服务时长！");
                } else {
                    save();
                }
            }
        });
        serviceDialog.findViewById(R.id.effectBtn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceDialog.dismiss();
            }
        });
    }

    /**
     * -1 means the next wheel selection is for the birthday or diagnose date; any other value is
     * the id of the complication row whose date is being chosen.
     */
    private int mSelectDateID = -1;
    /**
     * Labels from R.array.family, loaded in initData.
     */
    private String[] mFamilyArray;
    /**
     * Starts as an empty list so the dialog can be built before request_1 returns.
     */
    private List<ServiceInfo> privateList = new ArrayList<>();

    /**
     * Wheel callback shared by all three date pickers; it writes year, month and day joined by "-"
     * into the text view that opened the wheel, e.g. 2020, 03, 07 give "2020-03-07".
     */
    @Override
    public void onValueSelected(TextView targetTextView, Object... value) {
        String valueString = new StringBuilder(value[0].toString()).append("-").append(value[1].toString()).append("-").append(value[2].toString()).toString();
        targetTextView.setText(valueString);
        // For a complication row the joined text is parsed with "yyyy-MM-dd" and formatted again,
        // so definiteDate is stored in that pattern. The first complication with a matching id is
        // updated and the id reset; with no match mSelectDateID stays set.
        if (mSelectDateID != -1) {
            long time = CommonUtility.CalendarUtility.getLongMillis(valueString, "yyyy-MM-dd");
            for (int i = 0;i<mPatient.complication.size();i++) {
                if (mPatient.complication.get(i).id == mSelectDateID) {
                    mPatient.complication.get(i).definiteDate = new DateTime(time).toString("yyyy-MM-dd");
                    mSelectDateID = -1;
                    break;
                }
            }
        }
    }
}
