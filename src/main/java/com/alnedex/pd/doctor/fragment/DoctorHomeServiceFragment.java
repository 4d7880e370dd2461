/*
 * Builds the service tab of a doctor's home page from fragment arguments: a story image, a strip
 * of service cards and a short comment list. afterViews reads the arguments and sizes and loads
 * the story image. It then calls initView, which lays out the cards, and initCommentView, which
 * fills in the comments. Service cards are filtered by initData before layout, priced and greyed
 * by publish state, and on click hand off to serviceClick, which opens a screen in another
 * application package and records a report. Clicks on the story image and on the
 * check-all-comments row reach onClick, which ignores both while no doctor is set.
 */
package com.alnedex.pd.doctor.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.banner.BannerView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.entity.ServiceDetails;
import com.alnedex.pd.doctor.DoctorCommentListActivity_;
import com.alnedex.pd.doctor.DoctorIntroduceActivity_;
import com.alnedex.pd.entity.Banner;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.entity.DoctorComment;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.view.RatingBar;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class DoctorHomeServiceFragment extends PDBaseFragment implements BannerView.IBannerClickCallback {
    @ViewById
    HorizontalScrollView mHorizontalScrollView;

    @ViewById
    EffectColorRelativeLayout mRelativeCheckAllComment;
    @ViewById
    LinearLayout mLayoutService;


    @ViewById
    TextView mTextCommentCount;
    @ViewById
    LinearLayout mLinearComment;
    @ViewById
    ImageLoaderView mImageStory;

    /**
     * Bundle keys for the arguments read in afterViews; DoctorHomeTrendsFragment reads the doctor
     * key too, so both fragments take the Doctor under the same key.
     */
    public static String
            DOCTOR = "doctor",
            SERVICEDETAILS = "servicedetails",
            DOCTORCOMMENT = "doctorcomment",
            MCOMMENTCOUNT = "commentcount",
            SERVICETYPE = "ServiceType";
    public long mDoctorId;

    /**
     * Both lists are replaced in afterViews from the arguments, and the service list is replaced
     * again by initData's filtered copy, so these empty lists are only seen before afterViews.
     */
    public ArrayList<ServiceDetails> mServiceDetails = new ArrayList<>();
    public ArrayList<DoctorComment> mDoctorComment = new ArrayList<>();

    int mCommentCount;
    /**
     * Service type to hide from the strip; afterViews overwrites it, and Bundle.getInt gives 0,
     * not this -1, when the key is missing.
     */
    int mServiceType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doctor_home_service, null);
    }

    @AfterViews
    public void afterViews() {

        // Both listeners go to this fragment's onClick, which tells the two views apart by view
        // id.
        mRelativeCheckAllComment.setOnClickListener(this);
        mImageStory.setOnClickListener(this);

        // Arguments are read before anything uses them: mDoctor decides the story image and the
        // service filter, and both lists must be present because initView and initCommentView call
        // size() on them without a null check.
        mCommentCount = getArguments().getInt(MCOMMENTCOUNT);
        mServiceType = getArguments().getInt(SERVICETYPE);
        mDoctor = (Doctor) getArguments().getSerializable(DOCTOR);

        // The story image fills the width and is 40% of the screen width tall, e.g. a 1080 px
        // screen gives 1080 * 4 / 10 = 432 px.
        int textHeight = CommonUtility.UIUtility.getScreenWidth(activity) * 4 / 10;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textHeight);
        mImageStory.setLayoutParams(lp);

        // Falls back to a bundled picture when there is no doctor or the doctor has no story
        // image.
        if (CommonUtility.Utility.isNull(mDoctor) || CommonUtility.Utility.isNull(mDoctor.getStoryImg())) {
            mImageStory.loadLocalDrawable(R.drawable.icon_default_doctor_story);
        } else {
            mImageStory.loadImage(mDoctor.getStoryImg());
        }

        mServiceDetails = (ArrayList<ServiceDetails>) getArguments().getSerializable(SERVICEDETAILS);
        mDoctorComment = (ArrayList<DoctorComment>) getArguments().getSerializable(DOCTORCOMMENT);

        // The header shows the count passed in the arguments, not the size of the comment list, so
        // it can be larger than the number of comments shown below.
        mTextCommentCount.setText(CommonUtility.formatString("用户评论（", mCommentCount, "）"));
        initView();
        initCommentView();
    }

    /**
     * This check runs on the unfiltered list; setServiceUI filters and checks again, so a list
     * that is filtered down to nothing still ends with the placeholder picture.
     */
    private void initView() {
        if (mServiceDetails.size() > 0) {
            setServiceUI();
        } else {
            setNoServiceUI();
        }
    }

    /**
     * Adds one screen-wide placeholder picture with 10dp above and below it, and widens the
     * container to the screen so the centered picture has room.
     */
    public void setNoServiceUI() {
        ImageLoaderView imageLoaderView = new ImageLoaderView(activity);
        imageLoaderView.loadLocalDrawable(R.drawable.icon_no_service);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtility.UIUtility.getScreenWidth(activity), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.size_dp_10),
                0, getResources().getDimensionPixelSize(R.dimen.size_dp_10));
        imageLoaderView.setLayoutParams(lp);
        mLayoutService.getLayoutParams().width = CommonUtility.UIUtility.getScreenWidth(activity);
        mLayoutService.addView(imageLoaderView);
    }

    @UiThread
    public void setServiceUI() {
        initData();
        if (mServiceDetails.size() == 0) {
            setNoServiceUI();
            return;
        }
        LinearLayout.LayoutParams lp;
        // With fewer than four cards, the cards split the screen width evenly, e.g. 1080 px and 3
        // cards give 360 px each. From four cards on, each card is a quarter of the screen minus
        // 50dp, and the container grows to hold all cards plus that 50dp. For example, 1080 px
        // with 50dp = 150 px and 6 cards gives (1080 - 150) / 4 = 232 px per card and 232 * 6 +
        // 150 = 1542 px in all.
        if (mServiceDetails.size() < 4) {
            mLayoutService.getLayoutParams().width = CommonUtility.UIUtility.getScreenWidth(activity);
            lp = new LinearLayout.LayoutParams(CommonUtility.UIUtility.getScreenWidth(activity) / mServiceDetails.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            int layoutWidth = (CommonUtility.UIUtility.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.size_dp_50)) / 4;
            mLayoutService.getLayoutParams().width = layoutWidth * mServiceDetails.size() + getResources().getDimensionPixelSize(R.dimen.size_dp_50);
            lp = new LinearLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Clearing first keeps repeated calls from stacking duplicate cards.
        mLayoutService.removeAllViews();

        CommonUtility.DebugLog.e("mark", "====================================>>>szie:" + mServiceDetails.size());

        for (final ServiceDetails serviceDetails : mServiceDetails) {
            View view = CommonUtility.UIUtility.inflate(activity, R.layout.view_doctor_home_service);
            final TextView textName = (TextView) view.findViewById(R.id.text_name);
            final ImageLoaderView imageView = (ImageLoaderView) view.findViewById(R.id.img_view);
            final EffectColorButton textPrice = (EffectColorButton) view.findViewById(R.id.text_price);
            textPrice.isJustBorder(true);

            // Every card shares the one LayoutParams worked out above, so all cards get the same
            // width.
            view.setLayoutParams(lp);

            textName.setText(serviceDetails.serviceName);

            if (serviceDetails.isPublished()) {
                imageView.loadImage(serviceDetails.logo);
            } else {
                // Unpublished services load a variant image with ".no.png" inserted before the
                // query string, e.g. "a.png?x" becomes "a.png.no.png?x". A logo without "?" gets
                // it appended at the end.
                StringBuffer sb = new StringBuffer(serviceDetails.logo);
                sb.insert(serviceDetails.logo.indexOf("?") < 0 ? serviceDetails.logo.length() : serviceDetails.logo.indexOf("?"), ".no.png");
                imageView.loadImage(sb.toString());
            }
            final int padding_10 = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
            final int padding_2 = getResources().getDimensionPixelSize(R.dimen.size_dp_2);
            final int padding_5 = getResources().getDimensionPixelSize(R.dimen.size_dp_5);
            // Type 23 adds the billing minutes on a second, smaller line ("/N 分钟") and uses 5dp
            // side padding instead of 10dp to fit it; other types show only the bold amount in
            // yuan.
            if (serviceDetails.serviceType != 23) {
                textPrice.setText(Html.fromHtml(CommonUtility.formatString("<B>", serviceDetails.getDueAmountYuanInteger(), "</B>", "元")));
                textPrice.setPadding(padding_10, padding_2, padding_10, padding_2);
            } else {
                textPrice.setPadding(padding_5, padding_2, padding_5, padding_2);
                textPrice.setText(Html.fromHtml(CommonUtility.formatString("<B>", serviceDetails.getDueAmountYuanInteger(), "</B>", "元", "<br/>", "<small>", "/", serviceDetails.billingNum, "分钟", "</small>")));
            }

            // Published cards use the theme color for the price's background colors and text,
            // while unpublished ones use grey together with the modified logo described above.
            if (serviceDetails.isPublished()) {
                imageView.loadImage(serviceDetails.logo);
                textPrice.setBgColor(new int[]{getResources().getColor(R.color.theme_color), getResources().getColor(R.color.theme_color)});
                textPrice.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                StringBuffer sb = new StringBuffer(serviceDetails.logo);
                sb.insert(serviceDetails.logo.indexOf("?") < 0 ? serviceDetails.logo.length() : serviceDetails.logo.indexOf("?"), ".no.png");
                imageView.loadImage(sb.toString());
                textPrice.setBgColor(new int[]{getResources().getColor(R.color.c_999999), getResources().getColor(R.color.c_999999)});
                textPrice.setTextColor(getResources().getColor(R.color.c_999999));
            }
            // A full doctor replaces every price with the full label, and clicks are ignored as
            // well. Without a doctor the price is kept.
            if (!CommonUtility.Utility.isNull(mDoctor) && mDoctor.isFull) {
                textPrice.setText("已满员");
            }
            mLayoutService.addView(view);
            // The listener captures this card's serviceDetails and opens the service only when a
            // doctor is set, its isFull flag is present and false, and the service is published.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!CommonUtility.Utility.isNull(mDoctor) && !CommonUtility.Utility.isNull(mDoctor.isFull) && !mDoctor.isFull) {
                        if (!CommonUtility.Utility.isNull(serviceDetails)) {
                            if (serviceDetails.isPublished()) {
                                serviceClick(serviceDetails, v);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Keeps services in their order but drops two groups: types 22 and 24 when
     * isisLinChuangDietician() is true for the doctor, and any service whose type equals
     * mServiceType. For example, with mServiceType 25 and the doctor check false, the types 22,
     * 25, 27 become 22, 27.
     */
    private void initData() {
        ArrayList<ServiceDetails> serviceDetailses = new ArrayList<>();
        for (ServiceDetails serviceDetails : mServiceDetails) {
            if (!((serviceDetails.serviceType == 22 || serviceDetails.serviceType == 24) && !CommonUtility.Utility.isNull(mDoctor) && mDoctor.isisLinChuangDietician())) {
                if (serviceDetails.serviceType == mServiceType) {
                    continue;
                }
                serviceDetailses.add(serviceDetails);
            }

        }
        // The field now points at the filtered copy, so the size checks and the card loop in
        // setServiceUI see only the kept services.
        mServiceDetails = serviceDetailses;
    }

    /**
     * Acts only in the patient client. The switch only labels the report with the service kind,
     * and types it does not list keep whatever param1 the constructor set. Type 23 opens the phone
     * appointment screen and every other type opens the service detail screen. Both screens are
     * started by explicit component name in another application package, with the doctor and the
     * service as extras, and the click is reported after the screen starts.
     */
    public void serviceClick(ServiceDetails serviceDetails, View v) {
        if (isPatientClient) {
            ActionInfo mActionInfo = new ActionInfo("10018", "1001", 62, "", CommonUtility.formatString(mDoctorId));
            switch (serviceDetails.serviceType) {
                case 23:
                    mActionInfo.param1 = "phone";

                    Intent intent = new Intent();
                    ComponentName cName = new ComponentName("com.evdetec.patient", "com.evdetec.patient.tel.activity.YuYueTelActivity_");
                    intent.setComponent(cName);
                    intent.putExtra("mDoctor", mDoctor);
                    intent.putExtra("mServiceDetail", serviceDetails);
                    getContext().startActivity(intent);

                    break;

                case 22:
                    mActionInfo.param1 = "single";
                    break;

                case 24:
                    mActionInfo.param1 = "vip";
                    break;
                case 25:
                    mActionInfo.param1 = "sugar";
                    break;
                case 27:
                    mActionInfo.param1 = "how_eat";
                    break;
                case 28:
                    mActionInfo.param1 = "nutrition_guidance";
                    break;
            }
            // The phone case already started its own screen inside the switch, so it is left out
            // here and does not open a second screen.
            if (serviceDetails.serviceType != 23) {//非电话咨询
                Intent intent = new Intent();
                ComponentName cName = new ComponentName("com.evdetec.patient", "com.evdetec.patient.doctor.activity.ServiceDetailActivity_");
                intent.setComponent(cName);
                intent.putExtra("mDoctor", mDoctor);
                intent.putExtra("mServiceData", serviceDetails);
                getContext().startActivity(intent);
            }
            PDApplication.mReport.saveOnClick(activity, mActionInfo);
        }
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first; after that, nothing happens until a doctor is set, since both
        // targets need the Doctor or its user id.
        super.onClick(view);
        if (CommonUtility.Utility.isNull(mDoctor)) {
            return;
        }
        if (view.getId() == R.id.mRelativeCheckAllComment) {
            DoctorCommentListActivity_.intent(activity).mDoctorId(mDoctor.getUserId()).start();

        } else if (view.getId() == R.id.mImageStory) {
            DoctorIntroduceActivity_.intent(activity).mDoctor(mDoctor).start();
            if (isPatientClient) {
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10018", "1002", 285, CommonUtility.formatString(mDoctor.getUserId())));
            }
        }
    }

    /**
     * Builds each comment row by hand from the same layout and bindings as DoctorCommentAdapter,
     * with the same three-score average for the stars. With no comments, both the list and the
     * check-all row are hidden.
     */
    private void initCommentView() {
        if (mDoctorComment.size() > 0) {
            mLinearComment.setVisibility(View.VISIBLE);
            // Clearing first keeps the rows from being duplicated if this runs again.
            mLinearComment.removeAllViews();
            for (DoctorComment doctorComment : mDoctorComment) {
                View v = CommonUtility.UIUtility.inflate(activity, R.layout.item_doctor_comment);
                ImageLoaderView mImageCommentAvatar = (ImageLoaderView) v.findViewById(R.id.image_comment_avatar);
                TextView mTextCommentInfo = (TextView) v.findViewById(R.id.text_comment);
                TextView mTextCommentName = (TextView) v.findViewById(R.id.text_comment_name);
                RatingBar mRatingBarEvaluate = (RatingBar) v.findViewById(R.id.ratingBar_evaluate);
                mImageCommentAvatar.loadImage(doctorComment.patientAvatar);
                mTextCommentInfo.setText(doctorComment.content);
                mTextCommentName.setText(doctorComment.patientName);
                float rating = (doctorComment.problemSolving + doctorComment.responseSpeed + doctorComment.communicateAttitude) / 3.0F;
                mRatingBarEvaluate.setStar(rating);
                mLinearComment.addView(v);
            }
        } else {
            mLinearComment.setVisibility(View.GONE);
            mRelativeCheckAllComment.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCallback(Object object) {
        Banner banner = (Banner) object;
    }
}
