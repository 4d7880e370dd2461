/*
 * Shows annotation notes as checkable rows, each with a delete icon. Ticking a row writes the
 * state back into that Note's checked field, so the list itself holds the selection. Only notes
 * whose default_value is not "true" get a visible delete button. Pressing it removes the note
 * through Note.db_del, then from the adapter list, then refreshes.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.Note;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.List;

/**
 * 批注adapter
 * 
 */

public class NoteAdapter extends SimpleBaseAdapter<Note> {

    private LayoutInflater mInflater;
    private Activity context;

    public NoteAdapter(Activity context, List<Note> c) {
        super(c, context);
        // The activity is kept so the delete handler can show a toast.
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup arg2) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_notes, null);
            holder.cb_note = (CheckBox) convertView.findViewById(R.id.cb_note);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // The listener is replaced before setChecked below, so the listener left from a recycled
        // row's earlier position cannot copy this row's state into that other note.
        holder.cb_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    getItem(pos).checked = true;
                } else {
                    getItem(pos).checked = false;
                }
            }
        });

        holder.cb_note.setText(getItem(pos).value);
        // Restores the stored state each time, because a recycled CheckBox still holds whatever
        // the previous row set.
        holder.cb_note.setChecked(getItem(pos).checked);

        // Default notes, marked by the exact string "true", cannot be deleted, so their icon is
        // hidden and no click handler is attached.
        if ("true".equals(getItem(pos).default_value)) {
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The list is changed only if the database delete reports success; on failure
                    // the row stays and no message is shown.
                    if (Note.db_del(getItem(pos))) {
                        UIUtil.showToast(context, "删除成功");
                        delItem(getItem(pos));
                        notifyDataSetChanged();
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        CheckBox cb_note;
        ImageView delete;
    }
}
