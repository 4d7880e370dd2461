/*
 * Shows a list of patient groups, each with its patients, in a pull-to-refresh expandable list,
 * plus a separate paged list of search results; only one of the two is visible at a time. Setting
 * up the views triggers a pull refresh, which requests all groups; `onSuccess` then fills
 * `mGroupList` and hands it to `PatientAdapter`. Tapping a "more" child row requests the next
 * children, using the group and child positions saved at click time. Search requests are paged
 * through `mSearchCurrentPage`, and `onFail` rolls that page back. Event-bus `onEvent` handlers
 * either reload the groups or patch the shown list in place.
 */
package com.mirevio.byb.physician.framework.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity_;
import com.mirevio.byb.physician.event.EventTypeCreatePatient;
import com.mirevio.byb.physician.event.EventTypeGroupChange;
import com.mirevio.byb.physician.event.EventTypeMarked;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.mirevio.byb.physician.framework.adapter.PatientAdapter;
import com.mirevio.byb.physician.framework.view.PatientHeaderView_;
import com.mirevio.byb.physician.patient.activity.AddPatientActivity_;
import com.mirevio.byb.physician.patient.activity.SearchPatientActivity_;
import com.mirevio.byb.physician.patient.adapter.SearchPatientAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.DebugLog;
import com.alnedex.common.utility.CommonUtility.JSONObjectUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.effect.button.BaseEditText.CustomTextWatcher;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.alnedex.common.widget.pullrefresh.PullToRefreshExpandableListView;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.i.OnSearchClickListener;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.view.SearchBar;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The fragment is its own listener for several things: refreshing the grouped list, search-bar
 * clicks, search text changes and taps on search results. Network replies come back through
 * `onSuccess`/`onFail` and are told apart by their request id.
 */
@EFragment(R.layout.fragment_patient)
public class PatientFragment extends WBaseFragment implements OnRefreshListener<ExpandableListView>, OnSearchClickListener, CustomTextWatcher, OnItemClickListener {

    @ViewById(R.id.base_pullExpandableListView)
    PullToRefreshExpandableListView mExpandableListView;
    @ViewById(R.id.base_pullListView)
    PullToRefreshListView mPullRefreshListView;
    @ViewById(R.id.search_bar)
    SearchBar mSearchBar;

    PatientAdapter mPatientAdapter;
    SearchPatientAdapter mSearchPatientAdapter;

    /**
     * While true, a pull-down refresh also shows the footer loading view of the grouped list.
     */
    private boolean isInitScrollLoad = true;
    /**
     * Owned by the fragment and passed to the adapter. It is cleared and refilled by each group
     * response, and edited in place by the patient-info event.
     */
    public List<PatientGroup> mGroupList = new ArrayList<PatientGroup>();

    private String mKeyword;
    /**
     * The same list object is handed to `mSearchPatientAdapter` in `initView`. The search response
     * therefore changes it directly and then only calls `notifyDataSetChanged`.
     */
    public List<Patient> mDataSource = new ArrayList<Patient>();
    /**
     * Zero-based page index. The request offset is the page times `mSearchPageSize`, so page 2
     * asks from offset 40.
     */
    public int mSearchCurrentPage = 0;
    public int mSearchPageSize = 20;

    /**
     * Both are saved on each child click so the "load more" response can insert at the right
     * place. A reply is always applied to the most recently clicked row.
     */
    public int mGroupPosition;
    public int mChildPosition;

    /**
     * Toggles the group without animation, since the second `expandGroup` argument is false.
     * Returning true consumes the click, so the list's own expand handling does not run as well.
     */
    private OnGroupClickListener mGroupClickListener = new OnGroupClickListener() {

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition, false);
            }
            return true;
        }
    };
    /**
     * Opens a chat for a patient row. For the trailing "more" placeholder row it loads that
     * group's next children instead.
     */
    private OnChildClickListener mChildClickListener = new OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            mGroupPosition = groupPosition;
            mChildPosition = childPosition;
            PatientGroup patientGroup = mPatientAdapter.getGroupList().get(groupPosition);
            Patient patient = patientGroup.getUsers().get(childPosition);
            // The placeholder's previous sibling is the paging cursor. For users [A, B, more],
            // tapping index 2 sends B's id. The size check means a group holding only the
            // placeholder sends nothing, because index -1 would not exist.
            if (patient.isMore) {
                List<Patient> users = patientGroup.getUsers();
                if (users.size()>1){
                    Patient prePatient = users.get(childPosition - 1);
                    loadChildMore(patientGroup.getId(), prePatient.getIdStr());
                }
            } else {
                ChatActivity_.intent(activity).mChatThreadEntity(ChatThreadEntity.getChatThreadEntity(activity, patient.getUserId(), patient.getAliasForPatient())).mIndex(0).start();
            }

            // Reported on every child tap, placeholder rows included.
            WApplication.mReport.saveOnClick(activity, new ActionInfo("30012", "1003", 1042, CommonUtility.formatString(patient.getUserId()), CommonUtility.formatString(patientGroup.getId())));
            return true;
        }
    };
    /**
     * Set on the inner list view. Each row carries its group position, its child position (-1 for
     * group headers) and its patient as view tags.
     */
    private OnItemLongClickListener mOnItemLongClick = new OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

            int groupPosition = (int) view.getTag(R.id.tag_obj);
            int childPosition = (int) view.getTag(R.id.tag_obj1);
            DebugLog.e("mark", "OnItemLongClickListener groupPosition:" + groupPosition + ";childPosition:" + childPosition);
            // Returning false leaves a long press on a group header unconsumed.
            if (childPosition == -1) {
                DebugLog.e("mark", "组长按事件.....");
                return false;
            } else {
                Patient entity = (Patient) view.getTag(R.id.tag_obj2);
                // Only a real patient opens the menu dialog, which gets the patient as its
                // serializable argument. Long presses on the placeholder are still consumed.
                if (entity != null && !entity.isMore) {
                    DialogFragment dialogFragment =
                            HomeMenuDialogFragment_.builder()
                                    .arg("EXTRA_PAGE_INDEX", HomeMenuDialogFragment.PAGE_INDEX_PATIENT)
                                    .arg("EXTRA_SERIALIZABLE", entity).build();
                    dialogFragment.show(getChildFragmentManager(), "HomeMenu");
                } else {
                    DebugLog.e("mark", "长按的是加载更多按钮....");
                }
                return true;
            }
        }
    };

    /**
     * Runs after view injection. The adapter and listeners are attached before `doPullRefreshing`,
     * because that call goes through `onPullDownToRefresh` to `getData` and starts the first load.
     */
    @AfterViews
    public void initView() {

        View headerView = PatientHeaderView_.build(activity);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.addHeaderView(headerView);
        mExpandableListView.setScrollLoadEnabled(true);
        // Groups come back in one request and the pull-up handler is empty, so scroll loading
        // never reports more data.
        mExpandableListView.setHasMoreData(false);
        mExpandableListView.getFooterLoadingLayout().setHintText("数据加载中...");
        mPatientAdapter = new PatientAdapter(activity);
        mExpandableListView.setAdapter(mPatientAdapter);
        mExpandableListView.setOnRefreshListener(this);
        mExpandableListView.setOnChildClickListener(mChildClickListener);
        mExpandableListView.setOnGroupClickListener(mGroupClickListener);
        mExpandableListView.getRefreshableView().setOnItemLongClickListener(mOnItemLongClick);

        mExpandableListView.doPullRefreshing(false);

        mSearchBar.setOnSearchClickListener(this);
        mSearchBar.addTextChangedListener(this);
        mSearchPatientAdapter = new SearchPatientAdapter(activity);
        mPullRefreshListView.setAdapter(mSearchPatientAdapter);
        mSearchPatientAdapter.updateData(mDataSource);
        mPullRefreshListView.setOnRefreshListener(mSearchRefreshListener);
        mPullRefreshListView.getFooterLoadingLayout().setHintText("没有更多数据了");
        mPullRefreshListView.setScrollLoadEnabled(true);
        mPullRefreshListView.setOnItemClickListener(PatientFragment.this);
    }

    /**
     * Offset example: page 1 with size 20 sends start 20. The reply is tagged `request_3`, and the
     * dialog is shown only when `isShowDialog` is true.
     */
    private void search(boolean isShowDialog) {
        HashMap<String, Object> mParamsMap = NetUtility.getJSONGetMap();
        mParamsMap.put("keyword", mKeyword);
        mParamsMap.put("start", mSearchCurrentPage * mSearchPageSize);
        mRequestInterceptor.request(activity, "/weitang/groups/doctors/fetch_children", mParamsMap, this, R.id.request_3, isShowDialog);
    }

    /**
     * Requests the group list with start and limit both 0. The reply is tagged `request_1` and no
     * dialog is shown.
     */
    public void getData() {
        HashMap<String, Object> mParamsMap = NetUtility.getJSONGetMap();
        mParamsMap.put("start", 0);
        mParamsMap.put("limit", 0);
        mRequestInterceptor.request(activity, "/weitang/groups/doctors/fetch_groups", mParamsMap, PatientFragment.this, R.id.request_1, false);
    }

    /**
     * A marked patient reloads all groups through the pull-refresh path.
     */
    public void onEvent(EventTypeMarked event) {
        mExpandableListView.doPullRefreshing(false);
    }

    /**
     * A group id of 0 is sent as an empty string. `lastId` is the id of the last loaded child and
     * acts as the cursor. The reply is tagged `request_2` and shows a dialog.
     */
    public void loadChildMore(int groupId, String lastId) {
        HashMap<String, Object> mParamsMap = NetUtility.getJSONGetMap();
        if (0 == groupId) {
            mParamsMap.put("groupId", "");
        } else {
            mParamsMap.put("groupId", groupId);
        }

        mParamsMap.put("startId", lastId);
        mRequestInterceptor.request(activity, "/weitang/groups/doctors/fetch_children", mParamsMap, PatientFragment.this, R.id.request_2, true);
    }

    /**
     * `super.onClick` runs first for every id. `btn_cancel` has no handling of its own here and
     * falls to the empty default branch.
     */
    @Override
    @Click({R.id.img_nav_left, R.id.ll_nav_right, R.id.btn_cancel})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_nav_left: {
                SearchPatientActivity_.intent(activity).start();
            }
            break;
            case R.id.ll_nav_right: {
                AddPatientActivity_.intent(activity).start();
            }
            break;
            default: {
            }
            break;
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
            case R.id.request_1: {
                // Ending the refresh before parsing stops the indicator even if parsing throws.
                // `setGroupList` sits outside the try, so after an exception the adapter still
                // gets `mGroupList`, which was already cleared and may now be empty or partly
                // filled.
                mExpandableListView.doComplete();
                try {
                    if (mGroupList.size() > 0) {
                        mGroupList.clear();
                    }
                    List<PatientGroup> tempList = JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"), PatientGroup.class);
                    mExpandableListView.hideFooterView();
                    mGroupList.addAll(tempList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPatientAdapter.setGroupList(mGroupList);
            }
            break;
            case R.id.request_2: {
                //子条目加载更多
                List<Patient> patientList = JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"), Patient.class);
                // An empty page means the group has no more children, so the placeholder row is
                // removed. Otherwise the new patients are inserted at the saved click positions.
                if (patientList.size() == 0) {
                    mPatientAdapter.removeGroupLastChild(mGroupPosition);
                } else {
                    mPatientAdapter.addChildListByGroupId(patientList, mGroupPosition, mChildPosition);
                }
            }
            break;
            case R.id.request_3: {
                mPullRefreshListView.doComplete();
                List<Patient> tempList = JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"), Patient.class);

                // A full page means more may follow: 20 results with size 20 enable loading, 7
                // results disable it. The non-zero check keeps an empty page from counting as full
                // when the size is 0.
                if (tempList.size() >= mSearchPageSize && mSearchPageSize != 0) {
                    mPullRefreshListView.setHasMoreData(true);
                } else {
                    mPullRefreshListView.setHasMoreData(false);
                }


                // Page 0 replaces the earlier results and later pages append to them.
                if (mSearchCurrentPage == 0) {
                    mDataSource.clear();
                }

                mDataSource.addAll(tempList);
                // Any search reply swaps the search list in for the grouped list, even when it is
                // empty.
                mPullRefreshListView.setVisibility(View.VISIBLE);
                mExpandableListView.setVisibility(View.GONE);
                mSearchPatientAdapter.notifyDataSetChanged();

                if (mDataSource.size() == 0) {
                    mPullRefreshListView.getFooterLoadingLayout().setHintText("没有搜索到糖友~");
                    UIUtility.toast(activity, CommonUtility.formatString("没有搜索到关键字为", mKeyword, "的糖友~"));
                } else {
                    mPullRefreshListView.getFooterLoadingLayout().setHintText("没有更多数据了");
                }
            }
            break;
        }
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        mExpandableListView.doComplete();
        if (event.getTag() == R.id.request_3) {
            mPullRefreshListView.doComplete();
            if (mSearchCurrentPage > 0) {
                mSearchCurrentPage--;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        if (isInitScrollLoad) {
            mExpandableListView.showFooterView();
        }
        getData();
    }

    /**
     * Left empty because all groups arrive in a single request.
     */
    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ExpandableListView> refreshView) {

    }


    /**
     * Deletes and updates reload everything from the server. Any other action is applied locally
     * by the adapter.
     */
    public void onEvent(EventTypeGroupChange eventTypeGroupChange) {
        switch (eventTypeGroupChange.mActionEnum) {
            case DELETE:
            case UPDATE: {
                mExpandableListView.doPullRefreshing(false);
                break;
            }
            default: {
                mPatientAdapter.operation(eventTypeGroupChange);
                break;
            }

        }
    }

    /**
     * Looks for the first patient whose doctor-side user id matches the event's patient. It
     * replaces that entry with the new object at the front of the same group, then pushes the list
     * to the adapter. It returns after the first match; if nothing matches, nothing changes.
     */
    public void onEvent(EventTypeUpdatePatientInfo eventTypeUpdatePatientInfo) {
        Patient patient = eventTypeUpdatePatientInfo.mPatient;
        for (int i = 0, size = mGroupList.size(); i < size; i++) {
            PatientGroup group = mGroupList.get(i);
            if (group.getUsers() != null && group.getUsers().size() > 0) {
                for (int j = 0, s = group.getUsers().size(); j < s; j++) {
                    Patient p = group.getUsers().get(j);
                    if (patient.getUserIdForDoctor() == p.getUserIdForDoctor()) {
                        mGroupList.get(i).getUsers().remove(j);
                        mGroupList.get(i).getUsers().add(0, patient);
                        mPatientAdapter.setGroupList(mGroupList);
                        return;
                    }
                }
            }
        }
    }


    /**
     * A newly created patient reloads the groups.
     */
    public void onEvent(EventTypeCreatePatient eventTypeCreatePatient) {
        mExpandableListView.doPullRefreshing(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * When `Utility.isNull` reports the search text as empty, the grouped list is shown again.
     * Results already shown stay in `mDataSource`.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (Utility.isNull(s)) {
            hideSearchView();
        }
    }

    private void hideSearchView() {
        mPullRefreshListView.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.VISIBLE);
    }

    /**
     * Pull-down restarts at page 0 and pull-up moves to the next page; a failed request undoes
     * that step in `onFail`.
     */
    public OnRefreshListener<ListView> mSearchRefreshListener = new OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            mSearchCurrentPage = 0;
            search(false);
        }

        @Override
        public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
            mSearchCurrentPage++;
            search(false);
        }
    };

    @Override
    public void onSearchClick(String text) {
        if (TextUtils.isEmpty(text)) {
            UIUtility.toast(activity, "请输入搜索内容");
        } else {
            mKeyword = text;
            mSearchCurrentPage = 0;
            search(true);
            WApplication.mReport.saveOnClick(activity, new ActionInfo("30021", "1002", 1041, mKeyword));
        }
    }

    @Override
    public void onCancelClick(String text) {

    }

    /**
     * The patient comes from the row view through `UIUtility.getObjFromView`. The chat thread is
     * built from `getUserIdForDoctor`, while the grouped-list tap uses `getUserId`.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Patient patient = (Patient) UIUtility.getObjFromView(view);
        ChatActivity_.intent(activity).mChatThreadEntity(ChatThreadEntity.getChatThreadEntity(activity, patient.getUserIdForDoctor(), patient.getAliasForPatient())).mIndex(0).start();
    }
}
