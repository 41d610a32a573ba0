/*
 * Calls FilePresenter.fileDownload directly, with the base URL in ConstServer set either to
 * StandIn.url() or to an unreachable URL. It checks where each file ends up: a copy kept in the
 * app's files directory under its given name, a toast and no file when the download fails, and the
 * screen or outside intent chosen from the mime type. The base URL is global state, so each test
 * changes it and the @After method puts back the value read when the instance was built.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.StandIn;
import io.eldadex.flowsdk.activities.FullScreenImageActivity;
import io.eldadex.flowsdk.activities.PdfViewerActivity;
import io.eldadex.flowsdk.presenters.FilePresenter;
import io.eldadex.flowsdk.utils.ConstServer;
import io.eldadex.flowsdk.widgets.CustomProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Downloading a document's file: the kept copy, the failed download, the viewer chosen by mime type. */
@RunWith(RobolectricTestRunner.class)
public class DocumentRulesTest {
    private final AppDriver app = new AppDriver();
    /**
     * Read when the test instance is created, before any test changes it, so restoreServer can put
     * the original back.
     */
    private final String server = ConstServer.Companion.getBASE_URL();

    @After
    public void restoreServer() {
        ConstServer.Companion.setBASE_URL(server);
    }

    /**
     * Starts a download from the activity on top with a fresh progress dialog, then settles so the
     * viewer or toast it leads to is shown before the caller checks.
     */
    private void open(String hash, String name, String mime) {
        Activity screen = app.current();
        new FilePresenter(null).fileDownload(hash, name, screen, new CustomProgressDialog(screen, false), mime, false);
        app.settle();
    }

    @Test
    public void aFileIsDownloadedOnceThenOpensFromTheAppsFilesAndAFailedDownloadSaysSo() throws Exception {
        ConstServer.Companion.setBASE_URL(StandIn.url());
        Activity home = app.launch();
        open("contract", "contract.pdf", "application/pdf");
        app.waitForText("contract.pdf 582 B");
        File kept = new File(home.getFilesDir(), "contract.pdf");
        assertEquals(582, kept.length());
        app.back();

        // With the server unreachable the PDF still opens, because the copy kept by the first
        // download is used without a request.
        ConstServer.Companion.setBASE_URL(StandIn.unreachableUrl());
        open("contract", "contract.pdf", "application/pdf");
        assertTrue(app.current() instanceof PdfViewerActivity);
        app.back();

        // No copy of logo.png is kept, so this download really fails. The screen stays on home and
        // no partial file is left behind.
        open("logo", "logo.png", "image/png");
        app.waitForText("-- toast: Download failed");
        assertSame(home, app.current());
        assertFalse(new File(home.getFilesDir(), "logo.png").exists());
    }

    @Test
    public void aFileThatIsNeitherPdfNorImageGoesToTheSystemChooser() {
        ConstServer.Companion.setBASE_URL(StandIn.url());
        app.launch();
        open("note", "note.txt", "text/plain");
        // The chooser is started outside the app, so it shows up in app.outside. Its wrapped
        // EXTRA_INTENT is the view intent checked below.
        assertTrue(app.waitFor(() -> !app.outside.isEmpty(), 10_000));
        Intent view = app.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The data must be a FileProvider content Uri under the package's .fileprovider authority,
        // and the read grant flag must be set. Together they let another app open a file in the
        // app's private storage.
        assertEquals(FileProvider.getUriForFile(app.app(), app.app().getPackageName() + ".fileprovider", new File(app.app().getFilesDir(), "note.txt")), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        open("logo", "logo.png", ""); // no mime type given: the file's own type picks the image viewer
        assertTrue(app.waitFor(() -> app.current() instanceof FullScreenImageActivity, 10_000));
        app.back();
        open("logo", "logo.png", ""); // and so for the kept copy
        assertTrue(app.current() instanceof FullScreenImageActivity);
    }
}
