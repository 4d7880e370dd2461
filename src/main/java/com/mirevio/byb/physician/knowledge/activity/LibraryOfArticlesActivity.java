/*
 * Lists the articles of one knowledge category through the pull-refresh base class, which gets the
 * list URL, the categoryId parameter, the itemList response key and a selectable adapter. The user
 * selects articles and presses send. With a patient id, the selection goes to the server in one
 * POST whose response maps article ids to message ids. Otherwise, with a thread id, each article
 * is packaged as a group chat message. Either path posts an EventTypeSendArticles with the
 * selected items on the EventBus and closes the screen. A search reloads the list with a keyword,
 * and clearing the search text restores the list captured before the first search.
 */
package com.mirevio.byb.physician.knowledge.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.knowledge.adapter.LibraryOfArticlesAdapter;
import com.mirevio.byb.physician.knowledge.event.EventTypeUpdateSelectCount;
import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.article.event.EventTypeSendArticles;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.GroupChatMessage;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.i.OnSearchClickListener;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.pd.view.SearchBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 文章库文章
 */
@EActivity(R.layout.activity_knowledge_library_article)
public class LibraryOfArticlesActivity extends BasePullRefreshListViewActivity<KnowledgeInfo> implements
		OnSearchClickListener, BaseEditText.CustomTextWatcher {

	LibraryOfArticlesAdapter mLibraryAdapter;
	@Extra
	String mPatientId;
	@Extra
	String mThreadId;
	@Extra
	String mCategoryId;
	@Bean
	UserUtility mUserUtility;

	/**
	 * Assigned in initViews before super.initData(); initParams adds categoryId to it.
	 */
	Params params;
	@ViewById(R.id.search_bar)
	SearchBar mSearchBar;

	/**
	 * A snapshot of the unfiltered rows, taken on the first search and used by afterTextChanged to
	 * restore the list; it is null until then.
	 */
	public List<KnowledgeInfo> mKnowledgeInfoList;
	private String mKeyword;

	@ViewById(R.id.effectBtn_send)
	EffectColorButton mEffectBtnSend;

	@AfterViews
	void initViews() {
		initActionBar();
		mActionBar.setNavTitle("文库文章");

		params = NetUtility.getJSONCacheGetMap(activity);
		mSearchBar.setOnSearchClickListener(this);
		mSearchBar.addTextChangedListener(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Called last, so params and the search-bar listeners already exist when the base class
		// starts loading.
		super.initData();
	}

	@Override
	@Click( { R.id.imgBtn_left, R.id.actionbar_menu_btn, R.id.effectBtn_send })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.effectBtn_send:
			// The patient id takes precedence over the thread id. If neither is set the button
			// does nothing, and with no selection only a toast is shown.
			if (!CommonUtility.Utility.isNull(mLibraryAdapter.getKnowledgeIds())) {
				if (!TextUtils.isEmpty(mPatientId)) {
					sendArticles(mPatientId, mLibraryAdapter.getKnowledgeIds());
				} else if (!TextUtils.isEmpty(mThreadId)) {
					sendArticleByGroup();
				}
			} else {
				CommonUtility.UIUtility.toast(activity, "请先选择发送的文章!");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onListViewItemClick(KnowledgeInfo entity) {
		IntentUtility.go2ArticleDetail(activity, entity.id);
	}

	/**
	 * Builds one group share message per selected article for mThreadId, then shows the success
	 * toast and finishes without waiting for any server response.
	 */
	private void sendArticleByGroup() {
		for (KnowledgeInfo entity : mLibraryAdapter.getSelectKnowledgeList()) {
			ChatShareEntity chatShareEntity = ChatShareEntity
					.getChatShareEntity(entity);
			GroupChatMessage.packageShareMessage(activity,
					GroupChatMessage.class, mThreadId,
					PDUtility.getUserId(activity), chatShareEntity);
		}
		CommonUtility.UIUtility.toast(activity, "发送成功!");
		EventBus.getDefault().post(
				new EventTypeSendArticles(mLibraryAdapter
						.getSelectKnowledgeList()));
		activity.finish();
	}

	private void sendArticles(String patientId, List<String> knowledgeId) {

		CommonUtility.DebugLog.e("mark", "jsonarray:" + knowledgeId.toString());
		HashMap<String,Object> params=NetUtility.getJSONPostMap();
		params.put("patientId", patientId);
		// articleId carries the whole list of selected ids in a single request, answered in
		// onSuccess under request_3.
		params.put("articleId", knowledgeId);
		params.put("doctorId", mUserUtility.getDoctor().getUserId());
		mRequestInterceptor.request(activity, "/weitang/knowledge/send/article",params, this,R.id.request_3, false);

	}

	@Override
	public void onSuccess(final EventTypeRequest event) {
		super.onSuccess(event);
		switch (event.getTag()) {

		case R.id.request_3:
			// 更新消息Id
			CommonUtility.UIUtility.toast(activity, "发送成功!");
			List<KnowledgeInfo> knowledgeInfos = mLibraryAdapter
					.getSelectKnowledgeList();
			try {
				// knowledgeMsgRel maps article id strings to message ids. For example, an entry
				// "12" to 345 sets msgId 345 on the selected article whose id is 12. A missing
				// object or an unparsable value throws into the catch, which skips any remaining
				// assignments, but the event is still posted and the screen still finishes.
				JSONObject objKnowRel = event.getData().optJSONObject(
						"extendedProperties").optJSONObject("knowledgeMsgRel");
				Map<String, Object> map = CommonUtility.JSONObjectUtility
						.convertJSONObject2Map(objKnowRel.toString());
				for (KnowledgeInfo knowledgeInfo : knowledgeInfos) {
					Object object = map.get(knowledgeInfo.id + "");
					if (object != null) {
						knowledgeInfo.setMsgId(Long.parseLong(object
								.toString()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			EventBus.getDefault().post(new EventTypeSendArticles(knowledgeInfos));
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public Params initParams() {
		// categoryId is put into params again each time the base class asks for them.
		params.put("categoryId", mCategoryId);
		return params;
	}

	@Override
	public String initUrl() {
		return "/weitang/knowledge/list";
	}

	@Override
	public TAdapter<KnowledgeInfo> initAdapter() {
		mLibraryAdapter = new LibraryOfArticlesAdapter(activity);
		return mLibraryAdapter;
	}

	/**
	 * EventBus handler that shows the event's count on the send button as 发送(count).
	 */
	public void onEvent(EventTypeUpdateSelectCount eventTypeUpdateSelectCount) {
		mEffectBtnSend.setText("发送(" + eventTypeUpdateSelectCount.count + ")");
	}

	@Override
	public String initRespKey() {
		return "itemList";
	}

	@Override
	public void onSearchClick(String inputContent) {
		if (TextUtils.isEmpty(inputContent)) {
			CommonUtility.UIUtility.toast(activity, "请输入搜索内容");
		} else {
			// Only the first search takes the snapshot of mDataSource, so the list from before any
			// keyword stays the restore point for later searches.
			if (mKnowledgeInfoList == null) {
				mKnowledgeInfoList = new ArrayList<KnowledgeInfo>();
				mKnowledgeInfoList.addAll(mDataSource);
			}
			mKeyword = inputContent;
			// The keyword goes into the inherited mParams map before the pull refresh reloads the
			// list.
			mParams.put("keyword", mKeyword);
			mPullRefreshListView.doPullRefreshing(true);
		}
	}

	@Override
	public void onCancelClick(String s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs only when the field has been emptied after a search. The keyword is then removed
		// from mParams and the snapshot is shown again locally, with no request sent.
		if (CommonUtility.Utility.isNull(s) && mKnowledgeInfoList != null) {
			mKeyword = null;
			mParams.remove("keyword");
			mLibraryAdapter.updateData(mKnowledgeInfoList);
		}
	}
}
