/*
 * A selection screen that callers open through the go2Page overloads. Each overload ends by
 * passing a LinkedHashMap of key-to-label options as a JSON extra. initViews parses the map back,
 * copies its entries into mList so that list positions line up with the options, and hands them,
 * together with the selection array, to ChooseAdapter. Item taps update the adapter by key. The
 * right-hand nav button posts an EventTypeChoose that carries the caller's tag and the adapter's
 * result, then closes the screen.
 */
package com.mirevio.byb.physician.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.EventTypeChoose;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.google.gson.reflect.TypeToken;
import com.alnedex.common.adapter.ChooseAdapter;
import com.alnedex.common.utility.CommonUtility;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose)
public class ChooseActivity extends WBaseActivity {


    @ViewById(R.id.lv_choose)
    ListView mLvChoose;

    /**
     * Passed through unchanged into the EventTypeChoose that is posted on confirm.
     */
    @Extra
    public int mTag;
    @Extra
    String mTitle;
    @Extra
    String mExtraData;
    @Extra
    String[] mSelectArray;
    @Extra
    boolean mIsSingle = true;
    @Extra
    String mRightText;

    LinkedHashMap<Object, String> mDataSource;
    ChooseAdapter mChooseAdapter;
    /**
     * Holds the entries in map order; index i here is row i of the list, which onItemClick relies
     * on.
     */
    List<Map.Entry<Object, String>> mList;


    public static final void go2Page(Context ctx, int tag, String title, LinkedHashMap<Object, String> linkedHashMap, String[] selectArray, boolean isSingle) {

        // The map travels as a Gson JSON string, written in the LinkedHashMap's iteration order,
        // and initViews parses it back.
        String extraData = CommonUtility.JSONObjectUtility.GSON.toJson(linkedHashMap);
        ChooseActivity_.intent(ctx).mTag(tag).mTitle(title).mExtraData(extraData).mSelectArray(selectArray).mIsSingle(isSingle).start();
    }

    /**
     * 请选择,注意切割的时候特殊标示
     *
     * @param ctx
     * @param tag
     * @param title
     * @param linkedHashMap
     * @param select
     * @param splite
     * @param isSingle
     */
    public static final void go2Page(Context ctx, int tag, String title, LinkedHashMap<Object, String> linkedHashMap, String select, String splite, boolean isSingle) {

        // A null or empty select leaves selectArray null, and that null is passed on.
        String[] selectArray = null;
        if (!TextUtils.isEmpty(select)) {
            // splite is a regular expression, so metacharacters must be escaped: with "\\|", the
            // string "a|b" becomes ["a", "b"].
            selectArray = select.split(splite);
        }
        go2Page(ctx, tag, title, linkedHashMap, selectArray, isSingle);
    }

    /**
     * 请选择,默认以 | 隔开
     *
     * @param ctx
     * @param tag
     * @param title
     * @param linkedHashMap
     * @param select
     * @param isSingle
     */
    public static final void go2Page(Context ctx, int tag, String title, LinkedHashMap<Object, String> linkedHashMap, String select, boolean isSingle) {
        // A bare "|" is a regex of two empty alternatives and would split between every character,
        // so it is escaped here.
        go2Page(ctx, tag, title, linkedHashMap, select, "\\|", isSingle);
    }

    /**
     * 请选择
     *
     * @param ctx
     * @param tag
     * @param title
     * @param linkedHashMap
     * @param isSingle
     * @param rightText     右上角文字
     */
    public static final void go2Page(Context ctx, int tag, String title, LinkedHashMap<Object, String> linkedHashMap, boolean isSingle, String rightText) {

        String extraData = CommonUtility.JSONObjectUtility.GSON.toJson(linkedHashMap);
        // Same as the first overload, but with no preselection and a custom label for the right
        // button.
        ChooseActivity_.intent(ctx).mTag(tag).mTitle(title).mExtraData(extraData).mSelectArray(null).mIsSingle(isSingle).mRightText(rightText).start();
    }

    public static final void go2Page(Context ctx, int tag, String title, int arrayRes, String[] selectArray, boolean isSingle) {

        String[] strings = ctx.getResources().getStringArray(arrayRes);
        go2Page(ctx, tag, title, strings, selectArray, isSingle);
    }

    public static final void go2Page(Context ctx, int tag, String title, String[] strings, String[] selectArray, boolean isSingle) {

        LinkedHashMap<Object, String> linkedHashMap = new LinkedHashMap<>();
        // Keys are array indexes: {"A", "B"} becomes {0: "A", 1: "B"}.
        for (int i = 0, length = strings.length; i < length; i++) {
            linkedHashMap.put(i, strings[i]);
        }
        go2Page(ctx, tag, title, linkedHashMap, selectArray, isSingle);
    }


    @AfterViews
    void initViews() {
        initActionBar();
        mActionBar.setNavTitle(TextUtils.isEmpty(mTitle) ? "请选择" : mTitle);
        if (!CommonUtility.Utility.isNull(mRightText)) {
            mActionBar.setTextNavRight(mRightText);
        } else {
            mActionBar.setTextNavRight("确定");
        }
        // If the extra data is missing, the screen shows a toast and finishes before any parsing.
        if (CommonUtility.Utility.isNull(mExtraData)) {
            CommonUtility.UIUtility.toast(activity, "数据源为空!");
            finish();
            return;
        }
        // The TypeToken keeps the generic map type, so Gson builds a LinkedHashMap rather than a
        // raw map.
        Type type = new TypeToken<LinkedHashMap<Object, String>>() {
        }.getType();
        mDataSource = CommonUtility.JSONObjectUtility.GSON.fromJson(mExtraData, type);

        // 无数据退出
        if (mDataSource == null || mDataSource.isEmpty()) {
            // A JSON value of null or {} is treated the same as missing data.
            CommonUtility.UIUtility.toast(activity, "数据源为空!");
            finish();
            return;
        } else {
            mList = new ArrayList<>();
            for (Map.Entry<Object, String> mapEntry : mDataSource.entrySet()) {
                Log.e("mark", "entry key:" + mapEntry.getKey() + ";entry value:" + mapEntry.getValue());
                mList.add(mapEntry);
            }
        }

        mChooseAdapter = new ChooseAdapter(activity, mIsSingle);
        mLvChoose.setAdapter(mChooseAdapter);
        mChooseAdapter.updateData(mList, mSelectArray);
    }


    @ItemClick(R.id.lv_choose)
    public void onItemClick(int pos) {
        // Passes the key of the tapped row, not its label, to the adapter.
        mChooseAdapter.updateData(mList.get(pos).getKey());
    }

    @Override
    @Click(R.id.ll_nav_right)
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_right:
                // Result and value come from the adapter's current selection; the tag lets a
                // listener match the reply to its request.
                EventBus.getDefault().post(new EventTypeChoose(mTag, mChooseAdapter.getResult(), mChooseAdapter.getValue()));
                finish();
                break;
        }
    }
}
