/*
 * Lists the titles that belong to a given role and lets one be picked. The role string selects the
 * title dictionary, and row i maps to dictionary key i and title id i + 1. Coming from
 * DoctorBaseInfosAct, it preselects the current title in "extra1" and returns the chosen name as
 * the "title" result. Otherwise it passes the title and role on to DoctorBaseInfoAct. Like
 * ChooseRoleAct, it reuses the role layout and keeps its latest instance in a static field.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.ChooseTitleAdapter;
import com.mirevio.byb.physician.model.user.Title;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChooseTitleAct extends BaseAct_inclTop {

    private static ChooseTitleAct chooseTitleAct;
    private List<Title> titles;
    private ChooseTitleAdapter adapter;
    private ListView lv_titles;
    /**
     * doctor_role holds the 1-based role id as a decimal string.
     */
    private String doctor_role,from,doctorTitle;
    private int oldPos = -1;
    private int choosedId = -1;
    private Hashtable<Integer, String> data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_role);
        chooseTitleAct = this;
        Constants.activitys.add(this);
        receiveExtras();
        initView();
        initData();
    }

    private void receiveExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // In the profile mode this is replaced below by "extra2".
            doctor_role = intent.getStringExtra("role");
            from=intent.getStringExtra("extra0");
            if (initNavbar()) {
                setTitle("职称");
                if ("DoctorBaseInfosAct".equals(from)) { //如果是从医生基本信息页面跳转的
                    setBtnText(1, "保存");
                    setBtnImageVisible(0, true);
                    doctorTitle=intent.getStringExtra("extra1");
                    doctor_role = intent.getStringExtra("extra2");
                }else{
                    setBtnText(0, "上一步");
                    setBtnText(1, "下一步");
                }
            }
            // Role "3", for example, reads titleRoles[2]; doctor_role must be a numeric string or
            // parseInt throws.
            data = Constants.getDict(Constants.titleRoles[Integer
                    .parseInt(doctor_role) - 1]);// 通过角色选择得到的职称列表
        }
    }

    public static ChooseTitleAct getInstant() {
        return chooseTitleAct;
    }

    @Override
    protected void onDestroy() {
        if (chooseTitleAct == this) {
            chooseTitleAct = null;
        }
        super.onDestroy();
    }

    private void initView() {
        lv_titles = (ListView) findViewById(R.id.lv_roles);
    }

    private void initData() {
        titles = new ArrayList<Title>();
        // Reads keys 0 to size - 1, so the dictionary must use consecutive integer keys from 0.
        for (int i = 0; i < data.size(); i++) {
            Title title = new Title();
            title.titleId = i + 1;
            title.titleName = data.get(i);
            // doctorTitle is null outside the profile mode, so nothing is preselected then.
            if(title.titleName.equals(doctorTitle)){
                title.isChecked = true;
                oldPos = i;
                // Kept in step with oldPos so an unchanged preselection can be saved directly.
                choosedId=i+1;
            }else{
                title.isChecked=false;
            }
            titles.add(title);
        }
        adapter = new ChooseTitleAdapter(titles, this);
        lv_titles.setAdapter(adapter);
        lv_titles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Unchecks the previous row before checking this one, so one row stays checked.
                choosedId = adapter.getItem(arg2).titleId;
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
            // Back closes the screen in either mode; the key event is still reported as unhandled.
            finish();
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
                    if(choosedId!=-1){
                        Intent intent=new Intent();
                        // titleId is row + 1, so choosedId - 1 is the row; for example id 2
                        // returns the second title's name.
                        intent.putExtra("title", titles.get(choosedId-1).titleName+"");
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        UIUtil.showToast(this,"请选择职称");
                    }
                }else{
                    if (choosedId != -1) {
                        Intent intent = new Intent(this, DoctorBaseInfoAct.class);
                        intent.putExtra("title", titles.get(choosedId - 1).titleName);
                        // The role is passed on so the next screen receives both choices.
                        intent.putExtra("role", doctor_role);
                        startActivity(intent);
                    } else {
                        UIUtil.showToast(this, "请选择职称");
                    }
                }
                break;
        }

    }
}
