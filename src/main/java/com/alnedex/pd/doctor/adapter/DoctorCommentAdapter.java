/*
 * Shows a doctor's patient comments in a list, where each row has an avatar, a name, the comment
 * text and a star rating. The row holder first inflates its layout and binds its four views in
 * createViewAndMapHolder. populateItemView then fills those views from one DoctorComment, so the
 * fields stay null until the first call has run.
 */
package com.alnedex.pd.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.DoctorComment;
import com.alnedex.pd.view.RatingBar;

/**
 * 评论adapter
 */
public class DoctorCommentAdapter extends TAdapter<DoctorComment> {

    public DoctorCommentAdapter(Context con) {
        super(con, DoctorCommentViewHolder.class);
    }

    public class DoctorCommentViewHolder extends ViewHolderObj {

        ImageLoaderView mImageCommentAvatar;


        TextView mTextCommentInfo;


        TextView mTextCommentName;


        RatingBar mRatingBarEvaluate;

        @Override
        protected void populateItemView(View convertView, DoctorComment doctorComment, int position) {
            mImageCommentAvatar.loadImage(doctorComment.patientAvatar);
            mTextCommentInfo.setText(doctorComment.content);
            mTextCommentName.setText(doctorComment.patientName);
            // The star value is the mean of the three scores, e.g. 5, 4 and 3 give 12 / 3.0 = 4.0;
            // dividing by a float keeps fractions such as 4.33.
            float rating = (doctorComment.problemSolving + doctorComment.responseSpeed + doctorComment.communicateAttitude) / 3.0F;
            mRatingBarEvaluate.setStar(rating);
        }

        @Override
        protected View createViewAndMapHolder() {

            // With a null parent, the layout attributes on the row layout's root are not applied
            // at this point.
            View view = mInflater.inflate(R.layout.item_doctor_comment, null);
            mImageCommentAvatar = (ImageLoaderView) view.findViewById(R.id.image_comment_avatar);
            mTextCommentInfo = (TextView) view.findViewById(R.id.text_comment);
            mTextCommentName = (TextView) view.findViewById(R.id.text_comment_name);
            mRatingBarEvaluate = (RatingBar) view.findViewById(R.id.ratingBar_evaluate);
            return view;
        }
    }
}
