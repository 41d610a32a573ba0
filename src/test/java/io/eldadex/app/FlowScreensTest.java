/*
 * Drives the flow 4 screens that fill single items. Each test reaches them through secondPage,
 * which fills the document item and the nickname, or through lastPage, which goes on to step 3. It
 * then opens a screen, acts on it through AppDriver, and reads the stored value with
 * getTutorialItem. Stored values include a signature hash, a comma-separated list of hashes for
 * multisign, the note text, a picture's SHA-1, contact ids or a pipe-separated device contact, and
 * a LinkedIn token. Some checks also ask StandIn for server state, such as whether every signing
 * place of document d1 is signed.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.JsonElement;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.DeviceContacts;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.flowsdk.activities.DocumentPhotoActivity;
import io.eldadex.flowsdk.activities.LinkedinLoginActivity;
import io.eldadex.flowsdk.activities.PdfViewerActivity;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.commands.CommandExecutor;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.utils.linkedinhelper.LinkedinPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;

/** The screens a flow opens to fill an item: signature pads, photos, contact pickers, the text area, social sign-in. */
@RunWith(RobolectricTestRunner.class)
public class FlowScreensTest {
    private final AppDriver app = new AppDriver();

    /** Signs Mario in and opens the flow with every item type on its second page. */
    private TutorialActivity secondPage() {
        SignIn.byPhone(app, SignIn.MARIO);
        CommandExecutor.Companion.executeTutorial("4", app.current());
        app.waitForText("Contratto");
        app.tap("Contratto"); // the document opens; reading it fills the item
        app.waitFor(() -> app.current() instanceof PdfViewerActivity, 10_000);
        app.back();
        // The #document_time label appears once reading has filled the item, so the page is only
        // left after that.
        app.waitForText("#document_time");
        app.tap("Avanti");
        // The nickname is required on step 2, so it is typed here for lastPage to be able to
        // advance.
        app.type("Soprannome", "Super Mario");
        return (TutorialActivity) app.current();
    }

    private TutorialActivity lastPage() {
        TutorialActivity flow = secondPage();
        app.tap("Avanti");
        app.waitForText("Step 3 of 3");
        return flow;
    }

    /**
     * Hex SHA-1 of the whole file. The photo items store this digest of the picked picture, so the
     * two can be compared directly.
     */
    private static String sha1(File f) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(f.toPath())));
    }

    @Test
    public void theSignaturePadUploadsTheSignatureAndMultisignSignsEachPlaceOfTheDocument() throws Exception {
        TutorialActivity flow = lastPage();
        app.tap("Signature");
        // The coordinates are fractions of the pad's size; a stroke across most of its width
        // counts as a signature.
        app.drag("signature_pad", 0.1f, 0.5f, 0.9f, 0.4f);
        app.tap("Confirm");
        app.waitFor(() -> app.current() == flow, 10_000);
        assertNotEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", flow.getTutorialItem("signature")); // not an empty file
        assertNull("the picker shows the signature instead", app.find("Signature"));

        app.tap("Sign documents");
        app.waitForText("Signature 1 of 2");
        app.drag("signature_pad", 0.1f, 0.5f, 0.9f, 0.4f);
        ((SignaturePad) app.find("signature_pad")).clear(); // as Back does: the cleared signature no longer counts
        app.drag("signature_pad", 0.4f, 0.5f, 0.5f, 0.5f); // too short to be a signature
        // A short stroke after the clear leaves Continue disabled, and tapping it keeps the screen
        // on signature 1.
        assertFalse(app.find("Continue").isEnabled());
        app.tap("Continue");
        app.drag("signature_pad", 0.1f, 0.5f, 0.9f, 0.4f);
        app.tap("Continue");
        app.waitForText("Signature 2 of 2");
        app.drag("signature_pad", 0.1f, 0.02f, 0.9f, 0.02f); // along the pad's top edge
        // A stroke along the edge is still enough to enable Continue.
        assertTrue(app.find("Continue").isEnabled());
        app.drag("signature_pad", 0.1f, 0.6f, 0.9f, 0.3f);
        app.tap("Continue");
        app.waitFor(() -> app.current() == flow, 10_000);
        app.waitForText("Signed   ✓");
        // Splitting with limit -1 keeps the empty piece after the last comma, so "h1,h2," gives
        // three pieces.
        assertEquals(3, flow.getTutorialItem("multisign").split(",", -1).length); // two hashes and the trailing comma
        String token = UsersManagement.getLoginUser().getToken();
        // The document's signs array on the server must mark every place as signed.
        for (JsonElement place : StandIn.call("GET", "v10/document/d1", token, null).getAsJsonArray("signs")) {
            assertTrue(place.toString(), place.getAsJsonObject().get("signed").getAsBoolean());
        }
    }

    @Test
    public void theTextAreaAndThePhotoScreensFillTheirItems() throws Exception {
        TutorialActivity flow = secondPage();
        app.tap("Note");
        app.type("textarea", "Una nota lunga");
        app.tap("Done");
        assertEquals("Una nota lunga", flow.getTutorialItem("note"));
        // The note also shows back in its field on the flow page.
        assertTrue(app.screen().contains("[field ] Una nota lunga"));
        app.tap("Avanti");
        app.waitForText("Step 3 of 3");

        // FlowTest.picture writes an 8x8 PNG in the files directory and returns a file Uri. The
        // File is rebuilt from its path so it can be hashed.
        File picture = new File(FlowTest.picture(app).getPath());
        app.tap("Take photo");
        app.tap("Choose from gallery");
        app.pick(picture); // as a picker answers: a content Uri
        app.waitFor(() -> !flow.getTutorialItem("photo").isEmpty(), 10_000);
        assertEquals(sha1(picture), flow.getTutorialItem("photo"));

        app.tap("Carta d'identità");
        app.tap("Take a photo");
        assertTrue(app.current() instanceof DocumentPhotoActivity);
        app.waitForText("Carta d'identità");
        app.waitForText("Fronte");
        app.back(); // the camera is a device: no picture here
        // Leaving the photo screen without a picture leaves the item as an empty string.
        assertEquals("", flow.getTutorialItem("id_card"));
        app.tap("Carta d'identità");
        app.tap("Choose from gallery");
        app.pick(picture);
        app.waitFor(() -> !flow.getTutorialItem("id_card").isEmpty(), 10_000);
        assertEquals(sha1(picture), flow.getTutorialItem("id_card"));
    }

    @Test
    public void theContactPickersListSearchCapAndReturnTheChosenContacts() {
        TutorialActivity flow = lastPage();
        app.tap("Contatti");
        app.waitForText("Giulia Bianchi");
        app.tap("action_search");
        app.type("search_src_text", "luc");
        app.waitFor(() -> !app.screen().contains("Giulia"), 5000);
        app.tap("Luca Verdi");
        app.type("search_src_text", "");
        app.waitForText("Giulia Bianchi");
        app.tap("Giulia Bianchi"); // one contact at most
        app.waitForText("You cannot select more contacts.");
        app.type("search_src_text", "giu"); // nor while a search shows only others
        app.waitFor(() -> !app.screen().contains("Luca"), 5000);
        // Tapping the other contact while filtered must also be refused, so the first choice stays
        // the only one.
        app.tap("Giulia Bianchi");
        app.type("search_src_text", "");
        app.waitForText("Luca Verdi");
        app.tap("Done");
        // The item holds the id of the single chosen contact.
        assertEquals("1003", flow.getTutorialItem("agents"));
        app.waitForText("1 contacts selected");

        // Two device contacts are installed, the second without an email; only the first is
        // chosen.
        DeviceContacts.install(new String[]{"Anna Neri", "+39 333 000 1111", "anna@example.com"}, new String[]{"Bruno Blu", "+39 333 000 2222", null});
        app.tap("Rubrica");
        app.tap("Anna Neri");
        app.tap("Done");
        // A device contact is stored as pipe-separated fields with spaces removed from the phone,
        // so +39 333 000 1111 becomes +393330001111.
        assertEquals("1|Anna Neri|anna@example.com|+393330001111", flow.getTutorialItem("friends"));
        assertTrue(app.screen(), app.screen().contains("<1 contacts selected> #add_contacts"));
    }

    @Test
    public void linkedInSignInFillsTheItemAndFacebookSignInGoesToTheFacebookApp() throws Exception {
        TutorialActivity flow = lastPage();
        // Points the LinkedIn helper's base URL at StandIn, so the login form and the token come
        // from there.
        LinkedinPrefUtils.putString(app.app(), "linkedin_base_url", StandIn.url() + "linkedin/");
        app.tap("LinkedIn");
        assertTrue(app.current() instanceof LinkedinLoginActivity);
        app.submitWebForm("username=mario.li", "password=li-pass");
        app.waitFor(() -> app.current() == flow, 10_000);
        // The stored value must be a JSON object holding a single word-character user_token.
        assertTrue(flow.getTutorialItem("linkedin"), flow.getTutorialItem("linkedin").matches("\\{\"user_token\":\"\\w+\"}"));
        assertTrue(app.screen(), app.screen().contains("<LinkedIn> #social_button\n  Disconnect #text"));

        app.tap("Facebook"); // the SDK's login screen looks for the Facebook app, which is not on this device
        app.waitFor(() -> app.current() == flow, 10_000);
        // app.opened records the activities started. No login came back, so the item stays null
        // and the button still offers Connect.
        assertTrue(app.opened.contains("com.facebook.FacebookActivity"));
        assertNull(flow.getTutorialItem("facebook"));
        assertTrue(app.screen(), app.screen().contains("<Facebook> #social_button\n  Connect #text"));
    }
}
