package com.mirevio.byb.physician;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test's Application is made, drops the singleton beans and event bus that an earlier
 * test left bound to its own Application (tests that don't run through AppDriver don't drop them),
 * so no test depends on the order the tests run in.
 */
public class FreshSingletons implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            AppDriver.resetSingletons();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
