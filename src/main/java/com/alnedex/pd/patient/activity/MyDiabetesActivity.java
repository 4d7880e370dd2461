/*
 * Shows a patient's basic and diabetes-related profile and lets the user edit it, both from the
 * patient's own client and from the doctor's side, as chosen by the inherited isPatientClient
 * flag. onCreate binds the views and wires clicks in initViews, then fills them from the inherited
 * mPatient in initData; initData runs again after profile events and after a successful
 * first-entry upload. Clicks either open ChooseActivity_ pickers, which receive mPatient and a
 * changeKey, or open wheel dialogs that report back through onValueSelected, using the mType and
 * changeKey that onClick stored just before. Server writes go through mRequestInterceptor, and
 * their results come back in onSuccess and onFail, matched by request id. The smoke and drink
 * switches post their own yes/no flags through postIS.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.UISwitchButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.entity.ComplicationInfo;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.report.ActionInfo;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.joda.time.DateTime;

@EActivity
public class MyDiabetesActivity extends UpdateUserInfoBaseActivity implements ThreeWheelView.OnWheelValueSelectedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the first-entry upload built by postWhether and postIsWhetherComplication and sent
     * from initViews. onSuccess clears it for request ids 5, 7 and 8, and onFail clears it for
     * every failed request.
     */
    private HashMap<String, Object>	mParams	= NetUtility.getJSONPostMap();
    /**
     * Selects the branch in onValueSelected. 0 is the diagnosis date under a fixed key, 2 is a
     * date sent under changeKey, and 3 is an integer wheel value sent under changeKey. onClick
     * must set it before each wheel dialog opens.
     */
    private int						mType;
    /**
     * Profile key that onValueSelected uses for mType 2 and 3. It is only read when a value is
     * picked, so onClick may assign it after showing the dialog.
     */
    String							changeKey;
    public LinearLayout				mLytMore;
    public Button					mBtnToViewMore;
    public ItemLayout				mItemOnset, mItemDiabetes, mItemHeartDisease, mItemHyoerlipidemia,
            mItemAccident, mItemHighBlood;

    public ItemLayout				mItemName;
    public ItemLayout				mItemGender;
    public ItemLayout				mItemBirthday;
    public ItemLayout				mItemAddress;
    public ItemLayout				mItemTel;
    public ItemLayout				mItemDiabetesType;
    public ItemLayout				mItemDiabetesDate;
    public ItemLayout				mItemDiabetesWay;
    public ItemLayout				mItemDrinkingType;
    public ItemLayout				mItemWorkingStrength;
    public UISwitchButton			mSwitchIfSmoking, mSwitchIfDrinking;
    public LinearLayout				mLinearIfSmoking, mLinearIfDrinking;
    public ItemLayout				mItemSmokingForLong, mItemSmokingFrequency, mItemDrinkingFrequency;

    public RelativeLayout			mHeadLayout;
    /**
     * These menstruation rows sit inside mLayoutMenstruation, which initData shows only for female
     * patients.
     */
    public ItemLayout				mItemMenstruationDuration, mItemMenstruationInterval, mItemMenstruationLastBeginDate;
    public View						mLayoutComplications, mLayoutMenstruation;
    TextView						mTextComplications;
    ItemLayout						mItemPumpPinheadType, mItemPumpStartDate;
    TextView						mTextTelephone, mTextName, mTextUserId;
    TextView						mTextHistoryOfPresentIllness, mTextHistoryOfPresentIllnessDesc,
            mTextHistoryIllness, mTextHistoryIllnessDesc,
            mTextPumpBrand, mTextPumpBrandDesc;
    public ImageLoaderView			mImageAvatar;

    /**
     * setContentView must come before initViews because findViewById needs the layout. initViews
     * must come before initData because initData writes into the views that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_my_diabetes);
        initViews();
        initData();
    }

    /**
     * Looks up every view, registers this activity as click and switch listener, and may start the
     * one-time first-entry upload. It also writes the birthday, diagnosis date and
     * smoking/drinking amounts, which initData does not rewrite.
     */
    public void initViews() {
        initActionBar();
        mActionBar.setNavTitle("基本信息");
        mHeadLayout = (RelativeLayout) findViewById(R.id.relative_head_layout);
        mItemName = (ItemLayout) findViewById(R.id.item_name);
        mItemGender = (ItemLayout) findViewById(R.id.item_gender);
        mLayoutMenstruation = findViewById(R.id.mLayoutMenstruation);
        mItemMenstruationDuration = (ItemLayout) findViewById(R.id.mItemMenstruationDuration);
        mItemMenstruationInterval = (ItemLayout) findViewById(R.id.mItemMenstruationInterval);
        mItemMenstruationLastBeginDate = (ItemLayout) findViewById(R.id.mItemMenstruationLastBeginDate);
        mItemBirthday = (ItemLayout) findViewById(R.id.item_birthday);
        mItemAddress = (ItemLayout) findViewById(R.id.item_address);
        mItemTel = (ItemLayout) findViewById(R.id.mItemTel);
        mItemDiabetesType = (ItemLayout) findViewById(R.id.item_diabetes_type);
        mItemDiabetesDate = (ItemLayout) findViewById(R.id.item_diabetes_date);
        mLayoutComplications = findViewById(R.id.mLayoutComplications);
        mTextComplications = (TextView) findViewById(R.id.mTextComplications);

        mTextHistoryOfPresentIllness = (TextView) findViewById(R.id.mTextHistoryOfPresentIllness);
        mTextHistoryOfPresentIllnessDesc = (TextView) findViewById(R.id.mTextHistoryOfPresentIllnessDesc);
        mTextHistoryIllness = (TextView) findViewById(R.id.mTextHistoryIllness);
        mTextHistoryIllnessDesc = (TextView) findViewById(R.id.mTextHistoryIllnessDesc);
        mTextPumpBrand = (TextView) findViewById(R.id.mTextPumpBrand);
        mTextPumpBrandDesc = (TextView) findViewById(R.id.mTextPumpBrandDesc);

        mItemPumpPinheadType = (ItemLayout) findViewById(R.id.mItemPumpPinheadType);
        mItemPumpStartDate = (ItemLayout) findViewById(R.id.mItemPumpStartDate);

        mItemDiabetesWay = (ItemLayout) findViewById(R.id.item_have_diabetes_way);
        mItemHighBlood = (ItemLayout) findViewById(R.id.item_high_blood_pressure);
        mItemOnset = (ItemLayout) findViewById(R.id.item_onset_of_symptoms);
        // The onset-symptom value can list several selections, so it is forced onto one line and
        // cut off with an ellipsis.
        mItemOnset.getTextRight2().setEllipsize(TextUtils.TruncateAt.END);
        mItemOnset.getTextRight2().setSingleLine(true);
        mItemDiabetes = (ItemLayout) findViewById(R.id.item_diabetes);
        mItemHeartDisease = (ItemLayout) findViewById(R.id.item_coronary_heart_disease);
        mItemHyoerlipidemia = (ItemLayout) findViewById(R.id.item_hyperlipidemia);
        mItemAccident = (ItemLayout) findViewById(R.id.item_cerebrovascular_accident);
        mItemSmokingFrequency = (ItemLayout) findViewById(R.id.item_smoking_frequency);
        mItemSmokingForLong = (ItemLayout) findViewById(R.id.item_smoking_for_long);
        mItemDrinkingFrequency = (ItemLayout) findViewById(R.id.item_drinking_frequency);
        mItemDrinkingType = (ItemLayout) findViewById(R.id.item_drinking_type);
        mItemWorkingStrength = (ItemLayout) findViewById(R.id.item_working_strength);

        mItemName.setOnClickListener(this);
        mItemGender.setOnClickListener(this);
        mItemMenstruationDuration.setOnClickListener(this);
        mItemMenstruationInterval.setOnClickListener(this);
        mItemMenstruationLastBeginDate.setOnClickListener(this);
        mItemBirthday.setOnClickListener(this);
        mItemAddress.setOnClickListener(this);
        mItemTel.setOnClickListener(this);
        mItemDiabetesType.setOnClickListener(this);
        mItemDiabetesDate.setOnClickListener(this);
        mLayoutComplications.setOnClickListener(this);
        mItemDiabetesWay.setOnClickListener(this);
        mItemHighBlood.setOnClickListener(this);
        mItemOnset.setOnClickListener(this);
        mItemDiabetes.setOnClickListener(this);
        mItemHeartDisease.setOnClickListener(this);
        mItemHyoerlipidemia.setOnClickListener(this);
        mItemSmokingForLong.setOnClickListener(this);
        mItemSmokingFrequency.setOnClickListener(this);
        mItemDrinkingFrequency.setOnClickListener(this);
        mItemAccident.setOnClickListener(this);
        mItemDrinkingType.setOnClickListener(this);
        mItemWorkingStrength.setOnClickListener(this);
        mItemPumpPinheadType.setOnClickListener(this);
        mItemPumpStartDate.setOnClickListener(this);
        mSwitchIfSmoking = (UISwitchButton) findViewById(R.id.switch_if_smoking);
        mSwitchIfDrinking = (UISwitchButton) findViewById(R.id.switch_if_drinking);
        mLytMore = (LinearLayout) findViewById(R.id.lyt_more);
        mLinearIfSmoking = (LinearLayout) findViewById(R.id.linear_if_smoking);
        mLinearIfDrinking = (LinearLayout) findViewById(R.id.linear_if_drinking);
        mBtnToViewMore = (Button) findViewById(R.id.btn_to_view_more);
        mBtnToViewMore.setOnClickListener(this);
        mImageAvatar = (ImageLoaderView) findViewById(R.id.image_avatar);
        mTextName = (TextView) findViewById(R.id.text_name);
        mTextTelephone = (TextView) findViewById(R.id.text_telephone);
        mTextUserId = (TextView) findViewById(R.id.text_user_id);

        // Runs only on the patient client. The two preference flags default to true and are
        // cleared in onSuccess. If both are set, both derivations go into mParams and are sent as
        // request 8. If only the drink/smoke flag is set, they are sent as request 5, and if only
        // the complication flag is set, as request 7. If neither is set, nothing is sent.
        if (isPatientClient) {
            boolean isNeedUploadFirstWhether = CommonUtility.SharedPreferencesUtility.getBoolean(activity,
                    "PREFKEY_IS_FIRST_WHETHER", true);
            boolean isNeedUploadFirstWhetherComplication = CommonUtility.SharedPreferencesUtility
                    .getBoolean(activity, "PREFKEY_IS_FIRST_WHETHER_COMPLICATION", true);
            if (isNeedUploadFirstWhether && isNeedUploadFirstWhetherComplication) {
                postWhether();
                postIsWhetherComplication();
                mRequestInterceptor.request(activity, "/weitang/patients/update_profile", mParams, this, R.id.request_8, false);
            } else if (isNeedUploadFirstWhether) {
                postWhether();
                mRequestInterceptor.request(activity, "/weitang/patients/update_profile", mParams, this, R.id.request_5, false);
            } else if (isNeedUploadFirstWhetherComplication) {
                postIsWhetherComplication();
                mRequestInterceptor.request(activity, "/weitang/patients/update_profile", mParams, this, R.id.request_7, false);
            }
        }
        // initData detaches these listeners again while it sets the checked states, then
        // reattaches them.
        mSwitchIfDrinking.setOnCheckedChangeListener(this);
        mSwitchIfSmoking.setOnCheckedChangeListener(this);

        mTextUserId.setText("微糖ID "+mPatient.userId);

        mItemBirthday.getTextRight2().setText(mPatient.getBirthday());
        mItemDiabetesDate.getTextRight2().setText(mPatient.getDiabetesDate());
        // isThanZero is an inherited helper that also receives the TextView. The text with its
        // unit is written only when it returns true; for example, smokeFrequency 5 shows as "5"
        // followed by SMOKING_UNITS.
        if (isThanZero(mPatient.smokeFrequency, mItemSmokingFrequency.getTextRight2()))
            mItemSmokingFrequency.getTextRight2().setText(mPatient.smokeFrequency + PDConstants.Units.SMOKING_UNITS);
        if (isThanZero(mPatient.smokeYears, mItemSmokingForLong.getTextRight2()))
            mItemSmokingForLong.getTextRight2().setText(mPatient.smokeYears + PDConstants.Units.YEAR_UNITS);
        if (isThanZero(mPatient.drinkFrequency, mItemDrinkingFrequency.getTextRight2()))
            mItemDrinkingFrequency.getTextRight2().setText(mPatient.drinkFrequency + PDConstants.Units.DRINKING_UNITS);
    }

    /**
     * Redraws the profile views from the current mPatient, so it can run any number of times. It
     * is called from onCreate, from the update event, and after a first-entry upload succeeds.
     */
    public void initData() {
        mItemName.getTextRight2().setText(mPatient.realName);
        mItemAddress.getTextRight2().setText(mPatient.getAddress());
        mItemTel.getTextRight2().setText(mPatient.getPhone());
        mItemGender.getTextRight2().setText(mPatient.getGender());
        if (mPatient.isFemale()) {
            mLayoutMenstruation.setVisibility(View.VISIBLE);
            mItemMenstruationDuration.getTextRight2().setText(mPatient.getMensesDays());
            mItemMenstruationInterval.getTextRight2().setText(mPatient.getMensesCircuitDays());
            mItemMenstruationLastBeginDate.getTextRight2().setText(mPatient.getLastMenses());
        } else {
            mLayoutMenstruation.setVisibility(View.GONE);
        }
        // The header shows the patient's own name on the patient client and the doctor-side alias
        // otherwise.
        if (isPatientClient) {
            mTextName.setText(mPatient.name);
        } else
            mTextName.setText(mPatient.getAliasForPatient());

        ComplicationInfo complicationInfo = mPatient.getComplicationInfo();

        // When the patient has no complication info, the complications text is left as it was.
        if (complicationInfo != null) {
            mTextComplications.setText(ComplicationInfo.getComplicationName(activity, complicationInfo));
        }

        mTextHistoryOfPresentIllness.setText(mPatient.getPresentIllnessValues(activity));
        mTextHistoryOfPresentIllnessDesc.setText(mPatient.getPresentHistoryTaking());
        mTextHistoryIllness.setText(mPatient.getHistoryIllnessValues(activity));
        mTextHistoryIllnessDesc.setText(mPatient.getHistoryTaking());
        mTextPumpBrand.setText(mPatient.getBengBrand());
        mTextPumpBrandDesc.setText(mPatient.getBengVersion());
        mItemPumpPinheadType.getTextRight2().setText(mPatient.getPinheadTypeValue(activity));
        mItemPumpStartDate.getTextRight2().setText(mPatient.getBengStartDateValue());
        mTextTelephone.setText(mPatient.getMobile());
        mImageAvatar.loadImage(mPatient.avatar, mPatient.getDefaultAvatar());
        mItemDiabetesType.getTextRight2().setText(mPatient.getDiabetesType(activity));

        // The diagnosis date row appears only when the patient's diabetes type marks them as
        // diagnosed.
        if (mPatient.isDiagnoseByDiabetesType()) {
            mItemDiabetesDate.setVisibility(View.VISIBLE);
        } else {
            mItemDiabetesDate.setVisibility(View.GONE);
        }

        // Dictionary 14 is the same one the onset-mode picker in onClick uses. When modeOfOnset is
        // null, the row keeps its previous text.
        if (!CommonUtility.Utility.isNull(mPatient.modeOfOnset)) {
            String value = mDictionaryUtility.stringFromId("14", mPatient.modeOfOnset);
            mItemDiabetesWay.getTextRight2().setText(value);
        }

        // An alcoholType of "0" counts as none, the same as null, and the row text is cleared.
        // Dictionary 21 is the one the drinking-type picker uses.
        if (!CommonUtility.Utility.isNull(mPatient.alcoholType) && (!mPatient.alcoholType.equals("0"))) {
            String value = getMuloteValue("21", mPatient.alcoholType);
            mItemDrinkingType.getTextRight2().setText(value);
        } else {
            mItemDrinkingType.getTextRight2().setText(null);
        }
        // The job type is shown only when isThanZero accepts it, and it is looked up in dictionary
        // 19, the same one its picker uses.
        if (isThanZero(mPatient.getJobType(), mItemWorkingStrength.getTextRight2())) {
            String value = getMuloteValue("19", mPatient.getJobType() + "");
            mItemWorkingStrength.getTextRight2().setText(value);
        }
        // The listeners are removed so that the setChecked calls below do not trigger
        // onCheckedChanged, which would post isSmoke/isDrink and save the local user.
        mSwitchIfSmoking.setOnCheckedChangeListener(null);
        mSwitchIfDrinking.setOnCheckedChangeListener(null);
        // The switch is on only when isSmoke is 1 and at least one amount is recorded. For
        // example, isSmoke 1 with frequency 0 and years 0 shows the switch off with the details
        // hidden. Any isSmoke other than 1 also shows it off.
        if (mPatient.isSmoke == 1) {
            if (mPatient.smokeFrequency == 0 && mPatient.smokeYears == 0) {
                mSwitchIfSmoking.setChecked(false);
                mLinearIfSmoking.setVisibility(View.GONE);
            } else {
                mSwitchIfSmoking.setChecked(true);
                mLinearIfSmoking.setVisibility(View.VISIBLE);
            }
        } else {
            mSwitchIfSmoking.setChecked(false);
            mLinearIfSmoking.setVisibility(View.GONE);
        }

        // Drinking follows the same rule: isDrink must be 1, and either drinkFrequency is nonzero
        // or alcoholType is set to something other than "0".
        if (mPatient.isDrink == 1) {
            if (mPatient.drinkFrequency == 0 && (CommonUtility.Utility.isNull(mPatient.alcoholType) || mPatient.alcoholType.equals("0"))) {
                mSwitchIfDrinking.setChecked(false);
                mLinearIfDrinking.setVisibility(View.GONE);
            } else {
                mSwitchIfDrinking.setChecked(true);
                mLinearIfDrinking.setVisibility(View.VISIBLE);
            }
        } else {
            mSwitchIfDrinking.setChecked(false);
            mLinearIfDrinking.setVisibility(View.GONE);
        }
        mSwitchIfDrinking.setOnCheckedChangeListener(this);
        mSwitchIfSmoking.setOnCheckedChangeListener(this);

        // getMuloteValue turns multi-selection ids into display text. All five family-history rows
        // share dictionary 17, matching family().
        mItemOnset.getTextRight2().setText(getMuloteValue("15", mPatient.symptomsOfOnset));
        mItemDiabetes.getTextRight2().setText(getMuloteValue("17", mPatient.familyDiabetes));
        mItemHeartDisease.getTextRight2().setText(getMuloteValue("17", mPatient.familyCoronaryDisease));
        mItemHighBlood.getTextRight2().setText(getMuloteValue("17", mPatient.familyHypertension));
        mItemHyoerlipidemia.getTextRight2().setText(getMuloteValue("17", mPatient.familyHyperlipemia));
        mItemAccident.getTextRight2().setText(getMuloteValue("17", mPatient.familyCerebrovascularAccident));

    }

    /**
     * Replaces mPatient only when the event carries one, then redraws from whichever patient is
     * current.
     */
    public void onEventMainThread(EventTypeUpdatePatientInfo event) {
        if (event.mPatient != null) mPatient = event.mPatient;
        initData();
    }

    /**
     * 首次进入时根据已有数据确定是否喝酒、吸烟
     */
    private void postWhether() {

        // isDrink 0 means not yet decided, so a value is derived from the data. It becomes 1 when
        // alcoholType is set and not "0", or when drinkFrequency is nonzero, and 2 otherwise. For
        // example, alcoholType "0" with drinkFrequency 3 gives 1. A nonzero isDrink is sent
        // unchanged. Both mParams and mPatient are updated, so initData later sees the same value.
        if (mPatient.isDrink == 0) {
            if (!CommonUtility.Utility.isNull(mPatient.alcoholType) && (!mPatient.alcoholType.equals("0"))) {
                mParams.put("isDrink", 1);
                mPatient.isDrink = 1;
            } else if (mPatient.drinkFrequency != 0) {
                mParams.put("isDrink", 1);
                mPatient.isDrink = 1;
            } else {
                mParams.put("isDrink", 2);
                mPatient.isDrink = 2;
            }
        } else {
            mParams.put("isDrink", mPatient.isDrink);
        }

        // Smoking uses the same rule: an undecided isSmoke becomes 1 if either smokeFrequency or
        // smokeYears is nonzero, and 2 otherwise.
        if (mPatient.isSmoke == 0) {
            if (mPatient.smokeFrequency != 0) {
                mParams.put("isSmoke", 1);
                mPatient.isSmoke = 1;
            } else if (mPatient.smokeYears != 0) {
                mParams.put("isSmoke", 1);
                mPatient.isSmoke = 1;
            } else {
                mParams.put("isSmoke", 2);
                mPatient.isSmoke = 2;
            }
        } else {
            mParams.put("isSmoke", mPatient.isSmoke);
        }
    }

    /**
     * 首次进入时确定用户是否有并发症
     */
    private void postIsWhetherComplication() {
        // Unlike postWhether, this always overwrites isHaveComplication. It becomes 1 when the
        // complication list has at least one entry, and 2 when the list is null or empty.
        if (!CommonUtility.Utility.isNull(mPatient) && !CommonUtility.Utility.isNull(mPatient.complication) && mPatient.complication.size() > 0) {
            mPatient.isHaveComplication = 1;
            mParams.put("isHaveComplication", 1);
        } else {
            mParams.put("isHaveComplication", 2);
            mPatient.isHaveComplication = 2;
        }
    }

    /**
     * Requests 5, 7 and 8 are the first-entry uploads from initViews. Each one clears exactly the
     * preference flags whose data it carried, so 8 clears both. The patient updated in memory by
     * postWhether and postIsWhetherComplication is then saved locally and redrawn. Request 6 comes
     * from postIS.
     */
    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        int id = event.getTag();
        if (id == R.id.request_5 || id == R.id.request_7 || id == R.id.request_8) {
            mParams.clear();
            if (id == R.id.request_7) {
                CommonUtility.SharedPreferencesUtility.put(activity,
                        "PREFKEY_IS_FIRST_WHETHER_COMPLICATION",
                        false);
            } else if (id == R.id.request_5) {
                CommonUtility.SharedPreferencesUtility.put(activity,
                        "PREFKEY_IS_FIRST_WHETHER",
                        false);
            } else {
                CommonUtility.SharedPreferencesUtility.put(activity,
                        "PREFKEY_IS_FIRST_WHETHER_COMPLICATION",
                        false);
                CommonUtility.SharedPreferencesUtility.put(activity, "PREFKEY_IS_FIRST_WHETHER",
                        false);
            }
            mUserUtility.updateLocalUser(mPatient);
            initData();
        } else if (id == R.id.request_6) {
            isEdited = true;
            mUserUtility.updateLocalUser(mPatient);
        }
    }

    /**
     * After a failed first-entry upload, its preference flags stay true, so the next initViews
     * sends it again. For request 6, the switch state already applied to mPatient is still saved
     * locally and marked as edited.
     */
    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        mParams.clear();
        int id = event.getTag();
        if (id == R.id.request_6) {
            mUserUtility.updateLocalUser(mPatient);
            isEdited = true;
        }
    }

    /**
     * Dispatches on the clicked view id. Most branches start ChooseActivity_ with a dictionary id,
     * a changeKey and the current selection in selectId. The date and number branches open a wheel
     * dialog whose result arrives in onValueSelected.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        String dataId = "";
        int id = v.getId();
        // The diabetes-type picker uses dictionary 11 when gender is 1, and dictionary 10 for any
        // other gender.
        if (id == R.id.item_diabetes_type) {
            selectId = mPatient.getDiabetesTypeByInt() + "";
            if (mPatient.gender == 1) {
                dataId = "11";
            } else {
                dataId = "10";
            }
            ChooseActivity_.intent(activity).mDataId(dataId).mTitle("糖尿病类型").changeKey("diabetesType")
                    .mSelectorId(selectId).mPatient(mPatient).start();
        } else if (id == R.id.item_diabetes_date) {
            // mType 0 makes onValueSelected send the fixed key diagnosedDate. The year range runs
            // from 120 years back to the current year, and future dates are not allowed.
            mType = 0;
            DateTime dateTime = DateTime.now();
            mWheelViewUtility.setYear(dateTime.getYear() - 120, dateTime.getYear());
            mWheelViewUtility.getWheelView().isAllowFutureDate(false);
            mWheelViewUtility.showWheelViewYMD(activity, "选择确诊日期", mItemDiabetesDate.getTextRight2(), "-", this,
                    mWheelViewUtility.itemEntityYear, mWheelViewUtility.itemEntityMonth, mWheelViewUtility.itemEntityDay);
        } else if (id == R.id.mLayoutComplications) {
            complication();
            // Besides opening the picker, this click is recorded through the application's report
            // object.
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10106", "1000", 523));
        } else if (id == R.id.item_have_diabetes_way) {
            selectId = mPatient.modeOfOnset+"";
            ChooseActivity_.intent(activity).mDataId("14").mTitle("起病方式").changeKey("modeOfOnset").mSelectorId(selectId).mPatient(mPatient).start();
        } else if (id == R.id.item_onset_of_symptoms) {
            selectId = mPatient.symptomsOfOnset;
            ChooseActivity_.intent(activity).mDataId("15").isSingle(false).mTitle("起病症状").changeKey("symptomsOfOnset").mSelectorId(selectId).mPatient(mPatient).start();
        } else if (id == R.id.item_diabetes) {
            family(mPatient.familyDiabetes, "familyDiabetes");
        } else if (id == R.id.item_coronary_heart_disease) {
            family(mPatient.familyCoronaryDisease, "familyCoronaryDisease");
        } else if (id == R.id.item_hyperlipidemia) {
            family(mPatient.familyHyperlipemia, "familyHyperlipemia");
        } else if (id == R.id.item_cerebrovascular_accident) {
            family(mPatient.familyCerebrovascularAccident, "familyCerebrovascularAccident");
        } else if (id == R.id.item_high_blood_pressure) {
            family(mPatient.familyHypertension, "familyHypertension");
        } else if (id == R.id.btn_to_view_more) {
            // Reveals the extra section and hides the button, so this happens only once per screen
            // instance.
            mBtnToViewMore.setVisibility(View.GONE);
            mLytMore.setVisibility(View.VISIBLE);
        } else if (id == R.id.item_name) {
            ChangeNameActivity_.intent(activity).mPatient(mPatient).start();
        } else if (id == R.id.item_gender) {
            String genderIdString = "" + mPatient.gender;
            ChooseActivity_.intent(activity).mDataId("13").mTitle("性别").changeKey("gender").mSelectorId(genderIdString)
                    .mPatient(mPatient).start();
        } else if (id == R.id.item_birthday) {
            DateTime dateTimeBirthday = DateTime.now();
            // mType 2 together with changeKey "birthday" makes the picked date go out as epoch
            // millis under that key.
            mType = 2;
            mWheelViewUtility.setYear(dateTimeBirthday.getYear() - 120, dateTimeBirthday.getYear());
            mWheelViewUtility.getWheelView().isAllowFutureDate(false);
            mWheelViewUtility.showWheelViewYMDBirthday(activity, "选择出生日期", mItemBirthday.getTextRight2(), "-", this, true,
                    mWheelViewUtility.itemEntityYear, mWheelViewUtility.itemEntityMonth, mWheelViewUtility.itemEntityDay);
            changeKey = "birthday";
        } else if (id == R.id.item_address) {
            // The result comes back to onResultAddress, which is bound to request code 1.
            BaseProvinceChooseActivity_.intent(activity).startForResult(1);
        } else if (id == R.id.mItemTel) {
            ChangePhoneActivity_.intent(activity).mPatient(mPatient).start();
        } else if (id == R.id.item_smoking_for_long) {
            // mType 3 means the wheel value is parsed as an integer and sent under changeKey. The
            // unit passed here is the same one onValueSelected appends when it redraws the text.
            mType = 3;
            mWheelViewUtility.showWheelViewYMD(activity, "吸烟时长", mItemSmokingForLong.getTextRight2(), PDConstants.Units.YEAR_UNITS, this,
                    mWheelViewUtility.mItemSmokingForLong);
            changeKey = "smokeYears";
        } else if (id == R.id.item_smoking_frequency) {
            mType = 3;
            mWheelViewUtility.showWheelViewYMD(activity, "吸烟频率", mItemSmokingFrequency.getTextRight2(), PDConstants.Units.SMOKING_UNITS, this,
                    mWheelViewUtility.mItemSmokingFrequence);
            changeKey = "smokeFrequency";
        } else if (id == R.id.item_drinking_frequency) {
            mType = 3;
            mWheelViewUtility.showWheelViewYMD(activity, "喝酒频率", mItemDrinkingFrequency.getTextRight2(), PDConstants.Units.DRINKING_UNITS, this,
                    mWheelViewUtility.mItemDdrinkingFrequence);
            changeKey = "drinkFrequency";
        } else if (id == R.id.item_drinking_type) {
            selectId = mPatient.alcoholType;
            ChooseActivity_.intent(activity).mDataId("21").isSingle(false).mTitle("饮酒类型").changeKey("alcoholType").mSelectorId(selectId).mPatient(mPatient).start();
        } else if (id == R.id.item_working_strength) {
            selectId = mPatient.getJobType() + "";
            ChooseActivity_.intent(activity).mDataId("19").mTitle("劳动强度").changeKey("jobType").mSelectorId(selectId).mPatient(mPatient).start();
        } else if (id == R.id.mItemMenstruationDuration) {
            mType = 3;
            mWheelViewUtility.showWheelViewYMD(activity, "每次月经持续天数", mItemMenstruationDuration.getTextRight2(), PDConstants.Units.MENSTRUATION_UNITS, this,
                    mWheelViewUtility.mItemMenstruationDuration);
            changeKey = "mensesDays";
        } else if (id == R.id.mItemMenstruationInterval) {
            mType = 3;
            mWheelViewUtility.showWheelViewYMD(activity, "两次月经间隔天数", mItemMenstruationInterval.getTextRight2(), PDConstants.Units.MENSTRUATION_UNITS, this,
                    mWheelViewUtility.mItemMenstruationInterval);
            changeKey = "mensesCircuitDays";
        } else if (id == R.id.mItemMenstruationLastBeginDate) {
            DateTime dateTime2 = DateTime.now();
            mType = 2;
            // The last-period date allows only the past 50 years and no future date.
            mWheelViewUtility.setYear(dateTime2.getYear() - 50, dateTime2.getYear());
            mWheelViewUtility.getWheelView().isAllowFutureDate(false);
            mWheelViewUtility.showWheelViewYMD(activity, "上次月经开始日", mItemMenstruationLastBeginDate.getTextRight2(), "-", this,
                    mWheelViewUtility.itemEntityYear, mWheelViewUtility.itemEntityMonth, mWheelViewUtility.itemEntityDay);
            changeKey = "lastMenses";
        } else if (id == R.id.mLayoutPresentIllness) {
            // Entry that has free text as well as choices: changeKey receives the selected ids,
            // changeKey2 receives the typed description, and isShowInput shows the text box.
            ChooseActivity_.intent(activity).mDataId("46").isSingle(false).mTitle("合并症").changeKey("presentIllness").
                    mSelectorId(mPatient.getPresentIllness()).changeKey2("presentHistoryTaking").
                    mDesc(mPatient.getPresentHistoryTaking()).mHint("您可以填写合并症").
                    isShowInput(true).mPatient(mPatient).start();
        } else if (id == R.id.mLayoutHistoryIllness) {
            ChooseActivity_.intent(activity).mDataId("42").isSingle(false).mTitle("既往史").changeKey("historyIllness").
                    mSelectorId(mPatient.getHistoryIllness()).changeKey2("historyTaking").
                    mDesc(mPatient.getHistoryTaking()).mHint("您可以填写既往史").
                    isShowInput(true).mPatient(mPatient).start();
        } else if (id == R.id.mLayoutPumpBrand) {
            ChooseActivity_.intent(activity).mDataId("43").mTitle("胰岛素泵品牌").changeKey("bengBrand").
                    mSelectorId(mPatient.getBengBrand()).changeKey2("bengVersion").
                    mDesc(mPatient.getBengVersion()).mHint("您可以填写胰岛素泵的相关信息").
                    isShowInput(true).mPatient(mPatient).start();
        } else if (id == R.id.mItemPumpPinheadType) {
            ChooseActivity_.intent(activity).mDataId("44").mTitle("针头类型").changeKey("pinheadType").mSelectorId(
                    mPatient.getPinheadType()).mPatient(mPatient).start();
        } else if (id == R.id.mItemPumpStartDate) {
            DateTime dateTime1 = DateTime.now();
            // The pump start date allows the past 20 years and no future date, and it is sent
            // through the mType 2 path under bengStartDate.
            mType = 2;
            changeKey = "bengStartDate";
            mWheelViewUtility.setYear(dateTime1.getYear() - 20, dateTime1.getYear());
            mWheelViewUtility.getWheelView().isAllowFutureDate(false);
            mWheelViewUtility.showWheelViewYMD(activity, "泵起始使用时间", mItemPumpStartDate.getTextRight2(), "-", this,
                    mWheelViewUtility.itemEntityYear, mWheelViewUtility.itemEntityMonth, mWheelViewUtility.itemEntityDay);
        }
    }

    /**
     * 家族史
     */
    private void family(String selectIdString, String changeKey) {
        // Shared launcher for the five family-history rows, using multi-select dictionary 17. The
        // changeKey parameter shadows the field, so the field keeps whatever a wheel branch last
        // stored in it.
        selectId = selectIdString;
        ChooseActivity_.intent(activity).mDataId("17").isSingle(false).mTitle("家族史").changeKey(changeKey).mSelectorId(selectId).mPatient(mPatient)
                .start();
    }

    /**
     * 并发症
     */
    private void complication() {
        // Builds the preselection by appending each complication key followed by "|". For example,
        // keys x and y give "x|y|", in the map's iteration order. With no complication info, or no
        // keys, the preselection is an empty string.
        ComplicationInfo complicationInfo = mPatient.getComplicationInfo();
        if (complicationInfo != null) {
            StringBuilder stringBuilderIdItem = new StringBuilder();
            ComplicationInfo.ComplicationBean complicationBean = complicationInfo.getComplications();
            Map<String, Boolean> keys = complicationBean != null ? complicationBean.getKeys() : null;
            if (complicationBean != null && keys != null) {
                for (Map.Entry<String, Boolean> entry : keys.entrySet()) {
                    stringBuilderIdItem.append(entry.getKey()).append("|");
                }
            }
            selectId = stringBuilderIdItem.toString();
        } else {
            selectId = "";
        }


        ChooseActivity_.intent(activity).mDataId("48").isSingle(false).mTitle("并发症").changeKey("complicationInfo").mSelectorId(selectId).mPatient(mPatient).start();
    }

    /**
     * Handles request code 1 from the address click. An empty or null address is ignored, which
     * leaves both the view and the patient unchanged. A fresh map is used here, so mParams is not
     * touched.
     */
    @OnActivityResult(1)
    public void onResultAddress(int result, @OnActivityResult.Extra("identity_city") String city, @OnActivityResult.Extra("identity_city_id") int cityId, @OnActivityResult.Extra("identity_address") String address, @OnActivityResult.Extra("identity_province_id") String provinceId, @OnActivityResult.Extra("identity_province") String province) {
        if (!CommonUtility.Utility.isNull(address)) {
            mItemAddress.getTextRight2().setText(address);
            HashMap<String, Object> dataMap = NetUtility.getJSONPostMap();
            dataMap.put("address", address);
            dataMap.put("city", city);
            dataMap.put("province", province);
            // cityId 0 is treated as absent: it is not sent and not stored locally.
            if (cityId != 0) {
                dataMap.put("cityId", cityId);
                mPatient.setCityId(cityId);
            }
            dataMap.put("provinceId", provinceId);
            mPatient.setAddress(address);
            mPatient.setCity(city);
            mPatient.setProvince(province);
            // provinceId arrives as a String and is sent as it is. Only the local copy is parsed
            // to int, and if parsing fails the trace is printed and the update is still sent.
            try {
                mPatient.setProvinceId(Integer.parseInt(provinceId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isPatientClient) {
                updateUserInfo(dataMap, false);
            } else {
                updatePatientInfo(dataMap, false);
            }
        }
    }

    /**
     * value holds the wheel's picks. mType 0 and 2 expect year, month and day in value[0..2],
     * while mType 3 expects one numeric String in value[0]. Any other mType does nothing.
     */
    @Override
    public void onValueSelected(TextView targetTextView, Object... value) {
        switch (mType) {
            case 0://诊断日期
                // The parts are joined with "-", so picks y, m and d become "y-m-d".
                // formatDate2Millis then converts the result to millis for diagnosedDate.
                String diagnosedDate = new StringBuilder(value[0].toString()).append("-").append(value[1].toString()).append("-").append(value[2].toString()).toString();
                if (isPatientClient) {
                    updateUserInfo("diagnosedDate", CommonUtility.CalendarUtility.formatDate2Millis(diagnosedDate), false);
                } else {
                    updatePatientInfo("diagnosedDate", CommonUtility.CalendarUtility.formatDate2Millis(diagnosedDate), false);
                }
                if (targetTextView != null) {
                    targetTextView.setText(diagnosedDate);
                }
                break;
            case 2://日期选择
                String birthday = new StringBuilder(value[0].toString()).append("-").append(value[1].toString()).append("-").append(value[2].toString()).toString();
                // The joined date is parsed with the pattern yyyy-MM-dd and sent as millis under
                // whichever key onClick stored in changeKey: birthday, lastMenses or
                // bengStartDate.
                long time = CommonUtility.CalendarUtility.getLongMillis(birthday, "yyyy-MM-dd");
                if (isPatientClient) {
                    updateUserInfo(changeKey, time, false);
                } else {
                    updatePatientInfo(changeKey, time, false);
                }
                if (targetTextView != null) {
                    targetTextView.setText(birthday);
                }
                break;
            case 3://滚轮选择
                String valueStr = (String) value[0];
                // Integer.parseInt throws if the wheel returns a non-numeric String. For example,
                // "12" is sent as 12 and shown as "12" plus the unit that matches changeKey.
                int valueInt = Integer.parseInt(valueStr);
                if (isPatientClient) {
                    updateUserInfo(changeKey, valueInt, false);
                } else {
                    updatePatientInfo(changeKey, valueInt, false);
                }
                if (targetTextView != null) {
                    // Only these five keys get a unit suffix; for any other changeKey the text is
                    // left as the dialog set it.
                    if ("smokeYears".equals(changeKey)) {
                        targetTextView.setText(valueStr + PDConstants.Units.YEAR_UNITS);
                    } else if ("smokeFrequency".equals(changeKey)) {
                        targetTextView.setText(valueStr + PDConstants.Units.SMOKING_UNITS);
                    } else if ("drinkFrequency".equals(changeKey)) {
                        targetTextView.setText(valueStr + PDConstants.Units.DRINKING_UNITS);
                    } else if ("mensesDays".equals(changeKey)) {
                        targetTextView.setText(valueStr + PDConstants.Units.MENSTRUATION_UNITS);
                    } else if ("mensesCircuitDays".equals(changeKey)) {
                        targetTextView.setText(valueStr + PDConstants.Units.MENSTRUATION_UNITS);
                    }
                }
                break;
        }

    }

    /**
     * Shows or hides the detail panel for the switch that changed. A yes/no flag is posted only
     * when amounts are already recorded, but the local flag is always set. For example, turning
     * smoking on with frequency 0 and years 0 shows the panel, sends nothing, and saves isSmoke 1
     * locally.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switch_if_smoking) {
            if (mSwitchIfSmoking.isChecked()) {
                mLinearIfSmoking.setVisibility(View.VISIBLE);
                if (!(mPatient.smokeFrequency == 0 && mPatient.smokeYears == 0)) {
                    postIS("isSmoke", 2, 1);
                }
            } else if (mLinearIfSmoking.getVisibility() == View.VISIBLE) {
                mLinearIfSmoking.setVisibility(View.GONE);
                if (!(mPatient.smokeFrequency == 0 && mPatient.smokeYears == 0)) {
                    postIS("isSmoke", 2, 2);
                }
            }
            // This runs whether or not anything was posted, and it matches the value postIS sets:
            // 1 for on and 2 for off.
            mPatient.isSmoke = !isChecked ? 2 : 1;
        } else if (id == R.id.switch_if_drinking) {
            if (mSwitchIfDrinking.isChecked()) {
                mLinearIfDrinking.setVisibility(View.VISIBLE);
                // The same "has data" test as in initData decides whether the drinking flag is
                // posted.
                if (!(mPatient.drinkFrequency == 0 && (CommonUtility.Utility.isNull(mPatient.alcoholType) || mPatient.alcoholType.equals("0")))) {
                    postIS("isDrink", 3, 1);
                }
            } else if (mLinearIfDrinking.getVisibility() == View.VISIBLE) {
                mLinearIfDrinking.setVisibility(View.GONE);
                if (!(mPatient.drinkFrequency == 0 && (CommonUtility.Utility.isNull(mPatient.alcoholType) || mPatient.alcoholType.equals("0")))) {
                    postIS("isDrink", 3, 2);
                }
            }
            mPatient.isDrink = !isChecked ? 2 : 1;
        }
        // The patient is saved locally after every switch change, even when no request was sent.
        mUserUtility.updateLocalUser(mPatient);
    }


    /**
     * 提交修改信息,
     *
     * @param keyOne 提交的键值
     * @param type   修改类型1：确诊2:吸烟3：是否喝酒  其他：并发症
     */
    private void postIS(String keyOne, int type, int whether) {

        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        params.put(keyOne, whether);

        if (type == 1) {
            mPatient.isDiagnose = whether;
        } else if (type == 2) {
            mPatient.isSmoke = whether;
        } else if (type == 3) {
            mPatient.isDrink = whether;
        } else {
            mPatient.isHaveComplication = whether;
        }

        String url;
        // The patient client updates its own profile. The doctor side uses the doctor endpoint and
        // must name the patient with patientUserId.
        if (isPatientClient) {
            url = "/weitang/patients/update_profile";
        } else {
            url = "/weitang/doctors/update_patient_profile";
            params.put("patientUserId", mPatient.getUserIdForDoctor());
        }

        mRequestInterceptor.request(activity, url, params, activity, R.id.request_6, false);

    }
}
