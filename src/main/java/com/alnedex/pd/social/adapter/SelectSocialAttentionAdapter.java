/*
 * Renders Social entries in the shared view_attention row layout for picking a person: name,
 * optional role, days since diagnosis, diabetes type, optional city and avatar.
 * createViewAndMapHolder inflates one row and caches its views in the holder, and populateItemView
 * fills them on each bind. The attention button is always hidden and gets no click listener, so
 * rows offer no follow action.
 */
package com.alnedex.pd.social.adapter;

import android.content.Context;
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

public class SelectSocialAttentionAdapter extends TAdapter<Social> {

    private Context mContext;

    public SelectSocialAttentionAdapter(Context context) {
        super(context, AttentionViewHolder.class);
        mContext = context;
    }

    public class AttentionViewHolder extends ViewHolderObj {

        private TextView mTextUserName;

        private TextView mTextDiabetesTime;

        private TextView mTextDiabetesType;

        private TextView mTextRoleName;

        private TextView mTextAddress;
        private EffectColorButton mEffectBtnAttention;

        private ImageLoaderView mImageUserAvatar;

        @Override
        protected void populateItemView(View itemView, Social social, int index) {
            // Hidden on every bind rather than once, so a row never shows the follow button.
            mEffectBtnAttention.setVisibility(View.GONE);
            mTextUserName.setText(social.getName());
            // Visibility is set in both branches because a reused row keeps the visibility from
            // its previous bind.
            if (null != social.getRole()) {
                mTextRoleName.setVisibility(View.VISIBLE);
                mTextRoleName.setText(SNSUser.getUserRole(social.getRole()));
            } else {
                mTextRoleName.setVisibility(View.GONE);
            }
            mTextDiabetesTime.setText(CommonUtility.CalendarUtility.getDiabetesDay(social.getDiagnosedDate()));
            // The type text always comes from mapping the type code through Patient; a
            // server-given type name is not consulted here.
            mTextDiabetesType.setText(Patient.getDiabetesType(_context, social.getDiabetesType()));

            // City is shown only when isNull reports a value; otherwise its view is removed from
            // the row.
            if (!CommonUtility.Utility.isNull(social.getCity())) {
                mTextAddress.setVisibility(View.VISIBLE);
                mTextAddress.setText(social.getCity());
            } else {
                mTextAddress.setVisibility(View.GONE);
            }
            mImageUserAvatar.loadImage(social.getAvatar());
        }

        @Override
        protected View createViewAndMapHolder() {
            View viewContent = SelectSocialAttentionAdapter.this.mInflater.inflate(R.layout.view_attention, null);
            mTextUserName = (TextView) viewContent.findViewById(R.id.text_user_name);
            // The role text goes into the view with id effectBtn_from_recommend, the same view
            // SocialRecommendAdapter uses for its recommend tag.
            mTextRoleName = (TextView) viewContent.findViewById(R.id.effectBtn_from_recommend);
            mTextDiabetesType = (TextView) viewContent.findViewById(R.id.text_diabetes_type);
            mTextDiabetesTime = (TextView) viewContent.findViewById(R.id.text_diabetes_time);
            mTextAddress = (TextView) viewContent.findViewById(R.id.text_user_city);
            mImageUserAvatar = (ImageLoaderView) viewContent.findViewById(R.id.image_user_avatar);
            mEffectBtnAttention = (EffectColorButton) viewContent.findViewById(R.id.effectBtn_attention);
            return viewContent;
        }
    }
}
