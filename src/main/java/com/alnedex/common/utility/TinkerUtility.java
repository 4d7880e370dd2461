/*
 * Loads a patch by passing the given Observable and callback to the execute method of ApiProcess_
 * for the given context.
 */
package com.alnedex.common.utility;

import android.content.Context;

import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;

import rx.Observable;

public class TinkerUtility {
    public static void loadPatch(Context context, Observable observable, OnApiCallBackListener onApiCallBackListener) {
        ApiProcess_.getInstance_(context).execute(context, observable, onApiCallBackListener);
    }
}
