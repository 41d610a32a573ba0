/*
 * Robolectric tests of chat rules that need no server: the base URL points at a closed local port
 * and a signed-in user is set up on the device. Groups and messages are built from JSON with Gson
 * and written straight into the default Realm. open stores a group, makes it the current group
 * through UsersManagement and starts ChatActivity; the tests then drive that activity's adapter
 * directly or inspect its views, broadcasts and Realm. The @After step clears the logged-in user
 * so the next test does not inherit it.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.gson.Gson;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.utils.AppConstants;
import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.activities.ChatActivity;
import io.eldadex.flowsdk.adapters.AirShopChatAdapter;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Group;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.models.entities.chatactions.Actions;
import io.eldadex.flowsdk.utils.ConstServer;
import io.eldadex.flowsdk.viewholders.BaseViewHolder;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The rules the chat screens rest on, with Mario signed in locally and no server answering. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    private static final Gson GSON = new Gson();
    private final AppDriver app = new AppDriver();

    @Before
    public void mario() {
        // Port 1 on localhost takes no connections, so network calls fail and nothing checked here
        // depends on a server answer.
        ConstServer.Companion.setBASE_URL("http://localhost:1/");
        SignIn.marioOnDevice();
    }

    @After
    public void nobody() {
        UsersManagement.setLoginUser(null);
    }

    /**
     * All objects go in one transaction, and each must be a RealmModel or the cast throws. Because
     * of insertOrUpdate, the same _id can be stored again, as the read-only test does with group
     * 1.
     */
    private static void store(Object... objects) {
        Realm r = Realm.getDefaultInstance();
        r.beginTransaction();
        for (Object o : objects) r.insertOrUpdate((io.realm.RealmModel) o);
        r.commitTransaction();
    }

    /**
     * The single-quoted JSON used in these tests parses because Gson's fromJson reads leniently.
     */
    private static Group group(String json) {
        return GSON.fromJson(json, Group.class);
    }

    private static Message message(String json) {
        return GSON.fromJson(json, Message.class);
    }

    /** Opens the group's chat, as a tap on its row in the chat list does. */
    private ChatActivity open(Group g) {
        // The group is stored before it is made current, so the activity can find it in Realm.
        store(g);
        UsersManagement.setToGroup(g);
        app.start(new Intent(app.app(), ChatActivity.class));
        return (ChatActivity) app.current();
    }

    @Test
    public void eachMessageTypeAndSideGetsItsOwnRow() {
        ChatActivity chat = open(group("{'_id':'1','status':'open','from_id':'1001','to_id':'1002'}"));
        // The adapter starts over an empty list; setItems then swaps in one message for each table
        // row.
        AirShopChatAdapter adapter = new AirShopChatAdapter(chat, List.of(), chat.gLvWallMessages);
        // Each row holds the message type, the sender id, the expected view type and the expected
        // holder class name. 1001 is the signed-in user, as the unread test shows. A null class
        // means the row carries no holder tag, as for ring, and poll gets the same view type and
        // holder as an incoming text.
        String[][] rows = {
                {"text", "1001", "6", "TextViewHolder"}, {"text", "1002", "0", "TextViewHolder"},
                {"image", "1001", "7", "ImageViewHolder"}, {"image", "1002", "1", "ImageViewHolder"},
                {"file", "1001", "20", "FileViewHolder"}, {"file", "1002", "19", "FileViewHolder"},
                {"hint", "1001", "32", "HintViewHolder"}, {"hint", "1002", "31", "HintViewHolder"},
                {"broadcast", "1002", "17", "TextViewHolder"}, {"system", "1002", "16", "TextViewHolder"},
                {"order", "1002", "21", "OrderViewHolder"}, {"checkout", "1001", "24", "CheckoutViewHolder"},
                {"tracking", "1002", "25", "TrackingViewHolder"}, {"product", "1001", "28", "ProductViewHolder"},
                {"assistant", "1002", "29", "AssistantViewHolder"}, {"ring", "1002", "3", null}, {"poll", "1002", "0", "TextViewHolder"}};
        for (String[] row : rows) {
            adapter.setItems(List.of(message("{'_id':'1','message_type':'" + row[0] + "','from_user_id':'" + row[1] + "','body':'x','created':1}")));
            assertEquals(row[0] + " from " + row[1], Integer.parseInt(row[2]), adapter.getItemViewType(0));
            // Calling getView with no recycled view builds a fresh row, and its tag is the view
            // holder.
            Object holder = adapter.getView(0, null, chat.gLvWallMessages).getTag();
            assertEquals(row[0] + " from " + row[1], row[3], holder == null ? null : holder.getClass().getSimpleName());
        }
    }

    @Test
    public void aRecycledRowKeepsNothingOfItsEarlierMessageOrShare() {
        ChatActivity chat = open(group("{'_id':'1','status':'open','from_id':'1001','to_id':'1002'}"));
        AirShopChatAdapter adapter = new AirShopChatAdapter(chat, List.of(message("{'_id':'1','message_type':'text','from_user_id':'1002','body':'x','created':1,'message_color':'#FF0000'}")), chat.gLvWallMessages);
        // The row built for the first message, which carried a message_color, is kept and passed
        // back below as the recycled view.
        View row = adapter.getView(0, null, chat.gLvWallMessages);
        adapter.setItems(List.of(message("{'_id':'2','message_type':'text','from_user_id':'1002','body':'y','created':1}")));
        // Rebinding that row to a message with no color must show the plain background, so the
        // earlier color does not leak across binds.
        assertEquals(0xFFEAEAEA, ((ColorDrawable) adapter.getView(0, row, chat.gLvWallMessages).findViewById(R.id.message_container).getBackground()).getColor());

        BaseViewHolder holder = (BaseViewHolder) row.getTag();
        holder.onFileDownloaded(new File(chat.getFilesDir(), "a.pdf"), "application/pdf", "d1"); // a share with the message's attachment
        // settle lets the queued work run, so the share has been sent out before the last outside
        // intent is read.
        app.settle();
        assertNotNull(shared().getParcelableExtra(Intent.EXTRA_STREAM));
        holder.onActionLoaded(GSON.fromJson("{'actions':[{'name':'Condividi','type':'share','body':'y'}]}", Actions.class), chat);
        app.tap("Condividi"); // a text-only share
        // The stream attached by the file share above must not stay on the holder for the later
        // text share.
        assertNull(shared().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private Intent shared() {
        // The chooser wraps the share, so the share intent is read from EXTRA_INTENT of the last
        // intent sent out of the app.
        return app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aClosedOrReadOnlyGroupHidesTheInput() {
        open(group("{'_id':'1','status':'closed','from_id':'1001','to_id':'1002'}"));
        // The test counts the input as hidden when find gives null for it.
        assertNull(app.find("etWallMessage"));
        // The same group id is stored again with new fields, and the chat is reopened on that
        // version.
        open(group("{'_id':'1','status':'open','read_only':true,'from_id':'1001','to_id':'1002'}"));
        assertNull(app.find("etWallMessage"));
        open(group("{'_id':'1','status':'open','read_only':false,'from_id':'1001','to_id':'1002'}"));
        assertNotNull(app.find("etWallMessage"));
    }

    @Test
    public void aChatWithoutAGroupCloses() {
        UsersManagement.setToGroup(null);
        app.start(new Intent(app.app(), ChatActivity.class));
        // The test expects that, with no current group, ChatActivity no longer sits on top.
        assertTrue(!(app.current() instanceof ChatActivity));
    }

    @Test
    public void theUnreadCountIsOthersUnreadMessagesAndOpeningAChatTakesItsOwnOut() {
        // Only messages 1 and 6 count as unread: 2 has no read_at, 3 was read at 5, 4 is from the
        // signed-in user 1001, and 5 is deleted. That gives 2 across both groups.
        store(group("{'_id':'2','status':'open','unread':'1'}"),
                message("{'_id':'1','to_group_id':'1','from_user_id':'1002','read_at':0}"),
                message("{'_id':'2','to_group_id':'1','from_user_id':'1002'}"),
                message("{'_id':'3','to_group_id':'1','from_user_id':'1002','read_at':5}"),
                message("{'_id':'4','to_group_id':'1','from_user_id':'1001','read_at':0}"),
                message("{'_id':'5','to_group_id':'1','from_user_id':'1002','read_at':0,'delete_at':9}"),
                message("{'_id':'6','to_group_id':'2','from_user_id':'1003','read_at':0}"));
        assertEquals(2, Message.Companion.getUnreadCount());

        // Opening group 1 reads message 1 and leaves message 6 in group 2, hence a count of 1; the
        // group's unread string drops to "0".
        open(group("{'_id':'1','status':'open','unread':'2','from_id':'1001','to_id':'1002'}"));
        assertEquals(1, Message.Companion.getUnreadCount());
        assertEquals("0", Realm.getDefaultInstance().where(Group.class).equalTo("_id", "1").findFirst().getUnread());
        // The last broadcast must be the badge update, and it must carry the new count of 1.
        List<Intent> sent = shadowOf(app.app()).getBroadcastIntents();
        Intent badge = sent.get(sent.size() - 1);
        assertEquals(AppConstants.Companion.getChatBadgeUpdateIntentFilter(), badge.getAction());
        assertEquals(1, badge.getIntExtra(AppConstants.Companion.getChatBadgeUpdateIntentFilterData(), -1));
    }
}
