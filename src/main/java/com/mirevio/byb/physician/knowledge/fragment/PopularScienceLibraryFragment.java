/*
 * Lists the same knowledge categories as `KnowledgeLibraryFragment`, from the same endpoint with
 * `type` 1, using `KnowledgeAdapter`. A tap opens `ArticleListActivity` with the whole
 * `KnowledgeType`. It then stores true in shared preferences under the category id and records a
 * click report carrying the id and name.
 */
package com.mirevio.byb.physician.knowledge.fragment;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.knowledge.activity.ArticleListActivity_;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.entity.KnowledgeType;
import com.alnedex.pd.knowledge.adapter.KnowledgeAdapter;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 知识科普库
 *
 *
 */
@EFragment(R.layout.view_common_pull_listview)
public class PopularScienceLibraryFragment extends BasePullRefreshListViewFragment<KnowledgeType> {

	@AfterViews
	void initViews() {
		super.initData();
	}

	@Override
	public Params initParams() {
		Params params = NetUtility.getJSONCacheGetMap(fragment);
		params.put("type", 1);
		return params;
	}

	@Override
	public String initUrl() {
		return "/weitang/knowledge/categories/list";
	}

	@Override
	public TAdapter<KnowledgeType> initAdapter() {
		return new KnowledgeAdapter(activity);
	}

	@Override
	public void onListViewItemClick(KnowledgeType t) {
		ArticleListActivity_.intent(activity).mKnowledgeType(t).start();
		// The flag is keyed by `t.id`, so each category keeps its own stored value and repeated
		// taps just write true again.
		CommonUtility.SharedPreferencesUtility.put(activity, t.id, true);
		// The id goes through `CommonUtility.formatString` before it is reported, next to the
		// category name.
		WApplication.mReport.saveOnClick(activity, new ActionInfo("30025", "1002", 41, CommonUtility.formatString(t.id) , t.name));
	}
}
