/*
 * Checks the application start: Robolectric's application is FutureApplication, the SDK holds that
 * same instance as its context, and the launcher opens SignUpFlowActivity showing the access
 * button.
 */
package io.eldadex.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.views.activities.SignUpFlowActivity;
import io.eldadex.flowsdk.FutureSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theApplicationStartsTheSdkAndTheLauncherOpensTheSignInFlow() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FutureApplication);
        // The SDK's context is the Application instance itself, not some other Context.
        assertSame(RuntimeEnvironment.getApplication(), FutureSdk.Companion.getContext());
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.current() instanceof SignUpFlowActivity);
        app.waitForText("<Get started> #access");
    }
}
