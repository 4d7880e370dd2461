package com.mirevio.byb.physician.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.mirevio.byb.physician.R;
import com.alnedex.common.widget.ActionBar;
import com.alnedex.pd.fragment.PDBaseFragment;

import java.util.List;

/**
 * Base of the doctor app's fragments: the tab screens' navigation bar and fragment switching.
 */
public class WBaseFragment extends PDBaseFragment implements View.OnClickListener {

    public ActionBar mActionBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionBar = (ActionBar) view.findViewById(R.id.action_bar);
    }

    /**
     * The navigation bar of the fragment's layout (id action_bar, taken when the view is made);
     * without one, a bar is put on top.
     */
    public void initActionBar() {
        if (mActionBar == null) {
            mActionBar = new ActionBar(activity);
            ((ViewGroup) getView()).addView(mActionBar, 0);
        }
    }

    /**
     * Clicks the fragment's views hand on (its navigation bar among them); the tabs handle theirs.
     */
    @Override
    public void onClick(View v) {
    }

    public void hideFragments(FragmentTransaction transaction, List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
    }
}
