/*
 * Shows a doctor's home page: a collapsing header with avatar, name, hospital and stats, above two
 * tabs (services and trends) held in a ViewPager. Loading runs as a chain of requests, and
 * onSuccess handles each reply by its tag. The services reply sets the doctor and the service
 * list, then starts the follow-count and comment requests; the comment reply builds the pager.
 * Each tab reuses the same two stat TextViews: tab 0 shows rating and served count, any other tab
 * shows follow and fan counts, so setTabUI is rerun whenever the tab or the counts change. Header
 * collapse is tracked both by an AppBarLayout offset listener and by AvatarImageBehavior calling
 * back getChildViewHeight.
 */
package com.alnedex.pd.doctor;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.adapter.FragmentPagerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.tablayout.SlidingTabLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.entity.ServiceDetails;
import com.alnedex.pd.doctor.fragment.DoctorHomeServiceFragment;
import com.alnedex.pd.doctor.fragment.DoctorHomeServiceFragment_;
import com.alnedex.pd.doctor.fragment.DoctorHomeTrendsFragment;
import com.alnedex.pd.doctor.fragment.DoctorHomeTrendsFragment_;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.entity.DoctorComment;
import com.alnedex.pd.social.activity.MyAttentionActivity_;
import com.alnedex.pd.social.event.SocialAttentionStatusEvent;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * @className BaseDoctorHomeActivity
 * @description 医生首页
 */
@EActivity
public class BaseDoctorHomeActivity extends PDBaseActivity implements View.OnClickListener, AvatarImageBehavior.ChildViewHeightClickListener {
    @ViewById
    public CollapsingToolbarLayout  mCollapsingLayout;
    @ViewById
    public ViewPager mViewPager;
    @ViewById
    public ImageLoaderView mImgBack;
    @ViewById
    public ImageLoaderView mImgFollow;
    @ViewById
    public LinearLayout mEffectLayoutFlowerAmount, mEffectLayoutExchangeAmount, mEffectLayoutHighPraiseRate;
    @ViewById
    public EffectColorLinearLayout mFollow;
    @ViewById
    public TextView mTextBarDoctorTitle, mTextBarName, mTextDoctorName, mTextDoctorTitle;
    @ViewById
    public TextView mTextHospitalName, mTextHospitalGrade;
    @ViewById
    public TextView mTextFlowerAmountTips, mTextFlowerAmount;
    @ViewById
    public TextView mTextHighPraiseRate, mTextHighPraiseRateTips;
    @ViewById
    public TextView mTextFollow;
    @ViewById
    public TextView mTextExchangeAmount, mTextExchangeAmountTips;
    @ViewById
    public View mViewLine, mLayoutHeader;
    @ViewById
    public SlidingTabLayout mTabLayout;
    @ViewById
    RelativeLayout mRelativeAvatar;
    @ViewById
    View mTabLayoutLine;
    @ViewById
    public DoctorAvatarView mBarDoctorAvatar, mDoctorAvatar;
    @ViewById
    public AppBarLayout mAppBarLayout;
    @ViewById
    public Toolbar mToolbar;
    @ViewById
    public CoordinatorLayout mCoordinatorLayout;
    @ViewById
    LinearLayout mTitleContainer;
    /**
     * Id of the doctor shown; it is sent as doctorId in the services request and put into the
     * comment request path.
     */
    @Extra
    public long mDoctorId;
    /**
     * Tab opened first: 0 for the services page and 1 for the trends page, matching the order in
     * which setViewPagerFragment adds the fragments.
     */
    @Extra
    public int mIndex = 0;
    @Extra
    public int mServiceType;// 服务列表过滤显示服务
    /**
     * Filled from the services reply and handed to the services fragment as an argument.
     */
    public ArrayList<ServiceDetails> mServiceDetails = new ArrayList<>();
    public ArrayList<DoctorComment> mDoctorComment = new ArrayList<>();
    /**
     * Counts and follow state from the follow-info reply. mIsFollow is -1 when not following and 1
     * or 2 when following or mutual, and it stays -1 until that reply arrives.
     */
    int mFollowCount = 0, mPassiveCount = 0, mIsFollow = -1;
    AvatarImageBehavior mAvatarImageBehavior;

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view action on every resume, not only on first creation.
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10018", "1000", 88));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_doctor_home);

        // Sets labels and visibility for the start tab before any data exists; the stat values are
        // written later by setTabUI.
        initTabUI(mIndex);
        mImgBack.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mEffectLayoutHighPraiseRate.setOnClickListener(this);
        mEffectLayoutExchangeAmount.setOnClickListener(this);
        // Both stat blocks start disabled, so taps do nothing until a non-zero tab enables them to
        // open the follow and fan lists.
        mEffectLayoutHighPraiseRate.setEnabled(false);
        mEffectLayoutExchangeAmount.setEnabled(false);

        // First request of the load chain; its reply, tagged request_1, starts the other requests
        // in onSuccess.
        HashMap<String, Object> params = NetUtility.getJSONGetMap();
        params.put("doctorId", mDoctorId);
        mRequestInterceptor.request(activity,"/weitang/services/public/view_services/v3" , params, this, R.id.request_1);

        // 设置HeaderView高度
        int height = (int) (CommonUtility.UIUtility.getScreenWidth(activity) * 1.0f / 750 * 415);
        // Height keeps a 750 by 415 ratio to screen width; for example, a 1080 px wide screen
        // gives 1080 / 750 * 415 = 597.6, which the int cast cuts to 597.
        mLayoutHeader.getLayoutParams().height = height;

        // The behavior moves the avatar group as the header collapses and reports back through
        // getChildViewHeight, which is registered below.
        mAvatarImageBehavior = new AvatarImageBehavior(activity, null);
        // The bar avatar's position and width are read after a delay so layout has had a chance to
        // run; read immediately, before layout, they would still be zero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAvatarImageBehavior.setFinalXY(((int) mBarDoctorAvatar.getX() + mBarDoctorAvatar.getWidth()), (int) mBarDoctorAvatar.getY());
            }
        }, 500);
        mAvatarImageBehavior.setChildViewHeight(this);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mRelativeAvatar.getLayoutParams();
        // The coordinator only drives the avatar group once the behavior is attached through its
        // CoordinatorLayout params.
        lp.setBehavior(mAvatarImageBehavior);
        mRelativeAvatar.setLayoutParams(lp);

        // Only the fully collapsed state is handled here: when the offset reaches the total scroll
        // range, the compact bar name, title and avatar and the dark back icon appear. The
        // expanded look is restored in getChildViewHeight.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == mAppBarLayout.getTotalScrollRange()) {
                    mTabLayoutLine.setVisibility(View.VISIBLE);
                    mDoctorAvatar.setVisibility(View.GONE);
                    mTextBarName.setVisibility(View.VISIBLE);
                    mTextBarDoctorTitle.setVisibility(View.VISIBLE);
                    mImgBack.loadSVGDrawable(R.raw.icon_back);
                    mBarDoctorAvatar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.mImgBack) {
            finish();
        } else if (view.getId() == R.id.mFollow) {
            // Does nothing until the services reply has set the doctor.
            if (CommonUtility.Utility.isNull(mDoctor)) {
                return;
            }
            if (isPatientClient) {
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10018", "1002", 285, CommonUtility.formatString(mDoctor.getUserId())));
            }
            Params params = NetUtility.getJSONPostMap();
            params.put("passiveId", mDoctor.getUserId());
            String url;
            // -1 means not following, so a tap adds; 1 or 2 cancels. Before the follow-info reply
            // arrives the value is still -1, so a tap sends add.
            if (mIsFollow == -1) {
                url = "/weitang/bbs/follow/add";
            } else {
                url = "/weitang/bbs/follow/cancel";
            }
            mRequestInterceptor.request(activity,url, params, this, R.id.request_4);
        } else if (view.getId() == R.id.mEffectLayoutHighPraiseRate) {
            // Type 0 opens the doctor's follow list and type 1 the fan list; these blocks only
            // receive clicks while enabled on a non-zero tab.
            goToAttentionActivity(0);
        } else if (view.getId() == R.id.mEffectLayoutExchangeAmount) {
            goToAttentionActivity(1);
        }
    }

    /**
     * 展示医生基本信息
     */
    private void initView() {
        // Fills the header text and both avatars once the doctor is known. The hospital grade view
        // is hidden when the doctor has no grade text.
        if (!CommonUtility.Utility.isNull(mDoctor)) {
            mTextDoctorName.setText(mDoctor.name);
            mTextBarName.setText(mDoctor.name);
            mBarDoctorAvatar.setDoctor(mDoctor);
            mTextBarDoctorTitle.setText(mDoctor.title);
            mTextDoctorTitle.setText(mDoctor.title);
            mDoctorAvatar.setDoctor(mDoctor);
            if (TextUtils.isEmpty(mDoctor.getHospitalGrade(activity))) {
                mTextHospitalGrade.setVisibility(View.GONE);
            } else {
                mTextHospitalGrade.setVisibility(View.VISIBLE);
                mTextHospitalGrade.setText(mDoctor.getHospitalGrade(activity));
            }
            mTextHospitalName.setText(mDoctor.getHospitalName());
            // Rating and served count are written here for tab 0; on other tabs setTabUI
            // overwrites the same views with follow and fan counts.
            mTextHighPraiseRate.setText(mDoctor.getPraiseRate());
            mTextExchangeAmount.setText(CommonUtility.formatString(mDoctor.getExchangeAmount()));
            mTextFlowerAmount.setText(CommonUtility.formatString(mDoctor.getFlowerAmount()));
        }
    }

    /**
     * 获取关注数与粉丝数，masterId 医生的用户id
     */
    private void getAttentionCount(long masterId) {
        // The doctor's user id is sent as passiveId; the reply, tagged request_3, sets the counts
        // and the follow state.
        Params params = NetUtility.getJSONGetMap();
        params.put("passiveId", masterId);

        mRequestInterceptor.request(activity,"/weitang/bbs/follow/user_info", params, this, R.id.request_3, false);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // request_1: parse the doctor and services, refresh the header and current tab, then start
        // the follow-info and first-comments requests.
        if (event.getTag() == R.id.request_1) {
            JSONObject domain = event.getData().optJSONObject("domain");
            // mDoctor must be set before initView, setTabUI and getAttentionCount, since all three
            // read it.
            mDoctor = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(domain.optJSONObject("doctor"), Doctor.class);
            initView();

            setTabUI(mIndex);

            getAttentionCount(mDoctor.getUserId());

            mServiceDetails = CommonUtility.JSONObjectUtility.convertJSONArray2Array(domain.optJSONArray("services"), ServiceDetails.class);

            HashMap<String, Object> params = NetUtility.getJSONCacheGetMap(this);
            // Only the first 4 comments, starting at offset 0, are fetched for the services
            // fragment.
            params.put("start", 0);
            params.put("limit", 4);
            mRequestInterceptor.request(activity,String.format("/weitang/comments/public/patients/doctors/%s", mDoctorId), params, this, R.id.request_2);

        } else if (event.getTag() == R.id.request_2) {
            mDoctorComment = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                    event.getData().optJSONArray("itemList"), DoctorComment.class);
            // The total comment count comes from extendedProperties, separate from the 4 items
            // fetched, and is passed on to the services fragment.
            int commentCount = event.getData().optJSONObject("extendedProperties").optInt("count");

            // The pager is built only after the comments arrive, so both fragments receive the
            // doctor, services and comments in their arguments.
            setViewPagerFragment(commentCount);
        } else if (event.getTag() == R.id.request_3) {
            JSONObject data = event.getData().optJSONObject("domain");
            // A missing domain leaves the counts and follow state unchanged.
            if(!CommonUtility.Utility.isNull(data)) {
                mFollowCount = data.optInt("followCount");
                mPassiveCount = data.optInt("passiveCount");
                mIsFollow = data.optInt("isFollow");

                setFollowUI();
                // Rerun so a non-zero tab shows the new follow and fan counts.
                setTabUI(mIndex);
            }
        } else if (event.getTag() == R.id.request_4) {
            String tips;
            // The message is chosen from the state before this reply, because mIsFollow is
            // replaced just below.
            if (mIsFollow == -1) {
                tips = "关注成功！";
            } else {
                tips = "取消关注成功！";
            }
            CommonUtility.UIUtility.toast(activity, tips);

            // The new state is taken from the reply's status rather than flipped locally.
            mIsFollow = event.getData().optJSONObject("domain").optInt("status");
            setFollowUI();

            int passiveId = event.getData().optJSONObject("domain").optInt("passiveId");
            // Posts the new state for this user on the EventBus so any subscriber can update its
            // own follow display.
            EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId,mIsFollow));
        }
    }

    /**
     * 设置关注状态UI
     */
    private void setFollowUI() {
        // Values other than -1, 1 and 2 leave the button as it was.
        if (mIsFollow == -1) {
            mImgFollow.loadLocalDrawable(R.drawable.icon_social_personal_add_attention_white);
            mTextFollow.setText("关注");
        } else if (mIsFollow == 1) {
            mImgFollow.loadLocalDrawable(R.drawable.icon_social_personal_delete_attention_white);
            mTextFollow.setText("已关注");
        }else if(mIsFollow == 2){
            mImgFollow.loadLocalDrawable(R.drawable.icon_social_personal_delete_attention_white);
            mTextFollow.setText("互相关注");
        }
    }

    private void setViewPagerFragment(int count) {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The services fragment receives the doctor, services, comments, total comment count and
        // service-type filter as arguments; the trends fragment receives only the doctor.
        DoctorHomeServiceFragment doctorHomeServiceFragment = DoctorHomeServiceFragment_.builder().arg(DoctorHomeServiceFragment.DOCTOR, mDoctor).arg(DoctorHomeServiceFragment.SERVICEDETAILS, mServiceDetails).arg(DoctorHomeServiceFragment.DOCTORCOMMENT, mDoctorComment).arg(DoctorHomeServiceFragment.MCOMMENTCOUNT, count).arg(DoctorHomeServiceFragment.SERVICETYPE, mServiceType).build();
        DoctorHomeTrendsFragment doctorHomeTrendsFragment = DoctorHomeTrendsFragment_.builder().arg(DoctorHomeServiceFragment.DOCTOR, mDoctor).build();
        fragments.add(doctorHomeServiceFragment);
        fragments.add(doctorHomeTrendsFragment);

        List<String> title = new ArrayList<>();
        title.add("服务");
        title.add("动态");
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), title, fragments);
        mViewPager.setAdapter(adapter);
        // The limit equals the page count, 2, so neither fragment is torn down when swiping
        // between them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(mIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping switches the header stats to match the selected tab.
                setTabUI(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab strip is bound to the pager with the same titles, then moved to the start tab.
        mTabLayout.setViewPager(mViewPager, title);
        mTabLayout.setCurrentTab(mIndex);
        if (mIndex == 1) {
            mEffectLayoutHighPraiseRate.setEnabled(true);
            mEffectLayoutExchangeAmount.setEnabled(true);
        }
        setTabUI(mIndex);
    }

    /**
     * type=0 关注 type=1 粉丝
     */
    public void goToAttentionActivity(int type) {
        // The two branches differ only in mAttentionType; any other type value starts nothing.
        if (type == 0) {
            MyAttentionActivity_.intent(activity).mAttentionType(0).mMasterId(mDoctor.getUserId()).start();
        } else if (type == 1) {
            MyAttentionActivity_.intent(activity).mAttentionType(1).mMasterId(mDoctor.getUserId()).start();
        }

    }

    /**
     * Performs the same layout switch as setTabUI but leaves the stat values untouched, because no
     * doctor or counts exist yet at onCreate.
     */
    private void initTabUI(int position) {
        if (position == 0) {
            mEffectLayoutFlowerAmount.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mTextHighPraiseRateTips.setText("好评率");
            mTextExchangeAmountTips.setText("服务糖友数");
            mFollow.setVisibility(View.GONE);
            mEffectLayoutHighPraiseRate.setEnabled(false);
            mEffectLayoutExchangeAmount.setEnabled(false);
        } else {
            mEffectLayoutFlowerAmount.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            mTextHighPraiseRateTips.setText("关注");
            mTextExchangeAmountTips.setText("粉丝");
            mEffectLayoutHighPraiseRate.setEnabled(true);
            mEffectLayoutExchangeAmount.setEnabled(true);
            if (isPatientClient) {
                mFollow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tab 0 shows flower count, rating and served count with both blocks disabled. Any other
     * position shows follow and fan counts, enables the blocks to open those lists, and shows the
     * follow button only when isPatientClient is set.
     */
    private void setTabUI(int position) {
        if (position == 0) {
            mEffectLayoutFlowerAmount.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mTextHighPraiseRateTips.setText("好评率");
            mTextExchangeAmountTips.setText("服务糖友数");
            // Before the services reply the doctor is null, so the previous values stay.
            if (!CommonUtility.Utility.isNull(mDoctor)) {
                mTextHighPraiseRate.setText(mDoctor.getPraiseRate());
                mTextExchangeAmount.setText(CommonUtility.formatString(mDoctor.getExchangeAmount()));
            }
            mFollow.setVisibility(View.GONE);
            mEffectLayoutHighPraiseRate.setEnabled(false);
            mEffectLayoutExchangeAmount.setEnabled(false);
        } else {
            mEffectLayoutFlowerAmount.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            // These counts are 0 until the follow-info reply arrives.
            mTextHighPraiseRate.setText(CommonUtility.formatString(mFollowCount));
            mTextExchangeAmount.setText(CommonUtility.formatString(mPassiveCount));
            mTextHighPraiseRateTips.setText("关注");
            mTextExchangeAmountTips.setText("粉丝");
            mEffectLayoutHighPraiseRate.setEnabled(true);
            mEffectLayoutExchangeAmount.setEnabled(true);
            if (isPatientClient) {
                mFollow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getChildViewHeight(float height) {
        if (height == 0) {
            mTabLayoutLine.setVisibility(View.VISIBLE);
            mDoctorAvatar.setVisibility(View.GONE);
            mTextBarName.setVisibility(View.VISIBLE);
            mTextBarDoctorTitle.setVisibility(View.VISIBLE);
            mImgBack.loadSVGDrawable(R.raw.icon_back);
            mBarDoctorAvatar.setVisibility(View.VISIBLE);
        } else {
            mTabLayoutLine.setVisibility(View.GONE);
            mDoctorAvatar.setVisibility(View.VISIBLE);
            mBarDoctorAvatar.setVisibility(View.INVISIBLE);
            mTextBarName.setVisibility(View.INVISIBLE);
            mTextBarDoctorTitle.setVisibility(View.INVISIBLE);
            mImgBack.loadSVGDrawable(R.raw.icon_back_white);
        }
        // Applies only when the doctor has grade text: below 0.9 the grade is hidden, at or above
        // it the grade shows. For example, 0.5 hides it, 0.95 shows it, and 0 hides it.
        if (mDoctor != null && !TextUtils.isEmpty(mDoctor.getHospitalGrade(activity))) {
            if (height < 0.9) {
                mTextHospitalGrade.setVisibility(View.GONE);
            } else {
                mTextHospitalGrade.setVisibility(View.VISIBLE);
            }
        }
    }
}
