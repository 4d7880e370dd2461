/*
 * Opens and closes search and exposes the bottom menu view.
 */
package com.alnedex.pd.sns.i;

import android.view.View;

public interface IActivity {
    void openSearch();

    void closeSearch();
    View getBottomMenu();
}
