/*
 * Shows a patient's education items as swipe-style rows, each with a title, a send time and a red
 * unread or gray read badge, plus a right-hand panel that asks for delete confirmation. Tapping
 * that panel opens a dialog bound to the row's item. Confirming sends a delete request carrying
 * the patient id given to the constructor and the item's id. The item is removed and the list
 * refreshed only in the success callback. The single dialog field is shared by the dialog builder
 * and both button handlers.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.qlib.util.UtilMetrics;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.edu.EducationLibraryInfo;
import com.mirevio.byb.physician.view.DateUtil;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientFollowUpEducationAdapter extends SimpleBaseAdapter<EducationLibraryInfo> {

    /**
     * The dialog currently on screen; both buttons dismiss it and set it to null, so the null
     * check in their handlers ignores any tap after the first.
     */
    private Dialog dialog;

    /**
     * Sent as "patient_id" with every delete request made by this adapter.
     */
    private String patient_Id;

    /**
     * Replaces the context used later for the dialog, the error toast and the network call.
     */
    public void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Prepends the new items by building a temporary list (new items, then old ones) and refilling
     * mObjects from it; for example [A,B] plus [C] becomes [C,A,B]. Does nothing when mObjects is
     * null, and does not call notifyDataSetChanged.
     */
    @Override
    public void addTopItem(List<EducationLibraryInfo> list) {
        if (mObjects != null) {
            List<EducationLibraryInfo> tmp = new ArrayList<EducationLibraryInfo>();
            tmp.addAll(list);
            tmp.addAll(mObjects);
            mObjects.clear();
            mObjects.addAll(tmp);
            tmp.clear();
        }

    }

    public PatientFollowUpEducationAdapter(Activity context, List<EducationLibraryInfo> items, String patient_Id) {
        super(items, context);
        this.patient_Id = patient_Id;
    }


    /**
     * Inflates a row and caches its views in a ViewHolder only when no recycled view is given,
     * then rebinds layout, badge, title and time for the item at position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.patient_follow_up_edu_list_item,
                    null);
            holder = new ViewHolder();
            holder.item_left = (RelativeLayout) convertView
                    .findViewById(R.id.item_left);
            holder.item_right = (RelativeLayout) convertView
                    .findViewById(R.id.item_right);
            holder.patient_follow_up_edu_img_read = (TextView) convertView.findViewById(R.id.patient_follow_up_edu_img_read);
            holder.patient_follow_up_edu_txt = (TextView) convertView.findViewById(R.id.patient_follow_up_edu_txt);
            holder.patient_follow_up_edu_time = (TextView) convertView.findViewById(R.id.patient_follow_up_edu_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call so a recycled row deletes its current item
        holder.item_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createDialog(context, "提示", "确认要删除这条教育信息吗？", getItem(position));
            }
        });
        // The left panel takes the full width and the delete panel is fixed at 100 dp converted to
        // pixels, so the delete panel sits past the right edge until the row is shifted.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.item_left.setLayoutParams(lp1);

        int px = UtilMetrics.dip2px(context, 100);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(px, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(lp2);

        // Only the exact string "false" gives the red unread badge; null or any other value shows
        // the gray read badge.
        if ("false".equals(getItem(position).is_read)) {
            holder.patient_follow_up_edu_img_read.setText("未读");
            holder.patient_follow_up_edu_img_read.setBackgroundResource(
                    R.drawable.bybd_rect_round_angle_red);
        } else {
            holder.patient_follow_up_edu_img_read.setText("已读");
            holder.patient_follow_up_edu_img_read.setBackgroundResource(
                    R.drawable.bybd_rect_round_angle_gray);
        }

        // last_modify_time is turned into a string and parsed as a long before formatting with the
        // "yyyy-MM-dd HH:mm" pattern. A null title or a non-numeric time throws here; the
        // exception is printed and the row is still returned.
        try {
            holder.patient_follow_up_edu_txt.setText(getItem(position).title.toString());
            holder.patient_follow_up_edu_time.setText(DateUtil.LongTimerToString(
                    "yyyy-MM-dd HH:mm", Long.parseLong(getItem(position).last_modify_time + "".toString()))
                    + "  发送");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout item_left, item_right;
        public TextView patient_follow_up_edu_img_read, patient_follow_up_edu_txt, patient_follow_up_edu_time;
    }

    /**
     * Builds the confirmation dialog from the dialog_exit_app layout with cancel and confirm
     * buttons. The target item is captured as a final parameter, so confirming deletes that exact
     * item even if the row has since been rebound.
     */
    private void createDialog(Context context, String title, String content, final EducationLibraryInfo educationLibraryInfo) {
        dialog = new Dialog(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_app,
                null);
        Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        btnCancle.setText("取消");
        btnSure.setText("确认");
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialogTitle);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialogContent);
        tv_title.setText(title);
        tv_content.setText(content);

        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 取消
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismissal and nulling happen before deleteEdu, so a second tap on confirm finds
                // dialog null and sends no second request.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                    //调用删除接口
                    deleteEdu(educationLibraryInfo);
                }
            }
        });
        // Shows the dialog only if it is not already showing; any exception from setting the
        // content or showing is ignored.
        try {
            dialog.setContentView(view);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Sends the delete request with "patient_id" and "patient_edu_id". On error, it shows the
     * server's message as a toast when an error object is present, and the list is left unchanged.
     */
    private void deleteEdu(final EducationLibraryInfo patient) {
        Map<String, Object> delMap = new HashMap<String, Object>();
        delMap.put("patient_id", patient_Id);
        delMap.put("patient_edu_id", patient.id);
        // 16: delete patient education request
        NetWorkBusiness.getDataSync(context, NetWorkBusiness.patient_edu_del,
                new OnProcessComplete<String>() {

                    @Override
                    public void complete(String json) {
                        // The removal waits for success, so a failed request leaves the row in
                        // place; notifyDataSetChanged makes the ListView drop the row.
                        delItem(patient);
                        PatientFollowUpEducationAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        super.onError(error);
                        if (null != error) {
                            UIUtil.showToast(context, error.getErrorMsg());
                        }
                    }
                }, delMap);


    }
}
