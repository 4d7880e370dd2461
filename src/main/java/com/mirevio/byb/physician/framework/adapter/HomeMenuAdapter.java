/*
 * Lists HomeMenu items as rows of one text each, the name of the action, in the item_home_menu
 * layout. Only the name is shown; the item's type is left for whoever handles the click.
 */
package com.mirevio.byb.physician.framework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.entity.HomeMenu;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.ui.AnnotateUtil;
import com.alnedex.common.utility.ui.BindView;

/**
 * The items of the long-press menu of a conversation or a patient.
 */
public class HomeMenuAdapter extends TAdapter<HomeMenu> {

    public HomeMenuAdapter(Context con) {
        super(con, ViewHolder.class);
    }

    public class ViewHolder extends ViewHolderObj {
        @BindView(id = R.id.text_name)
        TextView mTextName;

        @Override
        protected void populateItemView(View convertView, HomeMenu homeMenu, int position) {
            // The menu item's display name is the row's whole content.
            mTextName.setText(homeMenu.getName());
        }

        @Override
        protected View createViewAndMapHolder() {
            // The row's TextView is bound right after inflating, before any populateItemView call
            // uses mTextName.
            View view = mInflater.inflate(R.layout.item_home_menu, null);
            AnnotateUtil.initBindView(this, view);
            return view;
        }
    }
}
