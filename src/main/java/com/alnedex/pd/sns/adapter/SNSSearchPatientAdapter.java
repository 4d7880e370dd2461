/*
 * Shows searched social users in a RecyclerView. Each row shows the name and an optional role
 * label, plus diabetes duration and type for non-doctor users, an optional city and the avatar. A
 * follow button appears only when status is neither 1 nor 2. The button carries its row's entity
 * and is wired to the base adapter's mListener, so click handling lives outside this holder.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSUser;
import com.alnedex.pd.social.adapter.SocialRecommendAdapter;
import com.alnedex.pd.social.entity.Social;
import com.alnedex.pd.user.entity.Patient;

public class SNSSearchPatientAdapter extends TRecyclerAdapter<Social> {
    /**
     * Adapter-level colors, refilled by every holder's constructor; the follow button is styled
     * with the main and white colors.
     */
    private int mColorThree, mColorNine, mColorWhile, mColorMain;

    public SNSSearchPatientAdapter(Context context) {
        super(context, ViewHolderSNSTopicList.class);

    }

    public class ViewHolderSNSTopicList extends TRecyclerAdapter<Social>.ViewHolderObj {

        private TextView mTextUserName, mTextRoleName, mTextDiabetesTime, mTextDiabetesType, mTextAddress;
        private EffectColorButton mEffectBtnAttention;
        private ImageLoaderView mImageUserAvatar;

        /**
         * Every new holder reads the same resource colors again through the adapter's context.
         */
        public ViewHolderSNSTopicList() {
            super();
            mColorThree = _context.getResources().getColor(R.color.c_333333);
            mColorNine = _context.getResources().getColor(R.color.c_999);
            mColorMain = _context.getResources().getColor(R.color.theme_color);
            mColorWhile = _context.getResources().getColor(R.color.white);
        }

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, Social social, int position) {

            // Lets the shared mListener tell which user's button was tapped.
            CommonUtility.UIUtility.setObj2View(mEffectBtnAttention, social);
            mTextUserName.setText(social.getName());
            // A null role hides the label; otherwise SNSUser.getUserRole maps the role to its
            // display text.
            if (social.getRole() != null) {
                mTextRoleName.setVisibility(View.VISIBLE);
                mTextRoleName.setText(SNSUser.getUserRole(social.getRole()));
            } else {
                mTextRoleName.setVisibility(View.GONE);
            }
            // Doctor users hide both diabetes fields; other users get the duration computed from
            // the diagnosed date and the type label from Patient.
            if (social.isDoctorUser()) {
                mTextDiabetesTime.setVisibility(View.GONE);
                mTextDiabetesType.setVisibility(View.GONE);
            } else {
                mTextDiabetesTime.setVisibility(View.VISIBLE);
                mTextDiabetesType.setVisibility(View.VISIBLE);
                mTextDiabetesTime.setText(CommonUtility.CalendarUtility.getDiabetesDay(social.getDiagnosedDate()));
                mTextDiabetesType.setText(Patient.getDiabetesType(_context, social.getDiabetesType()));
            }
            if (!CommonUtility.Utility.isNull(social.getCity())) {
                mTextAddress.setVisibility(View.VISIBLE);
                mTextAddress.setText(social.getCity());
            } else {
                mTextAddress.setVisibility(View.GONE);
            }
            mImageUserAvatar.loadImage(social.getAvatar());
            // Status 1 and status 2 both hide the button; any other status shows it with the "+
            // 关注" label and two color pairs passed to SocialRecommendAdapter.
            if (1 == social.getStatus()) {
                mEffectBtnAttention.setVisibility(View.GONE);
            } else if (2 == social.getStatus()) {
                mEffectBtnAttention.setVisibility(View.GONE);
            } else {
                mEffectBtnAttention.setVisibility(View.VISIBLE);
                SocialRecommendAdapter.setEffectBtnAttention(mEffectBtnAttention, "+ 关注", new int[]{mColorMain, mColorMain}, new int[]{mColorWhile, mColorMain});
            }
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout's root layout attributes are not
            // applied as parent layout params.
            View convertView = mInflater.inflate(R.layout.view_attention, null);
            mTextUserName = (TextView) convertView.findViewById(R.id.text_user_name);
            // The role label is looked up under the effectBtn_from_recommend id.
            mTextRoleName = (TextView) convertView.findViewById(R.id.effectBtn_from_recommend);
            mTextDiabetesType = (TextView) convertView.findViewById(R.id.text_diabetes_type);
            mTextDiabetesTime = (TextView) convertView.findViewById(R.id.text_diabetes_time);
            mTextAddress = (TextView) convertView.findViewById(R.id.text_user_city);
            mImageUserAvatar = (ImageLoaderView) convertView.findViewById(R.id.image_user_avatar);
            mEffectBtnAttention = (EffectColorButton) convertView.findViewById(R.id.effectBtn_attention);
            mEffectBtnAttention.setOnClickListener(mListener);
            return convertView;
        }
    }
}
