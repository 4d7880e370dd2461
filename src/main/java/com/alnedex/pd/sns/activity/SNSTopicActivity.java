/*
 * Shows one topic: a zoomable banner image, a header with the topic's details and view count, and
 * a paged list of its posts. The topic id comes either directly or from a passed SNSTopic. With an
 * id, afterViews sends a mark-read request, whose reply carries the view count, and a detail
 * request, whose reply refreshes the banner and header, while the base class pages posts from the
 * posts endpoint. parseData wraps each post in a type-0 SectionRow and puts a type-2 row at the
 * top of page 0. Delete, praise and message events patch the list in place, while a publish event
 * reloads from page 0.
 */
package com.alnedex.pd.sns.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.common.widget.zoom.BaseZoomListViewActivity;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.sns.adapter.SNSAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSTopic;
import com.alnedex.pd.sns.event.SNSOperateEvent;
import com.alnedex.pd.sns.fragment.SNSMainPageFragment;
import com.alnedex.pd.sns.view.SNSTopicHeaderView;
import com.alnedex.pd.sns.view.SNSTopicHeaderView_;
import com.alnedex.pd.view.empty.NoDataView;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class SNSTopicActivity extends BaseZoomListViewActivity<SectionRow> {

    /**
     * Kept so that request_1 replies can hand recommended topics to the adapter.
     */
    SNSAdapter       mSNSAdapter;
    @ViewById
    NoDataView       mNoDataView;
    @Extra
    String           mBBSTopicId;
    @Extra
    SNSTopic         mSNSTopic;

    @ViewById
    ViewGroup        mRootView;

    /**
     * Cleared on the first detail reply in a patient client.
     */
    boolean          mIsFirstReport = true;

    @Override
    public void afterViews() {

        // A passed topic object takes precedence over a passed id: its numeric id becomes the
        // string used in every URL below.
        if (!Utility.isNull(mSNSTopic)) {
            mBBSTopicId = mSNSTopic.getId() + "";
        }

        if (!Utility.isNull(mBBSTopicId)) {
            // The path carries the real id, while reportUrl is given the {topicId} template form
            // of the same path.
            mRequestInterceptor.request(activity, String.format("/weitang/bbs/topic/mark_read/%s", mBBSTopicId), NetUtility.getJSONPostMap().reportUrl("/weitang/bbs/topic/mark_read/{topicId}"), this, R.id.request_3,
                    false);

            // Topic details use cached GET params with encryption turned off.
            Params params = NetUtility.getJSONCacheGetMap(this).isEncrypt(false);
            mRequestInterceptor.request(activity, String.format("/weitang/bbs/topic/%s", mBBSTopicId), params.reportUrl("/weitang/bbs/topic/{topicId}"), this, R.id.request_2, false);
        } else {
            // With no id nothing is requested, but the redraw still runs the empty check in
            // notifyAdapterDataChange, so the no-data view appears.
            notifyAdapterDataChange();
        }
    }

    /**
     * Fetches the topics listed under this topic id; the reply is tagged request_1 and its list
     * goes to the adapter as recommendations.
     */
    private void getRecommendData() {
        mRequestInterceptor.request(activity, String.format("/weitang/bbs/topic/list/%s", mBBSTopicId), NetUtility.getJSONCacheGetMap(this), this, R.id.request_1, false);
    }

    /**
     * Page 0 starts with one type-2 row ahead of the posts, and later pages hold only type-0 rows
     * wrapping SNSEntity objects. For example, a first page of 3 posts gives 4 rows and a second
     * page of 3 posts gives 3.
     */
    @Override
    public List<SectionRow> parseData(JSONObject jsonObject) {
        List<SectionRow> parseDatas = new ArrayList<SectionRow>();
        List<SNSEntity> dataSource = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray("itemList"), SNSEntity.class);
        if (mCurrentPage == 0) {
            parseDatas.add(0, new SectionRow(2));
        }
        for (SNSEntity sns : dataSource) {
            SectionRow sr = new SectionRow();
            sr.type = 0;
            sr.obj = sns;
            parseDatas.add(sr);
        }
        return parseDatas;
    }

    @Override
    public void onSuccess(EventTypeRequest eventTypRquest) {
        super.onSuccess(eventTypRquest);
        int tag = eventTypRquest.getTag();
        if (tag == R.id.request_1) {
            List<SNSTopic> mRecommendSNSTopicList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(eventTypRquest.getData().optJSONArray("itemList"), SNSTopic.class);
            mSNSAdapter.setTopicRecommendData(mRecommendSNSTopicList, mBBSTopicId);
        } else if (tag == R.id.request_2) {
            // The detail reply replaces mSNSTopic, and the banner image and header are reloaded
            // from it.
            SNSTopic sns = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(eventTypRquest.getData().optJSONObject("domain"), SNSTopic.class);
            mSNSTopic = sns;
            if (isPatientClient && mIsFirstReport) {
                mIsFirstReport = false;
            }
            ((ImageLoaderView) getZoomView()).loadImage(sns.getImg());
            ((SNSTopicHeaderView) getHeaderView()).setSNSTag(sns);
        } else if (tag == R.id.request_3) {
            // The mark-read reply carries the topic's view count under extendedProperties.
            int pageView = eventTypRquest.getData().optJSONObject("extendedProperties").optInt("pageView");
            ((SNSTopicHeaderView) getHeaderView()).setSNSTopicPageView(pageView);
        } else if (tag == R.id.request_5) {
            // The recommended topics are fetched only when a request_5 reply arrives while on page
            // 0.
            if (mCurrentPage == 0) {
                getRecommendData();
            }
        }
    }

    /**
     * Reports a page view on every resume: with the id and title once the topic object is known,
     * and with only the id string before that.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!Utility.isNull(mSNSTopic)) {
            ActionInfo info = new ActionInfo("10101", "1000", 88, CommonUtility.formatString(mSNSTopic.getId()), CommonUtility.formatString(mSNSTopic.getTitle()));
            PDApplication.mReport.saveOnClick(activity, info);
        } else {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10101", "1000", 88, mBBSTopicId));
        }
    }

    /**
     * Fills the header from a passed topic if there is one; the detail reply fills it again later.
     */
    @Override
    public View initHeaderView() {
        SNSTopicHeaderView headerView = SNSTopicHeaderView_.build(activity);
        if (mSNSTopic != null) {
            headerView.setSNSTag(mSNSTopic);
        }
        return headerView;
    }

    /**
     * The banner is screen width by width / 2.5, so a 1080 px wide screen gives a 432 px banner.
     * The empty view is pushed below the banner by that height plus 20dp, and its image and text
     * are set here.
     */
    @Override
    public int[] setHW() {
        int screenWidth = UIUtility.getScreenWidth(activity);
        int height = (int) (screenWidth * 1.0f / 2.5);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNoDataView.getLayoutParams();
        layoutParams.topMargin = height + getResources().getDimensionPixelSize(R.dimen.size_dp_20);

        mNoDataView.setEmptyImage(R.drawable.icon_sns_no_data);
        mNoDataView.setEmptyText("还没任何动态哦～");

        return new int[] { screenWidth, height };
    }

    /**
     * Without a topic object the banner starts on the placeholder image until the detail reply
     * loads the real one.
     */
    @Override
    public View initZoomView() {
        return getImageZoomView(activity, mSNSTopic == null ? null : mSNSTopic.getImg(), R.drawable.default_image_empty);
    }

    /**
     * Posts are queried with a cached GET carrying topicId, with encryption off.
     */
    @Override
    public Params initParams() {
        return NetUtility.getJSONCacheGetMap(activity).params("topicId", mBBSTopicId).isEncrypt(false);
    }

    @Override
    public String initUrl() {
        return "/weitang/bbs/posts/topic";
    }

    @Override
    public String initTitle() {
        return mSNSTopic == null ? "" : mSNSTopic.getTitle();
    }

    /**
     * Loading and scroll paging both run only when a topic id is known.
     */
    @Override
    public boolean isAutoLoad() {
        return !Utility.isNull(mBBSTopicId);
    }

    @Override
    public boolean isScroll2Load() {
        return !Utility.isNull(mBBSTopicId);
    }

    @Override
    public TAdapter<SectionRow> initAdapter() {
        mSNSAdapter = new SNSAdapter(activity);
        return mSNSAdapter;
    }

    @Override
    public void initZoomActionBar() {
        super.initZoomActionBar();
        mActionBar.setImageNavLeftSVG(R.raw.icon_back);
        mActionBar.setImageNavRightSVG(R.raw.icon_sns_add_white);
        // The right icon's height is fixed at 20dp, and the right nav layout sends its taps to
        // onClick.
        mActionBar.getImageNavRight().getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.size_dp_20);
        mActionBar.getNavTextRight().setTextColor(getResources().getColor(R.color.white));
        mActionBar.getNavRightLayout().setOnClickListener(this);
    }

    @Override
    public void onScrollShowZoomView() {
        super.onScrollShowZoomView();
        mActionBar.setImageNavRightSVG(R.raw.icon_sns_add_white);
        mActionBar.setImageNavLeftSVG(R.raw.icon_back_white);
    }

    @Override
    public void onScrollHideZoomView() {
        super.onScrollHideZoomView();
        mActionBar.setImageNavRightSVG(R.raw.icon_sns_add);
        mActionBar.setImageNavLeftSVG(R.raw.icon_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The right nav opens NewTrendsActivity with this topic and its type; the tap is ignored
        // until the topic object is known.
        if (id == R.id.ll_nav_right) {
            if (mSNSTopic != null) {
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10101", "1001", 174, mSNSTopic.getTitle()));
                NewTrendsActivity_.intent(activity).mSNSTopic(mSNSTopic).mTopicType(mSNSTopic.getType()).start();
            }
        }
    }

    @Override
    public void onListViewItemClick(SectionRow entity) {
        SNSEntity snsEntity = ((SNSEntity) entity.obj);
        if (isPatientClient) {
            ActionInfo info = new ActionInfo("10101", "1003", 180, CommonUtility.formatString(snsEntity.getId()),
                    CommonUtility.formatString(snsEntity.getUserId()));
            PDApplication.mReport.saveOnClick(activity, info);
        }
        SNSDetailActivity_.intent(activity).mSNS(snsEntity).start();
    }

    /**
     * Deletes, praises and new messages patch mDataSource through
     * SNSMainPageFragment.updateSNSData and redraw. A new post resets to page 0 and reloads
     * instead.
     */
    public void onEventMainThread(SNSOperateEvent event) {
        if (event.isSNSDelete()) {
            SNSMainPageFragment.updateSNSData(mDataSource, event);
            notifyAdapterDataChange();
        } else if (event.isSNSPublish()) {
            mCurrentPage = 0;
            refreshData();
        } else if (event.isSNSMessage() || event.isSNSPraise()) {
            SNSMainPageFragment.updateSNSData(mDataSource, event);
            notifyAdapterDataChange();
        }
    }

    @Override
    public void notifyAdapterDataChange() {
        super.notifyAdapterDataChange();
        if (mDataSource.isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
        }
    }
}
