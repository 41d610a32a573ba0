/*
 * Exposes one chat group's row text: the other party's name, the last message as HTML, its time
 * and the unread count read from Realm.
 */
package io.eldadex.flowsdk.viewmodels;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Group;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.utils.Utils;
import io.realm.Realm;

public class GroupViewModel {
    private Group group;

    public GroupViewModel(Group group){
        this.group = group;
    }

    private String getUnreadCount(){
        Realm realm = Realm.getDefaultInstance();

        String loggedInUser = UsersManagement.getLoginUser().getServerDbId();

        // Counts this group's messages that are unread (read_at 0), not sent by the logged-in user
        // and not deleted (delete_at null or 0).
        long count = realm.where(Message.class)
                .equalTo("to_group_id", group.get_id())
                .equalTo("read_at", 0)
                .notEqualTo("from_user_id", loggedInUser)
                .beginGroup()
                .isNull("delete_at").or().equalTo("delete_at", 0)
                .endGroup()
                .count();

        realm.close();

        return count + "";
    }

    public String cleanMessage(String lastMessage) {
        // Trims, then strips every leading empty paragraph in one pass:
        // "<p><br/></p><p><br></p>Hi" gives "Hi"; empty paragraphs further in stay.
        return lastMessage.trim().replaceFirst("^(<p\\s*><br\\s*/?></p\\s*>)+", "");
    }

    public String getDate(){
        // last_message_created holds seconds; multiplying by 1000L gives the milliseconds passed
        // on.
        return Utils.parseDayAndTime(FutureSdk.Companion.getContext(), group.getLast_message_created() * 1000L);
    }

    public Group getGroup() {
        return group;
    }

    public String getLine1() {
        String loggedInUser = UsersManagement.getLoginUser().getServerDbId();

        // Shows the other party: if the logged-in user started the group, the recipient's name,
        // otherwise the sender's.
        if ( loggedInUser.equals(group.getFrom_id()) ){
            return group.getTo_name();
        } else {
            return group.getFrom_name();
        }
    }

    public Spanned getLine2() {
        if( group.getLast_message() != null )
            return Html.fromHtml(cleanMessage(group.getLast_message().trim()));
        else
            return Html.fromHtml("");
    }

    public String getUnread() {
        return getUnreadCount();
    }

    public int getUnreadVisibility() {
        // Runs the Realm count again; INVISIBLE, unlike GONE, keeps the badge's space when the
        // count is 0.
        if( getUnreadCount().equals("0") )
            return View.INVISIBLE;
        else
            return View.VISIBLE;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
