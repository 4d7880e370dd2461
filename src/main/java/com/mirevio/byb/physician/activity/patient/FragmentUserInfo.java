/*
 * Shows a patient's record as an editable list of SimplePo rows and saves it back. initData
 * fetches the rows and records the complication indices already chosen into selected and
 * tempSelected. It then builds the UserInfoAdapter, which also gets a reference back to this
 * fragment. Tapping a row opens an editor from ChangeDateBusiness chosen by the row's change type,
 * while the add row opens a multi-choice dialog that inserts new symptom rows. save() turns the
 * rows into one map, packing symptom rows into a single complications string, posts it, then
 * broadcasts PatientInfoUpdateEvent and closes the host.
 */
package com.mirevio.byb.physician.activity.patient;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.UserInfoAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.ChangeDateBusiness;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.SimplePo;
import com.mirevio.byb.physician.module.event.PatientInfoUpdateEvent;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.MultiChoiceDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FragmentUserInfo extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Activity mParent;
    private String patient_Id;
    private String key;

    public int state = 0;
    private View v;
    private ListView listView;
    UserInfoAdapter adapter;
    public Hashtable<Integer, String> selected = new Hashtable<Integer, String>();// 初始值，用于回显
    public Hashtable<Integer, String> tempSelected = new Hashtable<Integer, String>();// 中介值，用于对话框保存或更新
    private List<SimplePo> rebuiltRows = new ArrayList<SimplePo>();
    /**
     * A subList view over the adapter's data that is valid only until that list is structurally
     * changed, which is why its rows are copied into rebuiltRows straight away.
     */
    private List<SimplePo> leadingRows = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.patient_info, null);
        listView = (ListView) v.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        initTop(v, "患者病历", "完成", -1, -1);
        setImageLeft(true);
        // Offline, no adapter is built, so save() would post only patient_id and an empty
        // complications value.
        if (NetWorkUtil.isconnect(mParent)) {
            initData();
        } else {
            UIUtil.showToast(mParent, "无可用网络");
        }
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent = getActivity();
    }

    private void initData() {
        Bundle b = getArguments();
        patient_Id = b.getString("EXTRA_PATIENT_ID");
        // patient_Id is read before the request and passed as its last argument; without arguments
        // b is null and getString throws.
        NetWorkBusiness.getDataSync(mParent, NetWorkBusiness.patient_info,
                new OnProcessComplete<List<SimplePo>>() {

                    @Override
                    public void complete(List<SimplePo> result) {
                        // A null result builds no adapter, so the list stays empty and save()
                        // sends only the preset values.
                        if (result != null) {
                            // One try wraps the whole loop, so an index that is not an integer
                            // stops the scan at that row. Entries already put stay, and the
                            // adapter is still built below.
                            try {
                                for (SimplePo sm : result) {
                                    if ("symptom".equals(sm.getNetWorkKey())) {
                                        if (!TextUtils.isEmpty(sm.getIndex())) {
                                            // Both tables start out equal, keyed by the index
                                            // number and holding the row's key; a later row with
                                            // the same index overwrites an earlier one.
                                            selected.put(Integer.parseInt(sm.getIndex()), sm.getKey());
                                            tempSelected.put(Integer.parseInt(sm.getIndex()), sm.getKey());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adapter = new UserInfoAdapter(result, mParent);
                            // Gives the adapter its back reference to this fragment before the
                            // list is handed the adapter.
                            adapter.setFragmentUserInfo(FragmentUserInfo.this);
                            listView.setAdapter(adapter);

                        }
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        super.onError(error);
                        if (error != null) {
                            UIUtil.showToast(mParent, error.getErrorMsg());
                        }
                    }

                }, patient_Id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navbar_l:
            case R.id.imgbtn_navbar_l:
                mParent.finish();
                break;
            case R.id.btn_navbar_r:
            case R.id.imgbtn_navbar_r:
                if (NetWorkUtil.isconnect(mParent)) {
                    save();
                } else {
                    UIUtil.showToast(mParent, "无可用网络");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        SimplePo s = (SimplePo) parent.getItemAtPosition(position);

        // The add row opens the complication dialog, and because the next test is not an else, it
        // also goes through the editor choice below by its own change type.
        if ("添加".equals(s.getKey())) {
            showComplicationDialog(position);
        }

        // Rows with network key mobile_phone open no editor.
        if ("mobile_phone".equals(s.getNetWorkKey())) {
        } else if ("diagnose".equals(key)) {
            ChangeDateBusiness.dateDialog(mParent, position, adapter, false);
        } else {
            // Types 1 and 2 differ only in the mode number passed to the text editor, and type 3
            // starts the date picker from the row's current value in yyyy-MM-dd; unknown types do
            // nothing.
            switch (s.getChange_type()) {
                case 1:
                    ChangeDateBusiness.textDialog(mParent, position, adapter,
                            1);
                    break;
                case 2:
                    ChangeDateBusiness.textDialog(mParent, position, adapter,
                            2);
                    break;
                case 3:
                    ChangeDateBusiness.dateDialog(mParent, position, adapter,
                            false, s.getValue(), "yyyy-MM-dd");
                    break;
                case 4:
                    ChangeDateBusiness.singleChoiceDialog(mParent, position,
                            adapter);
                    break;
                case 5:
                    ChangeDateBusiness.multipleChoiceDialog(mParent, position,
                            adapter);
                    break;
                case 6:
                    // With no break, case 6 runs on into default, which only breaks.
                    ChangeDateBusiness.decimalsDialog(mParent, position,
                            adapter);
                default:
                    break;
            }
        }

    }

    private void save() {
        Map<String, Object> postMap = new HashMap<String, Object>();
        postMap.put("patient_id", patient_Id);
        // Preset to empty so the key is sent even when there are no rows or no symptom rows.
        postMap.put("complications", "");
        if (adapter != null && adapter.getData() != null) {
            StringBuffer sb = new StringBuffer();
            for (SimplePo s : adapter.getData()) {
                // A symptom row keyed 添加 falls to the else branch like any other row. Every other
                // symptom row becomes index+1, a colon, its value and a bar, e.g. index "2" and
                // value "v" give "3:v|".
                if ("symptom".equals(s.getNetWorkKey())
                        && !"添加".equals(s.getKey())) {
                    // The parsed index and 1 are added as numbers before any string is joined,
                    // because evaluation runs left to right. An empty or non-numeric index throws
                    // NumberFormatException out of save().
                    sb.append(Integer.parseInt(s.getIndex()) + 1 + ":"
                            + s.getValue()).append("|");
                } else {
                    // Other rows send their index when they have one and their value otherwise; a
                    // later row with the same network key overwrites an earlier one.
                    if (TextUtils.isEmpty(s.getIndex())) {
                        postMap.put(s.getNetWorkKey(), s.getValue());
                    } else {
                        postMap.put(s.getNetWorkKey(), s.getIndex());
                    }
                }
            }
            try {
                // Drops the trailing separator, so "1:a|4:b|" becomes "1:a|4:b"; with no symptom
                // rows the buffer is empty and stays so.
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                postMap.put("complications", sb.toString());
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        NetWorkBusiness.getDataSync(mParent, NetWorkBusiness.save_patient,
                new OnProcessComplete<String>() {

                    @Override
                    public void complete(String result) {
                        // Any non-null string counts as success; the event, carrying null, is
                        // posted before the host is finished.
                        if (result != null) {
                            UIUtil.showToast(mParent, "个人信息保存成功");
                            EventBus.getDefault().post(new PatientInfoUpdateEvent(null));
                            mParent.finish();
                        } else {
                            UIUtil.showToast(mParent, "个人信息保存失败");
                        }
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        super.onError(error);
                        if (error != null) {
                            UIUtil.showToast(mParent, error.getErrorMsg());
                        }
                    }

                }, postMap);

    }

    /**
     * Needs pos of at least 1, because row pos - 1 is read, and at least six rows, or subList
     * throws. The list is rebuilt as the rows before pos (at least the first six), then one new symptom row dated today per
     * chosen complication, then the rows from pos to the end. rebuiltRows is a field, so it is cleared
     * first.
     */
    public void showComplicationDialog(final int pos) {
        // Maps complication id to name; it labels the dialog's choices and gives each new row its
        // key.
        final Hashtable<Integer, String> complicationValues = Constants
                .getDict("ID_COMPLICATIONS");
        leadingRows = adapter.getData().subList(0, Math.max(6, pos));
        rebuiltRows.clear();
        rebuiltRows.addAll(leadingRows);
        // selected, not tempSelected, is passed, so the dialog starts from the choices loaded from
        // the server; this callback adds to tempSelected only.
        final MultiChoiceDialog multiChoiceDialog = new MultiChoiceDialog(
                mParent, "新增诊断", complicationValues, selected,
                new MultiChoiceDialog.MultiChoiceDialogListener() {

                    @Override
                    public void setValue(Integer[] value) {
                        // adapter.getData() is not changed until swtichItems, so pos - 1 and pos
                        // name the same two rows on every pass, and each new row goes only into
                        // rebuiltRows.
                        for (int index = 0; index < value.length; index++) {
                            tempSelected.put(value[index], complicationValues.get(value[index]));
                            SimplePo po = new SimplePo();

                            po.setKey(new StringBuilder().append(
                                    complicationValues.get(value[index]))
                                    .toString());

                            // Each new row carries today's date in yyyy-MM-dd, the symptom network
                            // key and the dictionary id as its index, which save() later sends as
                            // id+1.
                            SimpleDateFormat sDateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd", Locale.CHINA);
                            String date = sDateFormat.format(new Date());
                            po.setValue(date);
                            po.setNetWorkKey("symptom");
                            po.setIndex("" + value[index]);

                            // Only the first chosen item can start a section, and only when the
                            // row above pos is not a symptom row. It then gets position 1 and a
                            // title, the row at pos is set to 2 and the row above to 0; every
                            // other new row gets 2.
                            if (!"symptom".equals(adapter.getData()
                                    .get(pos - 1).getNetWorkKey())
                                    && index == 0) {
                                po.setPosition(1);
                                po.setTitle("诊断");// 设置标题
                                adapter.getData().get(pos).setPosition(2);
                                adapter.getData().get(pos - 1).setPosition(0);
                            } else {
                                po.setPosition(2);
                                // 前一项不是标题项时才重置其位置
                                if (adapter.getData().get(pos - 1).getPosition() != 1) {
                                    adapter.getData().get(pos - 1)
                                            .setPosition(0);
                                }
                            }

                            rebuiltRows.add(po);
                        }
                        // The rows from pos up to the adapter's count follow the new rows, and the
                        // adapter is then switched to the rebuilt list.
                        rebuiltRows.addAll(adapter.getData().subList(pos,
                                adapter.getCount()));
                        adapter.swtichItems(rebuiltRows);
                        adapter.notifyDataSetChanged();
                    }
                });
        multiChoiceDialog.show();
    }

}
