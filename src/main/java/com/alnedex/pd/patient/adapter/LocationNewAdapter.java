/*
 * Shows the name of a Province or City item, with a right arrow whose visibility is fixed when the
 * adapter is constructed. Each row view carries its item, so click handlers can read it back.
 */
package com.alnedex.pd.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.City;
import com.alnedex.pd.db.entity.Province;

public class LocationNewAdapter extends TAdapter<Object> {
    /**
     * Defaults to true, so the one-argument constructor shows the arrow on every row.
     */
    boolean mIsShowArrow = true;
    public LocationNewAdapter(Context con) {
        super(con, AreaChooseViewHolder.class);
    }
    public LocationNewAdapter(Context con, boolean isShowArrow) {
        super(con, AreaChooseViewHolder.class);
        mIsShowArrow = isShowArrow;
    }

    public class AreaChooseViewHolder extends ViewHolderObj {
        TextView mTextName;
        ImageLoaderView mArrow;
        @Override
        protected void populateItemView(View convertView, Object object, int position) {
            // Attaches the item to the row view so code handling a row click can get it with
            // getObjFromView.
            CommonUtility.UIUtility.setObj2View(convertView, object);
            // Any other item type leaves the text unchanged from the row's previous bind.
            if (object instanceof Province){
                mTextName.setText(((Province) object).getName());
            }else if (object instanceof City){
                mTextName.setText(((City) object).getName());
            }

            // Visibility is set in both branches because rows are recycled.
            if (mIsShowArrow) {
                mArrow.setVisibility(View.VISIBLE);
            } else {
                mArrow.setVisibility(View.GONE);
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_personal_location_new, null);
            mTextName = (TextView)convertView.findViewById(R.id.text_name);
            mArrow = (ImageLoaderView)convertView.findViewById(R.id.include_arrow_right);
            return convertView;
        }

    }
}
