/*
 * Runs flow 4 from the home screen page by page, filling every item type, then finishes it and
 * checks what StandIn received. The check covers nickname, age, the country and region keys, and
 * the newsletter flag. It also requires that read time, day, files and signature are not empty.
 * Finishing chains the privacy flow, whose own submission is checked after its confirmation brings
 * the app back to HomeActivity. picture is shared with FlowScreensTest.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.app.views.activities.HomeActivity;
import io.eldadex.flowsdk.activities.PdfViewerActivity;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.commands.CommandExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/** The flow engine: a flow with every item type, run from the home screen to its callback and the flow it chains. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    /** A small picture in the device's storage, as a gallery or file picker hands it back. */
    static Uri picture(AppDriver app) throws Exception {
        // Each call overwrites picked.png in the app's files directory with an all-black 8x8
        // image, so every caller gets the same file.
        File f = new File(app.app().getFilesDir(), "picked.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return Uri.fromFile(f);
    }

    @Test
    public void aFlowWithEveryItemTypePostsItsAnswersAndChainsTheNextFlow() throws Exception {
        AppDriver app = new AppDriver();
        SignIn.byPhone(app, SignIn.MARIO);
        CommandExecutor.Companion.executeTutorial("4", app.current());
        app.waitForText("Ecco un esempio di ogni campo.");
        // Both items must already be on the first page before any input is given.
        for (String shown : new String[]{"Contratto", "Posizione"}) assertNotNull(shown, app.find(shown));
        app.tap("Contratto"); // the document opens; reading it fills the item
        app.waitFor(() -> app.current() instanceof PdfViewerActivity, 10_000);
        app.back();
        app.waitForText("#document_time");
        app.tap("Avanti");

        app.waitForText("Step 2 of 3");
        app.type("Soprannome", "Super Mario");
        app.type("Età", "40");
        app.tap("Giorno");
        app.tap("OK");
        app.choose("Paese", "Italia");
        assertTrue(app.waitFor(() -> !app.entries("Regione").contains("Île-de-France"), 10_000)); // the regions reload for Italy
        app.choose("Regione", "Lombardia");
        app.tap("switchButton");
        app.tap("Upload a file");
        // The file chooser is started outside the app, so its result is answered by hand, with the
        // picture's Uri as the data.
        app.answerOutside(Activity.RESULT_OK, new Intent().setData(picture(app)));
        app.waitForText("1 files uploaded");
        app.tap("Avanti");

        app.waitForText("Step 3 of 3");
        for (String shown : new String[]{"Signature", "Sign documents", "Take photo", "Carta d'identità", "Contatti", "Rubrica", "LinkedIn", "Facebook"}) {
            assertNotNull(shown, app.find(shown));
        }
        app.tap("Signature");
        app.drag("signature_pad", 0.1f, 0.5f, 0.9f, 0.4f);
        app.tap("Confirm");
        // After the pad confirms, control returns to TutorialActivity; Fine is only tapped there.
        app.waitFor(() -> app.current() instanceof TutorialActivity, 10_000);
        app.tap("Fine");

        // The privacy flow's text shows that the next flow was chained. Only then is flow 4's
        // submission read.
        app.waitForText("Ho letto l'informativa");
        JsonObject sent = StandIn.lastSubmission("4");
        assertEquals("Super Mario", sent.get("nickname").getAsString());
        assertEquals("40", sent.get("age").getAsString());
        // Choices are submitted by key: Italia as IT and Lombardia as LOM.
        assertEquals("IT", sent.get("country").getAsString());
        assertEquals("LOM", sent.get("region").getAsString());
        // The switch is sent as the string "true", not as a boolean.
        assertEquals("true", sent.get("newsletter").getAsString());
        for (String filled : new String[]{"read_at", "day", "files", "signature"}) assertTrue(filled, !sent.get(filled).getAsString().isEmpty());
        app.tap("Ok");
        app.waitFor(() -> app.current() instanceof HomeActivity, 10_000);
        assertEquals("true", StandIn.lastSubmission("privacy").get("privacy_accepted").getAsString());
    }
}
