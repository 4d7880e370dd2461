/*
 * Shows the details of one points record: the signed amount, the activity name, the creation time,
 * the reason, and the linked user with an avatar. The record either arrives ready in mScoreRecord
 * or is fetched by mTargetId. Both paths end in initData, which fills every view from
 * mScoreRecord.
 */
package com.mirevio.byb.physician.personal.score.activity;

import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.entity.ScoreRecord;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EActivity(R.layout.activity_score_record_detail)
public class ScoreRecordDetailActivity extends WBaseActivity {
    private static final int PLATFORM_PATIENT = 1;
    private static final int PLATFORM_DOCTOR = 2;
    /**
     * Set when the screen is opened from the record list, and takes priority over mTargetId.
     */
    @Extra
    public ScoreRecord mScoreRecord;
    /**
     * A credit id that is requested only when mScoreRecord was not passed in.
     */
    @Extra
    public String mTargetId;

    @ViewById(R.id.text_score)
    TextView mTextScore;

    @ViewById(R.id.text_desc)
    TextView mTextSesc;

    @ViewById(R.id.item_layout_time)
    ItemLayout mItemTime;

    @ViewById(R.id.item_layout_from)
    ItemLayout mItemFrom;

    @ViewById(R.id.item_layout_cause)
    ItemLayout mItemCause;

    @ViewById(R.id.item_layout_operation)
    ItemLayout mItemOperation;

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("积分详情");

        // If neither extra is set, nothing is requested or filled in, and the layout keeps its
        // defaults.
        if (!CommonUtility.Utility.isNull(mScoreRecord)) {
            initData();
        } else if (!CommonUtility.Utility.isNull(mTargetId)) {
            getData();
        }
    }

    private void initData() {
        // Non-negative amounts get an explicit plus sign, so 20 shows as "+20" and 0 as "+0". A
        // value of -5 already carries its minus and shows as "-5".
        mTextScore.setText((mScoreRecord.getAmount() >= 0 ? "+" : "") + mScoreRecord.getAmount());
        mTextSesc.setText(mScoreRecord.getActivityName());
        // Joda DateTime reads the creation time in the device's default time zone and formats it
        // as year-month-day, then a comma, then the 24-hour time.
        mItemTime.getTextRight2().setText(new DateTime(mScoreRecord.getCreateTime()).toString("yyyy-MM-dd,HH:mm"));

        // Rows without a value are hidden rather than left empty. The linked-user row below
        // follows the same rule.
        if (CommonUtility.Utility.isNull(mScoreRecord.getTypeName())) {
            mItemCause.setVisibility(View.GONE);
        } else {
            mItemCause.getTextRight2().setText(mScoreRecord.getTypeName());
        }

        if (CommonUtility.Utility.isNull(mScoreRecord.getLinkedUserName())) {
            mItemFrom.setVisibility(View.GONE);
        } else {
            mItemFrom.getTextRight2().setText(mScoreRecord.getLinkedUserName());
            mItemFrom.getImageRight().setmIsRound(true);
            // The avatar is drawn round, and the default patient avatar drawable is passed to
            // loadImage with its URL.
            mItemFrom.getImageRight().loadImage(mScoreRecord.getAvatar(), R.drawable.icon_patient_default_avatar);
        }
    }

    public void getData() {
        HashMap<String, Object> params = NetUtility.getJSONGetMap();
        params.put("platform", 2);
        params.put("creditId", mTargetId);
        // The R.id.request_1 tag routes the reply to the matching case in onSuccess.
        mRequestInterceptor.request(activity, "/weitang/users/fetch_credit_detail", params, this, R.id.request_1, true);
    }

    @Override
    public void onSuccess(EventTypeRequest request) {
        super.onSuccess(request);
        switch (request.getTag()) {
            case R.id.request_1:
                // The "domain" object of the reply replaces mScoreRecord, so the same initData
                // renders it exactly like a record passed in from the list.
                mScoreRecord = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(request.getData().optJSONObject("domain"),
                        ScoreRecord.class);
                initData();
                break;
        }
    }
}
