/*
 * After phone sign-in, the home screen's Documento action must open the PDF viewer on the
 * contract. After returning home, the Ricarica action must start a tutorial flow whose action bar
 * title is the action's name. The waitFor results are not asserted, so a screen that never appears
 * is caught by the text waits and the title check that follow.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.views.activities.HomeActivity;
import io.eldadex.flowsdk.activities.PdfViewerActivity;
import io.eldadex.flowsdk.activities.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Commands: the home screen's actions run theirs (open a document, start a flow). */
@RunWith(RobolectricTestRunner.class)
public class CommandTest {
    @Test
    public void theHomeScreensActionsRunTheirCommands() {
        AppDriver app = new AppDriver();
        SignIn.byPhone(app, SignIn.MARIO);
        app.waitForText("Documento");
        app.tap("Documento");
        app.waitFor(() -> app.current() instanceof PdfViewerActivity, 10_000);
        app.waitForText("contract.pdf");
        app.back();
        app.waitFor(() -> app.current() instanceof HomeActivity, 5000);
        app.tap("Ricarica");
        app.waitFor(() -> app.current() instanceof TutorialActivity, 5000);
        app.waitForText("Metodo di pagamento");
        assertEquals("Ricarica", ((TutorialActivity) app.current()).getSupportActionBar().getTitle());
    }
}
