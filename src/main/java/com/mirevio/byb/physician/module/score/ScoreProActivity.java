/*
 * Lists the point reward items fetched from the server and offers a link to an explanation page.
 * onCreate sets up the header, binds an empty ScoreProAdapter to the ListView and then requests
 * the items once. The reply's "itemList" array is handed to the adapter as a list of JSON objects.
 * The tv_look row opens the web view screen, with the title and URL packed in a Bundle under
 * "bdl".
 */
package com.mirevio.byb.physician.module.score;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.WebViewActivtity;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.score.adapter.ScoreProAdapter;
import com.mirevio.byb.physician.util.Util;

import java.util.List;

import org.json.JSONObject;

/**
 * 积分奖励项目
 * 
 */
public class ScoreProActivity extends BaseAct_inclTop implements View.OnClickListener {

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	private ListView mListView;
	private ScoreProAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_score_pro);
		initHeader();
		initView();
	}

	private void initView() {
		findViewById(R.id.tv_look).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new ScoreProAdapter(this);
		mListView.setAdapter(mAdapter);

		// Runs only after the adapter is set, because the reply callback writes into mAdapter.
		initData();
	}

	private void initData() {
		NetWorkBusiness.getDataSync(true, this,
				NetWorkBusiness.get_score_pro, new OnProcessComplete<String>() {
					@Override
					public void complete(String result) {
						if (result != null) {
							try {
								Log.e("mark", "record list:" + result);
								JSONObject jsonObj = new JSONObject(result);
								// Any parse failure is swallowed and leaves the list showing what
								// it had before.
								List<JSONObject> mList = Util.putAll(jsonObj, "itemList");
								mAdapter.updateData(mList);
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onError(ErrorMessage error) {
						// On failure the list is left unchanged and no local handling is added
						// beyond the base callback.
						super.onError(error);

					}
				});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_look:
			Intent webViewIntent = new Intent(this, WebViewActivtity.class);
			Bundle bdl = new Bundle();
			bdl.putString("EXTRA_TITLE", "说明文档");
			bdl.putString("EXTRA_URL",
					"http://www.docs-host.example/webapp/bybapp.php?page=knowledge_detail&id=1363&cid=89");
			// Title and URL travel inside the nested Bundle keyed "bdl" rather than as top-level
			// extras.
			webViewIntent.putExtra("bdl", bdl);
			startActivity(webViewIntent);
			break;
		default:
			break;
		}
	}

	private void initHeader() {
		this.initNavbar();
		this.setTitle("积分奖励项目");
		setBtnAction(0, backClickListener);
	}
}
