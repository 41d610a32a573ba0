/*
 * Ends the previous test's app run through AppDriver.endLastRun before Robolectric sets up the
 * next test's application.
 */
package io.eldadex.app.support;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Between two tests Android would end the app's process. Robolectric calls this before it sets up
 * each test's application (registered in META-INF/services), so the last test's app ends first.
 */
public class EndOfRun implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        AppDriver.endLastRun();
    }
}
