package com.mirevio.byb.physician.framework.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.FoodCategoryLibraryActivity_;
import com.mirevio.byb.physician.event.EventTypeCreatePatient;
import com.mirevio.byb.physician.event.EventTypeUpdateFlower;
import com.mirevio.byb.physician.flower.activity.FlowerActivity_;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.mirevio.byb.physician.knowledge.activity.ArticleListActivity_;
import com.mirevio.byb.physician.knowledge.activity.KnowledgeLibraryActivity_;
import com.mirevio.byb.physician.personal.activity.MyNotificationActivity_;
import com.mirevio.byb.physician.personal.activity.MyPatientActivity_;
import com.mirevio.byb.physician.personal.score.activity.DoTaskActivity_;
import com.mirevio.byb.physician.personal.score.activity.MyIncomeActivity_;
import com.mirevio.byb.physician.view.shapeimageview.PentagonImageView;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.BaseTextView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.activity.WebViewMedicalComputingTools_;
import com.alnedex.pd.article.activity.ArticleDetailMainActivity_;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.entity.Banner;
import com.alnedex.pd.entity.KnowledgeType;
import com.alnedex.pd.event.EventTypeGetUserInfo;
import com.alnedex.pd.notices.event.EventNotificationRead;
import com.alnedex.pd.notices.event.EventSingleNotificationRead;
import com.alnedex.pd.notices.event.EventTypeNewNotification;
import com.alnedex.pd.receiver.event.EventTypeUpdateScore;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.pd.view.CoverTipView;
import com.alnedex.pd.view.CoverTipView_;
import com.alnedex.report.ActionInfo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.json.JSONObject;

/**
 * 工作台
 * 
 */
@EFragment(R.layout.fragment_workbench)
public class WorkbenchFragment extends WBaseFragment {
    @ViewById
    BaseTextView mTextTitle;

    /**
     * No id is given for mTextTitle, so AndroidAnnotations binds the view whose id matches the
     * field name. That makes it a different view from mTextTitleLeft, which is bound to
     * R.id.text_title.
     */
    @ViewById(R.id.text_title)
    BaseTextView mTextTitleLeft;

    @ViewById(R.id.effectBtn_new_feature)
    EffectColorButton mEffectBtnRedPoint;
    @ViewById(R.id.imageLoader_user_avatar)
    PentagonImageView mImageHeaderView;
    @ViewById(R.id.linear_container)
    LinearLayout mLinearContainer;

    @ViewById
    EffectColorButton mEffectBtnSignIn;

    @ViewById(R.id.text_patient_count)
    TextView mTextPatientCount;

    @ViewById(R.id.text_flower_count)
    TextView mTextFlowerCount;

    @ViewById(R.id.text_income_count)
    TextView mTextIncomeCount;

    /**
     * mTextTitleABCDs, mTextDescABCDs, mImageABCDs and mViewABCDs are read in parallel by the same
     * index, so the id order (a, b, c, d) must stay the same in all four lists.
     */
    @ViewsById({R.id.text_a_title, R.id.text_b_title, R.id.text_c_title, R.id.text_d_title})
    List<BaseTextView> mTextTitleABCDs;

    @ViewsById({R.id.text_a_desc, R.id.text_b_desc, R.id.text_c_desc, R.id.text_d_desc})
    List<BaseTextView> mTextDescABCDs;

    @ViewsById({R.id.image_a, R.id.image_b, R.id.image_c, R.id.image_d})
    List<ImageLoaderView> mImageABCDs;

    @ViewsById({R.id.effectLinear_a, R.id.effectRelative_b, R.id.effectRelative_c, R.id.effectRelative_d})
    List<View> mViewABCDs;

    private int mTotalUnReadCount;

    private String mWeekFlowers;

    private String mFlowerCount;

    private String mIncome;

    private String mPatientCount;
    private final int MAX_SCORE_COUNT = 4;
    List<Banner> mBanners;

    /**
     * This one ActionInfo is shared by all clicks, so moduleId and action_code are overwritten
     * before each save.
     */
    ActionInfo mActionInfo = new ActionInfo("30016");

    /**
     * The header is filled from mDoctor first, and then the four requests are started. Their
     * responses come back through onSuccess and are told apart by their request tags.
     */
    @AfterViews
    public void initView() {
        mTextTitleLeft.setText("通知");
        mTextTitleLeft.setTextColor(getResources().getColor(R.color.white));
        initDoctorInfo();
        getExtendData();
        fetchTreasureBox();
        getNotificationUnReadCount();
        getScoreBanner();
    }

    /**
     * 获取积分bannner
     */
    public void getScoreBanner(){
        Params params = NetUtility.getJSONGetMap();
        // The tag value sent here decides the response key read in the request_2 branch ("tag14").
        // Change both together. fetchTreasureBox pairs "2" with "tag2" the same way.
        params.put("tags" , "14");
        params.put("role" , 1);
        mRequestInterceptor.request(activity, "/weitang/banners/users", params, this, R.id.request_2, false);
    }

    public void getNotificationUnReadCount() {
        Params params = NetUtility.getJSONGetMap();
        params.put("platform", 2);
        mRequestInterceptor.request(activity, "/weitang/notices/users/unread", params, this, R.id.request_4, false);
    }

    private void initDoctorInfo() {
        mTextTitle.setText(CommonUtility.formatString(mDoctor.name, " ", mDoctor.getRoleName(activity)));
        setImageAvatar();
        // Only the label changes here and the button stays enabled. A click then disables it
        // through the signed-in branch of onClick.
        if (mDoctor.todayIsSign)
            mEffectBtnSignIn.setText("已签到");// 今日如果已经签到过
    }

    public void setImageAvatar() {
        mImageHeaderView.loadImage(mDoctor.avatar);
    }

    /**
     * 签到
     */
    private void signIn() {
        mRequestInterceptor.request(activity, "/weitang/credits/doctors/sign_in", NetUtility.getJSONPostMap(), this,
            R.id.request_5);
    }

    /**
     * The header is rebuilt from the new doctor. initDoctorInfo only ever sets the signed-in label
     * and never resets it.
     */
    public void onEvent(EventTypeGetUserInfo eventTypeGetUserInfo) {
        mDoctor = eventTypeGetUserInfo.doctor;
        initDoctorInfo();
    }

    private void fetchTreasureBox() {
        Params params = NetUtility.getJSONCacheGetMap(fragment);
        params.put("tags", "2");
        params.put("role", 1);
        params.put("limit", 0);
        params.put("start", 0);
        mRequestInterceptor.request(activity, "/weitang/banners/users", params, this, R.id.request_3, false);
    }

    private void getExtendData() {
        mRequestInterceptor.request(activity, "/weitang/doctors/extend", NetUtility.getJSONGetMap(), this,
            R.id.request_1, false);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);

        switch (event.getTag()) {
            // These strings are kept in fields because the patient and flower click handlers pass
            // them on. They stay null until this response arrives.
            case R.id.request_1:// 获取用户统计数据
                JSONObject mDomainJSONObject = event.getData().optJSONObject("domain");
                if (mDomainJSONObject != null) {
                    mPatientCount = mDomainJSONObject.optString("patients");
                    mFlowerCount = mDomainJSONObject.optString("flowers");
                    mWeekFlowers = mDomainJSONObject.optString("weekFlowers");

                    mTextPatientCount.setText(mPatientCount);
                    mTextFlowerCount.setText(mFlowerCount);

                    try {
                        // The server value is divided by 100 and shown with two decimals, so 12345
                        // displays as 123.45.
                        mIncome = CommonUtility.Utility.formatDouble2String(mDomainJSONObject.optDouble("income") / 100d, 2);
                        mTextIncomeCount.setText(mIncome);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.request_2:// 积分banner，最多显示四个
                JSONObject scoreExtendedJSONObject = event.getData().optJSONObject("extendedProperties");
                List<Banner> scoreBanners = scoreExtendedJSONObject == null ? null : CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                    scoreExtendedJSONObject.optJSONArray("tag14"), Banner.class);
                if (scoreBanners != null && scoreBanners.size() > 0) {
                    // This is the smaller of the banner count and MAX_SCORE_COUNT. For example, 6
                    // banners show 4 and 2 banners fill slots a and b, while slots c and d keep
                    // their layout content.
                    int shownCount = scoreBanners.size() >= MAX_SCORE_COUNT ? MAX_SCORE_COUNT : scoreBanners.size();
                    for (int index = 0; index < shownCount; index++) {
                        Banner scoreBanner = scoreBanners.get(index);
                        // The banner is attached to the view so that onBannerClick can read it
                        // back with getObjFromView.
                        CommonUtility.UIUtility.setObj2View(mViewABCDs.get(index), scoreBanner);
                        // A color of -1 leaves the layout's own background in place.
                        if (scoreBanner.getColor() != -1) {
                            mViewABCDs.get(index).setBackgroundColor(scoreBanner.getColor());
                        }
                        mViewABCDs.get(index).setOnClickListener(this);
                        mImageABCDs.get(index).loadImage(scoreBanner.getIcon());
                        mTextDescABCDs.get(index).setText(scoreBanner.getDescription());
                        mTextTitleABCDs.get(index).setText(scoreBanner.getTheme());
                    }
                }
                break;
            case R.id.request_3:// 优惠福利列表
                JSONObject welfareExtendedJSONObject = event.getData().optJSONObject("extendedProperties");
                mBanners = welfareExtendedJSONObject == null ? null : CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                    welfareExtendedJSONObject.optJSONArray("tag2"), Banner.class);

                // An empty or missing list returns before the container is cleared, so any items
                // already shown stay on screen.
                if (mBanners == null || mBanners.size() <= 0)
                    return;
                // The old items are cleared first so that a repeated response replaces the list
                // instead of appending to it.
                mLinearContainer.removeAllViews();
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // All items share this one LayoutParams instance, giving each a 20dp right margin.
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_20);

                for (Banner banner : mBanners) {
                    // With a null root the item layout's own layout params are dropped, which is
                    // why params is set on each view below.
                    View view = layoutInflater.inflate(R.layout.view_workbench_alnedex_welfare, null);
                    // Every welfare item gets the same id so that onClick sends it to
                    // onBannerClick. That id is not in the @Click list, so these views reach
                    // onClick only through the listener set on the next line.
                    view.setId(R.id.view_temp_id);
                    view.setOnClickListener(this);
                    CommonUtility.UIUtility.setObj2View(view, banner);
                    ImageLoaderView imageView = (ImageLoaderView) view.findViewById(R.id.image_pic);
                    imageView.loadImage(banner.getIcon());
                    view.setLayoutParams(params);
                    mLinearContainer.addView(view);
                }
                break;
            case R.id.request_4:
                JSONObject extendedPropertiesJSONObject = event.getData().optJSONObject("extendedProperties");

                // If "number" is absent the badge is hidden, but mTotalUnReadCount keeps its
                // previous value.
                if (extendedPropertiesJSONObject != null && extendedPropertiesJSONObject.has("number")) {
                    mTotalUnReadCount = extendedPropertiesJSONObject.optInt("number");
                    setUnRead(mTotalUnReadCount);
                } else
                    mEffectBtnRedPoint.setVisibility(View.GONE);
                break;
            // After a successful sign-in the button is disabled, so it cannot send a second
            // request.
            case R.id.request_5:
                mEffectBtnSignIn.setText("已签到");
                mEffectBtnSignIn.setEnabled(false);
                String count = event.getData().optJSONObject("domain").optString("amount");
                CoverTipView coverTipView = CoverTipView_.build(activity);
                coverTipView.setImage(R.drawable.icon_sign_in_fireworks);
                coverTipView.setText("打卡成功");
                CommonUtility.UIUtility.addView(activity, coverTipView, R.anim.scale_fade_in, true, true);

                CommonUtility.UIUtility.toast(activity, "签到成功,获得" + count);
                break;

        }
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        switch (event.getTag()) {
            case R.id.request_5:
                CommonUtility.UIUtility.toast(activity, "" + event.getData().optString("messageToUser"));
                break;
        }
    }

    /**
     * 优惠福利&积分banner点击事件
     * 
     * @param view
     */
    public void onBannerClick(View view) {
        Banner entity = (Banner) CommonUtility.UIUtility.getObjFromView(view);
        mActionInfo.param1 = CommonUtility.formatString(entity.getId());
        // Types 2 and 3 are handled alike. Any other type opens nothing, but the click is still
        // reported below with the param2 and param3 left on the shared mActionInfo.
        switch (entity.getType()) {
            case 1:// 文章
                mActionInfo.param2 = "article";
                mActionInfo.param3 = entity.getKnowledgeId();
                ArticleDetailMainActivity_.intent(activity).mAid(entity.getKnowledgeId()).start();
                break;
            case 2:
            case 3:
                mActionInfo.param2 = "url";
                mActionInfo.param3 = entity.getUrl();
                // A URL that passes checkUrl opens in a web page. Otherwise
                // WebUtility.go2SpecActivity is given the URL.
                if (CommonUtility.Utility.checkUrl(entity.getUrl())) {
                    WebViewHelpActivity.go2Page(activity, entity.getTheme(), entity.getUrl());
                } else {
                    if (WebUtility.go2SpecActivity(activity, entity.getUrl())) {
                    } else
                    break;
                }
                break;
            case 4:// 文章分类
                mActionInfo.param2 = "catalog";
                mActionInfo.param3 = entity.getCategelogId();
                KnowledgeType knowledgeType = new KnowledgeType();
                knowledgeType.id = entity.getCategelogId();
                knowledgeType.name = entity.getTheme();
                ArticleListActivity_.intent(activity).mKnowledgeType(knowledgeType).start();
                break;
        }
        WApplication.mReport.saveOnClick(activity, mActionInfo);
    }

    @Override
    @Click({R.id.ll_nav_left, R.id.imageLoader_user_avatar, R.id.effectLinear_my_patient, R.id.effectLinear_my_flower, R.id.effectLinear_my_income,
            R.id.mEffectBtnSignIn, R.id.linear_knowledge_library, R.id.linear_patient_edu, R.id.linear_medical_computing_tools, R.id.linear_food_library, R.id.relative_more_task})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.view_temp_id:
                mActionInfo.moduleId = "1005";
                mActionInfo.action_code = 108;
                onBannerClick(view);
                break;
            case R.id.ll_nav_left:
                WApplication.mReport.saveOnClick(activity, new ActionInfo("30016", "1001", 1030));
                MyNotificationActivity_.intent(activity).mType(0).start();
                break;
            case R.id.imageLoader_user_avatar:
                mActionInfo.moduleId = "1001";
                mActionInfo.action_code = 1011;
                WApplication.mReport.saveOnClick(activity, mActionInfo);
                BaseDoctorHomeActivity_.intent(activity).mDoctorId(mDoctor.getUserId()).start();
                break;
            case R.id.effectLinear_my_patient:
                mActionInfo.moduleId = "1002";
                mActionInfo.action_code = 1025;
                WApplication.mReport.saveOnClick(activity, mActionInfo);
                MyPatientActivity_.intent(activity).mPatientCount(mPatientCount).start();
                break;
            case R.id.effectLinear_my_flower:
                mActionInfo.moduleId = "1002";
                mActionInfo.action_code = 1027;
                WApplication.mReport.saveOnClick(activity, mActionInfo);
                FlowerActivity_.intent(activity).mFlowerCount(mFlowerCount).mWeekFlowers(mWeekFlowers).start();
                break;
            case R.id.effectLinear_my_income:
                mActionInfo.moduleId = "1002";
                mActionInfo.action_code = 1026;
                WApplication.mReport.saveOnClick(activity, mActionInfo);
                MyIncomeActivity_.intent(activity).mIndex(0).start();
                break;
            // The request and its report are sent only when mDoctor.todayIsSign is false.
            // Otherwise the button is set to its signed-in state without a request.
            case R.id.mEffectBtnSignIn:
                if (!mDoctor.todayIsSign) {
                    signIn();
                    mActionInfo.moduleId = "1001";
                    mActionInfo.action_code = 114;
                    WApplication.mReport.saveOnClick(activity, mActionInfo);
                } else {
                    CommonUtility.UIUtility.toast(activity, "您已签到");
                    mEffectBtnSignIn.setText("已签到");
                    mEffectBtnSignIn.setEnabled(false);
                }
                break;

            case R.id.linear_knowledge_library:// 知识库
                KnowledgeLibraryActivity_.intent(activity).start();
                mActionInfo.moduleId = "1003";
                mActionInfo.action_code = 1031;
                WApplication.mReport.saveOnClick(activity, mActionInfo);
                break;

            case R.id.linear_patient_edu:// 患教手册
                // If the preference is absent, the default "133" is used. A stored empty value
                // stops here without reporting or opening anything.
                String knowledgeCategoryHJCSId = CommonUtility.SharedPreferencesUtility.getString(activity, "setting_preference",
                    "knowledgeCategoryHJCSId", "133");
                CommonUtility.DebugLog.e("mark", "knowledgeCategoryHJCSId is " + knowledgeCategoryHJCSId);
                if (TextUtils.isEmpty(knowledgeCategoryHJCSId)) {
                    CommonUtility.DebugLog.e("mark", "knowledgeCategoryHJCSId is empty.........");
                    return;
                }

                mActionInfo.moduleId = "1003";
                mActionInfo.action_code = 1034;
                WApplication.mReport.saveOnClick(activity, mActionInfo);
                ArticleListActivity_.intent(activity).mKnowledgeType(new KnowledgeType(knowledgeCategoryHJCSId, "患教手册")).start();
                break;

            case R.id.linear_medical_computing_tools:// 医学计算
                mActionInfo.moduleId = "1003";
                mActionInfo.action_code = 1033;
                WApplication.mReport.saveOnClick(activity, mActionInfo);
                WebViewMedicalComputingTools_.go2Page(activity,
                    "http://www.clinic-portal.example/webapp/doctor/index.php?target=tools_calculator_list#tools/calculator_list");
                break;

            case R.id.linear_food_library:

                mActionInfo.moduleId = "1003";
                mActionInfo.action_code = 1032;
                WApplication.mReport.saveOnClick(activity, mActionInfo);
                FoodCategoryLibraryActivity_.intent(activity).isPreview(true).start();
                break;

            case R.id.relative_more_task:// 更多任务

                mActionInfo.moduleId = "1004";
                mActionInfo.action_code = 149;
                WApplication.mReport.saveOnClick(activity, mActionInfo);
                DoTaskActivity_.intent(activity).start();
                break;

            case R.id.effectLinear_a:
            case R.id.effectRelative_b:
            case R.id.effectRelative_c:
            case R.id.effectRelative_d:
                mActionInfo.moduleId = "1004";
                mActionInfo.action_code = 107;
                onBannerClick(view);
                break;
        }

    }

    /**
     * 有新消息
     * <p/>
     * 未读数大于0时显示红点，否则隐藏
     */
    public void setUnRead(int number) {
        if (number > 0) {
            mEffectBtnRedPoint.setVisibility(View.VISIBLE);
        } else {
            mEffectBtnRedPoint.setVisibility(View.GONE);
        }
    }

    public void onEvent(EventSingleNotificationRead event) {
        // mTotalUnReadCount is reduced by one and the badge follows it. For example, with a
        // total of 1 the badge hides.
        mTotalUnReadCount -= 1;
        setUnRead(mTotalUnReadCount);
    }

    public void onEvent(EventTypeNewNotification event) {
        // Each new notification adds one and any other status subtracts one. The total can drop
        // below zero, and setUnRead hides the badge for any value of 0 or less.
        if (event.status)
            mTotalUnReadCount += 1;
        else
            mTotalUnReadCount -= 1;
        setUnRead(mTotalUnReadCount);
    }

    /**
     * This event and the two below reload the statistics, so the patient, flower and income
     * numbers refresh.
     */
    public void onEvent(EventTypeUpdateFlower event) {
        getExtendData();
    }

    public void onEvent(EventTypeCreatePatient event) {
        getExtendData();
    }

    public void onEvent(EventTypeUpdateScore event) {
        getExtendData();
    }

    /**
     * Hides the badge and resets mTotalUnReadCount to 0.
     */
    public void onEvent(EventNotificationRead event) {
        mTotalUnReadCount = 0;
        setUnRead(0);
    }

}
