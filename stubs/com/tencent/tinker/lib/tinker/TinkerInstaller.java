// Stand-in for Tinker's TinkerInstaller (com.tencent.tinker.lib.tinker, not served). Hot patching is
// not rebuilt: a received patch is not applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class TinkerInstaller {
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
    }
}
