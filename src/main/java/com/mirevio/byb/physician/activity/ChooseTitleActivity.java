package com.mirevio.byb.physician.activity;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.fragment.RoleFragment_;
import com.mirevio.byb.physician.fragment.TitleFragment_;
import com.mirevio.byb.physician.framework.WBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Roles on the left; a picked role lists its titles on the right, and a picked title closes.
 */
@EActivity(R.layout.activity_choose_title)
public class ChooseTitleActivity extends WBaseActivity {

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("选择职称");
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_role, RoleFragment_.builder().build())
                .add(R.id.fragment_title, TitleFragment_.builder().build()).commitNow();
    }
}
