// Stand-in for Tinker (com.tencent.tinker.lib.tinker, not served). Hot patching is not rebuilt, so no
// patch is ever loaded.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static Tinker sInstance;

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker();
        }
        return sInstance;
    }

    public boolean isTinkerLoaded() {
        return false;
    }
}
