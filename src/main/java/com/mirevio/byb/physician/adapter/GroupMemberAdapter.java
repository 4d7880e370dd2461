/*
 * Lists a group's members by name, each row with a delete icon and a change-group icon. The
 * change-group icon opens ChangeGroupAct with the member's id. The delete icon records the row,
 * checks for a network, and sends patient_del_group_member with the group id and user id. The
 * reply goes to a callback built by deleteCallback, which finds the member's current row, stores
 * it in position, and passes the result to hdlUpdateUI. hdlUpdateUI removes that row, sets
 * PttGroupAct.needToRefresh and redraws the list.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.patient.ChangeGroupAct;
import com.mirevio.byb.physician.activity.patient.PttGroupAct;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.patient.User;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.List;

public class GroupMemberAdapter extends SimpleBaseAdapter<User> {
    /**
     * Group id set at construction and sent with every delete request.
     */
    private String group_id;
    /**
     * Position of the row whose delete icon was last tapped. Before complete() reads it, it is
     * set again to the current row of the member that the reply belongs to.
     */
    private int position;

    public GroupMemberAdapter(Activity context, List<User> members, String group_id) {
        super(members, context);
        this.group_id = group_id;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_manage_group_member, null);
            holder = new ViewHolder();
            holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
            holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            holder.iv_changeGroup = (ImageView) convertView.findViewById(R.id.iv_changeGroup);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position must be set before deleteMember, which reads getItem(position) to
                // choose the member the reply belongs to.
                position = pos;
                deleteMember(getItem(pos).user_id + "");
            }
        });
        holder.iv_changeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChangeGroupAct.class);
                // The member's id is passed as a String under the key "EXTRA_PATIENT_ID".
                intent.putExtra("EXTRA_PATIENT_ID", getItem(pos).user_id+"");
                context.startActivity(intent);
            }
        });
        // A member whose user_id is 0 has no delete icon; INVISIBLE keeps the icon's space, so
        // every row stays aligned.
        if (getItem(pos).user_id == 0) {
            holder.img_del.setVisibility(View.INVISIBLE);
        } else {
            holder.img_del.setVisibility(View.VISIBLE);
        }

        holder.tv_group.setText(getItem(pos).name);

        return convertView;
    }


    /**
     * 删除小组内成员
     * @param user_id
     */
    private void deleteMember(String user_id) {
        // Without a network only a toast is shown and no request is sent.
        if (NetWorkUtil.isconnect(context)) {
            // The callback is built from the tapped row's User before the request goes out.
            NetWorkBusiness.getDataSync(context, NetWorkBusiness.patient_del_group_member, deleteCallback(getItem(position)), group_id, user_id);
        } else {
            UIUtil.showToast(context, "无可用网络");
        }
    }

    /**
     * The User is captured rather than its index because rows may move before the reply arrives.
     */
    private OnProcessComplete<Boolean> deleteCallback(final User user) {
        return new OnProcessComplete<Boolean>() {
            @Override
            public void onError(ErrorMessage error) {
                // Errors go straight to hdlUpdateUI with no row lookup.
                hdlUpdateUI.onError(error);
            }

            @Override
            public void complete(Boolean result) {
                // The match is by reference. For example, a member on row 3 when tapped, after row
                // 1 is removed, is found at 2, so position becomes 2 and row 2 is deleted. If no
                // row holds that User, the reply is dropped.
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i) == user) {
                        position = i;
                        hdlUpdateUI.complete(result);
                        return;
                    }
                }
            }
        };
    }

    /**
     * 处理删除小组成员网络请求
     */
    private OnProcessComplete<Boolean> hdlUpdateUI = new OnProcessComplete<Boolean>() {
        @Override
        public void onError(ErrorMessage error) {
            super.onError(error);
            // A null error shows no toast.
            if(error != null) {
                UIUtil.showToast(context, error.getErrorMsg());
            }
        }

        @Override
        public void complete(Boolean result) {
            boolean flag = result;
            if(flag) {
                UIUtil.showToast(context, "删除成员成功");
                //删除数据源
                delItem(getItem(position));
                // The static flag is set only after a successful delete; a failure changes neither
                // it nor the list.
                PttGroupAct.needToRefresh = true;
                notifyDataSetChanged();
            } else {
                UIUtil.showToast(context, "删除成员失败");
            }
        }
    };

    /**
     * Holds the name view and the two icons of an item_manage_group_member row.
     */
    public static class ViewHolder {
        public TextView tv_group;
        public ImageView img_del;
        public ImageView iv_changeGroup;
    }
}
