/*
 * Static helpers that open the app's pickers and input dialogs and put the chosen value back,
 * either into a TextView or into one SimplePo row of a SimpleBaseAdapter followed by
 * notifyDataSetChanged. The date helpers zero-pad the picked month and day into yyyy-MM-dd. The
 * single- and multiple-choice helpers choose their option array from the row's key in
 * Constants.ENUM_VALUE, and record both the option text and a numeric index string. Where this
 * code writes a value back, it does so later, from the dialog's listener callback, not when the
 * helper returns. complicationListIndex is a static field shared by every single-choice dialog.
 */
package com.mirevio.byb.physician.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.patient.CreatePatientProcess1st;
import com.mirevio.byb.physician.adapter.SimpleBaseAdapter;
import com.mirevio.byb.physician.model.SimplePo;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.view.DateUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.CustomDialog;
import com.mirevio.byb.physician.view.DialogWithEditText;
import com.mirevio.byb.physician.view.MultiChoiceDialog;
import com.mirevio.byb.physician.view.NumberDialog;
import com.mirevio.byb.physician.view.NumberPopupWindow;
import com.mirevio.byb.physician.view.SingleChoiceDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class ChangeDateBusiness {
    /**
     * Position of the option currently marked as selected. Before each single-choice dialog it is
     * set to the position of the row's current value, or -1 if none matches, and the listener
     * overwrites it with the picked position. Being static, it is shared by all such dialogs.
     */
    static int complicationListIndex;// 并发症列表数据索引
    static String tempCheckValues;
    static Field field;

    /**
     * Opens a date-and-time dialog prefilled with the TextView's current text, and writes the
     * picked moment back formatted as yyyy年MM月dd日 HH:mm.
     */
    public static void dateDialogHour(final Activity activity,
                                      final TextView tv) {

        String date = tv.getText().toString();
        final CustomDialog dialog = new CustomDialog(activity, new CustomDialog.DialogDateListener() {

            @Override
            public void onDateSet(Date date) {

                tv.setText(DateUtil.formatString("yyyy年MM月dd日 HH:mm", date));
            }
        }, date, "", true);
        dialog.show();
    }

    /**
     * Shows a numeric popup anchored to tv at the bottom gravity and prefilled with tv's text.
     * Each value the popup reports replaces tv's text. The shown window is returned to the caller.
     */
    public static PopupWindow numberPop(final Activity activity,
                                        final TextView tv) {

        String value = tv.getText().toString();

        NumberPopupWindow numberPopupWindow = new NumberPopupWindow(activity,
                value, "", new NumberDialog.NumberDialogListener() {
            @Override
            public void getValue(String value, boolean refresh) {

                tv.setText(value);
            }
        });
        numberPopupWindow.showAtLocation_2(tv, Gravity.BOTTOM, 0, 0);
        return numberPopupWindow;
    }

    /**
     * 数值对话框，设置后重新计算BMI
     *
     * @param activity
     * @param hight
     * @param weight
     * @param bmi
     * @param tv
     */
    public static void numberSingleDialog(Activity activity,
                                          final TextView hight, final TextView weight, final TextView bmi, final TextView tv) {

        String value = tv.getText().toString();
        // Empty text becomes "0" because Float.parseFloat is applied to it below. Non-numeric text
        // still makes parseFloat throw NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        // The dialog receives 0 and 500 together with the current number as its start value, and
        // the title "请输入数值".
        NumberDialog numberDialog = new NumberDialog(activity, 0, 500, Float
                .parseFloat(value), "请输入数值", new NumberDialog.NumberDialogListener() {
            @Override
            public void getValue(String value, boolean refresh) {

                if (refresh) {
                    // tv is updated first so that, when tv is the height or weight field itself,
                    // the BMI below is computed from the new value.
                    tv.setText(value);
                    float height = 1.0f;
                    if (!TextUtils.isEmpty(hight.getText().toString())) {
                        // Height is divided by 100, so it is read as centimetres: "170" becomes
                        // 1.7. An empty height falls back to 1.0 and an empty weight to 0. For
                        // example, height "170" and weight "65" pass (1.7, 65) to getBMI.
                        height = Float.parseFloat(hight.getText().toString()) / 100.00f;
                    }
                    float wh = 0f;
                    if (!TextUtils.isEmpty(weight.getText().toString())) {
                        wh = Float.parseFloat(weight.getText().toString());
                    }
                    bmi.setText(CreatePatientProcess1st.getBMI(height, wh)
                            + "");
                }
            }
        });
        numberDialog.show();
    }

    /**
     *
     * @param activity
     * @param tv
     * @param tv_age
     */
    public static void dateDialog(final Activity activity, final TextView tv,
                                  final TextView tv_age) {
        String date = tv.getText().toString();
        CustomDialog customDialog = new CustomDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based: monthOfYear goes to Calendar.MONTH,
                        // and the one-based mMonth is used for the displayed text.
                        int mYear = year;
                        int mMonth = monthOfYear + 1;
                        int mDay = dayOfMonth;
                        // The Calendar keeps the current time of day. Picking today therefore
                        // gives a timestamp taken just before nowtime and is accepted, while any
                        // later day is rejected with a toast.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, mYear);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, mDay);
                        long datlong = calendar.getTimeInMillis();
                        long nowtime = Calendar.getInstance()
                                .getTimeInMillis();
                        if (datlong <= nowtime) {
                            String month = (monthOfYear + 1) + "", day = mDay
                                    + "";
                            // Two-digit padding: year 2020, monthOfYear 2 and day 5 give
                            // "2020-03-05".
                            if (mMonth <= 9) {
                                month = "0" + month;
                            }

                            if (mDay <= 9) {
                                day = "0" + day;
                            }

                            if (tv_age != null) {
                                // getAge receives the zero-based month. An age of 0 or less clears
                                // the age field instead of showing "0岁".
                                int age = CreatePatientProcess1st.getAge(mYear,
                                        monthOfYear, mDay);
                                if (age > 0) {
                                    tv_age.setText(age + "岁");
                                } else {
                                    tv_age.setText("");
                                }
                            }
                            tv.setText(mYear + "-" + month + "-" + day);
                        } else {
                            UIUtil.showToast(activity, "日期不能大于当前时间");
                        }

                    }
                }, date);
        customDialog.show();

    }

    /**
     *
     * @param activity
     * @param tv
     */
    public static void dateDialog(Activity activity, final TextView tv) {

        String date = tv.getText().toString();

        final CustomDialog dialog = new CustomDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        int mYear = year;
                        int mMonth = monthOfYear + 1;
                        int mDay = dayOfMonth;
                        // Same padding as the previous overload, but with no check against the
                        // current date.
                        String month = (monthOfYear + 1) + "", day = mDay + "";
                        if (mMonth <= 9) {
                            month = "0" + month;
                        }

                        if (mDay <= 9) {
                            day = "0" + day;
                        }

                        tv.setText(mYear + "-" + month + "-" + day);

                    }
                }, date);
        dialog.show();

    }

    /**
     * 日期对话框
     *
     * @param activity
     * @param position
     * @param adapter
     * @param flag
     * @param date
     * @param formate
     */
    public static void dateDialog(Activity activity, final int position,
                                  final SimpleBaseAdapter<? extends SimplePo> adapter,
                                  final boolean flag, String date, String formate) {

        CustomDialog dialog = new CustomDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        int mYear = year;
                        int mMonth = monthOfYear + 1;
                        int mDay = dayOfMonth;
                        String month = (monthOfYear + 1) + "", day = mDay + "";
                        if (mMonth <= 9) {
                            month = "0" + month;
                        }

                        if (mDay <= 9) {
                            day = "0" + day;
                        }
                        // Both branches store the same yyyy-MM-dd string in the row's value.
                        // notifyDataSetChanged then redraws the list.
                        if (flag) {
                            adapter.getItem(position).setValue(
                                    mYear + "-" + month + "-" + day);
                        } else {
                            adapter.getItem(position).setValue(
                                    mYear + "-" + month + "-" + day);
                        }

                        adapter.notifyDataSetChanged();
                    }
                }, date, formate);
        dialog.show();
    }

    /**
     *
     * @param activity
     * @param date
     * @param formate
     * @param onDateSetListener
     */
    public static void dateDialog(Context activity, String date, String formate,
                                  DatePickerDialog.OnDateSetListener onDateSetListener) {

        // Thin wrapper: the caller's listener receives the picked date directly, and nothing is
        // written here.
        CustomDialog dialog = new CustomDialog(activity, onDateSetListener,
                date, formate);
        dialog.show();
    }

    /**
     *
     * @param activity
     * @param position
     * @param adapter
     * @param flag
     */
    public static void dateDialog(Activity activity, final int position,
                                  final SimpleBaseAdapter<? extends SimplePo> adapter,
                                  final boolean flag) {

        SimplePo simplePo = adapter.getItem(position);

        // Starts the picker from the row's stored date with an empty format string, then delegates
        // to the adapter overload above.
        dateDialog(activity, position, adapter, flag, simplePo.getDate(), "");
    }


    /**
     * 单选对话框功能封装
     *
     * @param activity
     * @param position
     * @param adapter
     */
    public static void singleChoiceDialog(final Activity activity,
                                          final int position,
                                          final SimpleBaseAdapter<? extends SimplePo> adapter) {

        SimplePo simplePo = adapter.getItem(position);
        // The row's key text selects the option array. A key not listed here opens no dialog.
        String key = simplePo.getKey();
        if ("性别".equals(key)) {

            singleChoiceDialog(activity, Constants.ENUM_VALUE.TWOSEX, position,
                    adapter);
        } else if ("糖尿病类型".equals(key)) {

            singleChoiceDialog(activity, Constants.ENUM_VALUE.DIABETES_TYPE,
                    position, adapter);
        } else if ("起病方式".equals(key)) {

            singleChoiceDialog(activity, Constants.ENUM_VALUE.ONSET, position,
                    adapter);
        } else if ("医保类型".equals(key)) {

            singleChoiceDialog(activity, Constants.ENUM_VALUE.MEDICATE_TYPE, position,
                    adapter);
        } else if ("证件类型".equals(key)) {

            singleChoiceDialog(activity, Constants.ENUM_VALUE.CARD, position,
                    adapter);
        } else if ("工作类型".equals(key)) {

            singleChoiceDialog(activity, Constants.ENUM_VALUE.WORK_TYPE, position,
                    adapter);
        } else if ("血型".equals(key)) {

            singleChoiceDialog(activity, Constants.ENUM_VALUE.BOOLD_TYPE, position,
                    adapter);
        } else if ("运动强度".equals(key)) {

            singleChoiceDialog(activity, Constants.ENUM_VALUE.EXERCISE_INTENSITY,
                    position, adapter);
        } else if ("哺乳方式".equals(key)) {

            singleChoiceDialog(activity, Constants.ENUM_VALUE.FEED_METHOD, position,
                    adapter);
        } else if ("妊娠史".equals(key)) {

            singleChoiceDialog(activity,
                    Constants.ENUM_VALUE.PREGNANCY_HISTORY, position, adapter);
        } else if ("饮酒种类".equals(key)) {

            singleChoiceDialog(activity, Constants.ENUM_VALUE.DRINK_TYPE,
                    position, adapter);
        }
    }

    /**
     * 单选对话框功能封装
     *
     * @param activity
     * @param values
     * @param position
     * @param adapter
     */
    public static void singleChoiceDialog(final Activity activity,
                                          final String values[], final int position,
                                          final SimpleBaseAdapter<? extends SimplePo> adapter) {

        final SimplePo simplePo = adapter.getItem(position);

        // Preselects the position whose text equals the row's value. If two options have the same
        // text the last match wins, and -1 means nothing is preselected.
        complicationListIndex = -1;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(simplePo.getValue())) {
                complicationListIndex = i;
            }
        }
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(
                activity, simplePo.getKey(), values, complicationListIndex,
                new SingleChoiceDialog.SingleChoiceDialogListener() {
                    @Override
                    public void getValue(int value) {

                        // The static index is updated before use, so it now refers to the newly
                        // picked option.
                        complicationListIndex = value;
                        adapter.getItem(position).setValue(
                                values[complicationListIndex]);
                        // The index is stored one-based as a string: picking position 2 stores
                        // "3".
                        adapter.getItem(position).setIndex(
                                (complicationListIndex + 1) + "");
                        adapter.notifyDataSetChanged();
                    }
                });
        singleChoiceDialog.show();

    }

    /**
     * 多选对话框，按关键字选择选项
     */
    public static void multipleChoiceDialog(final Activity activity,
                                            final int position,
                                            final SimpleBaseAdapter<? extends SimplePo> adapter) {
        SimplePo simplePo = adapter.getItem(position);
        String key = simplePo.getKey();
        // Onset symptoms and drink type use their own option arrays. Any other key opens the
        // family-history options with isfamily true, which changes how the index codes are
        // computed.
        if ("起病症状".equals(key)) {
            multipleChoiceDialog(activity,
                    Constants.ENUM_VALUE.ONSET_SYMPTOM, position, adapter, false);
        } else if ("饮酒种类".equals(key)) {
            multipleChoiceDialog(activity,
                    Constants.ENUM_VALUE.DRINK_TYPE, position, adapter, false);
        } else {
            multipleChoiceDialog(activity,
                    Constants.ENUM_VALUE.FAMILY_HISTORY, position, adapter, true);
        }

    }

    /**
     * 多选对话框功能封装
     *
     * @param activity
     * @param values
     * @param position
     * @param adapter
     * @param isfamily
     */
    @SuppressWarnings("unchecked")
    public static void multipleChoiceDialog(final Activity activity,
                                            final String[] values, final int position,
                                            final SimpleBaseAdapter<? extends SimplePo> adapter,
                                            final boolean isfamily) {

        final SimplePo simplePo = adapter.getItem(position);

        // finalValues maps every position to its option text. selectValues holds only the
        // positions whose text appears in the row's comma-separated value. For example, value
        // "A,C" over options [A,B,C] preselects positions 0 and 2.
        Hashtable<Integer, String> finalValues = new Hashtable<Integer, String>();
        Hashtable<Integer, String> selectValues = new Hashtable<Integer, String>();

        String valueIndex = simplePo.getValue();
        if (values.length > 0) {
            String[] valueIndexs = valueIndex.split(",");
            for (int i = 0; i < values.length; i++) {
                finalValues.put(i, values[i]);
                for (int j = 0; j < valueIndexs.length; j++) {
                    if (values[i].equals((valueIndexs[j]))) {
                        selectValues.put(i, values[i]);
                    }
                }
            }
        }

        MultiChoiceDialog multiChoiceDialog = new MultiChoiceDialog(activity,
                simplePo.getKey(), finalValues, selectValues,
                new MultiChoiceDialog.MultiChoiceDialogListener() {
                    @Override
                    public void setValue(Integer value[]) {

                        String result = "";
                        StringBuffer sb = new StringBuffer();
                        if (value != null) {
                            // Builds the comma-joined option texts and a '|'-joined code string
                            // from the selected positions. Non-family codes are position+1 and
                            // family codes are position-2. For example, positions [0,2] give
                            // "1|3", and family positions [3,4] give "1|2". A null selection
                            // leaves both strings empty.
                            for (int i = 0; i < value.length; i++) {

                                if (i == value.length - 1) {
                                    result += values[value[i].intValue()];
                                    if (isfamily) {
                                        sb.append(value[i] - 2);
                                    } else {
                                        sb.append(value[i] + 1);
                                    }
                                } else {
                                    result += values[value[i].intValue()] + ",";
                                    if (isfamily) {
                                        sb.append(value[i] - 2);
                                    } else {
                                        sb.append(value[i] + 1);
                                    }
                                    sb.append("|");
                                }
                            }
                        }
                        // Both the index and the value are overwritten on the row object before
                        // the list is refreshed.
                        adapter.getItem(position).setIndex(sb.toString());
                        adapter.getItem(position).setValue(result);
                        adapter.notifyDataSetChanged();
                    }
                });
        multiChoiceDialog.show();
    }

    /**
     * 多选对话框，结果写入TextView及CreatePatientProcess1st
     */
    public static void multipleChoiceDialog(final Activity activity,
                                            final String[] values,
                                            final String clickItem_family_diabetes, final int type,
                                            final String title, final TextView tv) {

        Hashtable<Integer, String> finalValues = new Hashtable<Integer, String>();
        Hashtable<Integer, String> selectValues = new Hashtable<Integer, String>();

        // Preselection reads this argument as option texts separated by commas, the same way the
        // adapter variant does.
        String valueIndex = clickItem_family_diabetes;
        if (values.length > 0) {
            String[] valueIndexs = valueIndex.split(",");
            for (int i = 0; i < values.length; i++) {
                finalValues.put(i, values[i]);
                for (int j = 0; j < valueIndexs.length; j++) {
                    if (values[i].equals((valueIndexs[j]))) {
                        selectValues.put(i, values[i]);
                    }
                }
            }
        }

        MultiChoiceDialog multiChoiceDialog = new MultiChoiceDialog(activity,
                title, finalValues, selectValues, new MultiChoiceDialog.MultiChoiceDialogListener() {
            @Override
            public void setValue(Integer value[]) {
                // positionValues joins the selected positions with '|'. Positions [1,3] give
                // "1|3", while tv later shows the matching texts, e.g. "B,D".
                String positionValues = "";

                String result = "";
                StringBuffer sb = new StringBuffer();
                if (value != null) {
                    for (int i = 0; i < value.length; i++) {

                        if (i == value.length - 1) {
                            positionValues = positionValues + value[i];
                            result += values[value[i].intValue()];
                            if (type == 2) {
                                sb.append(i - 2);
                            } else {
                                sb.append(i + 1);
                            }
                        } else {
                            positionValues = positionValues + value[i] + "|";
                            result += values[value[i].intValue()] + ",";
                            if (type == 2) {
                                sb.append(i - 2);
                            } else {
                                sb.append(i + 1);
                            }
                            sb.append("|");
                        }
                    }
                }
                // A null selection shows "无" and clears the static fields on
                // CreatePatientProcess1st for types 0 and 2. An empty array instead stores "" and
                // shows empty text. Any other type changes nothing in either branch.
                if (value == null) {
                    switch (type) {

                        case 0:
                            tv.setText("无");
                            CreatePatientProcess1st.clickItem_onset_symptom = "";
                            CreatePatientProcess1st.symptoms_of_onset = "";
                            break;
                        case 2:
                            tv.setText("无");
                            CreatePatientProcess1st.clickItem_family_diabetes = "";
                            CreatePatientProcess1st.family_diabetes = "";
                            break;
                    }
                } else {
                    switch (type) {

                        case 0:
                            CreatePatientProcess1st.clickItem_onset_symptom = positionValues;
                            tv.setText(result);
                            break;

                        case 2:
                            CreatePatientProcess1st.clickItem_family_diabetes = positionValues;
                            tv.setText(result);
                            break;
                    }
                }

            }
        });
        multiChoiceDialog.show();
    }

    /**
     * 小数类型对话框功能封装
     *
     * @param activity
     * @param position
     * @param adapter
     */
    public static void decimalsDialog(Activity activity, final int position,
                                      final SimpleBaseAdapter<? extends SimplePo> adapter) {

        final SimplePo simplePo = adapter.getItem(position);

        String value = simplePo.getValue();
        Log.e("mark", "position:" + position + ";simplePo name:" + simplePo.getTitle() + ";simplePo:" + simplePo.toString());
        // An empty value starts the dialog at 0.0. Float.parseFloat still needs any non-empty
        // stored value to be numeric.
        if (value.equals("")) {

            value = "0.0";
        }

        // As in numberSingleDialog, the dialog receives 0 and 500 and the current number, but here
        // the row's key is its title.
        NumberDialog numberDialog = new NumberDialog(activity, 0, 500, Float
                .parseFloat(value), simplePo.getKey(),
                new NumberDialog.NumberDialogListener() {
                    @Override
                    public void getValue(String value, boolean refresh) {

                        // Only a report with refresh set writes back, so other callbacks leave the
                        // row unchanged.
                        if (refresh) {
                            adapter.getItem(position).setValue(value);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        numberDialog.show();
    }

    /**
     * 文本输入对话框功能封装
     *
     * @param activity
     * @param tv
     * @param textType
     * @param title
     */
    public static void textDialog(Activity activity, final TextView tv,
                                  int textType, String title) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.patient_info_txt_item,
                (ViewGroup) activity.findViewById(R.id.dialog));
        final EditText et_Text = (EditText) layout.findViewById(R.id.et_Text);
        // textType 1 selects plain text and 2 selects numeric input. Any other value keeps the
        // layout's own input type.
        switch (textType) {
            case 1:
                et_Text.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2:
                et_Text.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
        // The field starts with tv's text. Only the confirm button copies the edited text back;
        // cancel leaves tv as it was.
        et_Text.setText(tv.getText());

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        tv.setText(et_Text.getText().toString());
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 文本输入对话框功能封装_____2
     *
     * @param activity
     * @param position
     * @param adapter
     * @param textType
     */
    public static void textDialog(Activity activity, final int position,
                                  final SimpleBaseAdapter<? extends SimplePo> adapter,
                                  int textType) {

        SimplePo simplePo = adapter.getItem(position);
        // Passes the row's key as title and its value as initial text, along with the adapter and
        // position. Nothing is written back in this method.
        DialogWithEditText dialogWithEditText = new DialogWithEditText(
                activity, simplePo.getKey(), simplePo.getValue(), textType,
                adapter, position);
        dialogWithEditText.show();
    }

    public static void textDialog(Context activity, String title, String text,
                                  int textType, DialogWithEditText.CallBack callback) {
        // Variant for callers without an adapter: the entered text is handed to the supplied
        // callback rather than to a list row.
        DialogWithEditText dialogWithEditText = new DialogWithEditText(
                activity, title, text, textType, callback);
        dialogWithEditText.show();
    }


    /**
     * 提示框
     *
     * @param activity
     * @param title
     * @param msg
     */
    public static void showMsg(Context activity, String title, String msg) {

        // Shows a message with a single confirm button, which just dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(msg).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                }).show();
    }


}
