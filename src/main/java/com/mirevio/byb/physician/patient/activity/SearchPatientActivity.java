/*
 * Lists patients matching a typed keyword and opens a chat with the one tapped. The search button,
 * or the keyboard's search key, which clicks it, puts the keyword into the shared params map and
 * starts a pull refresh. initUrl and initParams supply the endpoint and that same map for the list
 * load. onSuccess then sets the footer hint from how many rows mDataSource holds.
 */
package com.mirevio.byb.physician.patient.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity_;
import com.mirevio.byb.physician.patient.adapter.SearchPatientAdapter;
import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_patient_search_patient)
public class SearchPatientActivity extends BasePullRefreshListViewActivity<Patient> {

    @ViewById(R.id.edit_inputText)
    EditText mEditInputText;
    @Override
    public boolean isAutoLoading() {
        // Returns false: the list here is meant to load only through the search button's pull
        // refresh.
        return false;
    }

    /**
     * One map for the whole screen. initParams returns this same object, so each search overwrites
     * keyword in place.
     */
    Params params;
    String searchCondition;

    @AfterViews
    void initViews() {

        initActionBar();
        mActionBar.setNavTitle("搜索糖友");
        mActionBar.setTextNavRight("搜索");
        params = NetUtility.getJSONGetMap();
        initData();
        mEditInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard's search key reuses the search button's click path, so both go
                    // through the same empty-keyword check.
                    mActionBar.getNavRightLayout().performClick();
                    return true;
                }
                return false;
            }
        });

        CommonUtility.UIUtility.showKeyboard(mEditInputText);
    }

    @Override
    @Click({R.id.image_del, R.id.ll_nav_right})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_right:
                searchCondition = CommonUtility.UIUtility.getText(mEditInputText);
                // An empty keyword shows a toast and sends nothing.
                if (CommonUtility.Utility.isNull(searchCondition)) {
                    CommonUtility.UIUtility.toast(activity, "请输入搜索内容");
                    return;
                }
                params.put("keyword", searchCondition);
                CommonUtility.UIUtility.hideKeyboard(mEditInputText);
                mPullRefreshListView.doPullRefreshing(true);
                break;
            // Clears the input only. The list and the keyword in params stay until the next
            // search.
            case R.id.image_del:
                mEditInputText.setText(null);
                break;
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // On the request_5 result, an empty list gets a no-match hint and any other result gets a
        // no-more-data hint.
        if (event.getTag() == R.id.request_5) {
            if (mDataSource.size() == 0)
                mPullRefreshListView.getFooterLoadingLayout().setHintText("没有搜索到糖友~");
            else
                mPullRefreshListView.getFooterLoadingLayout().setHintText("没有更多数据了");
        }
    }

    @Override
    public String initUrl() {
        return "/weitang/groups/doctors/fetch_children";
    }

    @Override
    public Params initParams() {
        return params;
    }

    @Override
    public TAdapter<Patient> initAdapter() {
        return new SearchPatientAdapter(activity);
    }

    @Override
    public void onListViewItemClick(Patient entity) {
        // Opens a chat at index 0 with a thread entity built from the patient's doctor-side user
        // id and name.
        ChatActivity_.intent(activity).mChatThreadEntity(ChatThreadEntity.getChatThreadEntity(activity, entity.getUserIdForDoctor(), entity.name)).mIndex(0).start();
    }
}
