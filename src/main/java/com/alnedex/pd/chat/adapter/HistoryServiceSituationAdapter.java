/*
 * List adapter for past service records. Each row shows the service logo or a placeholder, the
 * name and start time, and either a star rating or a comment-status text. The holder inflates and
 * caches its views once in createViewAndMapHolder, where the status text gets a default that
 * depends on the client. populateItemView then decides for each record what is visible. On the
 * doctor client the status text is always shown and relabelled to say which side has commented.
 */
package com.alnedex.pd.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.entity.ServiceDetails;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.pd.view.RatingBar;

public class HistoryServiceSituationAdapter extends TAdapter<ServiceDetails> {

    public HistoryServiceSituationAdapter(Context con) {
        super(con, ViewHolder.class);
    }

    public class ViewHolder extends ViewHolderObj {
        ImageLoaderView  mImageLoaderServiceImg;
        ImageLoaderView  mImageLoaderServiceImgNot;
        TextView       mTextServiceName;
        TextView       mTextStartTime;
        TextView       mTextPrice;
        RatingBar      mRatingBarRespondSpeed;
        TextView       mTextNotComment;
        LinearLayout   mLayoutOther;
        View           mLine;
        TextView       mTextYuan;

        @Override
        protected void populateItemView(View convertView, ServiceDetails serviceDetails, int position) {
            mLine.setVisibility(View.VISIBLE);
            // Exactly one of the logo and the placeholder is visible; both visibilities are set
            // every time because rows are reused.
            if (!TextUtils.isEmpty(serviceDetails.logo)) {
                mImageLoaderServiceImg.setVisibility(View.VISIBLE);
                mImageLoaderServiceImgNot.setVisibility(View.GONE);
                mImageLoaderServiceImg.loadImage(serviceDetails.logo);
            } else {
                mImageLoaderServiceImgNot.setVisibility(View.VISIBLE);
                mImageLoaderServiceImg.setVisibility(View.GONE);
            }
            mTextServiceName.setText(serviceDetails.serviceName);
            mTextStartTime.setText(serviceDetails.startTime);

            // Stars appear only when the record has a comment and either the app is the patient
            // client or commentStatus is 1 or 2; otherwise the status text shows instead.
            if (serviceDetails.hasComment) {
                if (PDUtility.isPatientClient(_context) || serviceDetails.commentStatus == 2 || serviceDetails.commentStatus == 1) {
                    mRatingBarRespondSpeed.setVisibility(View.VISIBLE);
                    mTextNotComment.setVisibility(View.GONE);
                    // The star value is the mean of the three scores, e.g. 5, 4 and 3 give 12 /
                    // 3.0 = 4.0.
                    mRatingBarRespondSpeed.setStar((serviceDetails.problemSolving + serviceDetails.responseSpeed + serviceDetails.communicateAttitude) / 3.0F);
                } else {
                    mRatingBarRespondSpeed.setVisibility(View.GONE);
                    mTextNotComment.setVisibility(View.VISIBLE);
                }
            } else {
                mTextNotComment.setVisibility(View.VISIBLE);
                mRatingBarRespondSpeed.setVisibility(View.GONE);
            }

            // 医生端显示双方的评价状态
            if (!PDUtility.isPatientClient(_context)) {
                mTextNotComment.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(serviceDetails.doctorSuggest) && !serviceDetails.hasComment) {
                    mTextNotComment.setText("双方未评");
                } else if (!TextUtils.isEmpty(serviceDetails.doctorSuggest) && serviceDetails.hasComment) {
                    mTextNotComment.setText("双方已评");
                } else if (TextUtils.isEmpty(serviceDetails.doctorSuggest) && serviceDetails.hasComment) {
                    mTextNotComment.setText("医生未评");
                } else if (!TextUtils.isEmpty(serviceDetails.doctorSuggest) && !serviceDetails.hasComment) {
                    mTextNotComment.setText("糖友未评");
                }
            }

        }

        @Override
        protected View createViewAndMapHolder() {
            View view = mInflater.inflate(R.layout.item_history_service_situation, null);
            mImageLoaderServiceImg = (ImageLoaderView) view.findViewById(R.id.imageLoader_service_img);
            mImageLoaderServiceImgNot = (ImageLoaderView) view.findViewById(R.id.imageLoader_service_img_not);
            mTextServiceName = (TextView) view.findViewById(R.id.text_service_name);
            mTextStartTime = (TextView) view.findViewById(R.id.text_start_time);
            mTextPrice = (TextView) view.findViewById(R.id.text_price);
            mRatingBarRespondSpeed = (RatingBar) view.findViewById(R.id.ratingBar_respond_speed);
            mTextNotComment = (TextView) view.findViewById(R.id.text_not_comment);
            mLayoutOther = (LinearLayout) view.findViewById(R.id.layout_other);
            mLine = view.findViewById(R.id.include_arrow_right);
            // Patient rows keep this text, because populateItemView rewrites it only on the doctor
            // client.
            if (mIsPatientClient) {
                mTextNotComment.setText("待评价");
            } else {
                mTextNotComment.setText("糖友评价");
            }
            mTextYuan = (TextView) view.findViewById(R.id.text_yuan);
            return view;
        }
    }
}
