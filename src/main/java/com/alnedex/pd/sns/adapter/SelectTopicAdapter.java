/*
 * Shows a selectable topic list in a RecyclerView. The row whose id equals mSelectId gets a light
 * grey title background and a checked icon, and every other row gets white and an unchecked icon.
 * Entries flagged by isType show a type heading and hide the divider line. setSelectId only stores
 * the id, so the caller must refresh the list for rows to redraw.
 */
package com.alnedex.pd.sns.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSTopic;

public class SelectTopicAdapter extends TRecyclerAdapter<SNSTopic> {

    /**
     * Compared with each entry's id on every bind; an id that matches no entry leaves every row
     * unchecked.
     */
    public int mSelectId;

    public SelectTopicAdapter(Context context, int selectId) {
        super(context, ViewHolderDrugSearch.class);
        this.mSelectId = selectId;
    }

    /**
     * Does not notify the adapter, so visible rows keep their old check marks until they are
     * rebound.
     */
    public void setSelectId(int selectId) {
        this.mSelectId = selectId;
    }

    public class ViewHolderDrugSearch extends ViewHolderObj {

        private TextView mTextTitle, mTextType;
        private ImageView mImgSelect;
        private View mViewLine;

        public ViewHolderDrugSearch() {
        }

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, SNSTopic entity, int position) {
            mTextTitle.setText(entity.getTitle());
            // Heading rows show the type name and hide the divider line; plain rows do the
            // reverse.
            if (entity.isType()) {
                mTextType.setVisibility(View.VISIBLE);
                mTextType.setText(CommonUtility.formatString(entity.getTypeName()));
                mViewLine.setVisibility(View.GONE);
            } else {
                mTextType.setVisibility(View.GONE);
                mViewLine.setVisibility(View.VISIBLE);
            }
            // Both branches set the background and the icon, so a recycled row never keeps the
            // selected look of its previous entry.
            if (mSelectId == entity.getId()) {
                mTextTitle.setBackgroundColor(0xffe7e7e7);
                mImgSelect.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_check_single));
            } else {
                mImgSelect.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_unchecked_single));
                mTextTitle.setBackgroundColor(Color.WHITE);
            }
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            View convertView = mInflater.inflate(R.layout.item_select_topic, null);
            mTextTitle = (TextView) convertView.findViewById(R.id.mTextTitle);
            mTextType = (TextView) convertView.findViewById(R.id.mTextType);
            mImgSelect = (ImageView) convertView.findViewById(R.id.mImgSelect);
            mViewLine = convertView.findViewById(R.id.mViewLine);
            return convertView;
        }

    }
}
