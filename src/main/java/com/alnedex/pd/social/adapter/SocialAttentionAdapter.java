/*
 * Renders followed or follower Social rows with an attention button whose label and colors follow
 * each row's status. The constructor fixes whether the list is the viewer's own, which list mode
 * it is, the patient id to compare against, and resolves four colors once. Each bind fills the row
 * fields, attaches the Social to the button, styles it with SocialRecommendAdapter's helper and
 * constants, then may hide the button on the row that is the given patient. Button clicks go to
 * the adapter's mListener.
 */
package com.alnedex.pd.social.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSUser;
import com.alnedex.pd.social.entity.Social;
import com.alnedex.pd.user.entity.Patient;

public class SocialAttentionAdapter extends TAdapter<Social> {

    /**
     * When true, the visibility step at the end of populateItemView is skipped entirely.
     */
    private boolean                   mIsMyself;
    /**
     * Selects which id identifies the patient's own row: 0 compares passiveId, 1 compares
     * masterId, and other values leave button visibility unchanged.
     */
    private int                       mAttentionStatus;
    private Context                   mContext;
    private long mPatientId;

    private int mColorThree;

    private int mColorNine;

    private int mColorMain;
    private int mColorWhile;

    public SocialAttentionAdapter(Context context, boolean mIsMyself, int attentionStatus, long patientId) {
        super(context, AttentionViewHolder.class);
        this.mIsMyself = mIsMyself;
        mContext = context;
        this.mAttentionStatus = attentionStatus;
        this.mPatientId = patientId;

        // Resolved once here so each bind only builds small arrays from ints.
        mColorThree = mContext.getResources().getColor(R.color.c_333333);
        mColorNine = mContext.getResources().getColor(R.color.c_999);
        mColorMain = mContext.getResources().getColor(R.color.theme_color);
        mColorWhile = mContext.getResources().getColor(R.color.white);
    }

    public class AttentionViewHolder extends ViewHolderObj {

        private TextView          mTextUserName;

        private TextView          mTextDiabetesTime;

        private TextView          mTextDiabetesType;

        private TextView          mTextRoleName;

        private TextView          mTextAddress;

        private EffectColorButton mEffectBtnAttention;

        private ImageLoaderView   mImageUserAvatar;

        @Override
        protected void populateItemView(View itemView, Social social, int index) {

            // Attaching the Social to the button lets a click handler read which row was tapped.
            CommonUtility.UIUtility.setObj2View(mEffectBtnAttention, social);
            mTextUserName.setText(social.getName());
            if (null != social.getRole()) {
                mTextRoleName.setVisibility(View.VISIBLE);
                mTextRoleName.setText(SNSUser.getUserRole(social.getRole()));
            } else {
                mTextRoleName.setVisibility(View.GONE);
            }
            mTextDiabetesTime.setText(CommonUtility.CalendarUtility.getDiabetesDay(social.getDiagnosedDate()));
            // The server-given type name wins; only when it is null or empty is the type code
            // mapped through Patient.
            if (TextUtils.isEmpty(social.getDiabetesTypeName())) {
                mTextDiabetesType.setText(Patient.getDiabetesType(_context, social.getDiabetesType()));
            } else {
                mTextDiabetesType.setText(social.getDiabetesTypeName());
            }
            if (!CommonUtility.Utility.isNull(social.getCity())) {
                mTextAddress.setVisibility(View.VISIBLE);
                mTextAddress.setText(social.getCity());
            } else {
                mTextAddress.setVisibility(View.GONE);
            }
            mImageUserAvatar.loadImage(social.getAvatar());

            // Status 1 gives 已关注 and 2 gives 互相关注, both grey; any other value, -1 or 0 included,
            // gives "+ 关注" in the theme color.
            if (1 == social.getStatus()) {
                SocialRecommendAdapter.setEffectBtnAttention(mEffectBtnAttention, SocialRecommendAdapter.ATTENTION_TEXT_ONE,
                        new int[]{mColorNine, mColorNine}, new int[]{mColorWhile, mColorThree});
            } else if (2 == social.getStatus()) {
                SocialRecommendAdapter.setEffectBtnAttention(mEffectBtnAttention, SocialRecommendAdapter.ATTENTION_TEXT_TWO,
                        new int[]{mColorNine, mColorNine}, new int[]{mColorWhile, mColorThree});
            } else {
                SocialRecommendAdapter.setEffectBtnAttention(mEffectBtnAttention, SocialRecommendAdapter.ATTENTION_TEXT_NEGATIVE,
                        new int[]{mColorMain, mColorMain}, new int[]{mColorWhile, mColorMain});
            }

            //列表项为mPatientId本人时隐藏关注按钮
            if (!mIsMyself) {
                if (mAttentionStatus == 0) {
                    if (mPatientId == social.getPassiveId()) {
                        mEffectBtnAttention.setVisibility(View.GONE);
                    } else {
                        mEffectBtnAttention.setVisibility(View.VISIBLE);
                    }
                } else if (mAttentionStatus == 1) {
                    if (mPatientId == social.getMasterId()) {
                        mEffectBtnAttention.setVisibility(View.GONE);
                    } else {
                        mEffectBtnAttention.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            View viewContent = SocialAttentionAdapter.this.mInflater.inflate(R.layout.view_attention, null);
            mTextUserName = (TextView) viewContent.findViewById(R.id.text_user_name);
            mTextRoleName = (TextView) viewContent.findViewById(R.id.effectBtn_from_recommend);
            mTextDiabetesType = (TextView) viewContent.findViewById(R.id.text_diabetes_type);
            mTextDiabetesTime = (TextView) viewContent.findViewById(R.id.text_diabetes_time);
            mTextAddress = (TextView) viewContent.findViewById(R.id.text_user_city);
            mImageUserAvatar = (ImageLoaderView) viewContent.findViewById(R.id.image_user_avatar);
            mEffectBtnAttention = (EffectColorButton) viewContent.findViewById(R.id.effectBtn_attention);
            // Unlike SelectSocialAttentionAdapter, the button here is wired to the adapter's
            // listener once, at row creation.
            mEffectBtnAttention.setOnClickListener(mListener);
            return viewContent;
        }
    }
}
