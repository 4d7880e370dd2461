/*
 * Second step of patient creation. It takes the patient data from step one in the "data" extra and
 * lets the user add complications, each with a diagnosis date. Tapping save merges both into one
 * field map and sends it as save_patient. On a non-null reply it closes this screen and, if still
 * open, the step-one screen. The complication list lives in the adapter, and the dialog and date
 * picker both read and rewrite its rows, while selectDatePositon links a row click to the date
 * that is later picked.
 */
package com.mirevio.byb.physician.activity.patient;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.CreatePerson2ndComplicationAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.SimplePo;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.CustomDialog;
import com.mirevio.byb.physician.view.MultiChoiceDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class CreatePatientProcess2nd extends BaseAct_inclTop implements View.OnClickListener {
    private RelativeLayout rel_upDate;//新增按钮
    private ListView lst_illness;//新增并发症病程列表
    private CreatePerson2ndComplicationAdapter adapter;
    private CreatePatientProcess1st.PatientInfo patientInfo; /* 用户信息 */
    private Map<String, Object> saveMap;
    /**
     * Dictionary IDs of the complications already listed, used as the dialog's preselection; it is
     * rebuilt before every dialog.
     */
    Hashtable<Integer, String> selected = new Hashtable<Integer, String>();
    Hashtable<Integer, String> tempSelected = new Hashtable<Integer, String>();
    /**
     * Adapter row whose date the next date-picker result will overwrite; it is set by ItemClick
     * before the picker opens.
     */
    private int selectDatePositon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_diagnostic);
        patientInfo = (CreatePatientProcess1st.PatientInfo) this.getIntent().getSerializableExtra("data");
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached in onStart, so they are set again each time the screen becomes
        // visible; setting them again just replaces the same handlers.
        rel_upDate.setOnClickListener(this);
        lst_illness.setOnItemClickListener(ItemClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_upDate:
                showComplicationDialog();
                break;
            case R.id.btn_navbar_l:
            case R.id.imgbtn_navbar_l:
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, 0));
                break;
            case R.id.btn_navbar_r:
            case R.id.imgbtn_navbar_r:
                saveMap = new HashMap<String, Object>();
                // Optional text fields are sent only when non-empty, so the server gets no blank
                // keys for them.
                if (!TextUtils.isEmpty(patientInfo.mobile_phone)) {
                    saveMap.put("mobile_phone", patientInfo.mobile_phone);
                }
                if (!TextUtils.isEmpty(patientInfo.name)) {
                    saveMap.put("name", patientInfo.name);
                }
                if (!TextUtils.isEmpty(patientInfo.birthday)) {
                    saveMap.put("birthday", patientInfo.birthday);
                }
                if (!TextUtils.isEmpty(patientInfo.diagnosed_date)) {
                    saveMap.put("diagnosed_date", patientInfo.diagnosed_date);
                }
                if (!TextUtils.isEmpty(patientInfo.current_height)) {
                    // The step-one current_height is sent under the key "height", unlike
                    // current_weight, which keeps its name.
                    saveMap.put("height", patientInfo.current_height);
                }
                if (!TextUtils.isEmpty(patientInfo.current_weight)) {
                    saveMap.put("current_weight", patientInfo.current_weight);
                }
                if (!TextUtils.isEmpty(patientInfo.FPG_of_onset)) {
                    saveMap.put("FPG_of_onset", patientInfo.FPG_of_onset);
                }
                if (!TextUtils.isEmpty(patientInfo.onset_2hPG)) {
                    saveMap.put("onset_2hPG", patientInfo.onset_2hPG);
                }
                if (!TextUtils.isEmpty(patientInfo.family_diabetes)) {
                    saveMap.put("family_diabetes", patientInfo.family_diabetes);
                }
                if (!TextUtils.isEmpty(patientInfo.symptoms_of_onset)) {
                    saveMap.put("symptoms_of_onset", patientInfo.symptoms_of_onset);
                }
                if (!TextUtils.isEmpty(patientInfo.urine_protein)) {
                    saveMap.put("urine_protein", patientInfo.urine_protein);
                }
                // Gender and diabetes type are always sent, turned into strings by concatenation.
                saveMap.put("gender", patientInfo.gender + "");
                saveMap.put("diabetes_type", patientInfo.diabetes_type + "");
                // Complications are encoded as "id:date" pairs joined by "|", with each dictionary
                // key shifted up by one. For example, keys "0" and "4" become "1:d0|5:d4", and no
                // separator follows the last pair.
                if (adapter.getData().size() > 0) {
                    String value = "";
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (i == adapter.getData().size() - 1) {
                            value = value + (Integer.parseInt(adapter.getData().get(i).getKey()) + 1) + ":" + adapter.getData().get(i).getDate();
                        } else {
                            value = value + (Integer.parseInt(adapter.getData().get(i).getKey()) + 1) + ":" + adapter.getData().get(i).getDate() + "|";
                        }

                    }
                    saveMap.put("complications", value);
                }
                save(saveMap);
                break;
        }

    }

    private void save(final Map<String, Object> values) {
        NetWorkBusiness.getDataSync(this, NetWorkBusiness.save_patient, new OnProcessComplete<String>() {
            @Override
            public void complete(String result) {
                // Any non-null reply counts as success; a null reply leaves both screens open with
                // no message.
                if (result != null) {
                    UIUtil.showToast(CreatePatientProcess2nd.this, "新用户创建成功");
                    // The step-one activity is closed through its static instance so that going
                    // back does not return to the half-filled form.
                    if (CreatePatientProcess1st.getInstance() != null && !CreatePatientProcess1st.getInstance().isFinishing()) {
                        CreatePatientProcess1st.getInstance().finish();
                    }
                    CreatePatientProcess2nd.this.finish();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
                if (error != null) {
                    UIUtil.showToast(CreatePatientProcess2nd.this, error.getErrorMsg());
                }
            }
        }, values);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rel_upDate = (RelativeLayout) findViewById(R.id.rel_upDate);
        lst_illness = (ListView) findViewById(R.id.lst_illness);
        adapter = new CreatePerson2ndComplicationAdapter(this, new ArrayList<SimplePo>(), itemDel);
        lst_illness.setAdapter(adapter);
        initTop("添加并发症(2/2)", "");
        setBtnText(1,"保存");
    }


    private void showComplicationDialog() {
        // Both tables are rebuilt from the adapter so the dialog opens with the currently listed
        // complications checked.
        selected.clear();
        tempSelected.clear();
        if (adapter != null && adapter.getCount() > 0) {
            int count = adapter.getCount();
            for (int index = 0; index < count; index++) {
                SimplePo po = adapter.getItem(index);
                // Row keys are stored as decimal strings of dictionary IDs, so parseInt turns them
                // back into the table's Integer keys.
                selected.put(Integer.parseInt(po.getKey()), po.getValue());
                tempSelected.put(Integer.parseInt(po.getKey()), po.getValue());
            }
        }
        final Hashtable<Integer, String> values = Constants.getDict("ID_COMPLICATIONS");
        MultiChoiceDialog multiChoiceDialog = new MultiChoiceDialog(this, "新增诊断",
                values, selected, new MultiChoiceDialog.MultiChoiceDialogListener() {
            @Override
            public void setValue(Integer[] value) {
                // The whole list is replaced by the new selection, so each kept complication also
                // gets its date reset to today.
                adapter.delAllData();
                for (int index = 0; index < value.length; index++) {
                    SimplePo po = new SimplePo();
                    po.setKey(value[index] + "");
                    po.setValue(values.get(value[index]));
                    // New rows are dated today in yyyy-MM-dd form, the same shape onDateSet
                    // writes.
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String date = sDateFormat.format(new Date());
                    po.setDate(date);
                    adapter.addItem(po);
                }
                adapter.notifyDataSetChanged();
            }
        });
        multiChoiceDialog.show();
    }


    /**
     * Passed to the adapter so its per-row delete action removes that row through delItem.
     */
    ItemDel itemDel = new ItemDel() {
        @Override
        public void del(SimplePo data) {
            if (adapter != null) {
                adapter.delItem(data);
            }
        }
    };
    AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            selectDatePositon = position;
            // The picker opens preset to the row's current date, and its result comes back through
            // dateSet.
            CustomDialog dialog = new CustomDialog(CreatePatientProcess2nd.this, dateSet, adapter.getItem(position).getDate());
            dialog.show();
        }
    };
    DatePickerDialog.OnDateSetListener dateSet = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker months are zero-based, so a monthOfYear of 2 becomes "03"; months above 9
            // are used as they are.
            int month = monthOfYear + 1;
            String monthStr = "";
            if (month < 10) {
                monthStr = "0" + month;
            } else {
                monthStr = month + "";
            }
            String date = year + "-" + monthStr + "-"
                    + dayOfMonth;
            // Writes to the row saved by ItemClick, not to one passed with the result.
            adapter.getItem(selectDatePositon).setDate(date);
            adapter.notifyDataSetChanged();
        }
    };

    public interface ItemDel {
        void del(SimplePo data);
    }

}
