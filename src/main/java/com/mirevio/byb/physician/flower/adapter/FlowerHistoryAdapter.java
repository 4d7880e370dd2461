/*
 * Renders flower-gift records as list rows. TAdapter is given the FlowerHistoryViewHolder class,
 * and each holder inflates and maps its row view once in createViewAndMapHolder, then fills that
 * view for each item in populateItemView. The hosting context decides at construction whether rows
 * show the record time.
 */
package com.mirevio.byb.physician.flower.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.flower.activity.FlowerHistoryActivity;
import com.mirevio.byb.physician.flower.entity.Flower;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;

import org.joda.time.DateTime;

/**
 * 鲜花流水
 */
public class FlowerHistoryAdapter extends TAdapter<Flower> {

	/**
	 * Set to true only when the adapter is built with a FlowerHistoryActivity context. In any
	 * other host it stays false and the date line is hidden.
	 */
	private boolean		mIsShowDate;

	public FlowerHistoryAdapter(Context context) {
		super(context, FlowerHistoryViewHolder.class);
		if (context instanceof FlowerHistoryActivity)
			mIsShowDate = true;
	}

	public class FlowerHistoryViewHolder extends ViewHolderObj {

		private TextView		mTextFlowerCount;
		private ImageLoaderView	mImageHead;
		private TextView		mTextName;
		private TextView		mTextRecordDate;

		@Override
		protected void populateItemView(View view, Flower item, int position) {
			// The amount is put into an HTML fragment, so an amount of 5 renders as a large teal
			// "+5" followed by the unit text.
			mTextFlowerCount.setText(Html.fromHtml(CommonUtility.formatString("<big><font color='#08b5bb'>+", item.getAmount(), "</font></big> 朵")));
			mImageHead.loadImage(item.getAvatar());
			mTextName.setText(CommonUtility.formatString(item.getLinkedUserName(), "赠送鲜花"));
			// Visibility is set in both branches, so each row's date line always matches the
			// current setting.
			if (mIsShowDate) {
				// createTime goes to Joda's long constructor, so it is read as epoch milliseconds
				// and formatted in the default time zone.
				DateTime dateTime = new DateTime(item.getCreateTime());
				mTextRecordDate.setText(dateTime.toString("yyyy-MM-dd HH:mm"));
				mTextRecordDate.setVisibility(View.VISIBLE);
			}
			else
				mTextRecordDate.setVisibility(View.GONE);

		}

		@Override
		protected View createViewAndMapHolder() {

			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			View view = mInflater.inflate(R.layout.item_flower_history, null);
			mTextFlowerCount = (TextView) view.findViewById(R.id.text_flower_count);
			mImageHead = (ImageLoaderView) view.findViewById(R.id.image_head);
			mTextName = (TextView) view.findViewById(R.id.text_name);
			mTextRecordDate = (TextView) view.findViewById(R.id.text_record_date);
			return view;
		}
	}
}
