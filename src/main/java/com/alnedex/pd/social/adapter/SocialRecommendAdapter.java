/*
 * Renders recommended users and owns the attention status codes, their labels and a static helper
 * that styles the attention button; SocialAttentionAdapter uses the same helper and labels. Each
 * bind fills name, city, days since diagnosis, type, a prefixed recommend reason, avatar and an
 * optional recommend tag, then styles the button from the row's status. The Recommend is attached
 * to the button so SocialRecommendActivity's onClick can read it and pick follow or unfollow.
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
import com.alnedex.pd.social.entity.Recommend;
import com.alnedex.pd.user.entity.Patient;

public class SocialRecommendAdapter extends TAdapter<Recommend> {

    /**
     * -1: 未关注,1:已关注,2:相互关注
     */
    public static final String ATTENTION_TEXT_NEGATIVE = "+ 关注";
    /**
     * Only ONE and TWO are compared in populateItemView; any other status falls through to the
     * NEGATIVE styling.
     */
    public static final int    ATTENTION_STATUS_NEGATIVE  = -1;
    public static final String ATTENTION_TEXT_ONE         = "已关注";
    public static final int    ATTENTION_STATUS_ONE       = 1;
    public static final String ATTENTION_TEXT_TWO         = "互相关注";
    public static final int    ATTENTION_STATUS_TWO       = 2;

    private int                mColorThree;
    private int                mColorNine;
    private int                mColorMain;
    private int                mColorWhile;

    public SocialRecommendAdapter(Context context) {
        super(context, AttentionViewHolder.class);
        // Colors come from the base adapter's _context and are resolved once per adapter.
        mColorThree = _context.getResources().getColor(R.color.c_333333);
        mColorNine = _context.getResources().getColor(R.color.c_999);
        mColorMain = _context.getResources().getColor(R.color.theme_color);
        mColorWhile = _context.getResources().getColor(R.color.white);
    }

    /**
     * Sets label, background colors and text colors in one call; the arrays go straight to
     * EffectColorButton, and every caller here passes two entries each, for example {grey, grey}
     * and {white, dark} for a followed row.
     */
    public static void setEffectBtnAttention(EffectColorButton btnAttention, String text, int[] bg, int[] textColor) {
        btnAttention.setText(text);
        btnAttention.setBgColor(bg);
        btnAttention.setCustomTextColor(textColor);
    }

    public class AttentionViewHolder extends ViewHolderObj {

        private TextView          mTextUserName;

        private TextView          mTextRecommendReason;
        
        private TextView          mTextDiabetesTime;

        private TextView          mTextDiabetesType;

        private TextView          mTextAddress;

        private EffectColorButton mEffectBtnAttention;

        private ImageLoaderView   mImageUserAvatar;

        private EffectColorButton mEffectBtnFromRecommend;

        @Override
        protected void populateItemView(View itemView, Recommend recommend, int index) {
            // After updateOperateStatus changes this Recommend's status and the list redraws, the
            // new status shows on the next bind.
            CommonUtility.UIUtility.setObj2View(mEffectBtnAttention, recommend);
            mTextUserName.setText(recommend.getName());
            // City is set as given, with no visibility toggle as in the other two adapters.
            mTextAddress.setText(recommend.getCity());
            mTextDiabetesTime.setText(CommonUtility.CalendarUtility.getDiabetesDay(recommend.getDiagnosedDate()));
            mTextDiabetesType.setText(Patient.getDiabetesType(_context, recommend.getDiabetesType()));
            // The reason is shown after the label 推荐理由： joined by formatString.
            mTextRecommendReason.setText(CommonUtility.formatString("推荐理由：", recommend.getRecommendReason()));
            mImageUserAvatar.loadImage(recommend.getAvatar());

            // The tag view is shown only when isNull reports a tag; reused rows need both branches
            // to reset it.
            if (!CommonUtility.Utility.isNull(recommend.getRecommendTag())) {
                mEffectBtnFromRecommend.setVisibility(View.VISIBLE);
                mEffectBtnFromRecommend.setText(recommend.getRecommendTag());
            } else {
                mEffectBtnFromRecommend.setVisibility(View.GONE);
            }
            
            if (ATTENTION_STATUS_ONE == recommend.getAttentionStatus()) {
                 setEffectBtnAttention(mEffectBtnAttention, ATTENTION_TEXT_ONE
                         , new int[]{mColorNine, mColorNine}, new int[]{mColorWhile, mColorThree});
             } else if (ATTENTION_STATUS_TWO == recommend.getAttentionStatus()) {
                 setEffectBtnAttention(mEffectBtnAttention, ATTENTION_TEXT_TWO
                         , new int[]{mColorNine, mColorNine}, new int[]{mColorWhile, mColorThree});
             } else { // else: ``ATTENTION_STATUS_NEGATIVE``
                 setEffectBtnAttention(mEffectBtnAttention, ATTENTION_TEXT_NEGATIVE
                         , new int[]{mColorMain, mColorMain}, new int[]{mColorWhile, mColorMain});
             }
        }

        @Override
        protected View createViewAndMapHolder() {
            View viewContent = SocialRecommendAdapter.this.mInflater.inflate(R.layout.view_attention, null);
            mTextUserName = (TextView) viewContent.findViewById(R.id.text_user_name);
            mTextDiabetesType = (TextView) viewContent.findViewById(R.id.text_diabetes_type);
            mTextDiabetesTime = (TextView) viewContent.findViewById(R.id.text_diabetes_time);
            mTextAddress = (TextView) viewContent.findViewById(R.id.text_user_city);
            mTextRecommendReason = (TextView) viewContent.findViewById(R.id.text_recommend_reason);
            mImageUserAvatar = (ImageLoaderView) viewContent.findViewById(R.id.image_user_avatar);
            mEffectBtnAttention = (EffectColorButton) viewContent.findViewById(R.id.effectBtn_attention);
            mEffectBtnFromRecommend = (EffectColorButton) viewContent.findViewById(R.id.effectBtn_from_recommend);
            // Both views are made visible when a row is created, since the shared layout serves
            // other lists too; the tag may still be hidden again on bind.
            mTextRecommendReason.setVisibility(View.VISIBLE);
            mEffectBtnFromRecommend.setVisibility(View.VISIBLE);
            mEffectBtnAttention.setOnClickListener(mListener);
            return viewContent;
        }
    }
}
