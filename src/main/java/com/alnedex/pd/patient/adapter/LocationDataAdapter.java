/*
 * Shows the name of a Province, City or SpecialityAndCity item in a row that is a single TextView.
 * When a listener is given, every row gets it as its click listener.
 */
package com.alnedex.pd.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.City;
import com.alnedex.pd.db.entity.Province;
import com.alnedex.pd.patient.entity.SpecialityAndCity;

public class LocationDataAdapter extends TAdapter<Object> {
    /**
     * Stays null with the one-argument constructor, and then rows get no click listener.
     */
    private View.OnClickListener mListener;
    public LocationDataAdapter(Context con) {
        super(con, AreaChooseViewHolder.class);
    }
    public LocationDataAdapter(Context context, View.OnClickListener listener) {
        super(context, AreaChooseViewHolder.class);
        this.mListener = listener;
    }

    public class AreaChooseViewHolder extends ViewHolderObj {
        TextView mTextName;

        @Override
        protected void populateItemView(View convertView, Object object, int position) {
            // Any other item type leaves the text as it was, so a recycled row would keep its
            // previous name.
            if (object instanceof Province){
                mTextName.setText(((Province) object).getName());
            }else if (object instanceof City){
                mTextName.setText(((City) object).getName());
            }else if (object instanceof SpecialityAndCity){
                mTextName.setText(((SpecialityAndCity) object).name);
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            // The inflated layout's root is itself the TextView, and it is returned as the row
            // view.
            mTextName = (TextView) mInflater.inflate(R.layout.item_personal_common_data, null);
            if(!CommonUtility.Utility.isNull(mListener)){
                mTextName.setOnClickListener(mListener);
            }
            return mTextName;
        }

    }
}
