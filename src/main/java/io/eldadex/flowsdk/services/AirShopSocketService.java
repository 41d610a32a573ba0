/*
 * Keeps one process-wide Socket.IO chat connection alive from a started Android service and
 * bridges it to the SDK's Otto bus in both directions. onStartCommand builds the socket from the
 * logged-in user's config, attaches the listeners and connects. onConnect then registers the
 * socket id for push over REST, and only the success callback marks the socket connected, joins
 * the user's own room and re-joins every current chat. Incoming socket events are filtered by the
 * group-name prefix, stripped of it and posted as bus events, while bus events from the app become
 * emits with the prefix added. The socket, the connected and pushed flags, the last socket id and
 * the prefix are static, so the static helpers and every service instance share them.
 */
package io.eldadex.flowsdk.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.otto.Subscribe;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.events.BackgroundEventBean;
import io.eldadex.flowsdk.events.InGroupEventBeanIn;
import io.eldadex.flowsdk.events.InGroupEventBeanOut;
import io.eldadex.flowsdk.events.IsJoiningEventBean;
import io.eldadex.flowsdk.events.IsLeavingEventBean;
import io.eldadex.flowsdk.events.IsWritingChatLabelEventBean;
import io.eldadex.flowsdk.events.IsWritingEventBean;
import io.eldadex.flowsdk.events.JoinGroupEventBean;
import io.eldadex.flowsdk.events.JoinGroupsEventBean;
import io.eldadex.flowsdk.events.LeaveGroupEventBean;
import io.eldadex.flowsdk.events.NewMessageEventBean;
import io.eldadex.flowsdk.events.ReadAtEventBean;
import io.eldadex.flowsdk.events.ReadInAtEventBean;
import io.eldadex.flowsdk.events.ReadOutAtEventBean;
import io.eldadex.flowsdk.events.SocketConnectedEventBean;
import io.eldadex.flowsdk.events.WriteEventBean;
import io.eldadex.flowsdk.models.MessageManagement;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.ConfigSocket;
import io.eldadex.flowsdk.models.entities.Group;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.models.entities.User;
import io.eldadex.flowsdk.networking.RingbellParser;
import io.eldadex.flowsdk.networking.calls.post.PushRegisterPost;
import io.eldadex.flowsdk.networking.core.RetrofitSingleton;
import io.eldadex.flowsdk.utilities.Consts;
import io.eldadex.flowsdk.utils.Logger;
import io.eldadex.flowsdk.utils.Utils;
import io.eldadex.flowsdk.utils.gcm.MyGcmListenerService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binding yields no interface because onBind returns null. The service is driven by start intents
 * and by the bus events it receives once onStartCommand registers it on the bus.
 */
public class AirShopSocketService extends Service {
    private static String TAG = "RingbellSocket";

    /**
     * Prefix that namespaces group and room names. getSocketURL sets it before the socket is
     * created, every emit prepends it and every incoming handler strips it, so both directions
     * depend on it holding the same value for the whole connection.
     */
    public static String AIRSHOP_SOCKET_NAMING = "";

    /**
     * Fallback endpoint, used by getSocketURL only when the user's config does not yield a host
     * and port.
     */
    private static String AIRSHOP_SOCKET_URL = "https://socket.chat-service.example:8882";
    /**
     * Fallback prefixes, chosen in getSocketURL by the release flag when the config cannot be
     * read.
     */
    private static String AIRSHOP_SOCKET_NAMING_DEBUG = "Future-production-";
    private static String AIRSHOP_SOCKET_NAMING_PRODUCTION = "Future-production-";

    /**
     * Outgoing event names; each is sent as the event name by one of the emit paths below.
     */
    private static final String EMIT_EVENT_WRITE_IN_GROUP = "writing-in-group";
    private static final String EMIT_EVENT_READING_IN_GROUP = "reading-in-group";
    private static String EMIT_EVENT_JOIN_GROUP = "join-group";
    private static String EMIT_EVENT_IS_JOINING = "is-joining";
    private static String EMIT_EVENT_JOIN_GROUPS = "join-groups";
    private static String EMIT_EVENT_IS_LEAVING = "is-leaving";
    /**
     * Same string as RECEIVE_EVENT_IN_GROUP, so the app both sends and listens for in-group; the
     * is-joining and is-leaving pairs likewise share names.
     */
    private static String EMIT_EVENT_IN_GROUP = "in-group";
    private static String EMIT_EVENT_LEAVE_GROUP = "leave-group";
    private static String EMIT_EVENT_BEFORE_DISCONNECT = "beforeDisconnect";

    /**
     * Re-entry guards for the push register and deregister calls made from onConnect and
     * onDisconnect.
     */
    private boolean isRegisteringOnServer = false;
    private boolean isDeregisteringOnServer = false;
    /**
     * Set once listeners are attached to mSocket. onStartCommand uses it to tell a reusable socket
     * from one that must be rebuilt, and onDestroy clears it.
     */
    private boolean hasRegisteredMainCallbacks = false;
    /**
     * Keeps bus register and unregister paired for this service instance.
     */
    private boolean isBusRegistered = false;
    /**
     * Both are filled by onStartCommand from the logged-in user. userId tags outgoing payloads and
     * lets the incoming handlers drop events this user caused.
     */
    private User user;
    private String userId;

    /**
     * Events
     */
    public static String EVENT_PRODUCTS_CHANGED = "products-changed";

    /**
     * Incoming event names. The writing and read-at listeners are attached only while a bus
     * subscriber asks for them; onStartCommand attaches the rest.
     */
    private static String EVENT_ON_MESSAGE = "message";
    private static String EVENT_ON_WRITING = "is-writing";
    private static String EVENT_READ_AT = "has-read";
    private static String EVENT_ON_CHAT_INVITE = "chat-invite";
    private static String RECEIVE_EVENT_IN_GROUP = "in-group";
    private static String RECEIVE_EVENT_IS_JOINING = "is-joining";
    private static String RECEIVE_EVENT_IS_LEAVING = "is-leaving";


    /**
     * Socket
     */
    private static boolean hasPushedTokenOnServer;

    /**
     * Is connected
     */
    private static boolean isSocketConnected = false;
    /**
     * Socket id saved by disconnectSocket just before it disconnects, so onDisconnect deregisters
     * the id that was registered. Nothing else writes it.
     */
    private static String lastConnectedSocketId;

    /**
     * Socket
     */
    private static Socket mSocket;

    /**
     * Receivers
     */
    private final IntentFilter mConnectionChangeFilter = new IntentFilter("internet_connection_change");
    /**
     * Reacts to the app's local connectivity broadcast, where a missing extra counts as connected.
     * It only calls connect on an existing socket that reports itself disconnected; losing
     * connectivity is only logged.
     */
    private BroadcastReceiver mConnectionChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connection = intent.getBooleanExtra("has_internet_connection", true);
            if (connection) {
                if (mSocket != null && !mSocket.connected()) {
                    connectSocket();
                }
                Logger.debug(TAG, "SOCKET CONNECTION RECONNECT");
            } else {
                Logger.debug(TAG, "SOCKET CONNECTION LOST");
            }
        }
    };


    /**
     * Guards for the background/foreground switch in getMessage(BackgroundEventBean). Each is set
     * and cleared around one synchronous block.
     */
    private boolean isDisconnecting = false;
    private boolean isConnecting = false;
    /**
     * On transport connect, registers this socket's id for push only once per connection.
     * isRegisteringOnServer is cleared in both callbacks of registerSocketOnServer(), so after a
     * failed registration the next connect registers again.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.debug(TAG, "socket correctly connected");
            //register the socket token for push notification
            if (!isRegisteringOnServer) {
                // Set before the token check, so a second connect event arriving during the
                // network call does not start another registration.
                isRegisteringOnServer = true;
                if (!hasPushedTokenOnServer) {
                    if (mSocket != null) {
                        registerSocketOnServer();
                    }
                }
            }
        }
    };

    /**
     * Acts only if a token was pushed for this connection. It tells subscribers the socket is down
     * and deregisters the saved socket id. The flags are reset on both the normal and the
     * exception path, so the next connect registers again; without a pushed token only the guard
     * is reset.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (isDeregisteringOnServer == false) {
                isDeregisteringOnServer = true;
                if (hasPushedTokenOnServer) {
                    try {
                        //fires an event
                        SocketConnectedEventBean eventBean = new SocketConnectedEventBean(false);
                        FutureSdk.Companion.getBus().post(eventBean);

                        // lastConnectedSocketId is set only in disconnectSocket. A drop not
                        // started there deregisters whatever id an earlier disconnectSocket saved,
                        // or nothing if none was saved.
                        if (lastConnectedSocketId != null && !lastConnectedSocketId.equals("") && UsersManagement.getLoginUser() != null) {
                            unregisterSocketOnServer();
                        }
                        isSocketConnected = false;
                        // Clearing the pushed flag is what lets the next onConnect register the
                        // new socket id.
                        hasPushedTokenOnServer = false;
                        Logger.debug(TAG, "socket disconnected!");
                        isDeregisteringOnServer = false;
                    } catch (Exception e) {
                        isSocketConnected = false;
                        hasPushedTokenOnServer = false;
                        isDeregisteringOnServer = false;
                        e.printStackTrace();
                    }
                } else {
                    isDeregisteringOnServer = false;
                }
            }
        }
    };

    /**
     * Attached to every reconnection phase. Clearing both flags treats the connection as
     * unregistered until onConnect has pushed the new id, and isSocketConnected reads false in the
     * meantime.
     */
    private Emitter.Listener onReconnectEvents = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isSocketConnected = false;
            hasPushedTokenOnServer = false;
        }
    };

    /**
     * Used for both connection error and timeout. Resetting the flags makes the next successful
     * connect register its id again, while the client's enabled reconnection does the retrying.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.debug(TAG, "failed to register socket retry ");
            isSocketConnected = false;
            hasPushedTokenOnServer = false;
        }

    };

    /**
     * Errors are only logged and change no flags, so an error after a successful registration
     * leaves the socket marked connected.
     */
    private Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.debug(TAG, "Socket on Error");
        }

    };

    /**
     * Stores a pushed chat message, updates its group's preview fields and posts
     * NewMessageEventBean. The payload needs a non-empty push object and a msg object that
     * RingbellParser turns into a Message.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {

        // Synchronized on this listener object, so concurrent calls write to Realm one at a time.
        @Override
        synchronized
        public void call(Object... args) {

            // A Realm instance for the calling thread. It is closed at the end of the method on
            // every path, since exceptions are caught inside.
            Realm realm = Realm.getDefaultInstance();

            try {
                JSONObject data = (JSONObject) args[0];

                // A message without a non-empty push value is not stored.
                if (data.has("push") && data.get("push") != null && !data.get("push").toString().equals("") ) {
                    JSONObject jsonPushData = data.getJSONObject("push");
                    Intent intent = new Intent();
                    Message message = null;

                    if (data.has("msg")) {
                        try {
                            JSONObject jsonMessage = data.getJSONObject("msg");
                            Logger.debug("Airshop - socket message", jsonMessage.toString());
                            // A parse failure is only printed. The message then stays null, the
                            // steps that use it below throw, and the outer catch cancels the
                            // transaction.
                            message = RingbellParser.parseMessageFromJSON(jsonMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    intent.putExtra("message", jsonPushData.getString("message"));
                    intent.putExtra("fromUser", jsonPushData.getString("fromUser"));
                    intent.putExtra("fromUserName", jsonPushData.getString("fromUserName"));
                    intent.putExtra("toUser", jsonPushData.getString("toUser"));
                    // The group id is stripped of the prefix; with prefix P- the value P-42
                    // becomes 42.
                    intent.putExtra("groupId", jsonPushData.getString("groupId").replace(AirShopSocketService.AIRSHOP_SOCKET_NAMING, ""));
                    intent.putExtra("type", jsonPushData.getString("type"));

                    realm.beginTransaction();
                    // The message is flagged as having arrived over the socket before it is handed
                    // to MessageManagement.takeLocalCopyPlace inside the same transaction.
                    message.setPending_socket(true);
                    MessageManagement.takeLocalCopyPlace(realm, message);
                    // Looks up the target group by _id; findFirst may return null.
                    Group group = realm.where(Group.class).equalTo("_id", message.getTo_group_id()).findFirst();

                    // This block has its own try, so a missing group (null from findFirst) or a
                    // failed group write is ignored and the message itself is still saved.
                    try{
                        group.setLast_message(message.getBody());
                        // The creation time is stored divided by 1000 with integer division, so
                        // 1700000000123 becomes 1700000000.
                        group.setLast_message_created(message.getCreated() / 1000L);
                        group.setLast_message_id(message.get_id());
                        group.setLast_message_read_at(message.getRead_at());
                        group.setLast_message_type(message.getType());
                        realm.insertOrUpdate(group);
                    }catch (Exception e){}

                    // The event carries the same Message object that is written with
                    // insertOrUpdate on the next line.
                    NewMessageEventBean eventBean = new NewMessageEventBean(message);
                    realm.insertOrUpdate(message);
                    FutureSdk.Companion.getBus().post(eventBean);
                }
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including one from the commit, lands here. An open transaction is
                // cancelled so that the Realm can be closed below.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
            // Balances getDefaultInstance above.
            realm.close();

        }
    };

    /**
     * Attached only while an IsWritingEventBean asks for it. It drops echoes of the logged-in
     * user's own typing and ignores groups whose id lacks the prefix. Otherwise it posts the
     * prefix-stripped group id with the optional message text, which is empty when absent.
     */
    private Emitter.Listener onWriting = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            try {
                JSONObject data = (JSONObject) args[0];
                Logger.debug(TAG, "onWriting from socket " + data);
                // userId is compared as a string. With no logged-in user, nothing is dropped.
                if (UsersManagement.getLoginUser() != null && data.has("userId") && data.getString("userId").equals(userId)) {
                    Logger.debug(TAG, "skip on writing - same id");
                    return;
                }
                if (data.getString("groupId").contains(AIRSHOP_SOCKET_NAMING)) {
                    String message = "";
                    if (data.has("message")) {
                        message = data.getString("message");
                    }

                    IsWritingChatLabelEventBean eventBean = new IsWritingChatLabelEventBean(data.getInt("is_writing"), "", data.getString("groupId").replace(AIRSHOP_SOCKET_NAMING, ""), message);
                    FutureSdk.Companion.getBus().post(eventBean);
                }

            } catch (Exception e) {
                // A missing groupId or is_writing field raises JSONException and ends here, and
                // nothing is posted.
                Logger.debug(TAG,"errore mandando messaggio di writing");
                Logger.debug(TAG,e.getMessage());
                e.printStackTrace();
            }
        }
    };

    /**
     * Attached only while a ReadAtEventBean asks for it. Unlike the other incoming handlers, it
     * does not drop events from the logged-in user.
     */
    private Emitter.Listener onReadingAt = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            try {
                Logger.debug(TAG, "onReadingAt from socket");
                JSONObject data = (JSONObject) args[0];


                if (data.getString("groupId").contains(AIRSHOP_SOCKET_NAMING)) {
                    // Both ids become Long. The prefix is stripped from groupId, so P-42 gives 42,
                    // and messageId is read through String.valueOf, so a JSON number and a numeric
                    // string both parse. Anything non-numeric throws and is only logged.
                    ReadInAtEventBean eventBean = new ReadInAtEventBean(Long.valueOf(data.getString("groupId").replace(AIRSHOP_SOCKET_NAMING, "")), Long.valueOf(String.valueOf(data.get("messageId"))));
                    FutureSdk.Companion.getBus().post(eventBean);
                }

            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage());
            }
        }
    };

    /**
     * Turns a server is-joining notice from another user into an IsJoiningEventBean carrying the
     * prefix-stripped group id.
     */
    private Emitter.Listener onJoining = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            try {
                Logger.debug(TAG, "onJoining from socket");
                JSONObject data = (JSONObject) args[0];
                if (UsersManagement.getLoginUser() != null && data.has("userId") && data.getString("userId").equals(userId)) {
                    Logger.debug(TAG, "on joining at - same id");
                    return;
                }
                // Group ids without the prefix belong to another namespace and are ignored.
                if (data.getString("groupId").contains(AIRSHOP_SOCKET_NAMING)) {
                    IsJoiningEventBean eventBean = new IsJoiningEventBean(data.getString("groupId").replace(AIRSHOP_SOCKET_NAMING, ""));
                    FutureSdk.Companion.getBus().post(eventBean);
                }

            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage());

            }

        }
    };

    /**
     * Uses the same echo and prefix filtering as onJoining and posts IsLeavingEventBean.
     */
    private Emitter.Listener onLeaving = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            try {
                Logger.debug(TAG, "onLeaving from socket");
                JSONObject data = (JSONObject) args[0];
                if (UsersManagement.getLoginUser() != null && data.has("userId") && data.getString("userId").equals(userId)) {
                    Logger.debug(TAG, "on leaving - same id");
                    return;
                }
                if (data.getString("groupId").contains(AIRSHOP_SOCKET_NAMING)) {
                    IsLeavingEventBean eventBean = new IsLeavingEventBean(data.getString("groupId").replace(AIRSHOP_SOCKET_NAMING, ""));
                    FutureSdk.Companion.getBus().post(eventBean);
                }

            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage());
            }
        }
    };

    /**
     * Uses the same filtering as onJoining. It posts InGroupEventBeanIn, a different type from the
     * InGroupEventBeanOut that this service turns into an emit.
     */
    private Emitter.Listener onInGroup = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            try {
                Logger.debug(TAG, "onInGroup from socket");
                JSONObject data = (JSONObject) args[0];
                if (UsersManagement.getLoginUser() != null && data.has("userId") && data.getString("userId").equals(userId)) {
                    Logger.debug(TAG, "on in group - same id");
                    return;
                }
                if (data.getString("groupId").contains(AIRSHOP_SOCKET_NAMING)) {
                    InGroupEventBeanIn eventBean = new InGroupEventBeanIn(data.getString("groupId").replace(AIRSHOP_SOCKET_NAMING, ""));
                    FutureSdk.Companion.getBus().post(eventBean);
                }

            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage());
            }

        }
    };


    /**
     * Relays a products-changed socket event into the push-message path. When the payload has a
     * non-empty push value, MyGcmListenerService.onStaticMessage receives extras that hold only
     * type set to products-changed.
     */
    private Emitter.Listener onProductsChanged = new Emitter.Listener() {

        @Override
        synchronized
        public void call(Object... args) {

            try {
                JSONObject data = (JSONObject) args[0];
                if (data.has("push") && data.get("push") != null && !data.get("push").toString().equals("") ) {
                    // The value is fetched only to require a JSON object. A push value that is not
                    // an object throws, the relay is skipped and the exception is only printed.
                    data.getJSONObject("push");
                    Intent intent = new Intent();
                    intent.putExtra("type", EVENT_PRODUCTS_CHANGED);
                    MyGcmListenerService.onStaticMessage(getApplicationContext(), intent.getExtras());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs at the start of every outgoing bus handler. isSocketConnected turns true only after
     * push registration succeeds, so connect is also requested while a transport is up but still
     * unregistered.
     */
    private void checkAndFixDisconnectedSocket() {
        if (mSocket != null && !isSocketConnected) {
            connectSocket();
        }
    }

    /**
     * Has no null check, so callers check mSocket first.
     */
    private void connectSocket() {
        mSocket.connect();
    }

    /**
     * Static, so code without the service instance can close the shared socket. beforeDisconnect
     * is emitted while the connection is still open, and then the id is saved for onDisconnect's
     * deregistration.
     */
    public static void disconnectSocket() {

        if (mSocket != null) {
            mSocket.emit(EMIT_EVENT_BEFORE_DISCONNECT, "");
            lastConnectedSocketId = mSocket.id();
            mSocket.disconnect();
        }
    }

    private String getSocketURL() {
        try {
            ConfigSocket socket = user.getConfig().getSocket();
            Logger.debug("Socket", socket.getHost() + ": " + socket.getPort() + ", prefix: " + socket.getPrefix());
            AIRSHOP_SOCKET_NAMING = socket.getPrefix();
            return "https://" + socket.getHost() + ":" + socket.getPort();
        } catch (Exception e) {
            if (Consts.Companion.getIS_RELEASE()) {
                AIRSHOP_SOCKET_NAMING = AIRSHOP_SOCKET_NAMING_PRODUCTION;
                return AIRSHOP_SOCKET_URL;
            } else {
                AIRSHOP_SOCKET_NAMING = AIRSHOP_SOCKET_NAMING_DEBUG;
                return AIRSHOP_SOCKET_URL;
            }
        }
    }

    /**
     * Emits are dropped without notice while there is no socket.
     */
    private static void innerEmit(String event, JSONObject params) {
        if (mSocket != null) {
            mSocket.emit(event, params);
        }
    }

    /**
     * True only from a successful push registration until a disconnect, a reconnection phase or a
     * connect error clears it.
     */
    public static boolean isSocketConnected() {
        return isSocketConnected;
    }


    /**
     * Posts the current socket id, the device id, the platform name and the device data to the
     * push register endpoint. The request runs on the io scheduler and both callbacks run on the
     * Android main thread.
     */
    private void registerSocketOnServer() {
        String uniqueDeviceId = Utils.getUniqueDeviceId(this);
        PushRegisterPost postData = new PushRegisterPost(null, mSocket.id(), uniqueDeviceId, "android",
                Utils.getDeviceData(FutureSdk.Companion.getContext()));
        Logger.debug("RINGBELL Socket", "socket token " + mSocket.id());
        Logger.debug("RINGBELL Socket", "Sending socket token " + postData.toString());
        RetrofitSingleton.Companion.getInstance().getApiService()
                .registerPush(postData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(successResponse -> {
                    Logger.debug("RINGBELL", "socket push token registered on server");
                    // Only here does the socket count as connected, and subscribers are told after
                    // both flags are set.
                    isSocketConnected = true;
                    hasPushedTokenOnServer = true;
                    Logger.debug(TAG, "socket connected!");
                    SocketConnectedEventBean eventBean = new SocketConnectedEventBean(true);
                    FutureSdk.Companion.getBus().post(eventBean);
                    isRegisteringOnServer = false;
                    // Joins the user's own room, sent as a plain string; prefix P- and userId 7
                    // give P-user-7. It then re-joins all current chats.
                    mSocket.emit(EMIT_EVENT_JOIN_GROUP, AIRSHOP_SOCKET_NAMING + "user-" + userId);
                    sendIsJoinings();
                }, throwable -> {
                    // On failure the other flags stay as they are; the next connect registers again.
                    Logger.debug("RINGBELL", "error sending token to server: " + throwable.getMessage());
                    throwable.printStackTrace();
                    isRegisteringOnServer = false;
                });
    }

    /**
     * Static, so it can be called without the service. It prefixes every current chat id, so chats
     * 1 and 2 give P-1 and P-2, and emits them in one join-groups payload. An empty chat list
     * still sends an empty array.
     */
    public static void sendIsJoinings() {
        try {
            JSONArray jsArray = new JSONArray();
            for (String chatId : UsersManagement.refreshAndGetCurrentChatsIds()) {
                jsArray.put(AIRSHOP_SOCKET_NAMING + chatId);
            }
            JSONObject obj = new JSONObject();
            obj.put("groupIds", jsArray);
            if (UsersManagement.getLoginUser() != null) {
                // Being static, it cannot read the userId field, so it takes the server id of the
                // first User row in Realm.
                obj.put("userId", Realm.getDefaultInstance().where(User.class).findFirst().getServerDbId());
            }
            innerEmit(EMIT_EVENT_JOIN_GROUPS, obj);
            Logger.debug(TAG, "EMITTED JOIN GROUPS EVENT");
        } catch (JSONException e) {
            Logger.debug("AIRSHOP", e.getMessage());
        }
    }

    /**
     * Deregisters lastConnectedSocketId rather than the current id and sends no platform name. The
     * outcome is only logged.
     */
    private void unregisterSocketOnServer() {
        String uniqueDeviceId = Utils.getUniqueDeviceId(this);
        PushRegisterPost postData = new PushRegisterPost(null, lastConnectedSocketId, uniqueDeviceId, null, Utils.getDeviceData(FutureSdk.Companion.getContext()));


        RetrofitSingleton.Companion.getInstance().getApiService()
                .deregisterPush(postData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(successResponse -> {
                    Logger.debug("RINGBELL", "socket push token unregistered on server");
                }, throwable -> {
                    Logger.debug("RINGBELL", throwable.getMessage());
                });
    }

    /**
     * Moving to the background disconnects a registered socket and stops the connectivity
     * receiver, so the receiver cannot reconnect in the background. Returning to the foreground
     * reconnects and restarts the receiver. Both branches act only on an existing socket, and
     * isSocketConnected decides which state counts as up.
     */
    @Subscribe
    public void getMessage(BackgroundEventBean backgroundEventBean) {
        if (backgroundEventBean != null) {
            if (!backgroundEventBean.isForeground()) {
                if (mSocket != null && isSocketConnected && !isDisconnecting) {
                    isDisconnecting = true;
                    disconnectSocket();
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(mConnectionChangeReceiver);
                    isDisconnecting = false;
                }
            } else if (mSocket != null && !isSocketConnected && !isConnecting) {
                isConnecting = true;
                connectSocket();
                LocalBroadcastManager.getInstance(this).registerReceiver(mConnectionChangeReceiver, mConnectionChangeFilter);
                isConnecting = false;
            }
        }
    }

    /**
     * Tears down in this order: disconnect while the listeners are still attached, detach them,
     * then reset the shared flags, the receiver and the bus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        disconnectSocket();
        if (mSocket != null) {
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.off(Socket.EVENT_RECONNECT, onReconnectEvents);
            mSocket.off(Socket.EVENT_RECONNECT_ATTEMPT, onReconnectEvents);
            mSocket.off(Socket.EVENT_RECONNECT_ERROR, onReconnectEvents);
            mSocket.off(Socket.EVENT_RECONNECT_FAILED, onReconnectEvents);
            mSocket.off(Socket.EVENT_RECONNECTING, onReconnectEvents);
            mSocket.off(EVENT_ON_MESSAGE, onNewMessage);
        }


        // With hasRegisteredMainCallbacks false, the next onStartCommand builds a fresh socket and
        // attaches listeners to it.
        hasPushedTokenOnServer = false;
        hasRegisteredMainCallbacks = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConnectionChangeReceiver);
        if (isBusRegistered) {
            FutureSdk.Companion.getBus().unregister(this);
            isBusRegistered = false;
        }
    }

    /**
     * Does nothing without a logged-in user. An existing socket that carries this service's
     * listeners (even one still connecting, or disconnected in the background) is only
     * reconnected. Otherwise a new socket is built from the user's config, and the listeners, the
     * connectivity receiver and the bus subscription are set up.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra counts as false.
        boolean startSocketConnection = intent.getBooleanExtra("start_socket_connection", false);
        Logger.debug("Socket", "starting socket");
        // Without a logged-in user, the method only logs and returns.
        user = UsersManagement.getLoginUser();
        if (user != null) {
            userId = user.getServerDbId();
                try {
                    // an existing socket that has this service's listeners is only reconnected
                    if ((!startSocketConnection || mSocket != null) && mSocket != null && hasRegisteredMainCallbacks) {
                        if (!isSocketConnected) {
                            connectSocket();
                        }
                    } else {
                        // Builds a new socket with up to 1000 automatic reconnection attempts.
                        IO.Options opts = new IO.Options();
                        opts.reconnection = true;
                        opts.reconnectionAttempts = 1000;
                        // getSocketURL also sets the prefix here, before any listener can run.
                        mSocket = IO.socket(getSocketURL(), opts);
                        // Prevents a second copy of each listener from being attached to the
                        // socket.
                        if (!hasRegisteredMainCallbacks) {
                            hasRegisteredMainCallbacks = true;
                            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
                            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
                            mSocket.on(Socket.EVENT_CONNECT, onConnect);
                            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
                            mSocket.on(Socket.EVENT_ERROR, onError);
                            mSocket.on(Socket.EVENT_RECONNECT, onReconnectEvents);
                            mSocket.on(Socket.EVENT_RECONNECT_ATTEMPT, onReconnectEvents);
                            mSocket.on(Socket.EVENT_RECONNECT_ERROR, onReconnectEvents);
                            mSocket.on(Socket.EVENT_RECONNECT_FAILED, onReconnectEvents);
                            mSocket.on(Socket.EVENT_RECONNECTING, onReconnectEvents);
                            mSocket.on(EVENT_ON_MESSAGE, onNewMessage);
                            mSocket.on(EVENT_PRODUCTS_CHANGED,onProductsChanged);
                            mSocket.on(RECEIVE_EVENT_IS_JOINING, onJoining);
                            mSocket.on(RECEIVE_EVENT_IS_LEAVING, onLeaving);
                            mSocket.on(RECEIVE_EVENT_IN_GROUP, onInGroup);
                        }
                        // From here on, connectivity broadcasts can reconnect the socket.
                        LocalBroadcastManager.getInstance(this).registerReceiver(mConnectionChangeReceiver, mConnectionChangeFilter);
                        try {
                            // Registering on the bus is what lets the @Subscribe handlers receive
                            // app events; the flag keeps it to one registration per instance.
                            if (!isBusRegistered) {
                                FutureSdk.Companion.getBus().register(this);
                                isBusRegistered = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Connect comes last, so EVENT_CONNECT reaches onConnect.
                        connectSocket();
                    }
                } catch (URISyntaxException e) {
                    throw new RuntimeException(e);
                }

        }
        Logger.debug("Socket", "ending start socket");
        // The system does not recreate the service after killing it, so the app has to start it
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Attaches or detaches onWriting according to registerToIsWritingEventBean, after first trying
     * to revive a disconnected socket.
     */
    @Subscribe
    public void getMessage(IsWritingEventBean isWritingEventBean) {
        checkAndFixDisconnectedSocket();
        if (isWritingEventBean != null) {
            if (!isWritingEventBean.registerToIsWritingEventBean()) {
                if (mSocket != null) {
                    try {
                        mSocket.off(EVENT_ON_WRITING, onWriting);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (isWritingEventBean.registerToIsWritingEventBean()) {
                if (mSocket != null) {
                    try {
                        mSocket.on(EVENT_ON_WRITING, onWriting);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same toggle for onReadingAt, driven by isListening.
     */
    @Subscribe
    public void getMessage(ReadAtEventBean isListeningEventBean) {
        checkAndFixDisconnectedSocket();
        if (isListeningEventBean != null) {
            if (!isListeningEventBean.isListening()) {
                if (mSocket != null) {
                    try {
                        mSocket.off(EVENT_READ_AT, onReadingAt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (isListeningEventBean.isListening()) {
                if (mSocket != null) {
                    try {
                        mSocket.on(EVENT_READ_AT, onReadingAt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Emits only for a bean reporting hasJoined. The payload is an object holding the prefixed
     * group id and this user's id, unlike the plain room string sent after registration.
     */
    @Subscribe
    public void getMessage(JoinGroupEventBean joinGroupEventBean) {
        checkAndFixDisconnectedSocket();
        if (joinGroupEventBean != null) {
            if (mSocket != null && joinGroupEventBean.hasJoined()) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("groupId", AIRSHOP_SOCKET_NAMING + joinGroupEventBean.getGroupId());
                    if (UsersManagement.getUsersManagement() != null) {
                        obj.put("userId", userId);
                    }
                    innerEmit(EMIT_EVENT_JOIN_GROUP, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Emits leave-group for the prefixed group id for every non-null bean.
     */
    @Subscribe
    public void getMessage(LeaveGroupEventBean leaveGroupEventBean) {
        checkAndFixDisconnectedSocket();
        if (leaveGroupEventBean != null) {
            if (mSocket != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("groupId", AIRSHOP_SOCKET_NAMING + leaveGroupEventBean.getGroupId());
                    if (UsersManagement.getUsersManagement() != null) {
                        obj.put("userId", userId);
                    }
                    innerEmit(EMIT_EVENT_LEAVE_GROUP, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the bean's groups as given, without adding the prefix, unlike sendIsJoinings.
     */
    @Subscribe
    public void getMessage(JoinGroupsEventBean joinGroupsEventBean) {
        checkAndFixDisconnectedSocket();
        if (joinGroupsEventBean != null) {
            if (mSocket != null) {
                try {
                    JSONObject obj = new JSONObject();
                    //raggruppo tutti in un array

                    obj.put("groupIds", joinGroupsEventBean.getGroups());
                    if (UsersManagement.getUsersManagement() != null) {
                        obj.put("userId", userId);
                    }
                    innerEmit(EMIT_EVENT_JOIN_GROUPS, obj);
                    Logger.debug(TAG, "EMITTED JOIN GROUPS EVENT");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tells the group this user's typing state and display name under the prefixed group id.
     */
    @Subscribe
    public void getMessage(WriteEventBean writeEventBean) {
        Logger.debug(TAG, "want to send event write");
        checkAndFixDisconnectedSocket();
        if (writeEventBean != null) {
            if (mSocket != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("groupId", AIRSHOP_SOCKET_NAMING + writeEventBean.getGroupId());
                    obj.put("is_writing", writeEventBean.isWriting());
                    obj.put("name", writeEventBean.getName());
                    if (UsersManagement.getLoginUser() != null) {
                        obj.put("userId", userId);
                    }
                    innerEmit(EMIT_EVENT_WRITE_IN_GROUP, obj);
                    Logger.debug(TAG, "EMITTED WRITE IN GROUP IN EVENT");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Announces presence in a group through the in-group event, using the prefixed group id.
     */
    @Subscribe
    public void getMessage(InGroupEventBeanOut inGroupEventBean) {
        Logger.debug(TAG, "getting leave group event bean");
        checkAndFixDisconnectedSocket();
        if (inGroupEventBean != null) {
            if (mSocket != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("groupId", AIRSHOP_SOCKET_NAMING + inGroupEventBean.getGroupId());
                    if (UsersManagement.getLoginUser() != null) {
                        obj.put("userId", userId);
                    }
                    Logger.debug(TAG, "emitting leave group event bean");
                    innerEmit(EMIT_EVENT_IN_GROUP, obj);
                    Logger.debug(TAG, "EMITTED IN GROUP IN EVENT");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends is-leaving for the prefixed group id.
     */
    @Subscribe
    public void getMessage(IsLeavingEventBean isLeavingEventBean) {
        checkAndFixDisconnectedSocket();
        if (isLeavingEventBean != null) {
            if (mSocket != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("groupId", AIRSHOP_SOCKET_NAMING + isLeavingEventBean.getGroupId());
                    if (UsersManagement.getLoginUser() != null) {
                        obj.put("userId", userId);
                    }
                    innerEmit(EMIT_EVENT_IS_LEAVING, obj);
                    Logger.debug(TAG, "EMITTED IS LEAVING EVENT");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends is-joining for the prefixed group id.
     */
    @Subscribe
    public void getMessage(IsJoiningEventBean isJoiningEventBean) {
        checkAndFixDisconnectedSocket();
        if (isJoiningEventBean != null) {
            if (mSocket != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("groupId", AIRSHOP_SOCKET_NAMING + isJoiningEventBean.getGroupId());
                    if (UsersManagement.getLoginUser() != null) {
                        obj.put("userId", userId);
                    }
                    innerEmit(EMIT_EVENT_IS_JOINING, obj);
                    Logger.debug(TAG, "EMITTED IS JOINING EVENT");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a read receipt with the prefixed group id and the message id, which is put unchanged.
     */
    @Subscribe
    public void getMessage(ReadOutAtEventBean readOutAtEventBean) {
        checkAndFixDisconnectedSocket();
        if (readOutAtEventBean != null) {
            if (mSocket != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("groupId", AIRSHOP_SOCKET_NAMING + readOutAtEventBean.getGroupId());
                    obj.put("messageId", readOutAtEventBean.getMessageId());
                    if (UsersManagement.getLoginUser() != null) {
                        obj.put("userId", userId);
                    }
                    innerEmit(EMIT_EVENT_READING_IN_GROUP, obj);
                    Logger.debug(TAG, "EMITTED READING IN EVENT");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
