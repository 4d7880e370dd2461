/*
 * Binds Income records to ListView-style rows through TAdapter, using the same row layout and
 * content as the RecyclerView-based IncomeAdapter. When a row is created,
 * AnnotateUtil.initBindView injects its child views into the holder's annotated fields.
 * populateItemView fills them per position with logo, names, amount and a date-only creation time.
 */
package com.mirevio.byb.physician.personal.score.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.score.entity.Income;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.ui.AnnotateUtil;
import com.alnedex.common.utility.ui.BindView;
import com.alnedex.common.widget.image.ImageLoaderView;

import org.joda.time.DateTime;

public class IncomeMainAdapter extends TAdapter<Income> {

    public IncomeMainAdapter(Context con) {
        super(con, ViewHolder.class);
    }

    public class ViewHolder extends TAdapter<Income>.ViewHolderObj {

        @BindView(id=R.id.imageLoader_logo)
        ImageLoaderView mImageLoaderLogo;
        @BindView(id=R.id.text_name)
        TextView        mTextName;
        @BindView(id=R.id.text_patient_name)
        TextView        mTextPatientName;
        @BindView(id=R.id.text_amount)
        TextView        mTextAmount;
        @BindView(id=R.id.text_create_time)
        TextView        mTextCreateTime;
        @BindView(id=R.id.view_line)
        View            mViewLine;

        @Override
        protected void populateItemView(View convertView, Income income, int position) {
            // This runs before the explicit setters, so for the views set below those setters
            // decide what is finally shown.
            CommonUtility.UIUtility.setObj2View(convertView, income);
            mImageLoaderLogo.loadImage(income.logo, R.drawable.icon_default_service_logo);
            mTextName.setText(income.name);
            mTextPatientName.setText(income.patientName);
            mTextAmount.setText(income.getAmountYuanInteger());
            DateTime dateTime=new DateTime(income.createTime);
            mTextCreateTime.setText(dateTime.toString("yyyy-MM-dd"));
            // getCount is the list size, so only the final row hides its divider. The else branch
            // restores the divider on a reused row that was last earlier.
            if (position == getCount() - 1) {
                mViewLine.setVisibility(View.GONE);
            }else{
                mViewLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_income_record, null);
            AnnotateUtil.initBindView(this, convertView);
            return convertView;
        }
    }
}
