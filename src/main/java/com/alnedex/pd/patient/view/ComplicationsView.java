/*
 * Shows one complication entry: the view inflates its row layout into itself and looks up three
 * children in its constructors. addChild writes a complication's name and definite date into the
 * two left-hand texts of an ItemLayout. The delete image, the row container and the ItemLayout are
 * returned by getters, and the view sets no listeners on them itself.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.Complications;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class ComplicationsView extends LinearLayout {

    ItemLayout mItemLayoutOtherSick;
    ImageView mImageDelete;
    LinearLayout mLinearItem;

    /**
     * Called from both constructors, so the children exist as soon as construction ends. The
     * lookups must follow the inflate, or they find nothing.
     */
    void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_personal_complication, this);
        mItemLayoutOtherSick = (ItemLayout) findViewById(R.id.itemLayout_other_sick);
        mImageDelete = (ImageView) findViewById(R.id.image_delete);
        mLinearItem = (LinearLayout) findViewById(R.id.ll_item_complication);
    }

    public ComplicationsView(Context context) {
        super(context);
        init();
    }

    public ComplicationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void addChild(Complications complications) {
        // A null complication leaves both texts as they were.
        if (!CommonUtility.Utility.isNull(complications)) {
            mItemLayoutOtherSick.getTextLeft1().setText(complications.name);
            mItemLayoutOtherSick.getTextLeft2().setText(complications.definiteDate);
        }
    }

    public ImageView getDelete() {
        return mImageDelete;
    }

    public LinearLayout getItem() {
        return mLinearItem;
    }

    public ItemLayout getItemLayout() {
        return mItemLayoutOtherSick;
    }
}
