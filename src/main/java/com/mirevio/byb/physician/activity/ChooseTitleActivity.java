package com.mirevio.byb.physician.activity;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Only sets up the action bar and its title; nothing else is wired here.
 */
@EActivity(R.layout.activity_choose_title)
public class ChooseTitleActivity extends WBaseActivity {

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("选择职称");

    }
}
