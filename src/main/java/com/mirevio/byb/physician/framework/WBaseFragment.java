package com.mirevio.byb.physician.framework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alnedex.pd.fragment.PDBaseFragment;

import java.util.List;

/**
 * Base of the doctor app's fragments.
 */
public class WBaseFragment extends PDBaseFragment {

    public void hideFragments(FragmentTransaction transaction, List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
    }
}
