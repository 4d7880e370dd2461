/*
 * Shows drug types and medicines as one text row each, using the holder class passed to the base
 * adapter. Medicines show either name plus short strength or their tag name, depending on the flag
 * set at construction.
 */
package com.alnedex.pd.drug.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.drug.entity.DrugTypeEntity;

public class DrugAdapter extends TAdapter<Object>{

    /**
     * Stays false when the one-argument constructor is used, so medicines then show their tag
     * name.
     */
    private boolean isStandard;                 // 是否用标准配置组件显示

    public DrugAdapter(Context con){
        super(con, DrugTypeHolder.class);
    }

    public DrugAdapter(Context con, boolean isStandard){
        super(con, DrugTypeHolder.class);
        this.isStandard = isStandard;
    }

    public class DrugTypeHolder extends ViewHolderObj {

        TextView mTextDrugName;

        @Override
        protected void populateItemView(View convertView, Object object, int position) {
            // Items that are neither a DrugTypeEntity nor a Medicine leave the text view as it
            // was.
            if (object instanceof DrugTypeEntity){
                mTextDrugName.setText(((DrugTypeEntity) object).getName());
            }else if (object instanceof Medicine){
                Medicine drug = (Medicine) object;
                if (isStandard){
                    // Four spaces separate the name from the short strength.
                    mTextDrugName.setText(
                            new StringBuilder(drug.getName())
                                    .append("    ")
                                    .append(drug.getShortStrength())
                    );
                }else {
                    mTextDrugName.setText(drug.getTagName());
                }
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            // The view is inflated with no parent and then handed back to the base holder logic.
            View convertView = mInflater.inflate(R.layout.item_drug_type, null);
            mTextDrugName   = (TextView) convertView.findViewById(R.id.text_drug_name);
            return convertView;
        }
    }
}
