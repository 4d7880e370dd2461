/*
 * Drives a paged list screen under Robolectric by posting prepared request results on EventBus
 * rather than using the network. NetApp is the application's INet, making success depend only on
 * an "ok" flag. TitleListActivity is a minimal list screen with two rows per page, and answer
 * builds and posts one result. The tests check routing by subscriber and tag, replace versus
 * append by page, the end of paging on a short page, and how failures roll the page back.
 */
package com.alnedex.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alnedex.common.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.application.BaseApplication;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.INet;
import com.alnedex.common.manager.net.config.Params;
import com.mirevio.byb.physician.adapter.TitleAdapter;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A paged list screen: a request's answer reaches only the screen that asked, by its tag; page 0
 * replaces the rows, later pages append, a short page ends load-more, a failure gives the page back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasePullRefreshListViewActivityTest.NetApp.class)
public class BasePullRefreshListViewActivityTest {

    /** An application whose answers succeed when "ok" is true. */
    public static class NetApp extends BaseApplication implements INet {
        /**
         * Only a JSONObject whose "ok" is true succeeds; a missing "ok" or any other object is a
         * failure.
         */
        public boolean isRespSuccess(Object respJSON) {
            return respJSON instanceof JSONObject && ((JSONObject) respJSON).optBoolean("ok");
        }

        /**
         * The other INet members return null, false or fixed values.
         */
        public String getRespCode(Object respJSON) {
            return null;
        }

        public String getRespMsg(Object respJSON) {
            return null;
        }

        public String getSecretKey() {
            return null;
        }

        public void setSecretKey(String secretKey) {
        }

        public String getAccessId() {
            return null;
        }

        public void setAccessId(String accessId) {
        }

        public String getNewApiBaseRequestPath() {
            return null;
        }

        public String getBuildType() {
            return "debug";
        }

        public boolean isRelease() {
            return false;
        }

        public boolean doFilterLogin(Object key, int code) {
            return false;
        }

        public void putFilterKey(Object key, int code) {
        }
    }

    /** Lists titles two to a page, as the title chooser's rows. */
    public static class TitleListActivity extends BasePullRefreshListViewActivity<Title> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_common_pull_listview);
            initData();
        }

        @Override
        public String initUrl() {
            // Matches the URL the answer helper puts on its events.
            return "/weitang/titles";
        }

        @Override
        public Params initParams() {
            return new Params();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public TAdapter<Title> initAdapter() {
            // TitleAdapter binds Map.Entry rows; the raw cast lets it serve as a TAdapter<Title>,
            // which binds because Title is a Map.Entry.
            return (TAdapter) new TitleAdapter(this);
        }

        @Override
        public int initPageSize() {
            // Two rows per page: a two-name answer is a full page, a one-name answer a short one.
            return 2;
        }

        @Override
        public boolean isAutoLoading() {
            return false;
        }
    }

    /** A row of the list, read from the answer's "itemList" (a Map.Entry for TitleAdapter). */
    public static class Title implements Map.Entry<Object, String> {
        /**
         * Filled from each "name" in itemList; key and value both return it.
         */
        String name;

        public Object getKey() {
            return name;
        }

        public String getValue() {
            return name;
        }

        public String setValue(String value) {
            return name = value;
        }
    }

    private static void answer(Object subscriber, int tag, int resultCode, String... names) throws Exception {
        // Addressed to one subscriber and one tag, so only the matching screen and tag should
        // react.
        EventTypeRequest event = new EventTypeRequest(subscriber, tag, "/weitang/titles", null);
        event.setResultCode(resultCode);
        JSONArray list = new JSONArray();
        for (String name : names)
            list.put(new JSONObject().put("name", name));
        // "ok" is true only when names are given, so a call with none is a refused answer even
        // with result code 200.
        event.setData(new JSONObject().put("ok", names.length > 0).put("itemList", list));
        EventBus.getDefault().post(event);
    }

    @Test
    public void pagesAreReplacedAppendedAndEnded() throws Exception {
        TitleListActivity activity = Robolectric.buildActivity(TitleListActivity.class).setup().get();
        TitleListActivity other = Robolectric.buildActivity(TitleListActivity.class).setup().get();

        // Page 0 with two names is a full page, so more pages stay possible.
        answer(activity, R.id.request_5, 200, "主任医师", "副主任医师");
        assertEquals(2, activity.mAdapter.getCount());
        assertEquals("an answer goes only to the screen that asked", 0, other.mDataSource.size());
        assertTrue(activity.mPullRefreshListView.hasMoreData());

        // Pull-up moves to page 1 before the answer arrives; one name is fewer than the page size
        // of two, so loading more ends.
        activity.onPullUpToLoadMore(activity.mPullRefreshListView);
        assertEquals(1, activity.mCurrentPage);
        answer(activity, R.id.request_5, 200, "主治医师");
        assertEquals(3, activity.mDataSource.size());
        assertFalse("a short page is the last", activity.mPullRefreshListView.hasMoreData());

        // Same subscriber, different tag: the list is untouched.
        answer(activity, R.id.request_1, 200, "住院医师");
        assertEquals("other tags leave the list", 3, activity.mDataSource.size());

        // Pull-down resets to page 0, so its answer replaces the three rows with one.
        activity.onPullDownToRefresh(activity.mPullRefreshListView);
        assertEquals(0, activity.mCurrentPage);
        answer(activity, R.id.request_5, 200, "医师");
        assertEquals("page 0 replaces the rows", 1, activity.mDataSource.size());
        assertEquals("医师", activity.mDataSource.get(0).getValue());
    }

    @Test
    public void failuresGiveThePageBack() throws Exception {
        TitleListActivity activity = Robolectric.buildActivity(TitleListActivity.class).setup().get();
        // Load-more raises the page to 1, and the refused answer that follows must bring it back
        // to 0.
        activity.onPullUpToLoadMore(activity.mPullRefreshListView);
        answer(activity, R.id.request_5, 200);
        assertEquals("a refused answer is a failure", 0, activity.mCurrentPage);

        activity.onPullUpToLoadMore(activity.mPullRefreshListView);
        // A no-network result also rolls the page back, shows the no-network toast and ends the
        // pull-up loading state.
        answer(activity, R.id.request_5, EventTypeRequest.RESULT_NO_NET);
        assertEquals(0, activity.mCurrentPage);
        assertEquals(activity.getString(R.string.net_tip_no_net), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mPullRefreshListView.isPullLoading());
    }
}
