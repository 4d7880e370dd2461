/*
 * Chat bottom function menu that inflates view_apps into itself and fills its grid through an
 * AppsAdapter from a list of AppBean entries. A tapped entry is passed on to the function item
 * listener. init builds the starting list, and setChatMenuDataByService later replaces it. Both
 * give the adapter the same list object that onItemClick indexes.
 */
package com.alnedex.pd.sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alnedex.pd.R;
import com.alnedex.pd.chat.entity.ChatMsgService;
import com.alnedex.pd.sj.keyboard.adapter.AppsAdapter;
import com.alnedex.pd.sj.keyboard.data.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天 默认底部功能菜单 view
 */
public class SimpleAppsGridView extends BaseFuncView implements AdapterView.OnItemClickListener {
    protected View view;
    /**
     * 适配器
     */
    protected AppsAdapter mAdapter;
    List<AppBean> mAppBeanList;

    public SimpleAppsGridView(Context context, boolean isSingleShowPic) {
        this(context, null, isSingleShowPic);
    }

    public SimpleAppsGridView(Context context) {
        this(context, null, false);
    }

    public SimpleAppsGridView(Context context, AttributeSet attrs, boolean isSingleShowPic) {
        super(context, attrs);
        // Because this view is the parent, view_apps is attached here and the returned view is
        // this view, so init's findViewById searches the inflated layout.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_apps, this);
        // Must come after the inflate because init looks up gv_apps inside view.
        init(isSingleShowPic);
    }

    @Override public int getFuncCount() {
        // Zero before any list exists; otherwise the number of entries shown, e.g. 2 after init
        // with isSingleShowPic false.
        return mAppBeanList == null ? 0 : mAppBeanList.size();
    }

    protected void init(boolean isSingleShowPic) {
        GridView gv_apps = (GridView) view.findViewById(R.id.gv_apps);
        mAdapter = new AppsAdapter(getContext());

        // init appList
        mAppBeanList = new ArrayList<>();
        mAppBeanList.add(new AppBean(1, R.drawable.icon_chat_menu_pic, "图片"));
        // With isSingleShowPic true the menu holds only the picture entry; with false it also gets
        // the camera entry.
        if (!isSingleShowPic) {
            // 如果只显示图片,不再显示拍照
            mAppBeanList.add(new AppBean(2, R.drawable.icon_chat_menu_camera, "拍照"));
        }

        gv_apps.setAdapter(mAdapter);
        mAdapter.updateData(mAppBeanList);
        gv_apps.setOnItemClickListener(this);
    }

    public void setChatMenuDataByService(ChatMsgService chatMsgService) {
        // Builds a fresh list that ignores the isSingleShowPic choice made at construction, so the
        // picture and camera entries are always present.
        mAppBeanList = new ArrayList<>();
        mAppBeanList.add(new AppBean(1, R.drawable.icon_chat_menu_pic, "图片"));
        mAppBeanList.add(new AppBean(2, R.drawable.icon_chat_menu_camera, "拍照"));
        // Love follow-up adds only the chart, giving 3 entries. A non-telephone service billed by
        // "days" adds set-target and chart, giving 4. Any other service keeps 2.
        if (chatMsgService.isLoveFollowUp()) {
            // 爱心随访 只显示血糖图表
            mAppBeanList.add(new AppBean(4, R.drawable.icon_blood_sugar_chart, "血糖图表"));
        } else if (!chatMsgService.isTelService() && chatMsgService.billingType.equals("days")) {
            // 非电话服务且按天计费
            mAppBeanList.add(new AppBean(3, R.drawable.icon_set_target, "设定目标"));
            mAppBeanList.add(new AppBean(4, R.drawable.icon_blood_sugar_chart, "血糖图表"));
        }

        // Passing the same list that onItemClick reads keeps grid positions and list positions
        // aligned.
        mAdapter.updateData(mAppBeanList);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the current mAppBeanList, which is also the adapter's data. The
        // click is dropped silently when no function listener is set.
        AppBean appBean = mAppBeanList.get(position);
        if (mFuncOnItemClickListener != null) {
            mFuncOnItemClickListener.onFuncItemClickListener(appBean);
        }
    }
}
