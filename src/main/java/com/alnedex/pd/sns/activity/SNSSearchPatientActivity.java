/*
 * Searches users by keyword and lets the viewer follow or unfollow each result. Typed text is
 * cleaned of special characters as it changes. Pressing Enter or the cancel layout runs search,
 * which writes the keyword into the shared params, resets to page 0 and asks the pull-refresh base
 * to fetch. parseData then shows either the list or the no-result view with a recommend button. A
 * follow tap passes the login filter, stores the tapped row in a map keyed by passive id and sends
 * an add or cancel request. onSuccess writes the returned status back onto that row, posts an
 * event to other screens and redraws the list.
 */
package com.alnedex.pd.sns.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.sns.adapter.SNSSearchPatientAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSUser;
import com.alnedex.pd.social.activity.SocialRecommendActivity_;
import com.alnedex.pd.social.entity.Social;
import com.alnedex.pd.social.event.SocialAttentionStatusEvent;
import com.alnedex.pd.view.empty.SearchNoDataView;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class SNSSearchPatientActivity extends BasePullRefreshRecyclerViewActivity<Social> implements View.OnClickListener {
	@ViewById
	CleanableEditText mEditSearch;
	@ViewById
	TextView mTextSearch;// 搜索、取消
	@ViewById
	SearchNoDataView mImgNotSearch;
	@ViewById
	EffectColorButton mEffectBtnRecommend;
	@ViewById
	LinearLayout mLayoutCleanEdit;
	/**
	 * Optional starting keyword; when it is present, afterViews types it into the box and searches
	 * at once.
	 */
	@Extra
	String mKeyWord;
	/**
	 * Built once in afterViews and reused by every search: search overwrites its keyword entry,
	 * and initParams hands this same object to the base class.
	 */
	Params mParams;
	private Social mOperateSocial;
	/**
	 * Rows waiting for a follow or unfollow reply, keyed by passive id, so each reply finds its
	 * own row even when several taps are in flight. An entry is removed when its reply arrives,
	 * and a second tap on the same id before then replaces the earlier entry.
	 */
	private final Map<Integer, Social> mPendingSocials = new HashMap<Integer, Social>();

	/**
	 * Ignores the passed layout id and always inflates the search layout, then routes the cancel,
	 * recommend and back taps to onClick.
	 */
	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(R.layout.activity_sns_search_patient);
		setNavBack();
		findViewById(R.id.mLayoutCancel).setOnClickListener(this);
		findViewById(R.id.mEffectBtnRecommend).setOnClickListener(this);
		findViewById(R.id.ll_nav_left).setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@AfterViews
	public void afterViews() {
		initActionBar();
		// Registers the follow button id with the application; onClick passes every clicked id to
		// doFilterLogin before handling it.
		mApplication.putFilterKey(this, R.id.effectBtn_attention);
		mActionBar.setVisibility(View.GONE);
		// The params map exists only from here on, so initParams returns null until afterViews has
		// run.
		mParams = NetUtility.getJSONGetMap();
		super.initData();
		// The list stays hidden until the first reply, after which parseData decides whether it or
		// the empty view is shown.
		mLayoutContainer.setVisibility(View.GONE);

		mLayoutCleanEdit.setOnClickListener(this);
		mEditSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {

				// When Utility flags special characters, the text is replaced with
				// Utility.specialStr's result; that setText call runs this watcher again with the
				// new text.
				if (Utility.isHasSpecialStr(s.toString())) {
					mEditSearch.setText(Utility.specialStr(s.toString()));
				}
				// The clear button is visible only while the box holds text.
				if (s.length() > 0) {
					mLayoutCleanEdit.setVisibility(View.VISIBLE);
				} else {
					mLayoutCleanEdit.setVisibility(View.GONE);

				}
			}
		});

		mEditSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Searching only on key-down keeps one press from searching twice. Returning false
				// still lets the field handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					search();
				}
				return false;
			}
		});
		mLayoutContainer.setEnabled(false);
		// A passed keyword is typed in and the cursor moved to its end before the search, so
		// further typing appends to it.
		if (!Utility.isNull(mKeyWord)) {
			mEditSearch.setText(mKeyWord);
			UIUtility.setEditTextSection2End(mEditSearch);
			search();
		}
	}

	/**
	 * Hides the recommend button and rejects an empty box with a toast. Otherwise it shows the
	 * loading overlay, sets the keyword and resets mCurrentPage to 0 so the fetch starts from the
	 * first page. It then fetches and hides the keyboard.
	 */
	private void search() {
		if (mEffectBtnRecommend.isShown()) {
			mEffectBtnRecommend.setVisibility(View.GONE);
		}
		String editContent = UIUtility.getText(mEditSearch);
		if (TextUtils.isEmpty(editContent)) {
			UIUtility.toast(activity, "搜索内容不能为空！");
		} else {
			LoadingView.show(activity);
			mParams.put("keyword", editContent);
			mCurrentPage = 0;
			getData();
			UIUtility.hideKeyboard(activity);
		}
	}

	/**
	 * Returns false, so loading is left to search.
	 */
	@Override
	public boolean isAutoLoading() {
		return false;
	}
	@Override
	public Params initParams() {
		return mParams;
	}

	@Override
	public String initUrl() {
		return "/weitang/bbs/follow/search/user";
	}

	/**
	 * Parses with the base class, then toggles views. An empty page shows the no-result view and
	 * the recommend button and hides the list; a non-empty page does the reverse. The loading
	 * overlay that search shows is hidden on both paths.
	 */
	@Override
	public List<Social> parseData(JSONObject jsonObject) {
		List<Social> datas = super.parseData(jsonObject);
		if (datas.isEmpty()) {
			mImgNotSearch.setVisibility(View.VISIBLE);
			mLayoutContainer.setVisibility(View.GONE);
			mEffectBtnRecommend.setVisibility(View.VISIBLE);
		} else {
			mLayoutContainer.setVisibility(View.VISIBLE);
			mImgNotSearch.setVisibility(View.GONE);
			mEffectBtnRecommend.setVisibility(View.GONE);
		}
		LoadingView.hide(activity);
		return datas;
	}

	@Override
	public TRecyclerAdapter<Social> initAdapter() {
		SNSSearchPatientAdapter adapter = new SNSSearchPatientAdapter(activity);
		adapter.setOnClickListener(this);
		return adapter;
	}

	/**
	 * Doctors open the doctor home page at index 1. Anyone else gets an SNSEntity built from the
	 * row's passive id, avatar, name, diagnosis date and diabetes type, which is passed to the
	 * personal page.
	 */
	@Override
	public void onListViewItemClick(Social entity) {
		super.onListViewItemClick(entity);
		if (entity.isDoctorUser()) {
			BaseDoctorHomeActivity_.intent(activity).mDoctorId(entity.getPassiveId()).mIndex(1).start();
		} else {
			SNSEntity sns = new SNSEntity();
			SNSUser snsUser = new SNSUser();
			snsUser.setUserId(entity.getPassiveId());
			sns.setUserId(entity.getPassiveId());
			snsUser.setAvatar(entity.getAvatar());
			snsUser.setDiagnosedDate(entity.getDiagnosedDate());
			snsUser.setName(entity.getName());
			snsUser.setDiabetesType(entity.getDiabetesType());
			sns.setUser(snsUser);
			SNSPersonalPageActivity_.intent(activity).mSNS(sns).start();

		}
	}

	/**
	 * Follow request; its reply reaches onSuccess with tag request_1.
	 */
	private void addAttention(int passiveId) {
		Params param = NetUtility.getJSONPostMap();
		param.put("passiveId", passiveId);
		mRequestInterceptor.request(activity, "/weitang/bbs/follow/add", param, this, R.id.request_1);
	}

	/**
	 * Unfollow request; its reply reaches onSuccess with tag request_2.
	 */
	private void deleteAttention(int passiveId) {
		Params param = NetUtility.getJSONPostMap();
		param.put("passiveId", passiveId);
		mRequestInterceptor.request(activity, "/weitang/bbs/follow/cancel", param, this, R.id.request_2);
	}

	@Override
	public void onSuccess(EventTypeRequest eventTypRquest) {
		super.onSuccess(eventTypRquest);
		int tag = eventTypRquest.getTag();
		// request_1 is a follow and request_2 an unfollow. Both copy the server's status onto the
		// row kept for the reply's passive id and post it to other screens.
		if (R.id.request_1 == tag) {
			UIUtility.toast(activity, "关注成功");
			int status = eventTypRquest.getData().optJSONObject("domain").optInt("status");
			// The reply's own passiveId, not the last tapped row, picks the pending row to update,
			// so replies that arrive out of order still land on the right row.
			int passiveId = eventTypRquest.getData().optJSONObject("domain").optInt("passiveId");
			updatePendingStatus(passiveId, status);
			EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId, status));
		} else if (R.id.request_2 == tag) {
			UIUtility.toast(activity, "取消成功");
			int status = eventTypRquest.getData().optJSONObject("domain").optInt("status");
			int passiveId = eventTypRquest.getData().optJSONObject("domain").optInt("passiveId");
			updatePendingStatus(passiveId, status);
			EventBus.getDefault().post(new SocialAttentionStatusEvent(passiveId, status));
		}
		// The list is redrawn after every reply, including replies whose tags this screen does not
		// handle.
		notifyAdapterDataChange();
		mOperateSocial = null;
	}

	/**
	 * Takes the row out of the pending map and sets its status. A reply whose id is not pending
	 * changes nothing.
	 */
	private void updatePendingStatus(int passiveId, int status) {
		Social operated = mPendingSocials.remove(passiveId);
		if (operated != null) {
			operated.setStatus(status);
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// The click is dropped entirely when doFilterLogin returns true for its id.
		if (!mApplication.doFilterLogin(this, id)) {
			if (id == R.id.ll_nav_left) {
				finish();
			} else if (id == R.id.mEffectBtnRecommend) {
				SocialRecommendActivity_.intent(activity).start();
			} else if (id == R.id.mLayoutCleanEdit) {
				mEditSearch.setText("");
			} else if (id == R.id.mLayoutCancel) {
				// Tapping mLayoutCancel runs a search rather than closing the screen.
				search();
			} else if (id == R.id.view_temp_id) {
				SocialRecommendActivity_.intent(activity).start();
			} else if (id == R.id.effectBtn_attention) {
				Social tempAttention = (Social) UIUtility.getObjFromView(v);
				// Only a patient client may follow a doctor row; any other client gets a toast and
				// no request.
				if (!isPatientClient && tempAttention.isDoctorUser()) {
					UIUtility.toast(activity, "您还不能关注医生");
				} else {
					// Kept by passive id so that onSuccess can update this row's status.
					mOperateSocial = tempAttention;
					ActionInfo report = new ActionInfo();
					int socialId = tempAttention.getPassiveId();
					mPendingSocials.put(socialId, tempAttention);
					report.pageId = "10110";
					report.moduleId = "1001";
					report.param1 = CommonUtility.formatString(socialId);
					// A row not yet followed is followed (action 183), and a followed row is
					// unfollowed (action 300). In both cases the click is reported before the
					// request is sent.
					if (tempAttention.isNotAttention()) {
						report.action_code = 183;
						PDApplication.mReport.saveOnClick(activity, report);
						addAttention(socialId);
					} else {
						report.action_code = 300;
						PDApplication.mReport.saveOnClick(activity, report);
						deleteAttention(socialId);
					}
				}
			}
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
    }
}
