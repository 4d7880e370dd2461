/*
 * Lists service durations as single centred text rows reading the billing number followed by "天".
 * The row whose isSelect is set is drawn black at the 18dp size, and every other row is grey at
 * the 16dp size. Rows are built in code rather than inflated from a layout.
 */
package com.mirevio.byb.physician.patient.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.service.entity.ServiceInfo;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.effect.button.BaseTextView;

public class DialogPrivateVipAdapter extends TAdapter<ServiceInfo> {
    public DialogPrivateVipAdapter(Context con) {
        super(con, ViewHolder.class);
    }

    public class ViewHolder extends ViewHolderObj {
        private TextView mPrivateName;

        public ViewHolder() {
            super();
        }

        @Override
        protected void populateItemView(View viewContdent, ServiceInfo serviceInfo, int index) {
            // Both the colour and the size are set in each branch, so a row never keeps the style
            // it was last drawn with.
            mPrivateName.setText(serviceInfo.billingNum + "天");
            if (serviceInfo.isSelect) {
                mPrivateName.setTextColor(_context.getResources().getColor(R.color.black));
                // getDimensionPixelSize already returns pixels, so the size is applied as
                // COMPLEX_UNIT_PX to avoid scaling it a second time.
                mPrivateName.setTextSize(TypedValue.COMPLEX_UNIT_PX, _context.getResources().getDimensionPixelSize(R.dimen.size_dp_18));
            } else {
                mPrivateName.setTextColor(_context.getResources().getColor(R.color.c_cccccc));
                mPrivateName.setTextSize(TypedValue.COMPLEX_UNIT_PX, _context.getResources().getDimensionPixelSize(R.dimen.size_dp_16));
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            mPrivateName = new BaseTextView(_context);
            // The view is the row itself, so it takes list layout params: full width and a fixed
            // 50dp height.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, _context.getResources().
                    getDimensionPixelSize(R.dimen.size_dp_50));
            mPrivateName.setGravity(Gravity.CENTER);
            mPrivateName.setLayoutParams(lp);
            return mPrivateName;
        }
    }
}
