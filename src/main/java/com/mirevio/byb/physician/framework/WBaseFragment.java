package com.mirevio.byb.physician.framework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.mirevio.byb.physician.R;
import com.alnedex.common.widget.ActionBar;
import com.alnedex.pd.fragment.PDBaseFragment;

import java.util.List;

/**
 * Base of the doctor app's fragments: the tab screens' navigation bar and fragment switching.
 */
public class WBaseFragment extends PDBaseFragment {

    public ActionBar mActionBar;

    /**
     * The navigation bar of the fragment's layout (id action_bar); without one, a bar is put on top.
     */
    public void initActionBar() {
        mActionBar = (ActionBar) getView().findViewById(R.id.action_bar);
        if (mActionBar == null) {
            mActionBar = new ActionBar(activity);
            ((ViewGroup) getView()).addView(mActionBar, 0);
        }
    }

    public void hideFragments(FragmentTransaction transaction, List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
    }
}
