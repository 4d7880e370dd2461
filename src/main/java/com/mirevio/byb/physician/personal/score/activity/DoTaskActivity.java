/*
 * Shows tasks that earn points, grouped under headings in an ExpandableListView whose groups are
 * kept open. After the views are injected, initData sends one request. onSuccess turns the
 * response's itemList into TaskChild objects and buckets them by display group id into TaskGroup
 * objects, in the order each group first appears. It then adds the groups to mGroupList, attaches
 * the adapter and expands every group. The inner adapter reads mGroupList directly on each call,
 * and a tap on a child row opens either a fixed web page for the restaurant type or the task
 * detail screen for that task's type.
 */
package com.mirevio.byb.physician.personal.score.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.entity.TaskChild;
import com.mirevio.byb.physician.personal.entity.TaskGroup;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.activity.WebViewHelpActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_do_task)
public class DoTaskActivity extends WBaseActivity {
    @ViewById(R.id.expand_listview)
    ExpandableListView mExpandableListView;
    private ExpandableAdapter mAdapter;
    /**
     * Shared between the activity, which fills it in onSuccess, and the adapter, which holds no
     * copy of its own and reads this list on every call.
     */
    private List<TaskGroup> mGroupList = new ArrayList<>();

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("做任务赚积分");
        // Removing the expand arrow matches the group click listener below, which stops groups
        // from collapsing.
        mExpandableListView.setGroupIndicator(null);
        // The adapter is created here but only attached in onSuccess, once mGroupList has been
        // filled.
        mAdapter = new ExpandableAdapter();
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list skips its default expand or
                // collapse and the groups expanded in onSuccess stay open.
                return true;
            }
        });
        getScoreTask();
    }

    /**
     * 任务列表
     */
    private void getScoreTask() {
        // The tag R.id.request_2 is what onSuccess switches on to recognise this response; this
        // activity receives the callback.
        mRequestInterceptor.request(activity, "/weitang/credits/doctors/promotions", NetUtility.getJSONGetMap(), this, R.id.request_2);
    }

    @Click(R.id.textRight)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textRight:
                break;
        }
    }

    @Override
    public void onSuccess(EventTypeRequest eventType) {
        switch (eventType.getTag()) {
            case R.id.request_2:
                // 任务列表
                List<TaskChild> childList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(eventType.getData().optJSONArray("itemList"), TaskChild.class);
                // A null or empty list skips the grouping, but the adapter is still attached
                // below, so the screen shows an empty list.
                if (!CommonUtility.Utility.isNull(childList) && !childList.isEmpty()) {
                    // LinkedHashMap keeps the groups in the order their first child appears; for
                    // children with group ids 3, 1, 3 the result is group 3 with two children,
                    // followed by group 1 with one.
                    Map<Integer, TaskGroup> groupMap = new LinkedHashMap<>();

                    for (TaskChild taskChild : childList) {
                        TaskGroup taskGroup;
                        int key = taskChild.getDisplayGroupId();
                        if (groupMap.containsKey(key)) {
                            taskGroup = groupMap.get(key);
                            taskGroup.itemList.add(taskChild);
                        } else {
                            // A new group takes its name from the first child seen with that id;
                            // later children with the same id don't change it.
                            taskGroup = new TaskGroup(key, taskChild.getDisplayGroupName());
                            List<TaskChild> children = new ArrayList<>();
                            children.add(taskChild);
                            taskGroup.itemList = children;
                            groupMap.put(key, taskGroup);
                        }
                    }

                    for (Map.Entry<Integer, TaskGroup> entry : groupMap.entrySet()) {
                        mGroupList.add(entry.getValue());
                    }
                }
                mExpandableListView.setAdapter(mAdapter);

                // Right after setAdapter no group is expanded, so the flat row count equals the
                // group count. It is read once before the loop because each expandGroup call adds
                // child rows to getCount.
                int size = mExpandableListView.getCount();
                for (int i = 0; i < size; i++) {
                    mExpandableListView.expandGroup(i);
                }
                break;
        }
    }

    /**
     * adapter
     */
    public class ExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        /**
         * 获取某个父项的某个子项
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Indexes the group first and then the child, the same lookup getChildView uses; a
            // position out of range throws from List.get.
            return mGroupList.get(groupPosition).itemList.get(childPosition);
        }

        /**
         * 获取父项中子项的id
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are positions inside their group, so the same id repeats across groups.
            return childPosition;
        }

        /**
         * 获取子项显示视图
         *
         * @param convertView 可复用的view
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list passes one, and inflates the child layout only
            // otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_task_child, null);
            }

            // Only a row whose root is an ItemLayout gets filled; any other view is returned
            // unchanged.
            if (convertView instanceof ItemLayout) {
                ItemLayout itemLayout = (ItemLayout) convertView;
                TaskChild child = mGroupList.get(groupPosition).itemList.get(childPosition);
                // The task is stored on the row itself because a single listener, this adapter,
                // serves every row and reads the task back in onClick.
                itemLayout.setTag(R.id.tag_obj, child);

                itemLayout.getImageLeft().loadImage(child.getPicUrl());
                itemLayout.getTextLeft1().setText(child.getName());
                // Html.fromHtml turns the font tags into coloured spans, so an award of 20 shows
                // as a coloured "+20" followed by a small grey points label.
                itemLayout.getTextRight1().setText(Html.fromHtml(CommonUtility.formatString("<font color='#06c3ca'>", "+", child.getAwardAmount(), "</font>", "  <font color='#999999'><small>积分</small></font>")));

                // 监听
                itemLayout.setOnClickListener(this);

                // 针对不同项设置不同的左边距
                if (childPosition == getChildrenCount(groupPosition) - 1) {
                    // The last child of a group gets a zero margin so its bottom line spans the
                    // full width and closes the group; in a group of three, positions 0 and 1 are
                    // inset by 16dp and position 2 is not.
                    itemLayout.setBottomLineMargin(0);
                } else {
                    itemLayout.setBottomLineMargin(getResources().getDimensionPixelSize(R.dimen.size_dp_16));
                }
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<TaskChild> childs = mGroupList.get(groupPosition).itemList;
            // A group whose itemList is null counts as having no children.
            return childs == null ? 0 : childs.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mGroupList == null ? 0 : mGroupList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * 获取父项显示视图
         *
         * @param convertView 可复用的view
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_task_group, null);
            }

            // The group header layout is expected to be a bare TextView, which shows the group
            // name and nothing else.
            if (convertView instanceof TextView) {
                TextView groupTextView = (TextView) convertView;
                groupTextView.setText(mGroupList.get(groupPosition).name);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 类型24跳转糖友餐厅网页，其余类型跳转任务详情页
         */
        @Override
        public void onClick(View view) {
            // The tag was set in getChildView on this same row view, so it holds the task that row
            // displays.
            TaskChild child = (TaskChild) view.getTag(R.id.tag_obj);
            int type = child.getType();
            if (type == TaskChild.TYPE_RESTAURANT) {
                WebViewHelpActivity.go2Page(activity, "糖友餐厅", "http://www.company.example/webapp/base/index.php#dininghall/index_new");
            } else {
                TaskDetailActivity_.intent(activity).mPromotionType(type).start();
            }
        }
    }
}
