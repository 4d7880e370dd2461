/*
 * Shows a doctor's posts in a pull-to-refresh recycler list, fetched from the posts path for that
 * doctor's user id. The base fragment drives loading through the init methods overridden here and
 * turns each response into items with parseData. A row click opens the post's detail screen and
 * records a report. A delete event removes the matching post from the list.
 */
package com.alnedex.pd.doctor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.fragment.BasePullRefreshRecyclerViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.doctor.adapter.SNSTrendsAdapter;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.sns.activity.SNSDetailActivity_;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.event.SNSOperateEvent;
import com.alnedex.report.ActionInfo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.json.JSONObject;

@EFragment
public class DoctorHomeTrendsFragment extends BasePullRefreshRecyclerViewFragment<SNSEntity> {

    Doctor mDoctor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_common_pull_recyclerview, null);
    }

    @AfterViews
    public void afterViews() {
        // The doctor must be read before super.initData(), because initUrl builds the request path
        // from mDoctor's user id.
        mDoctor = (Doctor) getArguments().getSerializable(DoctorHomeServiceFragment.DOCTOR);
        super.initData();
    }

    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONCacheGetMap(this);
        // The reported URL is the template with {otherId}, while initUrl puts in the real id, e.g.
        // /weitang/bbs/posts/fetch/123 for user id 123.
        params.reportUrl("/weitang/bbs/posts/fetch/{otherId}");
        return params;
    }

    @Override
    public String initUrl() {
        return String.format("/weitang/bbs/posts/fetch/%s", mDoctor.getUserId());
    }

    @Override
    public TRecyclerAdapter<SNSEntity> initAdapter() {
        return new SNSTrendsAdapter(activity);
    }

    @Override
    public void onListViewItemClick(SNSEntity bean) {
        super.onListViewItemClick(bean);
        if (!CommonUtility.Utility.isNull(bean)) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10099", "1002", 180, CommonUtility.formatString(bean.getId()), CommonUtility.formatString(bean.getUserId())));
            SNSDetailActivity_.intent(activity).mSNS(bean).start();
        }
    }

    @Override
    public List<SNSEntity> parseData(JSONObject jsonResult) {
        // Posts are read from the array under mRespKey inside the response's domain object;
        // optJSONObject returns null when domain is missing, so the response must carry it.
        return CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonResult.optJSONObject("domain").optJSONArray(mRespKey),
                SNSEntity.class);
    }

    /**
     * Only a delete event has any effect: the first post with the same id is removed and the
     * adapter refreshed. Breaking right after the removal keeps the loop from walking indexes that
     * have shifted.
     */
    public void onEventMainThread(SNSOperateEvent event) {
        if (event.isSNSDelete()) {
            for (int i = 0; i < mDataSource.size(); i++) {
                if (event.getSnsEntity().getId() == mDataSource.get(i).getId()) {
                    mDataSource.remove(i);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
