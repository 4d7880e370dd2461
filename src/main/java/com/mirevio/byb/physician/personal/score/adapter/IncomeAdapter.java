/*
 * Binds Income records to rows of a RecyclerView through TRecyclerAdapter, which receives the
 * holder class in its constructor. createViewAndMapHolder inflates item_income_record and keeps
 * its child views in holder fields. populateItemView then fills those fields for each position
 * with logo, names, amount and creation date, and hides the divider on the last row.
 */
package com.mirevio.byb.physician.personal.score.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.score.entity.Income;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;

import org.joda.time.DateTime;

public class IncomeAdapter extends TRecyclerAdapter<Income> {

    public IncomeAdapter(Context con) {
        super(con, ViewHolderIncome.class);
    }

    public class ViewHolderIncome extends TRecyclerAdapter<Income>.ViewHolderObj {

        ImageLoaderView mImageLoaderLogo;
        TextView        mTextName;
        TextView        mTextPatientName;
        TextView        mTextAmount;
        TextView        mTextCreateTime;
        View            mViewLine;

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, Income income, int position) {
            mImageLoaderLogo.loadImage(income.logo, R.drawable.icon_default_service_logo);
            mTextName.setText(income.name);
            mTextPatientName.setText(income.patientName);
            mTextAmount.setText(income.getAmountYuanInteger());
            // createTime goes through Joda's DateTime and is printed as year-month-day only,
            // dropping the time of day.
            DateTime dateTime = new DateTime(income.createTime);
            mTextCreateTime.setText(dateTime.toString("yyyy-MM-dd"));
            // With 5 items only position 4 hides the divider. The else branch matters because a
            // recycled holder may have shown the last row before.
            if (position == getItemCount() - 1) {
                mViewLine.setVisibility(View.GONE);
            } else {
                mViewLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout's own root layout_ attributes are not
            // applied to the row.
            View convertView = mInflater.inflate(R.layout.item_income_record, null);
            mImageLoaderLogo = (ImageLoaderView) convertView.findViewById(R.id.imageLoader_logo);
            mTextName = (TextView) convertView.findViewById(R.id.text_name);
            mTextPatientName = (TextView) convertView.findViewById(R.id.text_patient_name);
            mTextAmount = (TextView) convertView.findViewById(R.id.text_amount);
            mTextCreateTime = (TextView) convertView.findViewById(R.id.text_create_time);
            mViewLine = convertView.findViewById(R.id.view_line);
            return convertView;
        }
    }
}
