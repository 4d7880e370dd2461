/*
 * Lists `KnowledgeInfo` articles from the doctor/technical endpoint, in pages of 20 read from
 * "itemList", using `ProfessionalLibraryAdapter`. A tap first saves a click report with the
 * article id, title and URL, then opens the article detail screen for the formatted id.
 */
package com.mirevio.byb.physician.knowledge.fragment;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.knowledge.adapter.ProfessionalLibraryAdapter;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.article.activity.ArticleDetailMainActivity_;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 知识库 -- 专业库
 * 
 * 
 */
@EFragment(R.layout.view_common_pull_listview)
public class ProfessionalLibraryFragment extends
		BasePullRefreshListViewFragment<KnowledgeInfo> {

	@AfterViews
	public void initViews() {
		super.initData();
	}

	@Override
	public Params initParams() {
		// Unlike the other list screens, no extra query keys are added, only the base cache GET
		// map.
		return NetUtility.getJSONCacheGetMap(fragment);
	}

	@Override
	public String initUrl() {
		return "/weitang/knowledge/doctor/technical";
	}

	@Override
	public TAdapter<KnowledgeInfo> initAdapter() {
		return new ProfessionalLibraryAdapter(activity);
	}

	@Override
	public void onListViewItemClick(KnowledgeInfo t) {
		// The report is saved before navigation, the reverse of the order in `CollectFragment`.
		WApplication.mReport.saveOnClick(activity, new ActionInfo("30025", "1003", 13, CommonUtility.formatString(t.id), t.title ,t.articleUrl));
		ArticleDetailMainActivity_.intent(activity)
				.mAid(CommonUtility.formatString(t.id)).start();
	}

	@Override
	public String initRespKey() {
		return "itemList";
	}

	@Override
	public int initPageSize() {
		return 20;
	}
}
