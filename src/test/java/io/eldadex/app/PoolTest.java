/*
 * Drives the app through AppDriver to browse archive folders from the profile and a pool's file
 * list from the archive tab, checking what each screen lists and where a tap leads. The @Before
 * signs SignIn.MARIO in by phone and waits for messages 105, 106 and 110 to sync, so both tests
 * start signed in with that content present. Each test then only taps, scrolls and asserts on the
 * current activity and the rendered screen text.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.Synced;
import io.eldadex.flowsdk.activities.PdfViewerActivity;
import io.eldadex.flowsdk.activities.PoolFolderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Archive folders (PoolFolderActivity) and the files of a pool (FilePoolActivity), browsed. Picking
 * a pool's file into a chat through both is ChatTest's anImageAndFilesPickedFromThePickersAndPoolsAreSentToTheChat.
 */
@RunWith(RobolectricTestRunner.class)
public class PoolTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void signIn() {
        SignIn.byPhone(app, SignIn.MARIO);
        // The tests count documents and files, so the sync has to finish before the first tap.
        Synced.messages(app, "105", "106", "110");
    }

    @Test
    public void aProfileArchiveRowOpensThatTab() {
        app.tap("profile");
        app.waitForText("<Contratti>");
        app.tap("Contratti");
        app.waitForText("Contratto #document_title");
        assertTrue(app.current() instanceof PoolFolderActivity);
        assertTrue(app.screen().contains("Contratti #pool_folder_title"));
        assertEquals(2, ((RecyclerView) app.find("documents_list")).getAdapter().getItemCount());
        // Opened straight by intent rather than from the profile, so the empty message follows
        // from the tabType and attachmentCategory extras alone.
        app.start(new Intent(app.app(), PoolFolderActivity.class).putExtra("tabType", "document").putExtra("attachmentCategory", "fatture")); // no stored tab
        app.waitForText("No documents");
    }

    @Test
    public void aPoolListsItsFilesNewestFirstOlderOnesOnScrollAndATapOpensOne() {
        app.tap("archive");
        app.waitForText("Archivio");
        app.tap("Archivio");
        app.tap("Cartella condivisa");
        app.waitForText("Video #text1");
        ListView files = (ListView) app.find("files");
        // The first page holds 10 files. Scrolling to an older one loads more and grows the list
        // to 12, which the next line polls for up to 10 seconds.
        assertEquals(10, files.getCount());
        app.scrollTo("files", "Estratto conto 03");
        assertTrue(app.waitFor(() -> files.getCount() == 12, 10_000));
        app.scrollTo("files", "Estratto conto 01");
        app.tap("Estratto conto 01");
        // The viewer opens asynchronously, hence the wait before the file name and size line is
        // checked.
        assertTrue(app.waitFor(() -> app.current() instanceof PdfViewerActivity, 10_000));
        app.waitForText("contract.pdf 582 B");
    }
}
