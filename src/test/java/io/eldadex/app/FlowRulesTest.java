/*
 * Checks the rules flows rest on, starting them through FutureSdk with a FlowSdkCallback that
 * records every call in told and keeps the last completed response. start signs in only when no
 * activity is up yet, so one test can start several flows in a row on one session. The tests cover
 * several cases: required and validated items that hold a page, labels that echo earlier answers,
 * and spinners and file uploads built by hand. They also cover leaving with and without a
 * confirmation, dynamic options that reload, a flow that ends in an action, load failures, and a
 * submission the server refuses.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.flowsdk.FlowSdkCallback;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.activities.PdfViewerActivity;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.activities.WebViewActivity;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.error.FlowSdkError;
import io.eldadex.flowsdk.models.entities.flow.FlowResponse;
import io.eldadex.flowsdk.utils.ConstServer;
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem;
import io.eldadex.flowsdk.widgets.flow.FlowFileUpload;
import io.eldadex.flowsdk.widgets.flow.FlowSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules flows rest on: required and validated items, labels, dynamic options, the ways out and what the host is told. */
@RunWith(RobolectricTestRunner.class)
public class FlowRulesTest {
    private final AppDriver app = new AppDriver();
    /** What the host's FlowSdkCallback heard, in order. */
    private final List<String> told = new ArrayList<>();
    /**
     * Stays null until onCompleted runs. The charge test relies on this to show that ending with
     * an action does not report completion.
     */
    private FlowResponse completed;

    /**
     * Each callback appends one entry to told, so order and count can be compared with List.of.
     * Errors are recorded as code and message, e.g. "error 404 Flow nope not found".
     */
    private final FlowSdkCallback host = new FlowSdkCallback() {
        public void onCompleted(FlowResponse data) {
            told.add("completed");
            completed = data;
        }

        public void onAborted() {
            told.add("aborted");
        }

        public void onError(FlowSdkError error) {
            told.add("error " + error.getCode() + " " + error.getMessage());
        }
    };

    /** Signs Mario in and starts a flow from the home screen, as a host app does. */
    private void start(String flow) {
        // Sign-in happens only when nothing is on screen. A test that first signs in another user
        // by phone therefore keeps that user.
        if (app.current() == null) SignIn.byPhone(app, SignIn.MARIO);
        FutureSdk.Companion.start(app.current(), UsersManagement.getLoginUser().getToken(), flow, "", host);
        app.waitFor(() -> app.current() instanceof TutorialActivity, 5000);
    }

    @Test
    public void requiredAndValidatedItemsHoldThePageAndLabelsShowTheAnswers() {
        start("onboarding");
        app.waitForText("Step 1 of 2");
        // An empty name followed by Avanti must not advance. The check after back confirms that
        // the page is still shown and no dialog came up.
        app.type("Nome", "");
        app.tap("Avanti");
        app.back(); // disable_close: back does nothing
        assertTrue(app.screen(), app.screen().contains("Step 1 of 2") && !app.screen().contains("-- dialog"));
        app.type("Nome", "Mario");
        app.type("E-mail", "mario@");
        app.tap("Avanti");
        assertTrue(app.screen(), app.screen().contains("Step 1 of 2"));
        app.type("E-mail", "mario@example.com");
        app.tap("Avanti");
        app.waitForText("Ciao Mario, accetta le condizioni.");
        app.tap("switchButton"); // the terms are not accepted now
        app.tap("Fine");
        // Fine with the terms switched off must not reach the host, so told is still empty.
        assertEquals(List.of(), told);
        app.tap("switchButton");
        app.tap("Fine");
        app.waitFor(() -> !told.isEmpty(), 5000);
        assertEquals(List.of("completed"), told);
        assertEquals("Mario", completed.getData().get("firstname"));
        // Either the flow is closing or another screen is on top; both mean the flow has ended.
        assertTrue(app.current().isFinishing() || !(app.current() instanceof TutorialActivity));

        // a required choice without a prompt: its first entry is a real one, which can be chosen and passes
        FlowSpinner choice = new FlowSpinner(app.current(), new LinearLayout.LayoutParams(0, 0),
                new Gson().fromJson("{'key':'k','value':null,'required':true,'items':[{'key':'a','value':'A'},{'key':'b','value':'B'}]}", FlowStackItem.class));
        // The item has a null value and no prompt entry, so position 0 is the real option a.
        // Validation passes and that entry is enabled.
        assertTrue(choice.validate() && ((ListAdapter) choice.getSpinner().getAdapter()).isEnabled(0));
        // two file uploads on one form: each shows its own files
        LinearLayout form = new LinearLayout(app.current());
        FlowFileUpload first = new FlowFileUpload(app.current(), new LinearLayout.LayoutParams(0, 0), new FlowStackItem());
        FlowFileUpload second = new FlowFileUpload(app.current(), new LinearLayout.LayoutParams(0, 0), new FlowStackItem());
        form.addView(first);
        form.addView(second);
        ((ViewGroup) app.current().findViewById(android.R.id.content)).addView(form);
        // Two hashes separated by a comma count as two files. Only the second upload's label
        // changes; the first keeps its default text.
        second.setFileUploaded("h1,h2");
        assertEquals("Upload a file", ((TextView) first.findViewById(R.id.upload_file)).getText().toString());
        assertEquals("2 files uploaded", ((TextView) second.findViewById(R.id.upload_file)).getText().toString());
    }

    @Test
    public void leavingAFlowAsksFirstOnlyWhenTheFlowSaysSo() {
        // Flow 4 asks before leaving. Cancel keeps TutorialActivity and tells the host nothing;
        // Leave reports one aborted.
        start("4");
        app.waitForText("Contenuti");
        app.back();
        app.tap("Cancel");
        assertTrue(app.current() instanceof TutorialActivity);
        app.back();
        app.tap("Leave");
        assertEquals(List.of("aborted"), told);
        assertTrue(!(app.current() instanceof TutorialActivity));
        // profile_edit leaves on back without a dialog and still reports aborted, which makes two
        // entries.
        FutureSdk.Companion.startTutorial("profile_edit", app.current(), host);
        app.waitForText("Salva");
        app.back();
        assertEquals(List.of("aborted", "aborted"), told);
        assertTrue(!(app.current() instanceof TutorialActivity));
        FutureSdk.Companion.startTutorial("profile_edit", app.current(), host); // started without a group id, its next flow opens
        app.waitForText("Salva");
        FlowResponse next = new FlowResponse();
        next.setNextFlow("privacy");
        // onTutorialSent is called directly with a response whose next flow is privacy, as if the
        // server had answered a submit.
        app.current(TutorialActivity.class).onTutorialSent(next);
        app.settle();
        app.waitForText("Ho letto l'informativa");
    }

    @Test
    public void aRequiredItemShowsItsErrorAndADynamicOptionReloadsWhenTheItemItDependsOnChanges() {
        start("4");
        app.tap("Contratto"); // the document opens; reading it fills the item
        app.waitFor(() -> app.current() instanceof PdfViewerActivity, 10_000);
        app.back();
        app.waitForText("#document_time");
        app.tap("Avanti");
        app.tap("Avanti"); // the nickname is required
        assertTrue(app.screen(), app.screen().contains("Step 2 of 3") && app.screen().contains("Obbligatorio"));
        app.type("Soprannome", "Super Mario");
        assertTrue(app.screen(), !app.screen().contains("Obbligatorio"));
        app.choose("Paese", "Italia");
        // Île-de-France leaving the Regione entries shows that the options reloaded after Paese
        // changed.
        assertTrue(app.waitFor(() -> !app.entries("Regione").contains("Île-de-France"), 10_000));
        app.choose("Regione", "Lazio");
        // The country spinner is found here by the label it now shows, Italia.
        app.choose("Italia", "Francia");
        assertTrue(app.waitFor(() -> !app.entries("Regione").contains("Lazio"), 10_000));
        app.choose("Regione", "Île-de-France");
        // The stored value is the option's key, IDF, not its shown name.
        assertEquals("IDF", ((TutorialActivity) app.current()).getTutorialItem("region"));
    }

    @Test
    public void aFlowThatEndsWithAnActionRunsItAndAFlowThatFailsToLoadTellsTheHost() throws Exception {
        start("charge");
        // The flow ends by opening a WebViewActivity rather than reporting completion, which is
        // why completed must stay null.
        app.type("Importo", "0");
        app.choose("Metodo di pagamento", "Visa Mario **** 4242");
        app.tap("Ricarica");
        app.waitFor(() -> app.current() instanceof WebViewActivity, 10_000);
        assertTrue(app.screen(), app.screen().contains("home]"));
        assertNull(completed);
        start("nope");
        app.waitForText("Flow nope not found");
        app.tap("OK");
        // A flow that does not exist reaches the host as onError, carrying the server's code 404
        // and message.
        assertEquals("error 404 Flow nope not found", told.get(told.size() - 1));
        String api = ConstServer.Companion.getBASE_URL();
        // With the base URL unreachable, the load fails before any response arrives. The host gets
        // code 1 with the connection's message.
        ConstServer.Companion.setBASE_URL(StandIn.unreachableUrl());
        start("charge"); // the API cannot be reached: the host is told why
        app.waitFor(() -> told.get(told.size() - 1).startsWith("error 1 "), 10_000);
        // The URL is put back before the assert, so a failure here cannot leave the global setting
        // changed for later tests.
        ConstServer.Companion.setBASE_URL(api);
        assertTrue(told.get(told.size() - 1), told.get(told.size() - 1).matches("error 1 .*localhost.*"));
    }

    @Test
    public void aSubmissionTheServerRefusesShowsItsMessageAndKeepsTheFlowOpen() {
        SignIn.byPhone(app, "3334445555"); // Giulia, who is not in the group the contact form writes to
        start("contact_us");
        app.choose("Argomento", "Conto");
        app.tap("Messaggio");
        app.type("textarea", "Aiuto");
        app.tap("Done");
        app.tap("Invia");
        app.waitFor(() -> !told.isEmpty() && ShadowToast.getTextOfLatestToast() != null, 10_000); // the host is told on the request's thread, the toast follows on the main thread
        assertEquals(List.of("error 404 No such group"), told);
        assertEquals("No such group", ShadowToast.getTextOfLatestToast());
        // A refused submission leaves the flow open for another try.
        assertTrue(app.current() instanceof TutorialActivity);
    }
}
