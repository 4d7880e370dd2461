/*
 * Binds a list of SimplePo rows to patient info list items and lets symptom rows be deleted
 * through a confirmation dialog. getView hands off to getView1, which reuses row views through
 * ViewHolder tags and sets every view's visibility and text on each bind, so recycled rows carry
 * no stale state. A delete goes from the row's click listener to showDailog. On confirm, the row's
 * index is dropped from the attached FragmentUserInfo's selection collections, check moves a
 * section header onto the next row, and the row is removed from mObjects before the list is
 * refreshed.
 */
package com.mirevio.byb.physician.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.patient.FragmentUserInfo;
import com.mirevio.byb.physician.model.SimplePo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoAdapter extends SimpleBaseAdapter<SimplePo> {

    @SuppressLint("UseSparseArrays")
    private Map<Integer, View> viewMap = new HashMap<Integer, View>();
    private Context context;
    private Dialog dialog;

    public UserInfoAdapter(List<SimplePo> mObjects, Activity context) {
        super(mObjects, context);
        this.context = context;

    }

    public UserInfoAdapter(List<SimplePo> mObjects, Activity context, int state) {
        super(mObjects, context);
        this.context = context;

    }

    public UserInfoAdapter(List<SimplePo> mObjects, Activity context, int state, boolean isdiagnose) {
        super(mObjects, context);
        this.context = context;
    }

    /**
     * If this is never called, confirming a delete only removes the row from the list and leaves
     * the fragment's selections untouched.
     */
    public void setFragmentUserInfo(FragmentUserInfo fragmentUserInfo) {
        this.fragmentUserInfo = fragmentUserInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView1(position, convertView, parent);

    }
    FragmentUserInfo fragmentUserInfo;
    public View getView1(final int position, View rowView, ViewGroup parent) {

        final ViewHolder holder;
        // A null rowView means no recycled row is available, so the layout is inflated and its
        // views are looked up once into a ViewHolder kept as the row's tag. Later binds read the
        // holder back instead of calling findViewById again.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.patient_user_info_list_item, null);
            holder.ll_view = (LinearLayout) rowView.findViewById(R.id.ll_view);
            holder.patient_list_item_txt_symbol = (TextView) rowView.findViewById(R.id.patient_list_item_txt_symbol);
            holder.patient_list_item_img_flag = (ImageView) rowView.findViewById(R.id.patient_list_item_img_flag);
            holder.patient_list_item_txt_key = (TextView) rowView.findViewById(R.id.patient_list_item_txt_key);
            holder.patient_list_item_txt_value = (TextView) rowView.findViewById(R.id.patient_list_item_txt_value);
            holder.top = (RelativeLayout) rowView.findViewById(R.id.top);
            holder.patient_list_item_txt_unit = (TextView) rowView.findViewById(R.id.patient_list_item_txt_unit);
            holder.title = (TextView) rowView.findViewById(R.id.title);
            holder.patient_list_item_img_delete = (ImageView) rowView.findViewById(R.id.delete);

            holder.l1 = rowView.findViewById(R.id.l1);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        final SimplePo simplePo = getItem(position);
        holder.top.setVisibility(View.VISIBLE);
        // A recycled row may still carry the previous item's delete listener, so it is cleared
        // here and attached again only for deletable symptom rows.
        holder.l1.setOnClickListener(null);
        holder.l1.setClickable(false);
        // Only rows whose network key is "symptom" show the trailing icon. The row keyed "添加" gets
        // the add image and no listener, and any other symptom row gets the delete image and opens
        // the confirmation dialog when l1 is tapped.
        if ("symptom".equals(simplePo.getNetWorkKey())) {
            holder.patient_list_item_img_delete.setVisibility(View.VISIBLE);
            if ("添加".equals(simplePo.getKey())) {
                holder.patient_list_item_img_delete.setImageResource(R.drawable.btn_add_selector);
            } else {
                holder.patient_list_item_img_delete.setImageResource(R.drawable.new__complication_del);
                holder.l1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDailog(position, simplePo);
                    }
                });
            }
        } else {
            holder.patient_list_item_img_delete.setVisibility(View.GONE);
        }
        if ("手机".equals(simplePo.getKey())) {
            holder.patient_list_item_img_flag.setVisibility(View.GONE);
        } else {
            holder.patient_list_item_img_flag.setVisibility(View.VISIBLE);
        }

        holder.patient_list_item_txt_key.setText(simplePo.getKey());
        holder.patient_list_item_txt_value.setText(simplePo.getValue());
        // TextUtils.isEmpty treats null and "" alike, so a row with no unit hides the unit view
        // entirely.
        if (TextUtils.isEmpty(simplePo.getUnit())) {
            holder.patient_list_item_txt_unit.setVisibility(View.GONE);
        } else {
            holder.patient_list_item_txt_unit.setVisibility(View.VISIBLE);
            holder.patient_list_item_txt_unit.setText(simplePo.getUnit());
        }

        // Position 1 marks a row that starts a section, so ll_view is shown with the item's title
        // above it. Every other value, including 2, hides that header.
        switch (simplePo.getPosition()) {
            case 1://填写的标题
                holder.ll_view.setVisibility(View.VISIBLE);
                holder.title.setText(simplePo.getTitle());
                break;
            case 2:
                holder.ll_view.setVisibility(View.GONE);
                break;
            default:
                holder.ll_view.setVisibility(View.GONE);
                break;
        }
        return rowView;
    }
    /**
     * When the row being removed carries the section header (position 1), the header moves to the
     * following row with the title "诊断", so the section keeps its heading.
     */
    private void check(int position) {
        if (mObjects.get(position).getPosition() == 1) {
            mObjects.get(position + 1).setTitle("诊断");
            mObjects.get(position + 1).setPosition(1);
        }
    }
    /**
     * A new dialog is built on every call and stored in the field. position is the index captured
     * when the row was bound, and it is used for both the prompt text and the removal.
     */
    public void showDailog(final int position, final SimplePo po) {
        dialog = new Dialog(context,R.style.MyDialogStyle);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_app, null);
        final Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        final Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        btnCancle.setText("取消");
        btnSure.setText("确认");
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_dialogTitle);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_dialogContent);
        tv_title.setText("删除提示");
        tv_content.setText("确认要删除"+getItem(position).getKey()+"吗？");
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The isShowing check lets only the first tap act, because after dismissal the
                // field is null and later taps do nothing.
                if (dialog!=null&&dialog.isShowing()) {
                    dialog.dismiss();
                    dialog =null;
                }

            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog!=null&&dialog.isShowing()) {
                    dialog.dismiss();
                    dialog =null;
                    // The row's index string is parsed and boxed with Integer.valueOf, so remove
                    // matches by value rather than by list index. A parse failure is logged and
                    // the row is still deleted below.
                    if(fragmentUserInfo!=null){
                        try {
                            fragmentUserInfo.selected.remove(Integer.valueOf(Integer.parseInt(po.getIndex())));
                            fragmentUserInfo.tempSelected.remove(Integer.valueOf(Integer.parseInt(po.getIndex())));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // check must run before remove, while position + 1 still names the next row.
                    // notifyDataSetChanged then rebinds the visible rows.
                    check(position);
                    mObjects.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        try {
            dialog.setContentView(view);
            if(dialog!=null&&!dialog.isShowing()){
                dialog.show();
            }

        } catch (Exception e) {
        }
    }



    public static class ViewHolder {
        public TextView patient_list_item_txt_symbol;
        public ImageView patient_list_item_img_flag;
        public TextView patient_list_item_txt_key;
        public TextView patient_list_item_txt_value;
        public TextView patient_list_item_txt_unit;

        public ImageView patient_list_item_img_delete;

        public LinearLayout ll_view;
        RelativeLayout top;
        TextView title;
        View l1;
    }


}
