/*
 * Binds MyPatient items to rows of item_my_patient. createViewAndMapHolder inflates a row and
 * keeps its count text, logo image and name text in fields, and populateItemView fills those
 * fields for each item.
 */
package com.mirevio.byb.physician.personal.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.entity.MyPatient;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;

/**
 *
 * 我的服务页面我的病人适配器
 *
 */
public class MyPatientAdapter extends TAdapter<MyPatient> {

    /**
     * Hands the holder class to TAdapter, so rows are built and filled through
     * MyPatientViewHolder.
     */
    public MyPatientAdapter(Context context) {
        super(context, MyPatientViewHolder.class);
    }

    public class MyPatientViewHolder extends ViewHolderObj {
        private TextView mTextPeopleCount;//人数
        private ImageLoaderView mImageServiceLogo;//服务包logo
        private TextView mTextName;//服务包名称

        @Override
        protected void populateItemView(View convertView, MyPatient myPatient, int position) {
            // The count is wrapped in markup that makes it larger and colors it #08b5bb, with 人
            // after it, and Html.fromHtml turns the markup into styled text.
            mTextPeopleCount.setText(Html.fromHtml(CommonUtility.formatString("<big><font color='#08b5bb'>", myPatient.getAmount(), "</font></big>人")));//人数
            mImageServiceLogo.loadImage(myPatient.getLogo());
            mTextName.setText(myPatient.getName());
        }

        @Override
        protected View createViewAndMapHolder() {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            View convertView = mInflater.inflate(R.layout.item_my_patient, null);
            mTextPeopleCount = (TextView) convertView.findViewById(R.id.text_people_count);
            mImageServiceLogo = (ImageLoaderView) convertView.findViewById(R.id.image_service_logo);
            mTextName = (TextView) convertView.findViewById(R.id.text_name);
            return convertView;
        }
    }

}
