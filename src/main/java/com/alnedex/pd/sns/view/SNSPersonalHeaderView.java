package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSUser;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Header of a user's personal page: avatar, name, diabetes info, city and the follow and fan
 * counts of the post's user.
 */
@EViewGroup
public class SNSPersonalHeaderView extends LinearLayout {
    @ViewById
    ImageLoaderView mImageLoaderAvatar;
    @ViewById
    TextView        mTextUsername;
    @ViewById
    TextView        mTextDiabetesInfo;
    @ViewById
    TextView        mTextFrom;
    @ViewById
    TextView        mTextFollowCount;
    @ViewById
    TextView        mTextPassiveCount;

    public SNSPersonalHeaderView(Context context) {
        super(context);
    }

    public SNSPersonalHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        // Inflated at inject time, which the generated subclass runs from its constructor before
        // views are bound.
        CommonUtility.UIUtility.inflate(R.layout.view_sns_personal_header, this);
    }

    @AfterViews
    void afterViews() {
        mTextFrom.setVisibility(View.GONE);
    }

    /**
     * Shows sns.getUser(); a post whose user is not loaded yet leaves the header as it is.
     */
    public void setSNS(SNSEntity sns) {
        if (sns == null || sns.getUser() == null) return;
        SNSUser user = sns.getUser();
        mImageLoaderAvatar.loadImage(user.getAvatar());
        mTextUsername.setText(user.getName());
        mTextDiabetesInfo.setText(CommonUtility.formatString(Patient.getDiabetesType(getContext(), user.getDiabetesType()), "  ",
                CommonUtility.CalendarUtility.getDiabetesDay(user.getDiagnosedDate())));
        if (CommonUtility.Utility.isNull(user.getCity())) {
            mTextFrom.setVisibility(View.GONE);
        } else {
            mTextFrom.setText(user.getCity());
            mTextFrom.setVisibility(View.VISIBLE);
        }
        mTextFollowCount.setText(CommonUtility.formatString("关注 ", user.getFollowCount()));
        mTextPassiveCount.setText(CommonUtility.formatString("粉丝 ", user.getPassiveCount()));
    }
}
