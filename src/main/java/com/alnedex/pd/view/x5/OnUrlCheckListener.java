package com.alnedex.pd.view.x5;

/**
 * Asked before the web view follows a link; true means the listener handled the url and the page
 * does not load it.
 */
public interface OnUrlCheckListener {
    boolean checked(String url);
}
