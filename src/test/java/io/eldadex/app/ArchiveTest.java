/*
 * Robolectric tests that sign a user in by phone, sync a fixed set of messages, open the archive
 * tab and then read its document rows from the text dump that AppDriver.screen returns. The
 * @Before step leaves the driver on the first tab with its list loaded, so every test starts from
 * there. rows counts the list adapter's items, and status uses a regex to pull a row's status
 * label out of the dump.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.app.support.Synced;
import io.eldadex.flowsdk.activities.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The archive tab: its tabs, each tab's documents with their status, and what a tap on one runs. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void openTheArchive() {
        SignIn.byPhone(app, SignIn.MARIO);
        // Only these message ids are synced, so the row counts asserted below rest on exactly this
        // set.
        Synced.messages(app, "105", "106", "108", "109", "110", "111");
        app.tap("archive");
        // Waiting for a document title makes sure the list has loaded before any test reads it.
        app.waitForText("Contratto #document_title");
    }

    @Test
    public void theTabsListTheDocumentsWithTheirStatusAndAChoiceRunsThePickedAction() {
        assertEquals("Read", status("Logo"));
        assertEquals("To sign", status("Video"));
        assertEquals("New", status("Untitled document"));
        app.tap("Contratti");
        assertEquals("Signed", status("Contratto"));

        app.tap("Documenti");
        app.scrollTo("documents_list", "Video");
        app.tap("Video");
        String sheet = app.screen();
        // The sheet text is the assertion message, so a failure shows which actions were offered.
        assertTrue(sheet, sheet.contains("Guarda #bs_list_title") && sheet.contains("Firma #bs_list_title"));
        assertFalse("a disabled action is not offered", sheet.contains("Scarica"));
        app.tap("Guarda");
        assertTrue(app.waitFor(() -> app.current() instanceof VideoPlayerActivity, 10_000));
        // The player's URI must be the StandIn base URL plus the file path, which shows that the
        // tapped action resolved the video's file.
        assertEquals(StandIn.url() + "v10/file/get/clip/seek", shadowOf((VideoView) app.find("player")).getVideoURIString());
    }

    @Test
    public void eachTabHoldsTheUsersMessagesOfItsTypeAndCategory() {
        assertEquals("Mario's four documents; neither the one sent to Luca nor the pool", 4, rows());
        app.tap("Contratti");
        assertEquals(2, rows());
        assertTrue(app.screen().contains("Untitled document #document_title") && app.screen().contains("Contratto #document_title"));
        app.tap("Altri");
        assertEquals("the documents with no category", 2, rows());
        assertTrue("the tab's description names the body", app.screen().contains("Video #document_title\n  Video #document_description"));
        app.tap("Archivio");
        assertEquals(1, rows());
        assertFalse("the pool tab shows no status", app.screen().contains("#document_read_status"));
    }

    private int rows() {
        // Counts adapter items rather than visible rows, so rows scrolled off screen still count.
        return ((RecyclerView) app.find("documents_list")).getAdapter().getItemCount();
    }

    /** The status the row with that title shows. */
    private String status(String title) {
        // Scrolling first brings the row into the dump, because rows off screen do not appear in
        // it.
        app.scrollTo("documents_list", title);
        String screen = app.screen();
        // Between the title line and the status line the dump may hold one optional line; the lazy
        // ?? tries zero lines first. For example, "Logo #document_title\n  Read
        // #document_read_status" yields "Read". Pattern.quote keeps any regex characters in a
        // title literal.
        Matcher m = Pattern.compile(Pattern.quote(title) + " #document_title\n(?:.*\n)??\\s*(.*) #document_read_status").matcher(screen);
        assertTrue(screen, m.find());
        return m.group(1);
    }
}
