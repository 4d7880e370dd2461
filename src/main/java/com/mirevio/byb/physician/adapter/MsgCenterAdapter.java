package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.qlib.log.Logger;
import com.dw.qlib.util.UtilDateTime;
import com.dw.qlib.util.UtilResString;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.message.GroupMessage;
import com.mirevio.byb.physician.model.message.MessageInfo;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnedex.common.widget.effect.button.EffectColorButton;

import java.util.List;

/**
 * Row adapter for the message center. Each row is filled from the group's first user, its latest
 * message, its unread count, its first service and its marked flag.
 */
public class MsgCenterAdapter extends SimpleBaseAdapter<GroupMessage> {

    private LayoutInflater mInflater;


    public MsgCenterAdapter(List<GroupMessage> msgCenters, Activity context) {
        super(msgCenters, context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final GroupMessage msgShow = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tuple_msg_center, null);
            holder = new ViewHolder();
            holder.simg_head = (ImageView) convertView.findViewById(R.id.simg_head);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
            holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.is_weixin_user=(ImageView) convertView.findViewById(R.id.is_weixin_user);
            holder.tv_service_name= (EffectColorButton) convertView.findViewById(R.id.tv_service_name);
            holder.img_star = (ImageView) convertView.findViewById(R.id.img_star);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so these visibilities are reset on every bind. The group title is
        // always hidden in this list.
        holder.tv_group_title.setVisibility(View.GONE);
        holder.tv_msg.setVisibility(View.VISIBLE);
        holder.tv_user.setVisibility(View.VISIBLE);
        holder.tv_date.setVisibility(View.VISIBLE);
        try {
            // A null item or an empty user list gets only the resets above and a hidden star.
            if (msgShow != null && msgShow.users != null && msgShow.users.size() > 0) {
                holder.tv_user.setText(msgShow.users.get(0).name);
                // A failure while formatting the date is logged here, so the rest of the row still
                // binds.
                try {
                    holder.tv_date.setText(UtilDateTime.getTimeDifferenct(msgShow.latestMessage.createTime));
                } catch (Exception e) {
                    Log.e("mark", "xxxxxxxxxxxxxeeeeeeeeeeeeeeeeeeee");
                    Logger.e(e);
                }
                holder.tv_user.setSelected(true);
                if(msgShow.users.get(0).isWeixinUser){
                    holder. is_weixin_user.setVisibility(View.VISIBLE);
                }else{
                    holder. is_weixin_user.setVisibility(View.GONE);
                }
                // The default patient avatar is used both while loading and when loading fails.
                ImageLoader.getInstance().displayImage(msgShow.users.get(0).avatar, holder.simg_head, AppDctr.getDisplayRoundImageOptions(R.drawable.patient_avatar_default, R.drawable.patient_avatar_default));
                // message type codes of the latest message
                switch (msgShow.latestMessage.msgType) {
                    // Message types without a case leave tv_msg as it already was.
                    case 0:
                        holder.tv_msg.setText(msgShow.latestMessage.msg);
                        break;
                    case 1:
                        holder.tv_msg.setText("[语音]");
                        break;
                    case 2:
                        holder.tv_msg.setText("[图片]");
                        break;
                    case 5:
                        holder.tv_msg.setText("[图文咨询内容]");
                        break;
                    // A failed cast or read here is caught locally, so the badge, service name and
                    // star below still bind.
                    case 4:
                        try {
                            final MessageInfo.ChatMsg opinion = (MessageInfo.ChatMsg) msgShow.latestMessage.getMsg();
                            holder.tv_msg.setText("医生建议:[" + opinion.content + "]");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // There is no local catch here. A failed cast or a missing service jumps to
                    // the outer catch and skips the badge, service name and star. For example,
                    // patientName A, serviceName B and salesAmount 20 give "A申请了B服务  您收入20苹果".
                    case 6: {
                        final MessageInfo.ChatMsg chatMsg = (MessageInfo.ChatMsg) msgShow.latestMessage.getMsg();
                        final MessageInfo.ChatMsgService chatService = chatMsg.service;
                        final String user = chatService.patientName;
                        final String service = chatService.serviceName;
                        final String appleCount = chatService.salesAmount;
                        holder.tv_msg.setText(new StringBuffer()
                                .append(user).append("申请了").append(service)
                                .append("服务").append("  ")
                                .append("您收入").append(appleCount).append("苹果").toString());
                        break;
                    }
                    case 3:
                        holder.tv_msg.setText("[其他]");
                        break;
                    // The text is fixed, but the cast can still throw into the outer catch.
                    case 8: {
                        final MessageInfo.ChatMsg chatMsg = (MessageInfo.ChatMsg) msgShow.latestMessage.getMsg();
                        final MessageInfo.ChatMsgService serviceFree = chatMsg.serviceFree;
                        holder.tv_msg.setText("[去赠送服务]");
                        break;
                    }
                    case 11:
                        holder.tv_msg.setText("[血糖目标设定]");
                        break;
                }

                // Above 99 the badge shows "99+" on the rounded-rect background. From 10 to 99 it
                // shows the number on the rounded-rect background, and from 1 to 9 on the round
                // one. For example, 150 shows "99+", 42 shows "42" and 7 shows "7".
                if (msgShow.unread > 0) {
                    holder.tv_count.setVisibility(View.VISIBLE);
                    if (msgShow.unread > 99) {
                        holder.tv_count.setBackgroundResource(R.drawable.bybd_rect_round_angle_red);
                        holder.tv_count.setText("99+");
                    } else {
                        if (msgShow.unread > 9) {
                            holder.tv_count.setBackgroundResource(R.drawable.bybd_rect_round_angle_red);
                        } else {
                            holder.tv_count.setBackgroundResource(R.drawable.bybd_rect_round_red);
                        }

                        holder.tv_count.setText(msgShow.unread + "");
                    }
                    holder.tv_count.setTextColor(UtilResString.colorFromRes(android.R.color.white));
                } else {
                    // The text is cleared too, so a recycled view does not carry an old count.
                    holder.tv_count.setVisibility(View.GONE);
                    holder.tv_count.setText("");
                }

                // Only the first service's name is shown.
                if (msgShow.services != null && msgShow.services.size() > 0) {
                    holder.tv_service_name.setVisibility(View.VISIBLE);
                    holder.tv_service_name.setText(msgShow.services.get(0).serviceName);
                } else {
                    holder.tv_service_name.setVisibility(View.GONE);
                }

                if(msgShow.marked){
                    holder.img_star.setVisibility(View.VISIBLE);
                }else{
                    holder.img_star.setVisibility(View.GONE);
                }
            } else {
                holder.img_star.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Cached through the view tag so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        ImageView simg_head, is_weixin_user,img_star;
        TextView tv_count, tv_group_title, tv_user, tv_date, tv_msg;
        EffectColorButton tv_service_name;
    }
}
