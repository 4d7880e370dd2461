/*
 * Shows a doctor's public profile page: onCreate sends three tagged requests for the profile, the
 * doctor's knowledge articles and the doctor's photos, and onSuccess routes each reply by its tag
 * to fill text fields, build article rows or build photo rows. The mDoctor extra only supplies the
 * user id for these requests until the profile reply replaces it. Tapping mShow slides the
 * mSpringBackScrollview panel in, and a scroll callback reporting more than 80 slides it out; both
 * paths toggle the same shade and back-button views in mirror order. Other taps finish the screen,
 * open the service time screen or open a photo pager.
 */
package com.alnedex.pd.doctor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.overscroll.ext.OverScrollView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.doctor.entity.UserPhoto;
import com.alnedex.pd.doctor.view.DoctorImgsView;
import com.alnedex.pd.doctor.view.DoctorImgsView_;
import com.alnedex.pd.doctor.view.SpringBackScrollview;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.knowledge.view.KnowledgeCategoryView;
import com.alnedex.pd.knowledge.view.KnowledgeCategoryView_;
import com.alnedex.pd.utility.DictionaryUtility_;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class DoctorIntroduceActivity extends PDBaseActivity implements SpringBackScrollview.ScrollOnClickListener {

    @ViewById DoctorAvatarView mDoctorAvatar;
    @ViewById TextView mTextDoctorSkill;
    @ViewById TextView mTextDoctorHospital;
    @ViewById TextView mTextName;
    @ViewById TextView mTextDoctorAcademic;
    @ViewById TextView mTextDoctorBackground;
    @ViewById TextView mTextDoctorWish;
    @ViewById TextView  mTextTitle;
    @ViewById ImageView mImgShade;
    @ViewById View      mViewShade;
    @ViewById RelativeLayout mShow;
    @ViewById LinearLayout   mAddKnowledgeLayout;
    @ViewById LinearLayout   mAddImgLayout;
    @ViewById LinearLayout   mImgBackOutSide;
    @ViewById LinearLayout   mImgBackInSide;
    @ViewById SpringBackScrollview mSpringBackScrollview;
    @ViewById OverScrollView     mOverScrollView;
    /**
     * Each knowledge reply replaces this list as a whole; nothing is appended to it.
     */
    List<KnowledgeInfo> mKnowledgeInfo = new ArrayList<>();
    List<UserPhoto>     mImages        = new ArrayList<>();
    TranslateAnimation  mShowAction;
    TranslateAnimation  mHiddenAction;
    @ViewById ImageLoaderView mImgMain;
    @ViewById ImageLoaderView mNotDoctorImg;
    /**
     * Photo paths in reply order. Index 0 is the main image, and the full list goes to the pager
     * and to every photo row.
     */
    List<String> mAllImg = new ArrayList<>();
    /**
     * Must be non-null in onCreate, because its user id builds all three request paths. After the
     * profile reply it holds the parsed server copy.
     */
    @Extra Doctor mDoctor;

    @Override
    protected void onResume() {
        super.onResume();
        // isPatientClient comes from the base activity. Only patient clients log a view of this
        // page, and they log it on every resume.
        if (isPatientClient) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10103", "1000", 88));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_introduce);
        mShow.setOnClickListener(this);
        mImgBackOutSide.setOnClickListener(this);
        mImgBackInSide.setOnClickListener(this);
        mImgMain.setOnClickListener(this);
        findViewById(R.id.mCheckDoctorTime).setOnClickListener(this);
        mSpringBackScrollview.setScrollOnClickListener(this);
        // The report URL keeps the {doctorId} placeholder, while the request path below carries
        // the real id.
        Params doctorParam = NetUtility.getJSONGetMap();
        NetUtility.addReportUrl(doctorParam, "/weitang/doctors/public/patients/{doctorId}");
        mRequestInterceptor.request(activity, String.format("/weitang/doctors/public/patients/%s", mDoctor.getUserId()),
                doctorParam, this, R.id.request_1);

        // Unlike the profile request, the article and photo requests build their params with the
        // activity-bound cache map. Each request has its own tag so onSuccess can tell the replies
        // apart in whatever order they arrive.
        Params param = NetUtility.getJSONCacheGetMap(activity);
        param.put("doctorId", mDoctor.getUserId());
        mRequestInterceptor.request(activity, "/weitang/knowledge/doctor/list_new", param, this, R.id.request_2);

        mRequestInterceptor.request(activity, String.format("/weitang/doctors/public/photo/list/%s", mDoctor.getUserId()),
                (new NetUtility()).getJSONCacheGetMap(activity), this, R.id.request_3);

        // The animations are built here in onCreate, before any tap can reach onClick, which needs
        // mShowAction.
        initAnimation();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // To open the panel, it slides in, both scroll views jump to the top, and the outside back
        // button replaces the inside one.
        if (view.getId() == R.id.mShow) {
            mSpringBackScrollview.startAnimation(mShowAction);
            mSpringBackScrollview.setVisibility(View.VISIBLE);
            mShow.setVisibility(View.GONE);
            mSpringBackScrollview.fullScroll(View.FOCUS_UP);
            mOverScrollView.fullScroll(View.FOCUS_UP);
            mImgShade.setVisibility(View.VISIBLE);
            mImgBackOutSide.setVisibility(View.VISIBLE);
            mImgBackInSide.setVisibility(View.GONE);
            // mViewShade appears only after the 1000 ms slide-in set in initAnimation has
            // finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewShade.setVisibility(View.VISIBLE);
                }
            }, 1000);

        } else if (view.getId() == R.id.mImgBackInSide || view.getId() == R.id.mImgBackOutSide) {
            finish();
        } else if (view.getId() == R.id.mCheckDoctorTime) {
            DoctorServiceTimeActivity_.intent(activity).mDoctor(mDoctor).start();
        } else if (view.getId() == R.id.mImgMain) {
            // Does nothing until a photo reply has filled mAllImg. The pager opens on the first
            // path.
            if (mAllImg.size() > 0)
                ImagePagerActivity.go2ImageViewPager(activity, mAllImg, mAllImg.get(0));
        }
    }

    void initAnimation() {
        // Y moves from 1.0 to 0.0 of the view's own height, so over 1000 ms the panel rises from
        // just below its place into position.
        mShowAction = new TranslateAnimation(//
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,//
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,//
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,//
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(1000);
        // This is the reverse: Y moves from 0.0 to 1.0 of the view's own height, sliding the panel
        // down out of place.
        mHiddenAction = new TranslateAnimation(//
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,//
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,//
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,//
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(1000);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() == R.id.request_1) {
            JSONObject json = event.getData().optJSONObject("domain");
            // The "domain" object replaces the extra, so setData shows server values rather than
            // the ones that were passed in.
            mDoctor = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(json, Doctor.class);
            setData();
        } else if (event.getTag() == R.id.request_2) {
            mKnowledgeInfo = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                    event.getData().optJSONArray("itemList"), KnowledgeInfo.class);
            // An empty list skips addKnowledge, so any rows from an earlier reply stay on screen.
            if (mKnowledgeInfo.size() > 0) addKnowledge();
        } else if (event.getTag() == R.id.request_3) {
            mImages = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                    event.getData().optJSONArray("itemList"), UserPhoto.class);
            // With photos, the first one fills mImgMain, mAllImg is rebuilt from all the paths,
            // and the rest go into rows. With none, the placeholder mNotDoctorImg is shown and
            // mAllImg keeps its earlier contents.
            if (mImages.size() > 0) {
                mImgMain.loadImage(mImages.get(0).getPhotoPath());
                if (mImages.size() > 0) {
                    mAllImg.clear();
                    for (UserPhoto userPhoto : mImages) {
                        mAllImg.add(userPhoto.getPhotoPath());
                    }
                    mNotDoctorImg.setVisibility(View.GONE);
                    addImages();
                }
            } else {
                mNotDoctorImg.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setData() {
        mDoctorAvatar.setDoctor(mDoctor);
        mTextName.setText(mDoctor.name);
        mTextDoctorHospital.setText(mDoctor.getHospitalName());
        mTextDoctorSkill.setText(mDoctor.expertise);
        mTextDoctorAcademic.setText(mDoctor.researchArea);
        // The title text is looked up with stringFromId using the key "1" and the doctor's role
        // value.
        mTextTitle.setText(DictionaryUtility_.getInstance_(activity).stringFromId("1", mDoctor.role));
        mTextDoctorBackground.setText(mDoctor.resume);
        mTextDoctorWish.setText(mDoctor.doctorWishes);
    }

    private void addKnowledge() {
        mAddKnowledgeLayout.removeAllViews();
        // The loop variable is final, so each row's listener keeps its own article. A click opens
        // that article by id and, for patient clients, also reports the id.
        for (final KnowledgeInfo knowledgeInfo : mKnowledgeInfo) {
            KnowledgeCategoryView knowledgeCategoryView = KnowledgeCategoryView_.build(activity);
            knowledgeCategoryView.setData(knowledgeInfo);
            knowledgeCategoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtility.go2ArticleDetail(activity, knowledgeInfo.id);
                    if (isPatientClient) {
                        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10103", "1001", 107, knowledgeInfo.id));
                    }
                }
            });
            mAddKnowledgeLayout.addView(knowledgeCategoryView);
        }
    }

    /**
     * Fills mAddImgLayout with DoctorImgsView rows of up to IMGECOUNT paths each, skipping index 0
     * because that photo already sits in mImgMain. With N as IMGECOUNT and 2N+2 photos, the loop
     * adds full rows when count reaches N and 2N, and the last photo is left for the final check.
     */
    private void addImages() {
        mAddImgLayout.removeAllViews();
        int count = 0;
        List<String> strings = new ArrayList<>();
        // the first image is shown as the main image, the rest are grouped into rows
        for (int i = 0; i < mAllImg.size(); i++) {
            if (i != 0) {
                strings.add(mAllImg.get(i));
                count++;
            } else continue;
            // count grows only from index 1 on, so a row is added each time count reaches a
            // multiple of IMGECOUNT. strings is then cleared so the next row starts empty.
            if (count % DoctorImgsView.IMGECOUNT == 0) {
                DoctorImgsView doctorImgsView = DoctorImgsView_.build(activity);
                doctorImgsView.setDate(strings, mAllImg);
                mAddImgLayout.addView(doctorImgsView);
                strings.clear();
            }
        }
        // Adds a row for the leftover paths whenever their number differs from IMGECOUNT. That
        // includes zero, so an empty row is added when the last row was filled exactly or when
        // there is only one photo.
        if (strings.size() != DoctorImgsView.IMGECOUNT) {
            DoctorImgsView doctorImgsView = DoctorImgsView_.build(activity);
            doctorImgsView.setDate(strings, mAllImg);
            mAddImgLayout.addView(doctorImgsView);
            strings.clear();
        }
    }

    @Override
    public void getScrollDistance(int distance) {
        // Only a distance above 80 closes the panel. Smaller distances change nothing.
        if (distance > 80) {
            mSpringBackScrollview.startAnimation(mHiddenAction);
            mSpringBackScrollview.setVisibility(View.GONE);
            // The shade image and the inside back button return only after the 1000 ms slide-out.
            // mShow, the outside back button and mViewShade switch at once, mirroring the order
            // used in onClick.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mImgShade.setVisibility(View.GONE);
                    mImgBackInSide.setVisibility(View.VISIBLE);
                }
            }, 1000);
            mShow.setVisibility(View.VISIBLE);
            mImgBackOutSide.setVisibility(View.GONE);
            mViewShade.setVisibility(View.GONE);
        }
    }
}
