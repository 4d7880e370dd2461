/*
 * Lists the patients of a group being edited, each row showing an avatar, an alias, an optional
 * source badge and an optional content line. The delete area and the delete icon both carry the
 * row's patient via setObj2View. Both also share the adapter's mListener, so one click handler can
 * tell which patient a tap belongs to, whichever of the two views was hit.
 */
package com.mirevio.byb.physician.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.user.entity.Patient;

public class GroupEditAdapter extends TAdapter<Patient> {

    public GroupEditAdapter(Context con) {
        super(con, GroupEditViewHolder.class);
    }

    public class GroupEditViewHolder extends ViewHolderObj {

        private RelativeLayout  mRelativeDel;

        private ImageView       mImageDel;

        private ImageLoaderView mImageHeader;

        private TextView        mTextName, mTextContent;

        private EffectColorButton mEffectBtnSource;

        public GroupEditViewHolder() {
            super();
        }

        @Override
        protected void populateItemView(View viewContdent, Patient data, int index) {
            // Attaching the patient to both clickable views lets either tap resolve to the same
            // patient.
            CommonUtility.UIUtility.setObj2View(mRelativeDel, data);
            CommonUtility.UIUtility.setObj2View(mImageDel, data);
            mImageHeader.loadImage(data.avatar);
            mTextName.setText(data.getAliasForPatient());
            // The badge appears for any source other than 1 and is hidden for source 1. Visibility
            // is set in both branches, so the row's previous state is always overwritten.
            if (data.source != 1) {
                mEffectBtnSource.setVisibility(View.VISIBLE);
                mEffectBtnSource.setText("主动邀请");
            } else {
                mEffectBtnSource.setVisibility(View.GONE);
            }
            String strContent = data.getShowContent(_context);
            // The content line is hidden whenever isNull reports the text as empty.
            if (CommonUtility.Utility.isNull(strContent)) {
                mTextContent.setVisibility(View.GONE);
            } else {
                mTextContent.setVisibility(View.VISIBLE);
                mTextContent.setText(strContent);
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_group_edit, null);
            mImageHeader = (ImageLoaderView) convertView.findViewById(R.id.image_head);
            mTextName = (TextView) convertView.findViewById(R.id.text_user_name);
            mImageDel = (ImageView) convertView.findViewById(R.id.image_del);
            mRelativeDel = (RelativeLayout) convertView.findViewById(R.id.relative_del);
            mEffectBtnSource = (EffectColorButton) convertView.findViewById(R.id.effectBtn_source);
            mTextContent = (TextView) convertView.findViewById(R.id.text_content);
            // Listeners are wired once, when the view is created. The per-row patient is attached
            // later in populateItemView.
            mRelativeDel.setOnClickListener(mListener);
            mImageDel.setOnClickListener(mListener);
            return convertView;
        }
    }

}
