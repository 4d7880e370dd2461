/*
 * Displays one point-history entry that arrives as a JSON string under EXTRA_DATA. onCreate binds
 * the views first, then parses the string and fills the amount, type, time, reason, linked user
 * with avatar, and operator rows. If the extra is missing or is not valid JSON, the views keep
 * their layout defaults.
 */
package com.mirevio.byb.physician.module.score;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnedex.common.widget.ItemLayout;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**积分历史记录详情页
 *
 */
public class ScoreRecordDetailActivity extends BaseAct_inclTop {

	/**
	 * Key shared with ScoreRecordActivity, which stores the tapped entry's JSON text under it.
	 */
	public static final String EXTRA_DATA = "extraData";
	private TextView tv_score, tv_desc;
	ItemLayout item_layout_operation, item_layout_time, item_layout_cause,
			item_layout_from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_score_record_detail);

		initHeader();
		// Must run before parsing, because the parse step writes into the views it looks up.
		initView();

		String extraData = getIntent().getStringExtra(EXTRA_DATA);
		if (!TextUtils.isEmpty(extraData) && !"".equals(extraData)) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(extraData);
				int score = jsonObj.optInt("amount");
				// Non-negative amounts get a leading plus, e.g. 5 shows "+5"; a negative such as
				// -3 already carries its sign and shows "-3".
				tv_score.setText((score >= 0 ? "+" : "") + score);
				tv_desc.setText(jsonObj.optString("type_name"));

				// 服务端时间为秒
				long operateTime = jsonObj.optLong("operate_time");
				// Example: 1500000000 seconds becomes 1500000000000 milliseconds, which is the
				// unit the Joda DateTime constructor expects.
				operateTime = operateTime * 1000;
				// Formatted in the device's default time zone as the date, a comma, then 24-hour
				// time.
				String timeStr = new DateTime(operateTime).toString("yyyy-MM-dd,HH:mm");
				item_layout_time.getTextRight2().setText(timeStr);
				item_layout_cause.getTextRight2().setText(jsonObj.optString("reason"));
				item_layout_from.getTextRight2().setText(
						jsonObj.optString("linkedUserName"));
				String url = jsonObj.optString("avatar");
				item_layout_operation.getTextRight2()
						.setText(jsonObj.optString("operator"));

				// Loads the avatar asynchronously into the linked-user row, using round display
				// options with the small default head icon.
				ImageLoader.getInstance()
						.displayImage(
								url,
								item_layout_from.getImageRight(),
								AppDctr.getDisplayRoundImageOptions(
										R.drawable.icon_default_head_icon_small,
										R.drawable.icon_default_head_icon_small));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void initView() {

		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		item_layout_operation = (ItemLayout) findViewById(R.id.item_layout_operation);
		item_layout_time = (ItemLayout) findViewById(R.id.item_layout_time);
		item_layout_cause = (ItemLayout) findViewById(R.id.item_layout_cause);
		item_layout_from = (ItemLayout) findViewById(R.id.item_layout_from);

	}

	private void initHeader() {
		this.initNavbar();
		this.setTitle("积分详情");
	}

}
