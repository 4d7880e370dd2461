/*
 * Shows a list of string map entries, putting each entry's key into the first child of an
 * item_blood_sugar_situation row; the entry's value is not displayed.
 */
package com.alnedex.pd.bloodsugar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.R;

import java.util.Map;

public class BloodSugarSituationAdapter extends TAdapter<Map.Entry<String, String>> {

    public BloodSugarSituationAdapter(Context con) {
        super(con, BloodSugarSituationViewHolder.class);
    }

    public class BloodSugarSituationViewHolder extends ViewHolderObj {

        @Override
        protected void populateItemView(View convertView, Map.Entry<String, String> item, int position) {
            ViewGroup linearLayout = (ViewGroup) convertView;
            // The inflated root must be a ViewGroup whose child 0 is a TextView, or these casts
            // throw ClassCastException.
            TextView textTime = (TextView) linearLayout.getChildAt(0);
            textTime.setText(item.getKey());
        }

        @Override
        protected View createViewAndMapHolder() {
            return mInflater.inflate(R.layout.item_blood_sugar_situation, null);
        }
    }
}
