// Stand-in for the MiPush SDK's ProcessorHandler (com.xiaomi.channel.commonutils.misc, not served):
// the main-looper handler of PackageProcessor. Message 0 comes before a task runs (onPrepare) and
// message 1 after it (onFinish); obj is the task.
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProcessorHandler extends Handler {

    ProcessorHandler(PackageProcessor processor, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        PackageProcessor.Task task = (PackageProcessor.Task) msg.obj;
        if (msg.what == 0) {
            task.onPrepare();
        } else if (msg.what == 1) {
            task.onFinish();
        }
    }
}
