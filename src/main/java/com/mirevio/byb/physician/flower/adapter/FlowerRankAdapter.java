/*
 * Renders a flower leaderboard in which each row's rank badge depends only on its list position.
 * The adapter data is expected to arrive already sorted. The holder inflates and maps the row
 * once, then fills it per item.
 */
package com.mirevio.byb.physician.flower.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.flower.entity.FlowerRank;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;

/**
 * 排行榜
 */
public class FlowerRankAdapter extends TAdapter<FlowerRank> {

	public FlowerRankAdapter(Context context) {

		super(context, FlowerRankViewHolder.class);
	}

	public class FlowerRankViewHolder extends ViewHolderObj {

		ImageLoaderView	mImageHead;
		TextView		mTextName;
		TextView		mTextCount;
		TextView		mTextNum;

		@Override
		protected void populateItemView(View view, FlowerRank item, int position) {
			// Positions 0 to 2 get the first, second and third place badges, and every later
			// position shares one generic badge.
			if (position == 0)
				mTextNum.setBackgroundResource(R.drawable.icon_rank_one);
			else if (position == 1)
				mTextNum.setBackgroundResource(R.drawable.icon_rank_two);
			else if (position == 2)
				mTextNum.setBackgroundResource(R.drawable.icon_rank_three);
			else
				mTextNum.setBackgroundResource(R.drawable.icon_rank_other);

			// The top three badges carry no text. Other rows show the 1-based rank, so position 3
			// shows "4".
			if (position == 0 || position == 1 || position == 2)
				mTextNum.setText(null);
			else
				mTextNum.setText(position + 1 + "");

			mImageHead.loadImage(item.getAvatar());
			// The role name is resolved through the adapter's context and joined directly after
			// the person's name.
			mTextName.setText(CommonUtility.formatString(item.getName(), item.getRoleName(_context)));
			// Unlike the history rows, the count here has no leading plus sign.
			mTextCount.setText(Html.fromHtml(CommonUtility.formatString("<big><font color='#08b5bb'>", item.getAmount(), "</font></big> 朵")));
		}

		@Override
		protected View createViewAndMapHolder() {

			View view = mInflater.inflate(R.layout.item_flower_rank, null);
			mImageHead = (ImageLoaderView) view.findViewById(R.id.image_head);
			mTextName = (TextView) view.findViewById(R.id.text_name);
			mTextCount = (TextView) view.findViewById(R.id.text_flower_count);
			mTextNum = (TextView) view.findViewById(R.id.text_num);

			return view;
		}
	}
}
