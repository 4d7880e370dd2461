/*
 * Shows and edits one patient's record for an operations user, either as a blank record
 * (ACTION_ADD) or as an existing one fetched from the server (ACTION_EDIT). onCreate reads the
 * mode from the intent, sets which views are visible, and requests the private VIP service list in
 * both modes. Tapping a field row opens a text or date dialog in place, or starts ChooseActivity
 * or DistrictChooseActivity. Their results come back as EventBus events, which the onEvent
 * overloads route by row view id into the shared Patient object and the row text. Saving posts a
 * map built from Patient fields and from row texts. In add mode the save runs from a
 * service-selection dialog, and after it succeeds the chosen service is gifted to the new patient
 * id.
 */
package com.mirevio.byb.physician.activity.patient;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.ChooseActivity;
import com.mirevio.byb.physician.activity.DistrictChooseActivity;
import com.mirevio.byb.physician.adapter.DialogPrivateVipAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.ChangeDateBusiness;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.event.EventChoose;
import com.mirevio.byb.physician.event.EventDistrictChoose;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.ServiceInfo;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.event.PatientInfoUpdateEvent;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.util.Util;
import com.mirevio.byb.physician.view.DialogWithEditText;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * @className：OperationPatientDetailActivity
 * @description: 运营的患者病历画面
 */
public class OperationPatientDetailActivity extends BaseAct_inclTop implements View.OnClickListener {

    /**
     * Intent extra keys. EXTRA_ACTION_TYPE falls back to ACTION_ADD when absent, and
     * EXTRA_PATIENT_ID is read only in edit mode.
     */
    public static final String  EXTRA_PATIENT_ID   = "PATIENT_ID";
    public static final String  EXTRA_PATIENT_NAME = "PATIENT_NAME";
    public static final String  EXTRA_ACTION_TYPE  = "ACTION_TYPE";
    /**
     * Values of EXTRA_ACTION_TYPE. Any other value matches neither branch of the onCreate switch,
     * so visibility is left as inflated and no record is loaded.
     */
    public static final int     ACTION_ADD         = 0;
    public static final int     ACTION_EDIT        = 1;
    /**
     * In edit mode this comes from the intent and is sent to the detail and save requests. In add
     * mode it is set from the save response's patient_user_id just before giftService reads it.
     */
    public        String        patient_Id;
    /**
     * Each row shows its value in getTextRight2. For the picker rows, the row's view id is also
     * sent to ChooseActivity as INDEX and comes back as EventChoose.mIndex to say which field to
     * update.
     */
    private       ItemLayout    item_layout_tel, item_layout_name, item_layout_sex,   //私有变量
            item_layout_birthday, item_layout_address,   //私有变量
            item_layout_type, item_layout_diagnose_date,   //私有变量
            item_layout_add_complication, item_layout_mode_of_onset,   //私有变量
            item_layout_symptoms_of_onset, item_layout_sugar_diabetes,   //私有变量
            item_layout_coronary_disease, item_layout_hypertension,   //私有变量
            item_layout_hyperlipemia, item_layout_cerebral_blood_vessel;   //私有变量
    /**
     * Holds one inflated row per complication, rebuilt by setComplication; each child is tagged
     * with its Complication object so a delete can find it again.
     */
    private       LinearLayout  ll_complications_continer;                              //私有变量
    /**
     * Header views for the patient's avatar and id, made visible only in edit mode, where the name
     * and edit icon are hidden.
     */
    private       View          doctor_name, ll_detail_info, view_doctor_info, iv_edit; //私有变量
    /**
     * Shown only in add mode; tapping it reveals ll_detail_info and hides itself.
     */
    private       View          btn_to_view_more;                                       //私有变量
    private       TextView      doctor_id;                                              //私有变量
    private       ImageView     doctor_img_show;                                        //私有变量
    /**
     * The delete-confirmation dialog from showDailog; both of its buttons dismiss it and reset
     * this to null.
     */
    private       Dialog        dialog;                                                 //私有变量
    public        int           mActionType;
    public        String        patient_Name;
    /**
     * Null until the getPrivateVip response arrives. After that, the adapter in showDialog and its
     * click handler share it and keep a single entry flagged isSelect.
     */
    List<ServiceInfo> privateList    = null;
    /**
     * Working copy of the record: pickers and dialogs write into it and save reads from it. In
     * edit mode the object parsed in initData replaces the blank one created in onCreate.
     */
    Patient       patient;
    /**
     * Label strings passed to the Patient family getters, which turn the stored family values into
     * display text.
     */
    private String[] familyArray;                                                       //私有变量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_patient_detail);
        // Registers the activity so picker results reach the onEvent methods; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initTop("患者病历", "完成", false);
        setBtnImageVisible(0, true);
        familyArray = getResources().getStringArray(R.array.family);

        // Must run before the mode switch, because both branches change the visibility of views
        // bound here.
        initView();
        mActionType = getIntent().getIntExtra(EXTRA_ACTION_TYPE, ACTION_ADD);
        // Gives add mode an empty record to fill. In edit mode initData later overwrites this
        // reference with the parsed server record.
        patient = new Patient();

        switch (mActionType) {
            case ACTION_ADD:
                view_doctor_info.setVisibility(View.GONE);
                btn_to_view_more.setVisibility(View.VISIBLE);
                ll_detail_info.setVisibility(View.GONE);
                // Add mode pre-fills the phone from the "phone" extra; save later posts this row
                // text as mobile_phone.
                item_layout_tel.getTextRight2().setText(getIntent().getStringExtra("phone"));
                break;

            case ACTION_EDIT:
                view_doctor_info.setVisibility(View.VISIBLE);
                doctor_name.setVisibility(View.GONE);
                iv_edit.setVisibility(View.GONE);
                patient_Id = getIntent().getStringExtra(OperationPatientDetailActivity.EXTRA_PATIENT_ID);
                btn_to_view_more.setVisibility(View.GONE);
                ll_detail_info.setVisibility(View.VISIBLE);
                // Loads asynchronously; patient_Id must already be set because it is passed as the
                // request argument.
                initData();
                break;
        }
        // Runs in both modes, but only add mode uses the list, through showDialog.
        getPrivateVip();

    }

    /**
     * Requests the service list and preselects its first entry, so serviceId has a value even if
     * the user confirms without tapping a row. If the result is null or empty, serviceId stays at
     * its default 0.
     */
    private void getPrivateVip() {
        NetWorkBusiness.getDataSync(activity, NetWorkBusiness.get_private_vip, new OnProcessComplete<List<ServiceInfo>>() {
            @Override
            public void complete(List<ServiceInfo> result) {
                if (result != null) {
                    privateList = result;
                    if (privateList != null && privateList.size() > 0) {
                        privateList.get(0).isSelect = true;
                        serviceId = privateList.get(0).id;
                    }
                }
            }
        });
    }

    /**
     * Fetches the record for patient_Id, parses the "content" object into a Patient, and fills
     * every row from it. Any exception while parsing or filling is printed, and the rows set
     * before the failure keep their new text.
     */
    private void initData() {
        NetWorkBusiness.getDataSync(this, NetWorkBusiness.patient_detail_info, new OnProcessComplete<String>() {
            @Override
            public void complete(String result) {
                Log.e("mark", "result:" + result);
                // Also skips responses made only of whitespace, which would otherwise fail as
                // JSON.
                if (!TextUtils.isEmpty(result) && !"".equals(result.trim())) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(result);
                        JSONObject contentJSONObject = resultJsonObject.optJSONObject("content");
                        // If "content" is missing, optJSONObject returns null and toString throws;
                        // the catch below absorbs it and no row is filled.
                        patient = CommonUtility.JSONObjectUtility.GSON.fromJson(contentJSONObject.toString(), Patient.class);
                        Log.e("mark", "init birthday:" + patient.birthday);

                        // The avatar URL is read from the raw JSON instead of the Patient object;
                        // rounded display options are used, with the same default drawable for
                        // loading and for failure.
                        String avatar = contentJSONObject.optString("avatar");
                        ImageLoader.getInstance().displayImage(avatar, doctor_img_show, AppDctr.getDisplayRoundImageOptions(R.drawable.doctor_default_avater, R.drawable.doctor_default_avater));
                        doctor_id.setText("微糖ID:" + patient.getUserId());
                        // Only the phone is null-guarded here; the other rows take whatever the
                        // Patient getters return.
                        item_layout_tel.getTextRight2().setText(TextUtils.isEmpty(patient.mobile_phone) ? "" : patient.mobile_phone);
                        item_layout_name.getTextRight2().setText(patient.name);
                        item_layout_sex.getTextRight2().setText(patient.getGender());
                        item_layout_birthday.getTextRight2().setText(patient.getBirthday());
                        item_layout_address.getTextRight2().setText(patient.city);
                        item_layout_type.getTextRight2().setText(patient.getDiabetesType());
                        item_layout_diagnose_date.getTextRight2().setText(patient.getDiagnosedDate());
                        // Builds the complication rows bound to patient.complications, so later
                        // deletes and date edits change this same list.
                        setComplication(patient.complications);
                        item_layout_mode_of_onset.getTextRight2().setText(patient.getModeOfOnset());
                        item_layout_symptoms_of_onset.getTextRight2().setText(patient.getSymptomsOfOnSet());
                        // The five family rows are all formatted with the same familyArray labels.
                        item_layout_sugar_diabetes.getTextRight2().setText(patient.getFamilyDiabetes(familyArray));
                        item_layout_coronary_disease.getTextRight2().setText(patient.getFamilyCoronaryDisease(familyArray));
                        item_layout_hypertension.getTextRight2().setText(patient.getFamilyHypertension(familyArray));
                        item_layout_hyperlipemia.getTextRight2().setText(patient.getFamilyHyperlipemia(familyArray));
                        item_layout_cerebral_blood_vessel.getTextRight2().setText(patient.getFamilyCerebrovascularAccident(familyArray));

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // The base handler runs first; a toast is shown only when an error object is
                // supplied.
                super.onError(error);
                if (error != null)
                    UIUtil.showToast(OperationPatientDetailActivity.this, error.getErrorMsg());
            }
        }, patient_Id);
    }

    /**
     * @param complications 描述: 并发症列表
     */
    private void setComplication(final List<Patient.Complication> complications) {
        // Rebuilds the container from scratch. A non-empty list removes all old rows and inflates
        // one per complication. A null or empty list only hides the container, so any old rows
        // stay attached but invisible.
        if (complications != null && complications.size() > 0) {
            ll_complications_continer.setVisibility(View.VISIBLE);
            ll_complications_continer.removeAllViews();
            int size = complications.size();
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // Every row gets full width and a fixed 55dp height, converted to pixels for the
            // current screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(activity, 55));
            for (int i = 0; i < size; i++) {
                final ItemLayout itemLayout;
                final Patient.Complication complication = complications.get(i);
                // The first row uses its own layout and the rest share the middle layout, so the
                // top of the list can look different from the rows below it.
                if (i == 0) {
                    itemLayout = (ItemLayout) layoutInflater.inflate(R.layout.view_complication_item_first, null);
                } else {
                    itemLayout = (ItemLayout) layoutInflater.inflate(R.layout.view_complication_item_middle, null);
                }
                // Tagging with the model object lets the delete confirmation find this row with
                // findViewWithTag, and lets the click handler get the complication back from the
                // view.
                itemLayout.setTag(complication);
                // The left image serves as a delete button and opens a confirmation dialog rather
                // than removing the row at once.
                itemLayout.getImageLeft().setImageResource(R.drawable.new__complication_del);
                itemLayout.getImageLeft().setVisibility(View.VISIBLE);
                itemLayout.getTextLeft1().setText(complication.name);
                itemLayout.getTextRight2().setText(complication.getDate());
                itemLayout.getImageLeft().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDailog(complication);
                        return;
                    }
                });
                // Tapping the row opens a date picker prefilled from the row's current date text
                // in yyyy-MM-dd form.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof ItemLayout) {
                            final ItemLayout itemLayout = (ItemLayout) v;
                            // The complication is read back from the view tag rather than captured
                            // from the loop.
                            final Patient.Complication complication = (Patient.Complication) itemLayout.getTag();
                            String date = itemLayout.getTextRight2().getText().toString().trim();
                            ChangeDateBusiness.dateDialog(activity, date, "yyyy-MM-dd", new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // DatePicker months are 0-based, so one is added and
                                    // single-digit months and days are zero-padded. For example,
                                    // year Y, monthOfYear 2 and day 5 become "Y-03-05".
                                    int mYear = year;
                                    int mMonth = monthOfYear + 1;
                                    int mDay = dayOfMonth;
                                    String sMonth = ((monthOfYear + 1) + "");
                                    String sDay = mDay + "";
                                    if (mMonth <= 9) {
                                        sMonth = "0" + sMonth;
                                    }
                                    if (mDay <= 9) {
                                        sDay = "0" + sDay;
                                    }
                                    String date = new StringBuilder().append(mYear).append("-").append(sMonth).append("-").append(sDay).toString();
                                    itemLayout.getTextRight2().setText(date);
                                    // Writes the new date into the list passed to this method,
                                    // matching by id and stopping at the first match. Unlike
                                    // birthday and diagnosis date, no future-date check is made
                                    // here.
                                    for (Patient.Complication c : complications) {
                                        if (c.id == complication.id) {
                                            // Receives the 1-based month, and the Complication
                                            // converts the three parts into the stored date value.
                                            c.date = complication.getDate(mYear, mMonth, mDay);
                                            break;
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                ll_complications_continer.addView(itemLayout, layoutParams);
            }
        } else {
            // Hiding the container without removing its children relies on the next non-empty call
            // to clear them.
            ll_complications_continer.setVisibility(View.GONE);
        }
    }

    /**
     * 展示dialog
     *
     * @param complication
     */
    public void showDailog(final Patient.Complication complication) {
        // Each call creates a new dialog and overwrites the field. The exit-app layout is reused,
        // with its title, text and button labels replaced for a delete prompt.
        dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_app, null);

        Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        btnCancle.setText("取消");
        btnSure.setText("确认");
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialogTitle);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialogContent);

        tv_title.setText("删除提示");
        tv_content.setText("确认要删除" + complication.name + "吗？");
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses the dialog and clears the field, so a later call starts with a fresh
                // dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Finds the row by its tag, the same Complication object that was set in
                // setComplication.
                View cView = ll_complications_continer.findViewWithTag(complication);
                if (cView != null) {
                    ll_complications_continer.removeView(cView);
                }
                // Removes the entry from the model so the next save no longer sends it. A row
                // exists only when this list was non-empty, so the list is not null here.
                patient.complications.remove(complication);

            }
        });

        try {
            // The content view is set before show, and any exception from either call is printed
            // instead of being thrown.
            dialog.setContentView(view);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds every view, limits the multi-value rows to 150dp so long text does not push past the
     * row, and registers this activity as the click listener for the editable rows.
     */
    private void initView() {
        view_doctor_info = findViewById(R.id.doctor_info);
        doctor_name = findViewById(R.id.doctor_name);
        iv_edit = findViewById(R.id.iv_edit);
        doctor_id = (TextView) findViewById(R.id.doctor_id);
        doctor_img_show = (ImageView) findViewById(R.id.doctor_img_show);


        item_layout_tel = (ItemLayout) findViewById(R.id.item_layout_tel);//电话
        item_layout_name = (ItemLayout) findViewById(R.id.item_layout_name);//姓名
        item_layout_sex = (ItemLayout) findViewById(R.id.item_layout_sex);//性别
        item_layout_birthday = (ItemLayout) findViewById(R.id.item_layout_birthday);//出生日期
        item_layout_address = (ItemLayout) findViewById(R.id.item_layout_address);//现居地
        item_layout_type = (ItemLayout) findViewById(R.id.item_layout_type);//类型
        item_layout_diagnose_date = (ItemLayout) findViewById(R.id.item_layout_diagnose_date);//确诊日期
        item_layout_add_complication = (ItemLayout) findViewById(R.id.item_layout_add_complication); //并发症
        ll_complications_continer = (LinearLayout) findViewById(R.id.ll_complications_continer);//并发症容器
        item_layout_mode_of_onset = (ItemLayout) findViewById(R.id.item_layout_mode_of_onset);//起病方式
        item_layout_symptoms_of_onset = (ItemLayout) findViewById(R.id.item_layout_symptoms_of_onset);//起病症状
        // The same 150dp cap is applied to the onset-symptom row and to all five family rows,
        // which can hold several joined labels.
        item_layout_symptoms_of_onset.getTextRight2().setMaxWidth(Util.dip2px(activity, 150));
        item_layout_sugar_diabetes = (ItemLayout) findViewById(R.id.item_layout_sugar_diabetes); //家族糖尿病
        item_layout_sugar_diabetes.getTextRight2().setMaxWidth(Util.dip2px(activity, 150));
        item_layout_coronary_disease = (ItemLayout) findViewById(R.id.item_layout_coronary_disease);//家族冠心病
        item_layout_coronary_disease.getTextRight2().setMaxWidth(Util.dip2px(activity, 150));
        item_layout_hypertension = (ItemLayout) findViewById(R.id.item_layout_hypertension);//家族高血压
        item_layout_hypertension.getTextRight2().setMaxWidth(Util.dip2px(activity, 150));
        item_layout_hyperlipemia = (ItemLayout) findViewById(R.id.item_layout_hyperlipemia); //家族高血脂
        item_layout_hyperlipemia.getTextRight2().setMaxWidth(Util.dip2px(activity, 150));
        item_layout_cerebral_blood_vessel = (ItemLayout) findViewById(R.id.item_layout_cerebral_blood_vessel); //家族脑血管意外
        item_layout_cerebral_blood_vessel.getTextRight2().setMaxWidth(Util.dip2px(activity, 150));
        btn_to_view_more = findViewById(R.id.btn_to_view_more);
        ll_detail_info = findViewById(R.id.ll_detail_info);


        // The phone row gets no listener, so it is not editable from this screen.
        btn_to_view_more.setOnClickListener(this);
        item_layout_name.setOnClickListener(this);//姓名
        item_layout_sex.setOnClickListener(this);//性别
        item_layout_birthday.setOnClickListener(this);//出生日期
        item_layout_address.setOnClickListener(this);//现居地
        item_layout_type.setOnClickListener(this);//类型
        item_layout_diagnose_date.setOnClickListener(this);//确诊日期
        item_layout_add_complication.setOnClickListener(this); //并发症
        item_layout_mode_of_onset.setOnClickListener(this);//起病方式
        item_layout_symptoms_of_onset.setOnClickListener(this);//起病症状
        item_layout_sugar_diabetes.setOnClickListener(this); //家族糖尿病
        item_layout_coronary_disease.setOnClickListener(this);//家族冠心病
        item_layout_hypertension.setOnClickListener(this);//家族高血压
        item_layout_hyperlipemia.setOnClickListener(this); //家族高血脂
        item_layout_cerebral_blood_vessel.setOnClickListener(this); //家族脑血管意外
        item_layout_add_complication.setOnClickListener(this); //并发症


    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before this switch handles the row ids and the title-bar
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_to_view_more:
                // Only add mode shows this button, so this branch only expands the hidden detail
                // section.
                ll_detail_info.setVisibility(View.VISIBLE);
                btn_to_view_more.setVisibility(View.GONE);
                break;
            case R.id.item_layout_name: {
                String name = item_layout_name.getTextRight2().getText().toString().trim();
                // The entered text is written to both the model and the row, so save sends the
                // same name the user sees.
                ChangeDateBusiness.textDialog(activity, "请输入姓名", name, 1, new DialogWithEditText.CallBack() {

                    @Override
                    public void onCallBack(String result) {
                        patient.name = result;
                        item_layout_name.getTextRight2().setText(result);
                    }
                });
                break;
            }

            case R.id.item_layout_sex: {
                // The dictionary is cloned so that removing an option does not change the shared
                // copy returned by Constants.
                Hashtable<Integer, String> genderHashtable = (Hashtable<Integer, String>) Constants.getDict("ID_GENDER").clone();
                // The gender and type pickers limit each other: a type of "3" removes gender key
                // 1, and gender "1" removes type key 3 from the type picker below.
                if ("3".equals(patient.diabetes_type)) {
                    genderHashtable.remove(1);
                }
                singleChoose("性别", genderHashtable, patient.gender, R.id.item_layout_sex);
                break;
            }
            case R.id.item_layout_birthday: {
                // The birthday is kept only as row text; save reads it back from the row and
                // converts it to millis.
                String birthday = item_layout_birthday.getTextRight2().getText().toString().trim();
                ChangeDateBusiness.dateDialog(activity, birthday, "yyyy-MM-dd", new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        int mYear = year;
                        int mMonth = monthOfYear + 1;
                        int mDay = dayOfMonth;

                        String sMonth = ((monthOfYear + 1) + "");
                        String sDay = mDay + "";
                        if (mMonth <= 9) {
                            sMonth = "0" + sMonth;
                        }
                        if (mDay <= 9) {
                            sDay = "0" + sDay;
                        }
                        String date = new StringBuilder().append(mYear).append("-").append(sMonth).append("-").append(sDay).toString();
                        // The date-only string is parsed as midnight at the start of that day in
                        // the default zone, so today's date is still before now and is accepted.
                        DateTime dateTime = new DateTime(date);
                        if (dateTime.isAfterNow()) {
                            // A future date shows a toast and leaves the row unchanged.
                            CommonUtility.UIUtility.toast(activity, "出生日期不能选择将来时间!");
                        } else {
                            item_layout_birthday.getTextRight2().setText(date);
                        }
                    }
                });
                break;
            }
            case R.id.item_layout_address:
                // The chosen district comes back as an EventDistrictChoose event rather than as an
                // activity result.
                Intent intent = new Intent(activity, DistrictChooseActivity.class);
                startActivity(intent);
                break;

            case R.id.item_layout_type: {
                // The clone is needed because key 3 is either removed or put back with its label,
                // depending on the current gender.
                Hashtable<Integer, String> diabetesTypeHashtable = (Hashtable<Integer, String>) Constants.getDict("ID_DIABETES_TYPE").clone();
                if ("1".equals(patient.gender)) {
                    diabetesTypeHashtable.remove(Integer.valueOf(3));
                } else {
                    diabetesTypeHashtable.put(3, "妊娠型");
                }
                // Concatenating with "" turns a null type into the text "null" as the preselected
                // value.
                singleChoose("糖尿病类型", diabetesTypeHashtable, patient.diabetes_type + "", R.id.item_layout_type);
                break;
            }
            case R.id.item_layout_diagnose_date:
                // Same flow as the birthday picker: the date is zero-padded, future dates are
                // rejected, and the value is stored only in the row text.
                String diagnose_date = item_layout_diagnose_date.getTextRight2().getText().toString().trim();
                ChangeDateBusiness.dateDialog(activity, diagnose_date, "yyyy-MM-dd", new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        int mYear = year;
                        int mMonth = monthOfYear + 1;
                        int mDay = dayOfMonth;

                        String sMonth = ((monthOfYear + 1) + "");
                        String sDay = mDay + "";
                        if (mMonth <= 9) {
                            sMonth = "0" + sMonth;
                        }
                        if (mDay <= 9) {
                            sDay = "0" + sDay;
                        }
                        String date = new StringBuilder().append(mYear).append("-").append(sMonth).append("-").append(sDay).toString();

                        DateTime dateTime = new DateTime(date);
                        if (dateTime.isAfterNow()) {
                            CommonUtility.UIUtility.toast(activity, "确诊日期不能选择将来时间!");
                        } else {
                            item_layout_diagnose_date.getTextRight2().setText(date);
                        }

                    }
                });
                break;

            case R.id.item_layout_add_complication:
                // Multi-select; the keys of the complications already in the record are
                // preselected, and the result rebuilds the list in onEvent.
                MultiChoose("并发症", Constants.getDict("ID_COMPLICATIONS"), patient.getComplicationsKeyArray(), R.id.item_layout_add_complication);
                break;

            case R.id.item_layout_mode_of_onset:
                // The int field becomes a one-element preselection string.
                singleChoose("起病方式", Constants.getDict("ID_MODE_OF_ONSET"), patient.mode_of_onset + "", R.id.item_layout_mode_of_onset);
                break;

            case R.id.item_layout_symptoms_of_onset:
                MultiChoose("起病症状", Constants.getDict("ID_SYMPTOMS_OF_ONSET"), patient.getSymptomsOfOnSetArray(), R.id.item_layout_symptoms_of_onset);
                break;
            case R.id.item_layout_sugar_diabetes:
                // All five family rows share the ID_FAMILY dictionary and differ only in title,
                // stored value and row id.
                go2FamilyChoose("糖尿病", patient.family_diabetes, R.id.item_layout_sugar_diabetes);

                break;
            case R.id.item_layout_coronary_disease:
                go2FamilyChoose("冠心病", patient.family_coronary_disease, R.id.item_layout_coronary_disease);
                break;
            case R.id.item_layout_hypertension:
                go2FamilyChoose("高血压", patient.family_hypertension, R.id.item_layout_hypertension);
                break;
            case R.id.item_layout_hyperlipemia:
                go2FamilyChoose("高血脂", patient.family_hyperlipemia, R.id.item_layout_hyperlipemia);
                break;
            case R.id.item_layout_cerebral_blood_vessel:
                go2FamilyChoose("脑血管意外", patient.family_cerebrovascular_accident, R.id.item_layout_cerebral_blood_vessel);
                break;
            case R.id.btn_navbar_l:
            case R.id.imgbtn_navbar_l:
                finish();
                break;
            case R.id.btn_navbar_r:
            case R.id.imgbtn_navbar_r:
                // Add mode saves from the confirm button of the service dialog, while edit mode
                // checks connectivity first and saves at once.
                if (mActionType == ACTION_ADD) {
                    // 添加提交时的处理
                    showDialog();
                } else if (mActionType == ACTION_EDIT) {
                    if (NetWorkUtil.isconnect(activity)) {
                        save();
                    } else {
                        UIUtil.showToast(activity, "无可用网络");
                    }
                }

                break;
            default:
                break;
        }
    }

    private void save() {
        // Mixed sources: name, gender, type, onset and family fields come from the Patient, while
        // birthday, city, diagnosis date and phone come from the row texts. patient_id is sent
        // only in edit mode.
        Map<String, Object> postMap = new HashMap<String, Object>();
        if (mActionType == ACTION_EDIT) {
            postMap.put("patient_id", patient_Id);
        }
        postMap.put("complications", patient.getComplicationsValue());
        postMap.put("name", patient.name);//姓名
        postMap.put("gender", patient.gender);//性别
        String birthday = item_layout_birthday.getTextRight2().getText().toString().trim();
        postMap.put("birthday", birthday);//生日
        String address = item_layout_address.getTextRight2().getText().toString().trim();
        postMap.put("city", address);//所在地
        postMap.put("diabetes_type", patient.diabetes_type + "");//糖尿病类型
        String diagnosed_date = item_layout_diagnose_date.getTextRight2().getText().toString().trim();
        postMap.put("diagnosed_date", diagnosed_date);//确诊日期
        postMap.put("mode_of_onset", patient.mode_of_onset + "");//起病方式
        postMap.put("symptoms_of_onset", patient.symptoms_of_onset);//起病症状
        postMap.put("family_diabetes", patient.family_diabetes);
        postMap.put("family_coronary_disease", patient.family_coronary_disease);
        postMap.put("family_hypertension", patient.family_hypertension);
        postMap.put("family_hyperlipemia", patient.family_hyperlipemia);
        postMap.put("family_cerebrovascular_accident", patient.family_cerebrovascular_accident);
        postMap.put("mobile_phone", item_layout_tel.getTextRight2().getText().toString());

        // Copies the row values back into the Patient, so the update event below carries what was
        // posted. Empty dates are skipped and leave the previous values in place.
        patient.city = address;
        if (!TextUtils.isEmpty(birthday))
            patient.birthday = (new DateTime(birthday)).getMillis();
        if (!TextUtils.isEmpty(diagnosed_date))
            patient.diagnosed_date = (new DateTime(diagnosed_date)).getMillis();
        NetWorkBusiness.getDataSync(activity, NetWorkBusiness.save_patient, new OnProcessComplete<String>() {
            @Override
            public void complete(String result) {
                if (result != null) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(result);
                        // org.json's optInt returns 0 when the key is missing, so a response
                        // without error_code also counts as success.
                        if (resultJsonObject.optInt("error_code") == 0) {
                            UIUtil.showToast(activity, "个人信息保存成功");
                            // Tells other screens the record changed, passing the updated Patient.
                            EventBus.getDefault().post(new PatientInfoUpdateEvent(patient));
                            if (mActionType == ACTION_ADD) {
                                // In add mode the activity stays open, and giftService closes it
                                // only when the gift call reports success.
                                patient_Id = resultJsonObject.optJSONObject("content").optString("patient_user_id");
                                giftService(serviceId);
                            } else {
                                finish();
                            }

                        } else {
                            UIUtil.showToast(activity, "个人信息保存失败");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null result and a non-zero error_code show the same failure toast, and the
                    // screen stays open for another try.
                    UIUtil.showToast(activity, "个人信息保存失败");
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
                if (error != null)
                    UIUtil.showToast(activity, error.getErrorMsg());
            }
        }, postMap);
    }

    /**
     * 多选
     *
     * @param title
     * @param map
     * @param array
     */
    private void MultiChoose(String title, Hashtable<Integer, String> map, String[] array, int target) {
        // The extras expected by ChooseActivity: TITLE, DATASOURCE (key-to-label dictionary),
        // IS_SINGLE_CHOOSE, SELECT_ARRAY (preselected keys as strings) and INDEX (the row id that
        // comes back in EventChoose.mIndex).
        Intent intent = new Intent(activity, ChooseActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("DATASOURCE", map);
        intent.putExtra("IS_SINGLE_CHOOSE", false);
        intent.putExtra("SELECT_ARRAY", array);
        intent.putExtra("INDEX", target);
        startActivity(intent);
    }

    /**
     * 单选
     *
     * @param title
     * @param map
     * @param selectValue
     */
    private void singleChoose(String title, Hashtable<Integer, String> map, String selectValue, int target) {
        Intent intent = new Intent(activity, ChooseActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("DATASOURCE", map);
        intent.putExtra("IS_SINGLE_CHOOSE", true);
        // The single value is wrapped in a one-element array so that single and multi choice share
        // one extra type.
        String[] array = {selectValue};
        intent.putExtra("SELECT_ARRAY", array);
        intent.putExtra("INDEX", target);
        startActivity(intent);
    }

    /**
     * Opens a multi-choice family picker. The stored value is a pipe-joined key string that is
     * split back into preselected keys, for example "1|3" becomes {"1","3"}.
     */
    private void go2FamilyChoose(String title, String selectValue, int target) {
        Intent intent = new Intent(activity, ChooseActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("DATASOURCE", Constants.getDict("ID_FAMILY"));
        intent.putExtra("IS_SINGLE_CHOOSE", false);
        String[] array = null;
        // A null or empty stored value passes a null array, so nothing is preselected.
        if (!TextUtils.isEmpty(selectValue) && !"".equals(selectValue)) {
            // The pipe is escaped because split takes a regular expression, where an unescaped |
            // means alternation.
            array = selectValue.split("\\|");
        }
        intent.putExtra("SELECT_ARRAY", array);
        intent.putExtra("INDEX", target);
        startActivity(intent);
    }

    public void onEvent(EventDistrictChoose event) {
        // Shows "province,city" in the row only; save reads that text and copies it into
        // patient.city.
        item_layout_address.getTextRight2().setText(event.provincesName + "," + event.cityName);
    }

    public void onEvent(EventChoose event) {
        // dataSource holds the chosen keys joined by pipes, for example "2|5" gives {"2","5"}.
        // Single-choice fields read only the first element.
        String[] strs = event.dataSource.split("\\|");
        switch (event.mIndex) {
            case R.id.item_layout_sex:
                patient.gender = strs[0];
                item_layout_sex.getTextRight2().setText(patient.getGender());
                break;
            case R.id.item_layout_type:
                patient.diabetes_type = strs[0];
                item_layout_type.getTextRight2().setText(patient.getDiabetesType());
                break;
            case R.id.item_layout_add_complication:
                // Rebuilds the complication list from the chosen ids, keeping the stored date of
                // any id already in the record.
                if (strs != null && strs.length > 0) {
                    List<Patient.Complication> mList = new ArrayList<Patient.Complication>();
                    for (String s : strs) {
                        long date = 0;
                        if (patient.complications != null && patient.complications.size() > 0) {
                            for (Patient.Complication complication : patient.complications) {
                                // For example, with id 4 stored with date D and a selection of
                                // "4|7", id 4 keeps D and id 7 gets the current time.
                                if (complication.id == Integer.parseInt(s)) {
                                    date = complication.date;
                                }
                            }
                            // A date of 0 means the id was not found, so it gets the current time;
                            // an entry whose stored date is 0 is treated the same way.
                            if (date == 0) {
                                date = DateTime.now().getMillis();
                            }
                        } else {
                            date = DateTime.now().getMillis();
                        }
                        Patient.Complication complication = new Patient.Complication();
                        complication.id = Integer.parseInt(s);
                        // The display name comes from the same dictionary the picker showed,
                        // looked up by the parsed id.
                        complication.name = Constants.getDict("ID_COMPLICATIONS").get(complication.id);
                        complication.date = date;
                        mList.add(complication);
                    }
                    // Replaces the list as a whole; setComplication then binds new rows to this
                    // list, so later deletes and date edits change it.
                    patient.complications = mList;
                } else {
                    patient.complications = null;
                }
                // Runs for every complication result, so the rows always match the new list or are
                // hidden.
                setComplication(patient.complications);
                break;
            case R.id.item_layout_mode_of_onset:
                // The key is parsed back to int because this field is stored as a number.
                patient.mode_of_onset = Integer.parseInt(strs[0]);
                item_layout_mode_of_onset.getTextRight2().setText(patient.getModeOfOnset());
                break;
            case R.id.item_layout_symptoms_of_onset:
                // These multi-value fields store the whole pipe-joined string, and their getters
                // format it for display.
                patient.symptoms_of_onset = event.dataSource;
                item_layout_symptoms_of_onset.getTextRight2().setText(patient.getSymptomsOfOnSet());
                break;
            case R.id.item_layout_sugar_diabetes:
                patient.family_diabetes = event.dataSource;
                item_layout_sugar_diabetes.getTextRight2().setText(patient.getFamilyDiabetes(familyArray));
                break;
            case R.id.item_layout_coronary_disease:
                patient.family_coronary_disease = event.dataSource;
                item_layout_coronary_disease.getTextRight2().setText(patient.getFamilyCoronaryDisease(familyArray));
                break;
            case R.id.item_layout_hypertension:
                patient.family_hypertension = event.dataSource;
                item_layout_hypertension.getTextRight2().setText(patient.getFamilyHypertension(familyArray));
                break;
            case R.id.item_layout_hyperlipemia:
                patient.family_hyperlipemia = event.dataSource;
                item_layout_hyperlipemia.getTextRight2().setText(patient.getFamilyHyperlipemia(familyArray));
                break;
            case R.id.item_layout_cerebral_blood_vessel:
                patient.family_cerebrovascular_accident = event.dataSource;
                item_layout_cerebral_blood_vessel.getTextRight2().setText(patient.getFamilyCerebrovascularAccident(familyArray));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown so the destroyed activity no longer gets picker
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created by showDialog; closed by its cancel button or by a successful giftService.
     */
    Dialog serviceDialog = null;

    private void showDialog() {
        // A bottom-anchored dialog that stays open when touched outside, so the user must confirm
        // or cancel.
        serviceDialog = new Dialog(this, R.style.AnimBottomStyle);
        serviceDialog.getWindow().setGravity(Gravity.BOTTOM);
        serviceDialog.show();
        serviceDialog.setCanceledOnTouchOutside(false);
        serviceDialog.setContentView(R.layout.view_select_time_count);
        ListView list = (ListView) serviceDialog.findViewById(R.id.list);
        final DialogPrivateVipAdapter adapter = new DialogPrivateVipAdapter(activity);
        list.setAdapter(adapter);
        // Shows the list fetched by getPrivateVip, including the entry it preselected.
        adapter.updateData(privateList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap selects only that entry: serviceId takes its id, every flag is cleared,
                // and its flag is set before the list is redrawn.
                serviceId = privateList.get(position).id;
                for (ServiceInfo serviceInfo : privateList) {
                    serviceInfo.isSelect = false;
                }
                privateList.get(position).isSelect = true;
                adapter.updateData(privateList);
            }
        });
        serviceDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming saves the new record; the dialog stays open until the gift succeeds.
                save();
            }
        });
        serviceDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceDialog.dismiss();
            }
        });
    }

    /**
     * serviceId defaults to 0 and is set by getPrivateVip's first entry or by a tap in the dialog;
     * giftService receives it after a successful add.
     */
    private int serviceId, timeCount;              //私有变量

    /**
     * Posts the patient id, the chosen service id and a source of 1. On true it closes the service
     * dialog, shows a request-sent toast and finishes; on false nothing changes and the dialog
     * stays open.
     */
    private void giftService(int serviceId) {
        Map<String, Object> map = new HashMap<>();
        map.put("patientId", patient_Id);
        map.put("serviceId", serviceId);
        map.put("source", 1);
        NetWorkBusiness.getDataSync(activity, NetWorkBusiness.gift_service, new OnProcessComplete<Boolean>() {
            @Override
            public void complete(Boolean result) {
                if (result) {
                    serviceDialog.dismiss();
                    Toast.makeText(activity, "申请成功！患者同意您的请求后，将会出现在您的患者列表！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, map);
    }

    /**
     * Posts only the patient id. On true it shows a toast that no doctor-patient link will be
     * created and finishes; on false the screen stays open.
     */
    private void cancleGiftService() {
        Map<String, Object> map = new HashMap<>();
        map.put("patientId", patient_Id);
        NetWorkBusiness.getDataSync(activity, NetWorkBusiness.cancle_gift_service, new OnProcessComplete<Boolean>() {
            @Override
            public void complete(Boolean result) {
                if (result) {
                    Toast.makeText(activity, "没有赠送服务，所以不会建立医患关系！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, map);
    }
}
