/*
 * Builds the chat function grid with four fixed entries, ids 1 to 4, each with an icon and a
 * label, and passes the tapped entry to the listener held by BaseFuncView. The constructor
 * inflates view_apps into this view, then init fills the adapter from mAppBeanList. onItemClick
 * indexes that same list, so grid positions and list entries match.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mirevio.byb.physician.R;
import com.alnedex.pd.sj.keyboard.adapter.AppsAdapter;
import com.alnedex.pd.sj.keyboard.data.AppBean;
import com.alnedex.pd.sj.keyboard.widget.BaseFuncView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatFuncAppsGridView extends BaseFuncView implements AdapterView.OnItemClickListener {
    protected AppsAdapter mAdapter;
    List<AppBean> mAppBeanList;
    protected View view;

    public GroupChatFuncAppsGridView(Context context) {
        this(context, null);
    }

    public GroupChatFuncAppsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_apps, this);
        init();
    }

    @Override
    public int getFuncCount() {
        // Returns 0 only while the list is still null, before init has run. After construction it
        // is 4.
        return mAppBeanList == null ? 0 : mAppBeanList.size();
    }

    protected void init() {
        GridView gv_apps = (GridView) view.findViewById(R.id.gv_apps);
        mAdapter = new AppsAdapter(getContext());
        mAppBeanList = new ArrayList<>();
        mAppBeanList.add(new AppBean(1, R.drawable.icon_chat_menu_pic, "图片"));
        mAppBeanList.add(new AppBean(2, R.drawable.icon_chat_menu_camera, "拍照"));
        mAppBeanList.add(new AppBean(3, R.drawable.icon_chat_menu_quick_reply, "快捷回复"));
        mAppBeanList.add(new AppBean(4, R.drawable.icon_chat_menu_article, "发送文章"));
        gv_apps.setAdapter(mAdapter);
        mAdapter.updateData(mAppBeanList);
        gv_apps.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into mAppBeanList because the adapter was given that same
        // list in order. Nothing happens if no listener is set.
        AppBean appBean = mAppBeanList.get(position);
        if (mFuncOnItemClickListener != null) {
            mFuncOnItemClickListener.onFuncItemClickListener(appBean);
        }
    }
}
