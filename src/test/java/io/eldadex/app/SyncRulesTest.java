/*
 * Runs SyncMessagesJob.onRun directly against a local HttpServer that answers set pages from a map
 * and records every request. The job keeps its cursor in the SDK preferences. The tests check
 * paging until an empty page, the stored timestamp and page, the unread broadcast, local copies
 * replaced by temp_id, a failing page leaving no Realm write open, and the read mark for the open
 * chat.
 */
package io.eldadex.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.utils.AppConstants;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.activities.ChatActivity;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Group;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.networking.job.SyncMessagesJob;
import io.eldadex.flowsdk.utils.ConstServer;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** SyncMessagesJob's paging, cursor, de-duplication and read marking, against an API that answers set pages. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {
    private final AppDriver app = new AppDriver();
    /**
     * Keys are the method and path after /v10/, such as "GET sync/0/1"; values are JSON written
     * with single quotes.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Requests in arrival order, each with its body when it has one.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer api;

    @Before
    public void api() throws Exception {
        // Port 0 lets the system pick a free port, on the loopback address only.
        api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/v10/", x -> {
            // substring(5) drops "/v10/", so "/v10/sync/0/0" becomes "sync/0/0".
            String call = x.getRequestMethod() + " " + x.getRequestURI().getPath().substring(5);
            String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
            asked.add(body.isEmpty() ? call : call + " " + body);
            // An unset sync page answers with no groups, which ends the paging; any other call
            // gets {"ok":true}. Single quotes become double so the map values need no escaping.
            byte[] out = pages.getOrDefault(call, call.startsWith("GET sync/") ? "{'groups':[]}" : "{'ok':true}").replace('\'', '"').getBytes(UTF_8);
            x.getResponseHeaders().add("Content-Type", "application/json");
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        api.start();
        // BASE_URL must point at this server before the job or the sign-in makes any request.
        ConstServer.Companion.setBASE_URL("http://localhost:" + api.getAddress().getPort() + "/");
        SignIn.marioOnDevice();
    }

    @After
    public void stop() {
        // The open chat and the SDK login user are static, so they are cleared for the next test.
        ChatActivity.CURRENT_GROUP_ID = null;
        UsersManagement.setLoginUser(null);
        api.stop(0);
    }

    private static String preference(String key) {
        return FutureSdk.Companion.getSdkPreferences().getGenericStringKeyValue(key);
    }

    private static Message stored(String id) {
        return Realm.getDefaultInstance().where(Message.class).equalTo("_id", id).findFirst();
    }

    @Test
    public void syncPagesUntilAnEmptyPageThenKeepsTheNewestTimeAndReportsTheUnreadCount() throws Throwable {
        // Pages 0 and 1 hold groups; page 2 is unset and so comes back empty.
        pages.put("GET sync/0/0", "{'groups':[{'_id':'1','messages':[{'_id':'11','to_group_id':'1','from_user_id':'1002','created':1000000,'read_at':0}]}]}");
        pages.put("GET sync/0/1", "{'groups':[{'_id':'2','messages':[{'_id':'21','to_group_id':'2','from_user_id':'1001','created':3000000},"
                + "{'_id':'22','to_group_id':'2','from_user_id':'1003','created':2000000,'read_at':0}]}]}");
        new SyncMessagesJob().onRun();
        // Starting from timestamp 0, paging runs through 0 and 1 and stops at the empty page 2.
        assertEquals(List.of("GET sync/0/0", "GET sync/0/1", "GET sync/0/2"), asked);
        assertEquals(2, Realm.getDefaultInstance().where(Group.class).findAll().size());
        assertEquals(3, Realm.getDefaultInstance().where(Message.class).findAll().size());
        // The newest created value, 3000000, is kept divided by 1000 as "3000", and the page goes
        // back to "0".
        assertEquals("3000", preference("current_sync_table_timestamp"));
        assertEquals("0", preference("current_sync_table_page"));
        List<Intent> sent = shadowOf(app.app()).getBroadcastIntents();
        // The last broadcast carries the unread count, 2 here: messages 11 and 22 have read_at 0
        // and come from users other than 1001.
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra(AppConstants.Companion.getChatBadgeUpdateIntentFilterData(), -1));

        asked.clear();
        new SyncMessagesJob().onRun();
        // A second run starts from the kept timestamp, and its first page is already empty.
        assertEquals(List.of("GET sync/3000/0"), asked);
    }

    @Test
    public void aSyncedMessageTakesThePlaceOfItsLocalCopyByTempId() throws Throwable {
        Realm r = Realm.getDefaultInstance();
        r.beginTransaction();
        // A local copy not yet confirmed: temporary id t_1, temp_id a_1 and nano_time 5.
        r.insertOrUpdate(new Gson().fromJson("{'_id':'t_1','temp_id':'a_1','to_group_id':'1','from_user_id':'1001','body':'Ciao','nano_time':5,'pending_socket':true,'created':1}", Message.class));
        r.commitTransaction();
        pages.put("GET sync/0/0", "{'groups':[{'_id':'1','messages':[{'_id':'50','temp_id':'a_1','to_group_id':'1','from_user_id':'1001','body':'Ciao','created':5000000},"
                + "{'_id':'51','to_group_id':'1','from_user_id':'1002','body':'Altro','created':6000000},"
                + "{'_id':'52','temp_id':'b_9','to_group_id':'1','from_user_id':'1001','body':'Da un altro telefono','created':7000000}]}]}");
        new SyncMessagesJob().onRun();
        assertNull(stored("t_1"));
        // The server message with the same temp_id replaces t_1 and keeps its nano_time, 5.
        assertEquals(5L, (long) stored("50").getNano_time());
        assertTrue(stored("51").getNano_time() > 5);
        // Messages without a local copy get later nano_time values in page order, including 52,
        // whose temp_id b_9 matches nothing local.
        assertTrue(stored("52").getNano_time() > stored("51").getNano_time()); // a temp id with no local copy
    }

    @Test
    public void aPageThatCannotBeStoredFailsTheJobSoTheQueueRetriesItAndLeavesNoWriteOpen() {
        // A group without messages cannot be stored, so onRun throws.
        pages.put("GET sync/0/0", "{'groups':[{'_id':'1'}]}");
        assertThrows(RuntimeException.class, () -> new SyncMessagesJob().onRun());
        // Even after the failure no transaction is left open on the default Realm.
        assertFalse(Realm.getDefaultInstance().isInTransaction());
    }

    @Test
    public void theOpenChatIsMarkedReadUpToItsNewestMessage() throws Throwable {
        // Group 1 counts as the open chat.
        ChatActivity.CURRENT_GROUP_ID = "1";
        pages.put("GET sync/0/0", "{'groups':[{'_id':'1','messages':[{'_id':'11','to_group_id':'1','from_user_id':'1002','created':2000000},"
                + "{'_id':'12','to_group_id':'1','from_user_id':'1002','created':1000000}]},{'_id':'2','messages':[{'_id':'21','to_group_id':'2','from_user_id':'1003','created':9000000}]}]}");
        new SyncMessagesJob().onRun();
        // The read mark carries the newest created in group 1, 2000000, not group 2's 9000000; it
        // may arrive after onRun returns, hence the wait.
        assertTrue(app.waitFor(() -> asked.contains("POST conversation/1/read {\"last\":2000000}"), 10_000));
    }
}
