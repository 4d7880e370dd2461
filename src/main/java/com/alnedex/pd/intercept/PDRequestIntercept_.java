/*
 * Each getInstance_ call builds a new PDRequestIntercept. Construction and rebind both set the
 * context and rerun inject, so rebind reads INet again from the new context's application.
 */
package com.alnedex.pd.intercept;

import android.content.Context;

public final class PDRequestIntercept_
    extends PDRequestIntercept
{

    private Context context_;

    private PDRequestIntercept_(Context context) {
        context_ = context;
        init_();
    }

    public static PDRequestIntercept_ getInstance_(Context context) {
        return new PDRequestIntercept_(context);
    }

    private void init_() {
        mContext = context_;
        inject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
