/*
 * Shows a fixed list of seven roles, with ids 1 to 7 in array order, and allows a single
 * selection. The "extra0" value picks the mode. Coming from DoctorBaseInfosAct, it preselects the
 * role id in "extra1" and returns the chosen id as the "role" result. Otherwise it is a step that
 * forwards the role to ChooseTitleAct. The latest instance is kept in a static field and added to
 * Constants.activitys.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.ChooseRoleAdapter;
import com.mirevio.byb.physician.model.user.Role;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.CommonFunction;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoleAct extends BaseAct_inclTop {
    public static final String EXTRA_IS_SHOW_BACK = "IS_SHOW_BACK";
    /**
     * Latest created instance, reachable through getInstant; null once that instance is destroyed.
     */
    private static ChooseRoleAct chooseRoleAct;
    private List<Role> roles;
    private ChooseRoleAdapter adapter;
    private ListView lv_roles;
    private String from;
    // 可选的角色名称
    private String[] roleNames = { "医生", "临床营养师", "公共营养师", "心理咨询师", "运动咨询师", "教育师",
            "护士" };
    /**
     * Row of the checked role, or -1; the click handler uses it to uncheck the previous row.
     */
    private int oldPos = -1;
    /**
     * Selected role id, 1 to 7, or -1 when nothing is chosen.
     */
    private int choosedId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_role);
        chooseRoleAct = this;
        Constants.activitys.add(this);
        // Extras are read before initData, which marks the role matching choosedId.
        receiveExtra();
        initView();
        initData();
    }

    public void receiveExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("extra0");
            if (initNavbar()) {
                setTitle("我是");
                if ("DoctorBaseInfosAct".equals(from)) { // 如果是从医生基本信息页面跳转的
                    // An empty or missing "extra1" leaves nothing preselected; otherwise it must
                    // parse as an integer.
                    choosedId =TextUtils.isEmpty(intent.getStringExtra("extra1"))?-1:Integer.parseInt(intent.getStringExtra("extra1"));
                    setBtnText(1, "保存");
                    setBtnImageVisible(0, true);
                } else {
                    setBtnText(1, "下一步");
                    setBtnImageVisible(0, true);
                }
            }
        }
    }

    public static ChooseRoleAct getInstant() {
        return chooseRoleAct;
    }

    @Override
    protected void onDestroy() {
        // Cleared only while the field still refers to this instance, so an older screen being
        // destroyed does not clear a newer one.
        if (chooseRoleAct == this) {
            chooseRoleAct = null;
        }
        super.onDestroy();
    }

    private void initView() {
        lv_roles = (ListView) findViewById(R.id.lv_roles);

    }

    private void initData() {
        roles = new ArrayList<Role>();
        for (int i = 0; i < roleNames.length; i++) {
            Role role = new Role();
            // Ids start at 1, so row i carries id i + 1; for example the third role gets id 3.
            role.roleId = i + 1;
            role.roleName = roleNames[i];
            if (choosedId == role.roleId) {
                role.isChecked = true;
                oldPos = i;
            } else {
                role.isChecked = false;
            }
            roles.add(role);
        }
        adapter = new ChooseRoleAdapter(roles, this);
        lv_roles.setAdapter(adapter);
        lv_roles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Only one row stays checked: the previous one is cleared before the new one is
                // set.
                choosedId = adapter.getItem(arg2).roleId;
                if (oldPos != -1) {
                    adapter.getItem(oldPos).isChecked = false;
                }
                oldPos = arg2;
                adapter.getItem(arg2).isChecked = true;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // From the profile page, back just closes; in the other flow it asks whether to exit
            // the app.
            if("DoctorBaseInfosAct".equals(from)){//如果是从医生基本信息页面跳转的
                finish();
            }else{
                CommonFunction.createExitApplicationDialog(this);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navbar_l:
            case R.id.imgbtn_navbar_l:
                finish();
                break;
            case R.id.btn_navbar_r:
            case R.id.imgbtn_navbar_r:
                if("DoctorBaseInfosAct".equals(from)){//如果是从医生基本信息页面跳转的
                    Intent intent=new Intent();
                    // In this mode the id is returned as a string without a selection check, so no
                    // choice returns "-1".
                    intent.putExtra("role", choosedId+"");
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    if (choosedId != -1) {
                        Intent intent = new Intent(this, ChooseTitleAct.class);
                        intent.putExtra("role", choosedId + "");
                        startActivity(intent);
                    } else {
                        UIUtil.showToast(this, "请选择角色");
                    }
                }
                break;
        }

    }
}
