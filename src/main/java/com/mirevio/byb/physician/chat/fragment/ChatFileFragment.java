/*
 * Shows the files exchanged in chat with one patient as a paged list grouped by send day.
 * initObservable sends the patient id plus maxId or minId cursors. parseData merges each page into
 * per-day buckets and rebuilds mDataSource as one row per day. The first successful response
 * attaches the day-header decoration and the adapter. Pull-down and pull-up each set their mode
 * flag and clear the opposite cursor before fetching, and parseData reads those flags to move the
 * cursors.
 */
package com.mirevio.byb.physician.chat.fragment;

import android.content.Context;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.adapter.ChatFileAdapter;
import com.mirevio.byb.physician.chat.entity.ChatFileEntity;
import com.mirevio.byb.physician.chat.view.ChatFileSectionDecoration;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.fragment.BasePullRefreshRecyclerViewObservableFragment;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.pd.api.IChatService;
import com.alnedex.pd.user.entity.Patient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.json.JSONObject;

import rx.Observable;

/**
 * 聊天文档主界面
 */
@EFragment
public class ChatFileFragment extends BasePullRefreshRecyclerViewObservableFragment<ChatFileEntity> {

    /**
     * Paging cursors. A value of 0 leaves that key out of the request.
     */
    private long mMaxId, mMinId;
    /**
     * Raw size of the last page, compared with mPageSize to detect the end of the data.
     */
    private int mFetchedCount;
    private Patient mPatient;
    private boolean isFirst = true, isPullDown = false, isPullLode = false;
    /**
     * Keyed by the yyyy-MM-dd day. The map's insertion order is the display order of the day rows.
     */
    Map<String, List<ChatFileEntity>> mMap = new LinkedHashMap<>();
    /**
     * Holds the first entity seen for each day, which is reused as that day's row with the day's
     * bucket set as its children.
     */
    Map<String, ChatFileEntity> mGroupMap = new LinkedHashMap<>();

    @AfterViews
    public void afterView() {
        // The arguments must carry a Patient under the key mPatient; every request and the adapter
        // read it.
        mPatient = (Patient) getArguments().getSerializable("mPatient");
        super.initData();
    }

    @Override
    public int rootResource() {
        return R.layout.fragment_chat_file;
    }

    @Override
    public Observable<JSONObject> initObservable(Map<String, Object> map) {
        if (mMaxId != 0) {
            map.put("maxId", mMaxId);
        } else {
            map.remove("maxId");
        }
        if (mMinId != 0) {
            map.put("minId", mMinId);
        } else {
            map.remove("minId");
        }
        map.put("patientId", mPatient.getUserId());
        return ServiceManager.createService(activity, IChatService.class).fetchChatFileList(map);
    }

    @Override
    public List<ChatFileEntity> parseData(JSONObject jsonObject) {
        List<ChatFileEntity> tempList = super.parseData(jsonObject);
        int size = tempList == null ? 0 : tempList.size();
        mFetchedCount = size;
        // An empty page leaves the cursors and rows untouched and returns the current list.
        if (tempList == null || size <= 0) {
            return mDataSource;
        }
        if (isFirst) {
            mMaxId = tempList.get(0).getId();
            mMinId = tempList.get(size - 1).getId();
        } else {
            // From here on, size counts day rows, so a cursor taken from mDataSource is a day
            // row's own id.
            size = mDataSource.size();
            if (isPullDown) {
                mMaxId = tempList.get(0).getId();//新数据
                if (size > 0) mMinId = mDataSource.get(size - 1).getId();//旧数据
            } else if (isPullLode) {
                if (size > 0) mMaxId = mDataSource.get(0).getId();//数据源
                mMinId = tempList.get(tempList.size() - 1).getId();//新数据
            }
        }
        //Send_date为键key
        List<String> newKeys = new ArrayList<>();
        // Each entity lands in its day bucket, and filter skips any entity whose messageId is
        // already there. The first entity of a new day also becomes that day's row and sits in its
        // own bucket: messageIds 7 and 8 on one day give row 7 with children 7 and 8.
        for (ChatFileEntity entity : tempList) {
            String key = entity.getSendDate();
            List<ChatFileEntity> valueList;
            if (mMap.containsKey(key)) {
                valueList = mMap.get(key);
            } else {
                valueList = new ArrayList<>();
                mGroupMap.put(key, entity);
                mMap.put(key, valueList);
                newKeys.add(key);
            }
            ChatFileEntity.filter(valueList, entity);
        }
        // Moves new days to the front. putAll on keys already in the LinkedHashMap keeps their old
        // positions, so with existing days A and B and a new day C the result is C, A, B.
        if (isPullDown) {
            Map<String, List<ChatFileEntity>> ordered = new LinkedHashMap<>();
            for (String k : newKeys) ordered.put(k, mMap.get(k));
            ordered.putAll(mMap);
            mMap = ordered;
        }
        //列表内容
        mDataSource.clear();
        for (Map.Entry<String, List<ChatFileEntity>> m : mMap.entrySet()) {
            ChatFileEntity entity = mGroupMap.get(m.getKey());
            // The row holds a reference to the live bucket, so later additions to the bucket
            // appear as its children.
            entity.setChildList(m.getValue());
            mDataSource.add(entity);
        }

        return mDataSource;
    }

    @Override
    public void setAdapter() {

    }

    @Override
    public OnApiCallBackListener onApiCallBackResult() {
        return new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                mLayoutContainer.doComplete();
                List<ChatFileEntity> tempList = parseData(jsonObject);
                // Runs only once, so the decoration is added a single time; the adapter is
                // attached here rather than in setAdapter.
                if (isFirst) {
                    isFirst = false;
                    mRecyclerView.addItemDecoration(new ChatFileSectionDecoration(mDataSource, activity, new ChatFileSectionDecoration.DecorationCallback() {
                        @Override
                        public String getGroupId(int position) {
                            return mDataSource.get(position).getSendDate() != null ? mDataSource.get(position).getSendDate() : "-1";
                        }

                        @Override
                        public String getGroupFirstLine(int position) {
                            return mDataSource.get(position).getSendDate() != null ? mDataSource.get(position).getSendDate() : "";
                        }
                    }));
                    mRecyclerView.setAdapter(mAdapter);
                }
                // The end of data is flagged only on load-more; for example, 7 items against a
                // page size of 20.
                if (mFetchedCount < mPageSize && isPullLode) {
                    mLayoutContainer.setNoMoreData();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Context context, ApiProcess.Params params, JSONObject jsonObject) {
                mLayoutContainer.doComplete();
                if (isShowErrorMessage())
                    super.onFail(context, params, jsonObject);
            }
        };
    }

    @Override
    public void doPullDownRefreshOperation() {
        // Clearing minId means only maxId from the previous state is sent. Pull-up below clears
        // maxId instead, so only minId is sent.
        isPullDown = true;
        isPullLode = false;
        mMinId = 0;
        getData();
    }

    @Override
    public void doPullUpLoadMoreOperation() {
        isPullDown = false;
        isPullLode = true;
        mMaxId = 0;
        getData();
    }

    @Override
    public TRecyclerAdapter<ChatFileEntity> initAdapter() {
        return new ChatFileAdapter(activity, mPatient);
    }
}
