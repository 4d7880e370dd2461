/*
 * Lists knowledge categories from the categories endpoint with `type` 1, in pages of 20 read from
 * "itemList". A tap opens `LibraryOfArticlesActivity` for that category. The patient and thread
 * read from intent extras in `initViews` are forwarded to that activity, so the send target passes
 * through to it.
 */
package com.mirevio.byb.physician.knowledge.fragment;

import android.text.TextUtils;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.knowledge.activity.LibraryOfArticlesActivity_;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.entity.KnowledgeType;
import com.alnedex.pd.knowledge.adapter.KnowledgeAdapter;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * mThreadId 可能传过来为空或为""
 * 
 * 
 */
@EFragment(R.layout.view_common_pull_listview)
public class KnowledgeLibraryFragment extends
		BasePullRefreshListViewFragment<KnowledgeType> {

	/**
	 * Both are read once in `initViews`; `mPatient` may be null and `mThreadId` may be null or
	 * empty.
	 */
	Patient mPatient;
	String mThreadId;

	@AfterViews
	void initViews() {
		mPatient = (Patient) activity.getIntent().getSerializableExtra(
				"mPatient");
		mThreadId = activity.getIntent().getStringExtra("mThreadId");
		// The extras are assigned before `super.initData()`, so they are in place before any row
		// can be tapped.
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
		// The category id is always set; the patient and thread extras are added only when
		// present.
		LibraryOfArticlesActivity_.IntentBuilder_ intentBuilder_ = LibraryOfArticlesActivity_.intent(
				activity).mCategoryId(t.id);
		if (mPatient != null) {
			intentBuilder_.mPatientId(mPatient.getUserIdStrForDoctor());
		}
		// `TextUtils.isEmpty` covers both null and "", so only a non-empty thread id is forwarded.
		if (!TextUtils.isEmpty(mThreadId)) {
			intentBuilder_.mThreadId(mThreadId);
		}
		intentBuilder_.start();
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
