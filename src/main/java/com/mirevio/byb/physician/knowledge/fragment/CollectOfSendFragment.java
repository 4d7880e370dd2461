/*
 * Lets the user pick bookmarked articles from the same my/collect endpoint and send them either to
 * a patient or into a group thread, chosen by intent extras. `LibraryOfArticlesAdapter` holds the
 * selection, and `EventTypeUpdateSelectCount` events relabel the send button. A send to a patient
 * goes out as a server request whose success arrives in `onSuccess`. A send to a thread builds
 * local share messages. Both paths toast, post `EventTypeSendArticles` with the selected list and
 * finish the activity.
 */
package com.mirevio.byb.physician.knowledge.fragment;

import android.text.TextUtils;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.knowledge.activity.ArticleDetailActivity_;
import com.mirevio.byb.physician.knowledge.adapter.LibraryOfArticlesAdapter;
import com.mirevio.byb.physician.knowledge.event.EventTypeUpdateSelectCount;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.article.event.EventTypeSendArticles;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.GroupChatMessage;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.pd.view.SearchBar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_knowledge_library_article)
public class CollectOfSendFragment extends
		BasePullRefreshListViewFragment<KnowledgeInfo> {

	@ViewById(R.id.search_bar)
	SearchBar mSearchBar;

	@ViewById(R.id.effectBtn_send)
	EffectColorButton mEffectBtnSend;
	@Bean
	UserUtility mUserUtility;

	/**
	 * Both ids come from intent extras in `initViews`, and either may stay null; the send click
	 * decides the target from them.
	 */
	String mPatientId, mThreadId;
	/**
	 * Assigned in `initAdapter` and then read by the send click and both send paths for the
	 * current selection.
	 */
	LibraryOfArticlesAdapter mLibraryAdapter;

	@AfterViews
	void initViews() {
		// The extras are read before `super.initData()`, so the target ids are known before list
		// setup begins. A missing `mPatient` leaves `mPatientId` null.
		Patient patient = (Patient) activity.getIntent().getSerializableExtra(
				"mPatient");
		if (patient != null) {
			mPatientId = patient.getUserIdStrForDoctor();
		}
		mThreadId = activity.getIntent().getStringExtra("mThreadId");
		initActionBar();
		// `initActionBar()` runs first so `mActionBar` is set before it is hidden.
		mActionBar.setVisibility(View.GONE);
		mSearchBar.setVisibility(View.GONE);
		super.initData();
	}

	@Click(R.id.effectBtn_send)
	void mEffectBtnSendClicked() {
		// With no selected ids, the click returns at once and nothing is sent.
		if (CommonUtility.Utility.isNull(mLibraryAdapter.getKnowledgeIds())) {
			return;
		}
		// A patient id wins over a thread id. When both are empty, the click does nothing.
		if (!TextUtils.isEmpty(mPatientId)) {
			// `mPatientId` must hold a decimal long, since `Long.parseLong` parses it here.
			sendArticles(Long.parseLong(mPatientId),
					mLibraryAdapter.getKnowledgeIds());
		} else if (!TextUtils.isEmpty(mThreadId)) {
			sendArticleByGroup();
		}
	}

	/**
	 * Packages one share message per selected item, in list order, then reports success and
	 * finishes without waiting for any request callback.
	 */
	private void sendArticleByGroup() {
		for (KnowledgeInfo knowledgeInfo : mLibraryAdapter
				.getSelectKnowledgeList()) {
			GroupChatMessage.packageShareMessage(activity, GroupChatMessage.class,
					mThreadId, PDUtility.getUserId(activity),
					ChatShareEntity.getChatShareEntity(knowledgeInfo));
		}
		CommonUtility.UIUtility.toast(activity, "发送成功!");
		// The posted event carries the same selected list that was just shared, so listeners see
		// exactly what was sent.
		EventBus.getDefault().post(new EventTypeSendArticles(mLibraryAdapter.getSelectKnowledgeList()));
		activity.finish();
	}

	@Override
	public void onListViewItemClick(KnowledgeInfo t) {
		ArticleDetailActivity_.intent(activity).mAid(t.id).mKnowledgeInfo(t)
				.start();
	}

	/**
	 * Posts `patientId` as a long, `articleId` as the list of selected ids and `doctorId` from
	 * `PDUtility.getUserId`.
	 */
	private void sendArticles(long patientId, List<String> knowledgeId) {
		CommonUtility.DebugLog.e("mark", "jsonarray:" + knowledgeId.toString());
		HashMap<String, Object> params = NetUtility.getJSONPostMap();
		params.put("patientId", patientId);
		params.put("articleId", knowledgeId);
		params.put("doctorId", PDUtility.getUserId(activity));
		// The `R.id.request_3` tag is how `onSuccess` tells this send apart from the list
		// requests.
		mRequestInterceptor.request(activity,
				"/weitang/knowledge/send/article", params, this,
				R.id.request_3, false);
	}

	@Override
	public void onSuccess(EventTypeRequest eventTypeRequest) {
		// The base handling runs first for every tag; only `request_3` adds the toast, event and
		// finish.
		super.onSuccess(eventTypeRequest);
		switch (eventTypeRequest.getTag()) {
		case R.id.request_3:
			CommonUtility.UIUtility.toast(activity, "发送成功!");
			EventBus.getDefault().post(new EventTypeSendArticles(mLibraryAdapter.getSelectKnowledgeList()));
			activity.finish();
			break;
		}
	}

	@Override
	public Params initParams() {
		// Same endpoint and `queryType` as `CollectFragment`, but the map comes from
		// `getJSONCacheGetMap` with this fragment.
		Params params = NetUtility.getJSONCacheGetMap(fragment);
		params.put("queryType", 1);
		return params;
	}

	@Override
	public String initUrl() {
		return "/weitang/knowledge/my/collect";
	}

	@Override
	public TAdapter<KnowledgeInfo> initAdapter() {
		// The adapter reference is kept so the send paths can read `getKnowledgeIds` and
		// `getSelectKnowledgeList` from it.
		mLibraryAdapter = new LibraryOfArticlesAdapter(activity, true);
		return mLibraryAdapter;
	}

	public void onEvent(EventTypeUpdateSelectCount countEvent) {
		// A count of 3 sets the label to "发送(3)".
		mEffectBtnSend.setText("发送(" + countEvent.count + ")");
	}

	@Override
	public String initRespKey() {
		return "itemList";
	}

}
