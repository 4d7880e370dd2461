/*
 * Searches mall goods as the user types and returns the tapped item to whoever listens on the
 * EventBus. Each text change is debounced through a Handler. After 500 ms without further typing,
 * the handler writes the keyword into the shared mParams and asks the refresh container to reload.
 * initParams returns that same mParams object, so the keyword is part of the params the base class
 * is given. parseData switches between the list and a no-data view. A tapped item is posted on the
 * EventBus and the screen closes.
 */
package com.mirevio.byb.physician.mall.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.event.EventTypeSendMallGoods;
import com.mirevio.byb.physician.mall.adapter.MallListViewAdapter;
import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.CleanableEditText;
import com.alnedex.pd.mall.MallGoods;
import com.alnedex.pd.view.empty.SearchNoDataView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity
public class SearchMallGoodsActivity extends BasePullRefreshRecyclerViewActivity<MallGoods> {
    @ViewById
    SearchNoDataView mLayoutNoData;
    @ViewById
    CleanableEditText mEditSearch;
    /**
     * One Params instance, which initParams also returns; the handler changes it in place, so each
     * refresh carries the latest keyword.
     */
    Params mParams = NetUtility.getJSONGetMap();
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the non-empty keyword string queued by mEditSearchAfterTextChanged.
            mParams.put("keyword", msg.obj.toString());
            mLayoutContainer.autoRefresh();
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        // The passed layoutResID is ignored, so the search layout is always used.
        super.setContentView(R.layout.activity_search_mall_goods);
    }

    @AfterViews
    public void afterView() {
        super.initData();
        setNavBack();
        CommonUtility.UIUtility.showKeyboard(mEditSearch);
    }

    @Override
    public boolean isAutoLoading() {
        // Returns false so the list does not load on its own; loading waits until the user has
        // typed a keyword.
        return false;
    }

    @Override
    public Params initParams() {
        return mParams;
    }

    @Override
    public String initUrl() {
        return "/weitang/shop/goods/list";
    }

    @Override
    public TRecyclerAdapter initAdapter() {
        return new MallListViewAdapter(activity);
    }

    @Override
    public void onListViewItemClick(MallGoods entity) {
        // Posts the chosen goods to EventBus subscribers, then closes the search.
        EventBus.getDefault().post(new EventTypeSendMallGoods(entity));
        finish();
    }

    @Override
    public List parseData(JSONObject object) {
        List<MallGoods> data = super.parseData(object);
        // The no-data view is shown only when the first page (mCurrentPage 0) comes back empty; an
        // empty later page keeps the list visible.
        if (mCurrentPage == 0 && data.size() == 0) {
            mLayoutContainer.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            mLayoutContainer.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
        }
        return data;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed keyword message so the handler cannot start a refresh after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Click(R.id.text_cancel)
    public void onClick() {
        finish();
    }

    @AfterTextChange
    public void mEditSearchAfterTextChanged(TextView textView) {
        String keyWord = CommonUtility.UIUtility.getText(textView);
        // Empty text queues nothing and cancels nothing, so clearing the box leaves the last
        // results and any pending search in place.
        if (!TextUtils.isEmpty(keyWord)) {
            // Debounces the input. If "a" is typed and then "ab" within 500 ms, the queued "a"
            // message is removed and only "ab" is searched, 500 ms after the last keystroke.
            mHandler.removeMessages(0);
            Message message = new Message();
            message.obj = keyWord;
            message.what = 0;
            mHandler.sendMessageDelayed(message, 500);
        }
    }


}
