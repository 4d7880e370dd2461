/*
 * Lists the articles already sent to one patient, from the sent_knowledge endpoint, using
 * `SendAdapter`. The patient comes from the "mPatient" intent extra, read in `initViews` before
 * `super.initData()`. `initParams` turns the patient into a `patientId` query value. A tap opens
 * `ArticleDetailActivity` with the article id.
 */
package com.mirevio.byb.physician.knowledge.fragment;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.knowledge.activity.ArticleDetailActivity_;
import com.mirevio.byb.physician.knowledge.adapter.SendAdapter;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 知识库 -- 已发送文章
 * 
 * 
 */
@EFragment(R.layout.view_common_pull_listview)
public class SendFragment extends BasePullRefreshListViewFragment<KnowledgeInfo> {
	Patient mPatient;

	@AfterViews
	void initViews() {
		// Assigned before `super.initData()` because `initParams` reads it.
		mPatient = (Patient) activity.getIntent().getSerializableExtra(
				"mPatient");
		super.initData();
	}

	@Override
	public Params initParams() {
		Params params = NetUtility.getJSONCacheGetMap(fragment);
		// Any exception here, such as a null `mPatient` or an id `Long.valueOf` cannot parse, is
		// caught and printed. The params then go out without `patientId`.
		try {
			params.put("patientId", Long.valueOf(mPatient.getUserIdForDoctor()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public String initUrl() {
		return "/weitang/knowledge/sent_knowledge";
	}

	@Override
	public TAdapter<KnowledgeInfo> initAdapter() {
		return new SendAdapter(activity);
	}

	@Override
	public void onListViewItemClick(KnowledgeInfo t) {
		// Only the id is passed, unlike `CollectOfSendFragment`, which also hands the whole
		// `KnowledgeInfo` to this activity.
		ArticleDetailActivity_.intent(activity).mAid(t.id).start();
	}
}
