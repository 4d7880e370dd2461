/*
 * Lists patient groups in one of two modes fixed at construction. With hasPatientId true, each row
 * shows a selected or unselected icon taken from the group's isFlag and hides the arrow. Otherwise
 * each row shows the arrow and no icon. The mode also sets how far the divider is inset from the
 * left.
 */
package com.mirevio.byb.physician.patient.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.ui.AnnotateUtil;
import com.alnedex.common.utility.ui.BindView;
import com.alnedex.pd.entity.PatientGroup;

public class ManagerGroupAdapter extends TAdapter<PatientGroup> {

    /**
     * Picks the row style for the adapter's whole lifetime; it is set only in the constructor.
     */
    private boolean mHasPatientID;

    public ManagerGroupAdapter(Context con, boolean hasPatientId) {
        super(con, ViewHolder.class);
        this.mHasPatientID = hasPatientId;
    }

    public class ViewHolder extends ViewHolderObj {

        @BindView(id = R.id.image_is_select)
        ImageView mImageIsSelect;

        @BindView(id = R.id.text_name)
        TextView mTextName;

        @BindView(id = R.id.view_line)
        View mViewLine;

        @BindView(id = R.id.include_arrow_right)
        ImageView mImageRightArrow;

        public ViewHolder() {
            super();
        }

        @Override
        protected void populateItemView(View viewContdent, PatientGroup groupItem, int position) {
            // Row 0 gets no divider inset. Later rows are inset 60dp in selection mode, leaving
            // room for the icon, and 15dp otherwise. The same params object is changed and then
            // set back on the view.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewLine.getLayoutParams();
            if (position == 0) {
                lp.setMargins(0, 0, 0, 0);
                mViewLine.setLayoutParams(lp);
            }
            if (mHasPatientID) {
                if (position != 0) {
                    lp.setMargins(_context.getResources().getDimensionPixelSize(R.dimen.size_dp_60), 0, 0, 0);
                    mViewLine.setLayoutParams(lp);
                }
                mImageIsSelect.setVisibility(View.VISIBLE);
                mImageRightArrow.setVisibility(View.GONE);
                // isFlag chooses between the selected and unselected group icons.
                if (groupItem.isFlag()) {
                    mImageIsSelect.setImageResource(R.drawable.icon_select_group);
                } else {
                    mImageIsSelect.setImageResource(R.drawable.icon_unselect_group);
                }

            } else {
                if (position != 0) {
                    lp.setMargins(_context.getResources().getDimensionPixelSize(R.dimen.size_dp_15), 0, 0, 0);
                    mViewLine.setLayoutParams(lp);
                }
                mImageIsSelect.setVisibility(View.GONE);
                mImageRightArrow.setVisibility(View.VISIBLE);
            }
            mTextName.setText(groupItem.getGroupName());
        }

        @SuppressLint("InflateParams")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected View createViewAndMapHolder() {
            View view = mInflater.inflate(R.layout.item_manager_group, null);
            // Fills the @BindView fields from the inflated layout before the holder is used.
            AnnotateUtil.initBindView(this, view);
            return view;
        }
    }
}
