/*
 * Shows the details of one flower record. The record either arrives as a Flower extra, or it is
 * fetched by id when only mTargetId is given. initView picks the source, and initData fills the
 * score, description, time, cause and sender rows from mFlower. When the record is fetched,
 * onSuccess parses the response into mFlower and then calls the same initData, so both entry paths
 * render identically.
 */
package com.mirevio.byb.physician.flower.activity;

import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.flower.entity.Flower;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EActivity(R.layout.activity_flower_detail)
public class FlowerDetailActivity extends WBaseActivity {

    /**
     * Callers supply either this object or mTargetId; when both are given, the object is used and
     * no request is sent.
     */
    @Extra
    public Flower mFlower;
    @Extra
    public String mTargetId;
    @ViewById(R.id.text_score)
    TextView      mTextScore;
    @ViewById(R.id.text_desc)
    TextView      mTextSesc;
    @ViewById(R.id.item_layout_time)
    ItemLayout    mItemTime;
    @ViewById(R.id.item_layout_cause)
    ItemLayout    mItemCause;
    @ViewById(R.id.item_layout_from)
    ItemLayout    mItemFrom;

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("鲜花详情");
        // When neither extra is present, only the action bar title is set and every row keeps its
        // layout defaults.
        if (!CommonUtility.Utility.isNull(mFlower)) {
            initData();
        } else if (!CommonUtility.Utility.isNull(mTargetId)) {
            getData();
        }
    }

    private void initData() {
        // Adds a plus sign only for non-negative amounts: 5 shows "+5", 0 shows "+0", and -3 shows
        // "-3", because the minus sign comes from the number itself.
        mTextScore.setText((mFlower.getAmount() >= 0 ? "+" : "") + mFlower.getAmount());
        mTextSesc.setText(mFlower.getActivityName());
        // The pattern gives the date, a comma, and then the time in 24-hour form.
        mItemTime.getTextRight2().setText(new DateTime(mFlower.getCreateTime()).toString("yyyy-MM-dd,HH:mm"));
        // The cause row is hidden rather than left blank when there is no type name.
        if (CommonUtility.Utility.isNull(mFlower.getTypeName())) {
            mItemCause.setVisibility(View.GONE);
        } else {
            mItemCause.getTextRight2().setText(mFlower.getTypeName());
        }
        // Without a linked user name, the whole sender row is hidden and no avatar is loaded.
        if (CommonUtility.Utility.isNull(mFlower.getLinkedUserName())) {
            mItemFrom.setVisibility(View.GONE);
        } else {
            mItemFrom.getTextRight2().setText(mFlower.getLinkedUserName());
            mItemFrom.getImageRight().setmIsRound(true);
            mItemFrom.getImageRight().loadImage(mFlower.getAvatar(), R.drawable.icon_patient_default_avatar);
        }
    }

    /**
     * 获取送花详情记录
     */
    public void getData()
    {
        HashMap<String, Object> map = NetUtility.getJSONGetMap();
        // Registers the templated path with {flowerId} on the params, while the request below goes
        // to the concrete path with mTargetId filled in.
        NetUtility.addReportUrl(map, "/credits/doctors/flower/fetch_history_record/detail/{flowerId}");
        mRequestInterceptor.request(activity, String.format("/weitang/credits/doctors/flower/fetch_history_record/detail/%s", mTargetId), map, this, R.id.request_1, true);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1://送花详情
                // The fetched record replaces mFlower, so initData reads it just as it would read
                // an extra passed in.
                mFlower = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(event.getData().optJSONObject("domain"), Flower.class);
                initData();
                break;
        }
    }
}
