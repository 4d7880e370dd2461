package com.alnedex.common.utility;

import android.content.Context;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Voice recording helper bound to the screen that uses it.
 */
@EBean
public class RecordingUtility {

    @RootContext
    Context mContext;
}
