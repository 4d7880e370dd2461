// Stand-in for the MiPush SDK's DelayedSubmit (com.xiaomi.channel.commonutils.misc, not served): what
// PackageProcessor.submitDelayed posts; when it runs it submits the task.
package com.xiaomi.channel.commonutils.misc;

class DelayedSubmit implements Runnable {

    private final PackageProcessor processor;
    private final PackageProcessor.Task task;

    DelayedSubmit(PackageProcessor processor, PackageProcessor.Task task) {
        this.processor = processor;
        this.task = task;
    }

    @Override
    public void run() {
        processor.submit(task);
    }
}
