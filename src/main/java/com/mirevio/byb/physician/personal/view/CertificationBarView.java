/*
 * Banner view shown only for a doctor whose certificated value is not 1 and who has not dismissed
 * it. The constructor inflates include_auth_bar and applies two XML flags for the divider line and
 * the close icon. After AndroidAnnotations injects UserUtility, initData loads the current doctor
 * and setData decides visibility. Dismissing writes a per-user false into the setting_preference
 * store, which setData reads back, so the bar stays hidden for that user wherever it appears
 * later. Tapping the bar records a click report and opens CertificationActivity_.
 */
package com.mirevio.byb.physician.personal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.personal.activity.CertificationActivity_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

/**
 * <p>认证提醒</p>
 */
@EViewGroup
public class CertificationBarView extends LinearLayout {
    public Context mContex;
    Doctor         mDoctor;

    public CertificationBarView(Context context) {
        this(context, null);
    }

    public CertificationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContex = context;
        init(attrs);
    }

    @Bean UserUtility mUserUtility;

    public void init(AttributeSet attrs) {
        LayoutInflater.from(mContex).inflate(R.layout.include_auth_bar, this);
        // Indices 0 and 1 below are positions in the CertificationBar styleable array, so
        // reordering its attributes changes which flag each read controls.
        TypedArray types = mContex.obtainStyledAttributes(attrs, R.styleable.CertificationBar, 0, 0);

        boolean hasLine = types.getBoolean(0, true);
        View line = findViewById(R.id.view_line);
        if (hasLine) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        boolean hasDelete = types.getBoolean(1, false);
        View delete = findViewById(R.id.image_delete);
        if (hasDelete) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        // TypedArray instances are pooled by the framework, so it is recycled once both flags have
        // been read.
        types.recycle();
    }

    @AfterViews
    public void initData() {
        mDoctor = mUserUtility.getDoctor();
        setData(mDoctor);
    }

    public void setData(Doctor doctor) {
        // The key embeds the user id, so one doctor's dismissal does not hide the bar for another
        // on the same device; a missing key defaults to showing it.
        boolean isShow = CommonUtility.SharedPreferencesUtility.getBoolean(mContex, "setting_preference",
                "is_show_certification_bar_" + doctor.getUserId(), true);
        if (doctor.certificated != 1 && isShow) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Click({ R.id.ll_auth, R.id.image_delete })
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ll_auth:
            WApplication.mReport.saveOnClick(mContex, new ActionInfo(1012, "CommonBanner"));
            CertificationActivity_.intent(mContex).start();
            break;
        case R.id.image_delete:
            setVisibility(View.GONE);
            CommonUtility.SharedPreferencesUtility.put(mContex, "setting_preference",
                    "is_show_certification_bar_" + mDoctor.getUserId(), Boolean.valueOf(false));
            break;
        default:
            break;
        }
    }
}
