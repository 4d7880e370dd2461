/*
 * Shows the doctor's point total and links to the reward items, the point history, an exchange
 * explanation page and a chat with an assistant account. The total is first shown from the cached
 * "doctor_score" preference in onCreate. On every onResume it is fetched again from the server. A
 * successful reply posts EventUpdateScore, writes the new value back to the cache and updates the
 * same TextView. Clicks on all four rows go through the single onClick switch.
 */
package com.mirevio.byb.physician.module.score;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.IntentUtil;
import com.mirevio.byb.physician.activity.WebViewActivtity;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.message.GroupMessage;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.settings.event.EventUpdateScore;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScoreMainActivity extends BaseAct_inclTop implements View.OnClickListener {

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_score_main);
		initHeader();
		initView();
	}

	private void initView() {
		// Defaults to "0" when no total has been cached yet, so the screen shows a value before
		// the network reply arrives.
		String score = mSharePreferences.getSharedValue("doctor_score", "0");
		TextView tv_score = (TextView) findViewById(R.id.tv_score);
		tv_score.setText(score);

		findViewById(R.id.rl_score_pro).setOnClickListener(this);
		findViewById(R.id.rl_score_record).setOnClickListener(this);
		findViewById(R.id.btn_helper).setOnClickListener(this);
		findViewById(R.id.rl_score_record_explain).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the total each time the user returns
		// from one of the sub-screens.
		initDoctorScore();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.rl_score_pro:
			// 积分奖励项目
			Intent intent = new Intent(this, ScoreProActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_score_record:
			// 积分历史记录
			Intent scoreRecordIntent = new Intent(this, ScoreRecordActivity.class);
			startActivity(scoreRecordIntent);
			break;
		case R.id.rl_score_record_explain:
			// 积分兑换说明
			Intent webViewIntent = new Intent(this, WebViewActivtity.class);
			Bundle bdl = new Bundle();
			bdl.putString("EXTRA_TITLE", "积分兑换说明");
			bdl.putString("EXTRA_URL",
					"http://www.docs-host.example/webapp/bybapp.php?page=knowledge_detail&id=1362&cid=89");
			webViewIntent.putExtra("bdl", bdl);
			startActivity(webViewIntent);
			break;
		case R.id.btn_helper:

			// 与助手聊天
			int pepId_xiaozhushou = 433969;
			String user_id = mSharePreferences.getSharedValue("id", null);
			// Without a stored user id no thread ID can be built, so the click is ignored.
			if (TextUtils.isEmpty(user_id)) {
				Log.e("mark", "xxxxxxxxx");
				return;
			}
			// If the stored id is not numeric, parsing fails and the doctor id stays 0, which
			// still produces a thread ID.
			int pepId_doctor = 0;
			try {
				pepId_doctor = Integer.parseInt(user_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 会话ID由两个用户ID按从小到大拼接
			String threadId = "";
			// Example: a doctor id of 1200 gives "1200_433969", while an id above 433969 is placed
			// after the assistant's.
			if (pepId_xiaozhushou > pepId_doctor) {
				threadId = pepId_doctor + "_" + pepId_xiaozhushou;
			} else {
				threadId = pepId_xiaozhushou + "_" + pepId_doctor;
			}

			// The conversation lists only the assistant as a participant, with the assistant's id
			// as the chat partner.
			GroupMessage gpMessage = new GroupMessage();
			gpMessage.threadId = threadId;
			gpMessage.withId = pepId_xiaozhushou + "";
			List<Patient> users = new ArrayList<Patient>();
			Patient patient = new Patient();
			patient.name = "康源医生助手";
			patient.setUserId(pepId_xiaozhushou + "");
			users.add(patient);

			gpMessage.users = users;
			IntentUtil.startActivityMessageReply(this, gpMessage);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取医生积分
	 */
	private void initDoctorScore() {
		NetWorkBusiness.getDataSync(false, this, NetWorkBusiness.obtain_total_points,
				new OnProcessComplete<String>() {
					@Override
					public void complete(String result) {
						if (result != null) {
							try {
								// The event is posted before parsing, so listeners are notified
								// even when the reply lacks the expected fields.
								EventBus.getDefault().post(new EventUpdateScore());
								JSONObject jsonObj = new JSONObject(result);
								JSONObject jsonObject = jsonObj
										.optJSONObject("extendedProperties");
								// If extendedProperties is absent, the exception is swallowed by
								// the catch and the cached score and the view keep their old
								// value.
								String totalPoints = jsonObject.optString("totalPoints");
								// Caching the value lets the next onCreate show it immediately.
								mSharePreferences.save("doctor_score", totalPoints);
								TextView tv_score = (TextView) findViewById(R.id.tv_score);
								tv_score.setText(totalPoints);
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onError(ErrorMessage error) {
						super.onError(error);
					}
				});

	}

	private void initHeader() {
		this.initNavbar();
		this.setTitle("我的积分");
		// Button slot 0 of the navbar is wired to close this screen.
		setBtnAction(0, backClickListener);
	}
}
