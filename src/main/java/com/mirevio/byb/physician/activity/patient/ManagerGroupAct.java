/*
 * Lists patient groups in a pull-to-refresh list and lets the user add or rename a group through a
 * text dialog. Loading is paged by startIndex: pull-down resets it to 0 and replaces the list,
 * while pull-up sets it to the rows already shown and appends the reply. Adding and renaming share
 * one request and one callback. isAddFlag, newGroupName and updatePosition are set before the
 * request and read when its response arrives, and they tell the callback whether to append a new
 * row or rename the tapped one.
 */
package com.mirevio.byb.physician.activity.patient;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.ManagePttGroupAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.patient.PttGroup;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwiperListView;

import java.util.List;

public class ManagerGroupAct extends BaseAct_inclTop implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshSwiperListView lv_group;

    private ManagePttGroupAdapter adapter;
    /**
     * Offset of the next page request; 0 means the reply replaces the list, anything else means it
     * is appended.
     */
    private int startIndex = 0;
    private Dialog dialog = null;
    private String newGroupName = "";
    /**
     * Adapter index of the group being renamed; it is read only when isAddFlag is false.
     */
    private int updatePosition = -1;
    private boolean isAddFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manage_group);
        initView();
        if (NetWorkUtil.isconnect(this)) {
            initData();
        } else {
            UIUtil.showToast(this, "无网络连接.....");
        }
    }

    private void initView() {
        lv_group = (PullToRefreshSwiperListView) findViewById(R.id.lv_group);
        // The activity serves as both the item-click listener and the refresh listener.
        initPullListViewBoth(lv_group, this, this);
        lv_group.setHeaderBackgroundColor(getResources().getColor(R.color.bg_patient));
        lv_group.setFooterBackgroundColor(getResources().getColor(R.color.bg_patient));

        // Created without data; it is attached to the list only when a first page arrives.
        adapter = new ManagePttGroupAdapter(this, null, 200);
        initNavbar();
        setTitle("患者分组管理");
        setBtnImage(1, R.drawable.ic_head_add);
        // addNewGroupListener is a field initialised when the instance is built, before onCreate,
        // so it is already set here.
        setBtnAction(1, addNewGroupListener);
    }

    private void initData() {
        NetWorkBusiness.getDataSync(this, NetWorkBusiness.patient_group_list, hdlUpdateUI, startIndex + "", 0, false);
    }


    private View.OnClickListener addNewGroupListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            isAddFlag = true;
            // Opens the dialog empty with an empty group id, which addGroup sends unchanged for a
            // new group.
            showDialog("", "", getResources().getString(R.string.add_group_txt_addgroup));
        }
    };

    private OnProcessComplete<List<PttGroup>> hdlUpdateUI = new OnProcessComplete<List<PttGroup>>() {

        @Override
        public void onError(ErrorMessage error) {
            super.onError(error);
            lv_group.onRefreshComplete();
            if (error != null) {
                UIUtil.showToast(ManagerGroupAct.this, error.getErrorMsg());
            }
        }

        @Override
        public void complete(List<PttGroup> result) {
            if (result != null && result.size() > 0) {
                lv_group.setVisibility(View.VISIBLE);
                // A first page (startIndex 0) replaces the data and attaches the adapter; later
                // pages are appended to what is shown.
                if (adapter != null && startIndex != 0) {
                    adapter.addItems(result);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setData(result);
                    lv_group.getRefreshableView().setAdapter(adapter);
                }
            } else {
                // An empty later page ends paging without a message; only an empty first page
                // shows a toast, and the rows already shown stay.
                if (startIndex == 0) {
                    UIUtil.showToast(ManagerGroupAct.this, "无相关数据.....");
                }
            }

            // Called here and in onError, so the pull indicator stops whatever the reply.
            lv_group.onRefreshComplete();
        }
    };

    private void addGroup(String name, String groupId) {
        if (NetWorkUtil.isconnect(this)) {
            // One endpoint serves both cases: groupId is empty for a new group and the tapped
            // group's id for a rename.
            NetWorkBusiness.getDataSync(this, NetWorkBusiness.patient_add_group, hdlAddDataUpdateUI, groupId, name, "");
        } else {
            UIUtil.showToast(this, "无网络连接.....");
        }
    }

    private OnProcessComplete<Integer> hdlAddDataUpdateUI = new OnProcessComplete<Integer>() {

        @Override
        public void onError(ErrorMessage error) {
            super.onError(error);
            if (error != null) {
                UIUtil.showToast(ManagerGroupAct.this, error.getErrorMsg());
            }
        }

        @Override
        public void complete(Integer result) {
            // null and -1 both count as failure and change nothing; for an add, the returned
            // number becomes the new group's id.
            if (result != null && result != -1) {
                if (adapter != null) {
                    if (isAddFlag) {
                        PttGroup pttGroup = new PttGroup(result, newGroupName, 0);
                        adapter.addItem(pttGroup);
                    } else {
                        // Renames the row in place by writing its public field, then the list is
                        // redrawn below.
                        adapter.getItem(updatePosition).group_name = newGroupName;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void showDialog(String groupName, final String groupId, String dialogTitle) {
        dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.patient_info_txt_item, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final EditText et_input = (EditText) view.findViewById(R.id.et_Text);
        et_input.setInputType(InputType.TYPE_CLASS_TEXT);
        Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
        Button btn_no = (Button) view.findViewById(R.id.btn_no);
        tv_title.setText(dialogTitle);
        // When renaming, the current name is filled in with the cursor placed at its end.
        if (!TextUtils.isEmpty(groupName)) {
            et_input.setText(groupName);
            et_input.setSelection(groupName.length());
        }
        et_input.setHint("输入新的分组名");
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is cleared after dismissing so the next showDialog builds a fresh
                // dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newGroupName = et_input.getText().toString();
                // An empty name keeps the dialog open and shows a toast; otherwise the dialog is
                // closed before the request is sent.
                if (TextUtils.isEmpty(newGroupName)) {
                    UIUtil.showToast(ManagerGroupAct.this, "新分组名称不能为空");
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    addGroup(newGroupName, groupId);
                }
            }
        });
        dialog.setContentView(view);
        if (dialog != null && !dialog.isShowing()) {
            // The rounded background is set on the dialog's window before it is shown.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_angle);
            dialog.show();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startIndex = 0;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // The next page starts after the rows already loaded, so with 20 rows shown startIndex
            // becomes 20.
            startIndex = adapter.getCount();
        } else {
            startIndex = 0;
        }
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        isAddFlag = false;
        // position is taken as one ahead of the adapter, so list position 1 maps to adapter item
        // 0; that index is kept for the rename callback.
        PttGroup group = adapter.getItem(position - 1);
        updatePosition = position - 1;
        showDialog(group.group_name, group.id + "", getResources().getString(R.string.update_group_text));
    }
}
