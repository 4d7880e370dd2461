/*
 * Base for pull-to-refresh lists of check records. On create it sets the shared list layout; on a
 * tap it opens the record's pictures in an image pager, starting at the first one. The class is
 * abstract, so subclasses supply the rest of the list setup.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;

import java.util.Arrays;

import org.androidannotations.annotations.EActivity;

/**
 * 说明: 检查单列表. The patient's check records; tapping one shows its pictures.
 */
@EActivity
public abstract class BaseCheckListActivity extends BasePullRefreshListViewActivity<Rcd> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pull_listview);
    }

    @Override
    public void onListViewItemClick(Rcd item) {
        String[] pics = item.getPic();
        // A record with a null or empty picture array is ignored, so pics[0] is read only when it
        // exists.
        if (!CommonUtility.Utility.isNull(pics) && pics.length > 0) {
            ImagePagerActivity.go2ImageViewPager(activity, Arrays.asList(pics), pics[0]);
        }
    }
}
