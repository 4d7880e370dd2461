/*
 * Shows one article in a WebView built in code. An article passed as "data" is shown at once;
 * otherwise the article is fetched with the "knowledge_id" extra and shown when it arrives, or its
 * error message is toasted.
 */
package com.mirevio.byb.physician.module.edu;

import android.os.Bundle;
import android.webkit.WebView;

import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.edu.EducationLibraryInfo;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.UIUtil;

/**
 * 文章详情：显示 "data" 里的文章，或按 "knowledge_id" 从服务端取（请求 61）
 */
public class EducationDetailActivity extends BaseAct_inclTop {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		EducationLibraryInfo info = (EducationLibraryInfo) getIntent().getSerializableExtra("data");
		if (info != null) {
			// The serialized article takes precedence, and no request is made then.
			show(info);
		} else {
			String knowledgeId = getIntent().getStringExtra("knowledge_id");
			NetWorkBusiness.getDataSync(this, NetWorkBusiness.edu_category_one_info, new OnProcessComplete<EducationLibraryInfo>() {
				@Override
				public void complete(EducationLibraryInfo result) {
					// A null result leaves the page blank, with no message.
					if (result != null) {
						show(result);
					}
				}

				@Override
				public void onError(ErrorMessage error) {
					super.onError(error);
					if (error != null) {
						// Only a non-null error gets a toast, showing the server's message.
						UIUtil.showToast(EducationDetailActivity.this, error.getErrorMsg());
					}
				}
			}, knowledgeId);
		}
	}

	private void show(EducationLibraryInfo info) {
		setTitle(info.title);
		// Puts the title in an h3 heading above the content; a null title or content becomes empty
		// text.
		String html = "<h3>" + (info.title == null ? "" : info.title) + "</h3>" + (info.content == null ? "" : info.content);
		// Uses no base URL, so the content is loaded as inline HTML.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
