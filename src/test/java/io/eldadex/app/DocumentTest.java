/*
 * Signs in, syncs messages 105 and 108, and walks the archive to two documents. A PDF opens in
 * PdfViewerActivity and is shared from its menu; an image opens in FullScreenImageActivity and is
 * saved to the public pictures directory. Both checks read what left the app: the last intent in
 * app.outside and the file written on external storage.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.Synced;
import io.eldadex.flowsdk.activities.FullScreenImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Opening an archive document: a PDF in the viewer (shared from there), an image full screen (saved from there). */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void aPdfOpensInTheViewerAndIsSharedAndAnImageOpensFullScreenAndIsSaved() {
        SignIn.byPhone(app, SignIn.MARIO);
        Synced.messages(app, "105", "108");
        app.tap("archive");
        app.waitForText("Contratti");
        app.tap("Contratti");
        app.tap("Contratto");
        app.waitForText("contract.pdf 582 B");
        assertTrue(app.screen().startsWith("== PdfViewerActivity \"contract.pdf\""));
        app.menu("launch");
        // The share goes out through a chooser, so the ACTION_SEND intent is the EXTRA_INTENT of
        // the last outgoing intent. Its stream is the FileProvider Uri of the copy under files/.
        Intent share = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertEquals(Uri.parse("content://" + app.app().getPackageName() + ".fileprovider/files/contract.pdf"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        app.back();
        app.tap("Documenti");
        app.scrollTo("documents_list", "Logo");
        app.tap("Logo");
        // Waiting for a drawable as well as the activity ensures the image has loaded before the
        // save is asked for.
        assertTrue(app.waitFor(() -> app.current() instanceof FullScreenImageActivity && ((ImageView) app.find("image")).getDrawable() != null, 10_000));
        app.menu("save_to_gallery");
        app.waitForText("-- toast: Image saved");
        // The saved name is the document name with .jpg appended, so logo.png becomes logo.png.jpg
        // in a subfolder of Pictures.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Airshop/logo.png.jpg").exists());
    }
}
