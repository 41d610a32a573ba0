/*
 * Receives GCM push messages and routes each one by socket state. With the socket service
 * disconnected, the data bundle goes to onStaticMessage with this service as the context. With it
 * connected, the bundle's groupId is posted on the SDK bus inside a JoinGroupEventBean and
 * appended to the users manager's current chats ids. isValidPushType is a separate static check
 * that accepts only six known payload names. The static fields belong to the class, so one copy is
 * shared by every instance in the process.
 */
package io.eldadex.flowsdk.utils.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.events.JoinGroupEventBean;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.services.AirShopSocketService;
import io.eldadex.flowsdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    public static Intent lastIntent;
    private static final Intent mPushBroadcast = new Intent("com.appfactory.ringbellcore.utils.GCM.MyGcmListenerService.PUSH");
    public static final String PUSH = "com.appfactory.ringbellcore.utils.GCM.MyGcmListenerService.PUSH";
    private static int mNotificationCounter = 0;
    private static int nextNotificationCode = 0;
    private static HashMap<String, ArrayList<String>> notificationCache = new HashMap<>();
    private static HashMap<String, Integer> notificationCodesCache = new HashMap<>();
    private static final String NOTIFICATION_DELETED_ACTION = "NOTIFICATION_DELETED";
    public static final String KEY_QUICK_REPLY_TEXT = "reply";

    /**
     * A switch on a null String throws NullPointerException, so null is replaced first; it then
     * matches no case and the method returns false. Matching is exact and case-sensitive, so
     * "Alert" or " alert" also return false.
     */
    public static boolean isValidPushType(String payload) {
        if (payload == null) payload = "";
        switch (payload) {
            case "request-received":
            case "alert":
            case "group":
            case "request-response-received":
            case "products-changed":
            case "store":
                return true;
            default:
                return false;
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        Logger.debug(TAG, "From: " + from);
        Logger.debug(TAG, "Message: " + message);
        if (!AirShopSocketService.isSocketConnected()) {
            Logger.debug(TAG, "recevied push from GCM\n");
            onStaticMessage(this, data);
        } else {
            // This path skips onStaticMessage, and the bus event is posted before the id is added
            // to the current chats ids.
            String groupId = data.getString("groupId");
            JoinGroupEventBean bean = new JoinGroupEventBean(true, groupId);
            FutureSdk.Companion.getBus().post(bean);
            UsersManagement.getCurrentChatsIds().add(groupId);
        }
    }


    /**
     * Being static and synchronized, it locks on the class object, so concurrent calls from any
     * thread run one at a time.
     */
    public synchronized static void onStaticMessage(Context compatContext, Bundle data) {
    }

}
