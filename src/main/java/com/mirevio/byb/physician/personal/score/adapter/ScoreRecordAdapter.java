/*
 * Shows ScoreRecord entries in list rows through TAdapter; AnnotateUtil.initBindView injects the
 * child views when a row is inflated from item_score_record. populateItemView writes the record's
 * logo, activity name, signed amount, type name and creation time. It also hides the divider under
 * the last row.
 */
package com.mirevio.byb.physician.personal.score.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.ui.AnnotateUtil;
import com.alnedex.common.utility.ui.BindView;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.entity.ScoreRecord;

import org.joda.time.DateTime;

public class ScoreRecordAdapter extends TAdapter<ScoreRecord> {

    public ScoreRecordAdapter(Context con) {
        super(con, ViewHolder.class);
    }

    public class ViewHolder extends TAdapter<ScoreRecord>.ViewHolderObj {

        @BindView(id=R.id.imageLoader_record_type)
        ImageLoaderView mImageLoaderRecordType;
        @BindView(id=R.id.text_pro_name)
        TextView        mTextProName;
        @BindView(id=R.id.text_record_apple)
        TextView        mTextRecordApple;
        @BindView(id=R.id.text_pro_type)
        TextView        mTextProType;
        @BindView(id=R.id.text_record_date)
        TextView        mTextRecordDate;
        @BindView(id=R.id.view_line)
        View            mViewLine;


        @Override
        protected void populateItemView(View convertView, ScoreRecord scoreRecord, int position) {
            // setObj2View runs first, so the explicit setters below decide what those views
            // finally show.
            CommonUtility.UIUtility.setObj2View(convertView, scoreRecord);
            mImageLoaderRecordType.loadImage(scoreRecord.getCreditLogo(), R.drawable.icon_default_service_logo);
            mTextProName.setText(scoreRecord.getActivityName());
            int amount = scoreRecord.getAmount();
            // A plus is added only for amounts of zero or more, so 10 becomes +10 and -10 stays
            // -10.
            mTextRecordApple.setText((amount >= 0 ? "+" : "") + amount);
            mTextProType.setText(scoreRecord.getTypeName());
            DateTime dateTime = new DateTime(scoreRecord.getCreateTime());
            // Unlike the income rows, the record time keeps hours and minutes, in 24-hour form.
            mTextRecordDate.setText(dateTime.toString("yyyy-MM-dd HH:mm"));
            // Only position getCount() - 1 hides the divider; every other position sets it visible
            // again, since rows are reused.
            if (position == getCount() - 1) {
                mViewLine.setVisibility(View.GONE);
            }else{
                mViewLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_score_record, null);
            AnnotateUtil.initBindView(this, convertView);
            return convertView;
        }
    }
}
