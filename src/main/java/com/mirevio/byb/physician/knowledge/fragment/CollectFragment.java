/*
 * Shows the user's bookmarked articles as `Collect` rows from the my/collect endpoint, in pages of
 * 20 read from "itemList". Tapping a row opens the article detail screen and then records a click
 * report. The add button opens `AddArticleActivity`. Two event types, delivered through `onEvent`
 * overloads, trigger a pull refresh of the list.
 */
package com.mirevio.byb.physician.knowledge.fragment;

import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.knowledge.activity.AddArticleActivity_;
import com.mirevio.byb.physician.knowledge.adapter.CollectAdapter;
import com.mirevio.byb.physician.knowledge.entity.Collect;
import com.mirevio.byb.physician.knowledge.event.EventTypeRefreshCollectList;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.article.activity.ArticleDetailMainActivity_;
import com.alnedex.pd.knowledge.event.EventTypeArticle;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 知识库－－ 文章收藏
 * 
 * 
 */
@EFragment(R.layout.fragment_favorites)
public class CollectFragment extends BasePullRefreshListViewFragment<Collect> {
	@ViewById(R.id.effectBtn_add_article)
	EffectColorButton mEffectBtnAddArticle;

	@AfterViews
	void initViews() {
		super.initData();
	}

	@Click(R.id.effectBtn_add_article)
	public void searchClick(View view) {
		// The switch matches only the one id that `@Click` binds, so other ids fall through and do
		// nothing.
		switch (view.getId()) {
		// 加入文章
		case R.id.effectBtn_add_article:
			AddArticleActivity_.intent(activity).start();
			break;
		}
	}

	@Override
	public Params initParams() {
		Params params = NetUtility.getJSONGetMap();
		// `queryType` 1 is the same value `CollectOfSendFragment` sends to this endpoint, so both
		// screens ask for the same list.
		params.put("queryType", 1);
		return params;
	}

	@Override
	public String initUrl() {
		return "/weitang/knowledge/my/collect";
	}

	@Override
	public TAdapter<Collect> initAdapter() {
		return new CollectAdapter(activity);
	}

	@Override
	public void onListViewItemClick(Collect t) {
		// `knowledgeId` goes through `CommonUtility.formatString` both for `mAid` and for the
		// report, so the two see the same id string; the activity starts before the report is
		// saved.
		ArticleDetailMainActivity_.intent(activity).mAid(CommonUtility.formatString(t.knowledgeId)).start();
		WApplication.mReport.saveOnClick(activity, new ActionInfo("30025", "1004", 13, CommonUtility.formatString(t.knowledgeId), t.title ,t.articleUrl));
	}

	@Override
	public String initRespKey() {
		return "itemList";
	}

	@Override
	public int initPageSize() {
		return 20;
	}

	/**刷新文章收藏列表*/
	public void onEvent(EventTypeRefreshCollectList collect) {
		// The event carries no data, so every `EventTypeRefreshCollectList` posted causes a full
		// pull refresh.
		mPullRefreshListView.doPullRefreshing(true);
	}

	/**更新收藏文章列表*/
	public void onEvent(EventTypeArticle event) {
		// Only FAV article actions reload the bookmark list; all other action types are ignored.
		if (event.actionType == EventTypeArticle.ArticleEventType.FAV) {
			mPullRefreshListView.doPullRefreshing(true);
		}
	}
}
