/*
 * Collects the first half of a new patient's record and passes it on to CreatePatientProcess2nd.
 * initView fills in defaults: today as the diagnosis date, the default birthday and its age, a BMI
 * from height and weight, and the launcher's extra as either phone or name. Tapping a row opens a
 * ChangeDateBusiness or NumberDialog picker that writes straight into that row's TextView. The two
 * radio groups keep gender and diabetes_type in fields. The next button checks the phone number,
 * builds a PatientInfo from the views, those fields and the static clickItem_ strings, and starts
 * the second step. currentView tracks the highlighted row, and dismissPop is called before most
 * interactions to close the keyboard and any popup.
 */
package com.mirevio.byb.physician.activity.patient;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.IntentUtil;
import com.mirevio.byb.physician.business.ChangeDateBusiness;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.view.DateUtil;
import com.mirevio.byb.physician.util.RegexUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.util.Util;
import com.mirevio.byb.physician.view.CustomDialog;
import com.mirevio.byb.physician.view.NumberDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 患者管理-完善病人资料【1/2】
 */
@SuppressWarnings("deprecation")
public class CreatePatientProcess1st extends BaseAct_inclTop implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Holds the most recently created instance for getInstance(). It is null until the first
     * onCreate and is cleared again when that instance is destroyed.
     */
    private static CreatePatientProcess1st createPatientProcess1st;
    private LinearLayout tv_personal_data_name_ll;
    private RadioGroup rb_personal_sex_radiogroup;
    private RadioButton rb_personal_data_male;
    private RadioButton rb_personal_data_female;
    /**
     * Name and phone are plain TextView references, but clickListener makes them focusable and
     * opens the soft keyboard for them; row clicks and radio changes turn that focusability off
     * again.
     */
    private TextView tv_personal_data_name, tv_personal_data_phone, tv_personal_data_birth, tv_personal_data_bmi, tv_personal_data_age;
    private TextView tv_personal_data_hight, tv_personal_data_weight;
    private RadioGroup rb_personal_diabetes_radiogroup;
    private RadioButton rb_personal_data_type1;
    private RadioButton rb_personal_data_type2;
    private RadioButton rb_personal_data_type3;
    private RadioButton rb_personal_data_other;
    private RelativeLayout lly_personal_data_date;
    private RelativeLayout lly_personal_data_birth;
    private RelativeLayout rly_personal_data_home_history;
    private RelativeLayout rly_personal_data_symptoms;
    private RelativeLayout rly_personal_data_urine_protein;
    private RelativeLayout rly_ppersonal_data_2hfpg;
    private RelativeLayout rly_personal_data_fpg;
    private TextView tv_personal_data_date;
    private TextView tv_personal_data_symptoms;
    private TextView tv_personal_data_home_history;
    /**
     * These are public and static, so their values outlive this activity and are shared by every
     * instance; nothing in this class resets them, and getValue reads only the two clickItem_
     * ones.
     */
    public static String family_diabetes = "";
    public static String symptoms_of_onset = "";
    public static String clickItem_onset_symptom = "";
    public static String clickItem_family_diabetes = "";
    /**
     * These are declared as TextView despite the et_ prefix; in this class their text is written
     * only by the NumberDialog callbacks in onClick and is parsed back as a float when a dialog
     * reopens.
     */
    private TextView et_personal_data_urine_protein;
    private TextView et_personal_data_fpg;
    private TextView et_personal_data_2hfpg;
    ScrollView scrollView;
    /**
     * Holds the launcher's "phone" extra; initView puts it in the phone field if it is all digits,
     * otherwise in the name field.
     */
    private String editText;
    CustomDialog dateDialog;
    /**
     * The row last handled by onClick, drawn with the warning background; the next row click,
     * radio change or name/phone tap removes that background.
     */
    private View currentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the layout is set, so getInstance returns this activity from creation on;
        // onDestroy clears it only while it still points here.
        createPatientProcess1st = this;
        setContentView(R.layout.create_patient_process_fir_layout);
        editText = getIntent().getStringExtra("phone");
        // Must be set before any tap: clickListener and dismissPop both use imm without a null
        // check.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    /**
     * Returns null before the first onCreate and after the registered instance is destroyed, so
     * callers have to check.
     */
    public static CreatePatientProcess1st getInstance() {
        return createPatientProcess1st;
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's registration when an older instance is
        // destroyed after it was replaced.
        if (createPatientProcess1st == this) {
            createPatientProcess1st = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached on every start; setting a listener again replaces the previous
        // one, so repeated starts do not stack callbacks.
        rb_personal_sex_radiogroup.setOnCheckedChangeListener(radioGroupListener);
        rb_personal_diabetes_radiogroup.setOnCheckedChangeListener(radioGroupListener);
        lly_personal_data_date.setOnClickListener(this);
        lly_personal_data_birth.setOnClickListener(this);
        rly_personal_data_home_history.setOnClickListener(this);
        rly_personal_data_symptoms.setOnClickListener(this);
        rly_personal_data_urine_protein.setOnClickListener(this);
        rly_ppersonal_data_2hfpg.setOnClickListener(this);
        rly_personal_data_fpg.setOnClickListener(this);
    }

    /**
     * Read only by handler, for messages 5 and 6.
     */
    private int eduNum1, eduNum2;
    private EditText edt1, edt2;

    @Override
    public void onClick(View v) {
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Any click ends editing of name and phone: their touch focus is dropped, and dismissPop()
        // hides the keyboard and any popup before the clicked action runs.
        tv_personal_data_name.setFocusableInTouchMode(false);
        tv_personal_data_phone.setFocusableInTouchMode(false);
        tv_personal_data_name.clearFocus();
        tv_personal_data_phone.clearFocus();
        dismissPop();
        switch (v.getId()) {
            // Both ids on each side of the top bar behave the same; these cases return early, so
            // the row highlight at the end is never put on a navigation button.
            case R.id.btn_navbar_l:
            case R.id.imgbtn_navbar_l:
                //上一步
                ShowBackDialog();
                return;
            case R.id.btn_navbar_r:
            case R.id.imgbtn_navbar_r:
                // Only the phone number is checked before moving on; every other field is sent as
                // its current text, which may be empty.
                if (RegexUtil.regexTelNum(tv_personal_data_phone.getText().toString())) {
                    Intent nextIntent = new Intent(this, CreatePatientProcess2nd.class);
                    // The PatientInfo snapshot travels to the next activity as a Serializable
                    // extra under the key "data".
                    nextIntent.putExtra("data", getValue());
                    IntentUtil.startActivity(this, nextIntent);

                } else
                    UIUtil.showToast(this, "请输入正确的手机号码");

                return;

            case R.id.lly_personal_data_birth:
                // ChangeDateBusiness writes the chosen date into the birth and age views; the
                // private birthday field is not reachable from there, and getValue reads the view
                // text anyway.
                ChangeDateBusiness.dateDialog(this, tv_personal_data_birth, tv_personal_data_age);
                break;
            case R.id.rly_personal_data_hight:
                // Height and weight share one helper, which receives both inputs and the BMI view,
                // with the view being edited as the last argument.
                ChangeDateBusiness.numberSingleDialog(this, tv_personal_data_hight, tv_personal_data_weight, tv_personal_data_bmi, tv_personal_data_hight);
                break;
            case R.id.rly_personal_data_weight:
                ChangeDateBusiness.numberSingleDialog(this, tv_personal_data_hight, tv_personal_data_weight, tv_personal_data_bmi, tv_personal_data_weight);
                break;

            case R.id.lly_personal_data_date:
                // The diagnosis date uses the same date helper, with null in place of an age view.
                ChangeDateBusiness.dateDialog(this, tv_personal_data_date, null);
                break;
            case R.id.rly_personal_data_home_history:
                // The current display text is handed over with the option array from resources,
                // the dialog title and the view that shows the result; the integers 2 and 0 are
                // the only other difference between the two lists.
                ChangeDateBusiness.multipleChoiceDialog(this, getResources().getStringArray(R.array.family), tv_personal_data_home_history.getText().toString(), 2, "家族病史", tv_personal_data_home_history);
                break;
            case R.id.rly_personal_data_symptoms:
                ChangeDateBusiness.multipleChoiceDialog(this, getResources().getStringArray(R.array.symptom), tv_personal_data_symptoms.getText().toString(), 0, "起病症状", tv_personal_data_symptoms);
                break;
            case R.id.rly_personal_data_fpg:
                // The dialog starts at 0 when the field is empty; otherwise it reopens on the
                // value it wrote earlier, parsed back from the text.
                Float initFpgValue = 0.0f;
                if (!TextUtils.isEmpty(et_personal_data_fpg.getText())) {
                    initFpgValue = Float.parseFloat(et_personal_data_fpg.getText().toString());
                }
                 // The callback overwrites the field only when refresh is true; otherwise the
                 // previous text stays.
                 new NumberDialog(CreatePatientProcess1st.this, 0, 33, initFpgValue, "起病时FPG", true, new NumberDialog.NumberDialogListener() {
                     @Override
                     public void getValue(String value, boolean refresh) {
                         if (refresh) {
                             et_personal_data_fpg.setText(value);
                         }
                     }
                 }).show();
                break;
            case R.id.rly_ppersonal_data_2hfpg:
                 // Same pattern as the FPG row, applied to the 2-hour value.
                 Float initValue = 0.0f;
                if (!TextUtils.isEmpty(et_personal_data_2hfpg.getText())) {
                    initValue = Float.parseFloat(et_personal_data_2hfpg.getText().toString());
                }
                 new NumberDialog(CreatePatientProcess1st.this, 0, 33, initValue, "起病时2hFPG", true, new NumberDialog.NumberDialogListener() {
                     @Override
                     public void getValue(String value, boolean refresh) {
                         if (refresh) {
                             et_personal_data_2hfpg.setText(value);
                         }
                     }
                 }).show();
                break;
            case R.id.rly_personal_data_urine_protein:
                // Same pattern again, for the urine protein value.
                Float initProteinValue = 0.0f;
                if (!TextUtils.isEmpty(et_personal_data_urine_protein.getText())) {
                    initProteinValue = Float.parseFloat(et_personal_data_urine_protein.getText().toString());
                }
                 new NumberDialog(CreatePatientProcess1st.this, 0, 33, initProteinValue, "尿蛋白", true, new NumberDialog.NumberDialogListener() {
                     @Override
                     public void getValue(String value, boolean refresh) {
                         if (refresh) {
                             et_personal_data_urine_protein.setText(value);
                         }
                     }
                 }).show();
                break;
        }
        //设置高亮
        if (currentView != null) {
            currentView.setBackgroundDrawable(null);
        }
        v.setBackgroundResource(R.drawable.p_warning);
        currentView = v;
    }


    private void initView() {
        initTop("完善病人资料(1/2)", "");
        setBtnText(1, "保存");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_personal_data_name = (TextView) findViewById(R.id.tv_personal_data_name);
        tv_personal_data_phone = (TextView) findViewById(R.id.tv_personal_data_phone);
        rb_personal_sex_radiogroup = (RadioGroup) findViewById(R.id.rb_personal_sex_radiogroup);
        rb_personal_data_male = (RadioButton) findViewById(R.id.rb_personal_data_male);
        rb_personal_data_female = (RadioButton) findViewById(R.id.rb_personal_data_female);
        rb_personal_diabetes_radiogroup = (RadioGroup) findViewById(R.id.rb_personal_diabetes_radiogroup);
        rb_personal_data_type1 = (RadioButton) findViewById(R.id.rb_personal_data_type1);
        rb_personal_data_type2 = (RadioButton) findViewById(R.id.rb_personal_data_type2);
        rb_personal_data_type3 = (RadioButton) findViewById(R.id.rb_personal_data_type3);
        rb_personal_data_other = (RadioButton) findViewById(R.id.rb_personal_data_other);
        lly_personal_data_date = (RelativeLayout) findViewById(R.id.lly_personal_data_date);
        lly_personal_data_birth = (RelativeLayout) findViewById(R.id.lly_personal_data_birth);
        rly_personal_data_home_history = (RelativeLayout) findViewById(R.id.rly_personal_data_home_history);
        tv_personal_data_home_history = (TextView) findViewById(R.id.tv_personal_data_home_history);
        rly_personal_data_symptoms = (RelativeLayout) findViewById(R.id.rly_personal_data_symptoms);
        tv_personal_data_symptoms = (TextView) findViewById(R.id.tv_personal_data_symptoms);
        // Height and weight rows get their listener here rather than in onStart, because no fields
        // keep those row views.
        findViewById(R.id.rly_personal_data_hight).setOnClickListener(this);
        findViewById(R.id.rly_personal_data_weight).setOnClickListener(this);
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.CHINA);
        // The date is formatted as zero-padded yyyy-MM-dd with fixed Locale.CHINA symbols and
        // becomes the default diagnosis date.
        String date = sDateFormat.format(new Date());

        tv_personal_data_birth = (TextView) findViewById(R.id.tv_personal_data_birth);
        // The birthday field initializer runs before onCreate, so the default birthday is already
        // in place here.
        tv_personal_data_birth.setText(birthday);
        tv_personal_data_date = (TextView) findViewById(R.id.tv_personal_data_date);
        tv_personal_data_date.setText(date);
        tv_personal_data_hight = (TextView) findViewById(R.id.tv_personal_data_hight);
        tv_personal_data_weight = (TextView) findViewById(R.id.tv_personal_data_weight);
        tv_personal_data_bmi = (TextView) findViewById(R.id.tv_personal_data_bmi);
        et_personal_data_urine_protein = (TextView) findViewById(R.id.et_personal_data_urine_protein);
        et_personal_data_2hfpg = (TextView) findViewById(R.id.et_personal_data_2hfpg);
        et_personal_data_fpg = (TextView) findViewById(R.id.et_personal_data_fpg);
        rly_personal_data_urine_protein = (RelativeLayout) findViewById(R.id.rly_personal_data_urine_protein);
        rly_ppersonal_data_2hfpg = (RelativeLayout) findViewById(R.id.rly_ppersonal_data_2hfpg);
        rly_personal_data_fpg = (RelativeLayout) findViewById(R.id.rly_personal_data_fpg);
        tv_personal_data_age = (TextView) findViewById(R.id.tv_personal_data_age);
        // An age of 0 or less leaves the age view empty.
        int age = DateUtil.getAge(birthday);
        if (age > 0) {
            tv_personal_data_age.setText(age + "岁");
        }

        tv_personal_data_name_ll = (LinearLayout) findViewById(R.id.tv_personal_data_name_ll);
        tv_personal_data_phone.setOnClickListener(clickListener);
        tv_personal_data_name.setOnClickListener(clickListener);
        // The defaults of height 1 and weight 0 give a first BMI of 0 when both fields are empty:
        // getBMI(1, 0) is 0, formatted with "#.0" as ".0" and parsed back, so the view shows
        // "0.0". Height text is divided by 100, so "170" becomes 1.7.
        float hight = 1f;
        if (!TextUtils.isEmpty(tv_personal_data_hight.getText().toString())) {
            hight = Float.parseFloat(tv_personal_data_hight.getText().toString()) / 100;
        }
        float weight = 0f;
        if (!TextUtils.isEmpty(tv_personal_data_weight.getText().toString())) {
            weight = Float.parseFloat(tv_personal_data_weight.getText().toString());
        }
        tv_personal_data_bmi.setText(getBMI(hight, weight) + "");
        // The emptiness check has to come first, because isNumeric also matches an empty string.
        if (!TextUtils.isEmpty(editText)) {
            if (isNumeric(editText)) {
                tv_personal_data_phone.setText(editText);
            } else {
                tv_personal_data_name.setText(editText);
            }
        }

    }

    /**
     * Matches only strings made entirely of the digits 0-9, including the empty string: "12345"
     * gives true, while "12 34" or "+12" give false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * dismissPop checks this popup; while it is null or hidden, dismissPop only handles the
     * keyboard.
     */
    PopupWindow popupWindow;

    /**
     * Only the name and phone views use this listener: a tap makes the view focusable, focuses it
     * and asks for the soft keyboard.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentView != null) {
                currentView.setBackgroundDrawable(null);
            }
            switch (v.getId()) {
                case R.id.tv_personal_data_name:
                    tv_personal_data_name.setFocusableInTouchMode(true);
                    tv_personal_data_name.requestFocus();
                    imm.showSoftInput(tv_personal_data_name, 0);
                    break;
                case R.id.tv_personal_data_phone:
                    tv_personal_data_phone.setFocusableInTouchMode(true);
                    tv_personal_data_phone.requestFocus();
                    imm.showSoftInput(tv_personal_data_phone, 0);
                    break;

            }
            // False is needed here: hiding the keyboard at this point would undo the showSoftInput
            // call just made.
            dismissPop(false);
        }
    };
    InputMethodManager imm;

    /**
     * @Description:两个Radiogroup的Listener
     */
    RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (currentView != null) {
                currentView.setBackgroundDrawable(null);
            }
            tv_personal_data_name.setFocusableInTouchMode(false);
            tv_personal_data_phone.setFocusableInTouchMode(false);
            tv_personal_data_name.clearFocus();
            tv_personal_data_phone.clearFocus();
            dismissPop(false);

            // When nothing is checked the id is -1, so every button keeps its unselected
            // background and gender or diabetes_type keeps its previous value.
            int radioButtonId = group.getCheckedRadioButtonId();
            dismissPop();
            switch (group.getId()) {
                case R.id.rb_personal_sex_radiogroup:
                    // Both buttons are reset first, so at most one selected background remains
                    // after the inner switch.
                    rb_personal_data_male.setBackgroundResource(R.drawable.btn_left_unselect);
                    rb_personal_data_female.setBackgroundResource(R.drawable.btn_right_unselect);
                    switch (radioButtonId) {
                        case R.id.rb_personal_data_male:
                            rb_personal_data_male.setBackgroundResource(R.drawable.btn_left_select);
                            gender = 1;
                            break;
                        case R.id.rb_personal_data_female:
                            rb_personal_data_female.setBackgroundResource(R.drawable.btn_right_select);
                            gender = 2;
                            break;
                    }
                    break;
                case R.id.rb_personal_diabetes_radiogroup:
                    // The outer buttons use the _s drawables and the middle two use the center
                    // ones, for both the selected and the unselected state.
                    rb_personal_data_type1.setBackgroundResource(R.drawable.btn_left_unselect_s);
                    rb_personal_data_type2.setBackgroundResource(R.drawable.btn_center_unselect);
                    rb_personal_data_type3.setBackgroundResource(R.drawable.btn_center_unselect);
                    rb_personal_data_other.setBackgroundResource(R.drawable.btn_right_unselect_s);
                    switch (radioButtonId) {
                        case R.id.rb_personal_data_type1:
                            rb_personal_data_type1.setBackgroundResource(R.drawable.btn_left_select_s);
                            diabetes_type = 1;
                            break;
                        case R.id.rb_personal_data_type2:
                            rb_personal_data_type2.setBackgroundResource(R.drawable.btn_center_select);
                            diabetes_type = 2;
                            break;
                        case R.id.rb_personal_data_type3:
                            rb_personal_data_type3.setBackgroundResource(R.drawable.btn_center_select);
                            diabetes_type = 3;
                            break;
                        case R.id.rb_personal_data_other:
                            rb_personal_data_other.setBackgroundResource(R.drawable.btn_right_select_s);
                            diabetes_type = 4;
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 返回确认框
     */
    private void ShowBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                CreatePatientProcess1st.this);
        builder.setMessage("数据还没有保存，是否确认退出？");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming replays a back key-down through this activity's onKeyDown, so
                        // the exit follows whatever back handling that method chain defines;
                        // cancelling only closes the dialog.
                        CreatePatientProcess1st.this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    //两次保存的数值
    private String birthday = "1970-01-01";//出生日期
    private int gender = 1;//性别  1-男，2-女
    private int diabetes_type = 2;//糖尿病类型，1-1型，2-2型，3-3型，4-其他


    /**
     * 计算年龄
     */
    public static int getAge(int y, int m, int d) {
        // m is a zero-based month, compared directly with Calendar.MONTH as DatePicker supplies
        // it. A birth year equal to the current year gives 1 and a future year gives 0. Otherwise
        // the result is the year difference, less one if this year's birthday hasn't come: born
        // thirty years ago in month index 5, with today in month index 3, gives 29.
        int age = 0;
        if (Calendar.getInstance().get(Calendar.YEAR) == y) {
            age = 1;
        } else if (Calendar.getInstance().get(Calendar.YEAR) > y) {
            age = Calendar.getInstance().get(Calendar.YEAR) - y;
            if (Calendar.getInstance().get(Calendar.MONTH) < m) {
                age--;
            } else if (Calendar.getInstance().get(Calendar.MONTH) == m) {
                if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < d)
                    age--;
            }
        }
        return age;
    }

    /**
     * 计算BMI
     */
    public static float getBMI(Float height, Float weight) {
        // Height is in metres and weight is divided by its square: 65 / (1.7 × 1.7) ≈ 22.49, which
        // the format below rounds to 22.5.
        float bmi = weight / (height * height);
        // US symbols fix '.' as the decimal separator, so Float.parseFloat can read the result
        // under any default locale; DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(df.format(bmi));
    }

    private PatientInfo getValue() {
        // Builds a fresh snapshot on each call from the current view text and the radio-derived
        // fields; nothing is validated here.
        PatientInfo patientInfo = new PatientInfo();
        patientInfo.mobile_phone = tv_personal_data_phone.getText().toString();
        patientInfo.name = tv_personal_data_name.getText().toString();
        patientInfo.birthday = tv_personal_data_birth.getText().toString();
        patientInfo.diagnosed_date = tv_personal_data_date.getText().toString();
        patientInfo.gender = gender + "";
        patientInfo.diabetes_type = diabetes_type + "";
        patientInfo.current_height = tv_personal_data_hight.getText().toString();
        patientInfo.current_weight = tv_personal_data_weight.getText().toString();
        // The two history values come from the static clickItem_ strings, not from the text shown
        // in the home-history or symptoms rows.
        patientInfo.family_diabetes = clickItem_family_diabetes;
        patientInfo.symptoms_of_onset = clickItem_onset_symptom;
        // The three lab values are trimmed; an unset one is sent as an empty string.
        patientInfo.FPG_of_onset = et_personal_data_fpg.getText().toString().trim();
        patientInfo.onset_2hPG = et_personal_data_2hfpg.getText().toString().trim();
        patientInfo.urine_protein = et_personal_data_urine_protein.getText().toString().trim();
        return patientInfo;
    }

    /**
     * 传输参数
     *
     */
    static class PatientInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Every field is a String, including gender and diabetes_type, which getValue writes as
         * their decimal digits.
         */
        public String mobile_phone;
        public String name;
        public String birthday;
        public String diagnosed_date;
        public String gender;
        public String diabetes_type;
        public String current_height;
        public String current_weight;
        public String family_diabetes;
        public String symptoms_of_onset;
        public String FPG_of_onset;
        public String onset_2hPG;
        public String urine_protein;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Closes any popup but keeps the keyboard, so a focus change does not hide input the user
        // just opened.
        dismissPop(false);
    }

    private void dismissPop() {
        // The no-argument form also hides the keyboard.
        dismissPop(true);
    }

    private void dismissPop(boolean flagEdit) {
        // Any view in the window can supply the token, so the name field's token is used whichever
        // view has focus.
        if (flagEdit && imm.isActive()) {
            imm.hideSoftInputFromWindow(tv_personal_data_name.getWindowToken(), 0);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // After the popup closes, the scroll view goes back to full size with a zero bottom
            // margin.
            lp.setMargins(0, 0, 0, Util.dip2px(CreatePatientProcess1st.this, 0f));
            scrollView.setLayoutParams(lp);
        }
    }

    /**
     * The value -1 matches neither DATE_ constant, so dateSetListener ignores picks until one of
     * them is assigned.
     */
    private int dateListenerDate = -1;
    private static final int DATE_BRITHDAY = 0x00;
    private static final int DATE_DIABETES = 0x01;
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
            // DatePicker months are zero-based, hence the +1. The parts are not zero-padded, so
            // month index 4 and day 5 give "Y-5-5", unlike the padded yyyy-MM-dd default.
            String date = mYear + "-" + (mMonth + 1) + "-" + mDay;
            switch (dateListenerDate) {
                case DATE_BRITHDAY:
                    tv_personal_data_birth.setText(date);
                    // getAge receives the zero-based mMonth, matching its comparison with
                    // Calendar.MONTH; an age of zero or less clears the age text.
                    int age = getAge(mYear, mMonth, mDay);
                    if (age > 0) {
                        tv_personal_data_age.setText(age + "岁");
                    } else {
                        tv_personal_data_age.setText("");
                    }
                    birthday = date;
                    break;

                case DATE_DIABETES:
                    tv_personal_data_date.setText(date);
                    break;
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Messages with what 5 and 6 put the matching eduNum value into its EditText as decimal text;
     * other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 5:
                    edt1.setText(eduNum1 + "");
                    break;
                case 6:
                    edt2.setText(eduNum2 + "");
                    break;
            }
        }
    };


}
