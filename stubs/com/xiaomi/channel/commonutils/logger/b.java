// Stand-in for the MiPush SDK's logger class com.xiaomi.channel.commonutils.logger.b (not served),
// which the first commit's PackageProcessor calls: writes the throwable to the Android log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class b {
    public static void a(Throwable t) {
        Log.e("PackageProcessor", "", t);
    }
}
