/*
 * Adapter that shows patient comments as rows with an avatar, the comment text and the patient
 * name. TAdapter is given the holder class. createViewAndMapHolder inflates the item layout and
 * runs AnnotateUtil.initBindView on the holder, and populateItemView fills a row from one
 * PatientComment.
 */
package com.mirevio.byb.physician.module.doctorinfo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TAdapter;
import com.mirevio.byb.physician.model.PatientComment;
import com.alnedex.common.widget.image.ImageLoaderView;

import utli.AnnotateUtil;

public class DoctorCommentAdapter extends TAdapter<PatientComment> {

	public DoctorCommentAdapter(Context con) {
		super(con, DoctorCommentViewHolder.class);
	}

	class DoctorCommentViewHolder extends TAdapter<PatientComment>.ViewHolderObj {
		
		ImageLoaderView mImageCommentAvatar;
		TextView mTextCommentInfo;
		TextView mTextCommentName;
		
		public DoctorCommentViewHolder() {
			super();
		}
		
		@Override
		protected void populateItemView(View convertView,
				PatientComment doctorComment, int position) {
			// The three views are looked up again from the given row on every call, so each bind
			// writes into the row being filled.
			mImageCommentAvatar = (ImageLoaderView) convertView.findViewById(R.id.image_comment_avatar);
			mTextCommentInfo = (TextView) convertView.findViewById(R.id.text_comment);
			mTextCommentName = (TextView) convertView.findViewById(R.id.text_comment_name);
			mImageCommentAvatar.loadImage(doctorComment.patientAvatar);
			mTextCommentInfo.setText(doctorComment.content);
			mTextCommentName.setText(doctorComment.patientName);
		}

		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_doctor_comment, null);
			AnnotateUtil.initBindView(this,convertView);
			return convertView;
		}

	}
}
