/*
 * Sets up process-wide state once, before any activity starts: the static instance and preferences
 * that other code reaches through the getters, then Firebase, then the SDK. The SDK receives a
 * callback through which it asks things of the app. The callback maps each SDK request onto the
 * app: a logout forces the app's own logout, token questions go to the SSO sign-in, badge counts
 * go out as a broadcast, and open requests start HomeActivity. Both getters return null until
 * onCreate has run.
 */
package io.eldadex.app;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.FirebaseApp;

import io.eldadex.app.models.UsersManager;
import io.eldadex.app.utils.AppConstants;
import io.eldadex.app.utils.AppPreferences;
import io.eldadex.app.utils.SSOManager;
import io.eldadex.app.utils.Utils;
import io.eldadex.app.views.activities.HomeActivity;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.FutureSdkCallback;
import io.eldadex.flowsdk.utils.BackgroundManager;

/**
 * Starts the SDK before any screen and answers the SDK's requests to the app.
 */
public class FutureApplication extends Application {

    private static FutureApplication instance;
    private static AppPreferences appPreferences;

    public static FutureApplication getInstance() {
        return instance;
    }

    public static AppPreferences getAppPreferences() {
        return appPreferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before startup, since the callback's getSSOToken reaches the context through
        // getInstance.
        instance = this;
        appPreferences = new AppPreferences(this);
        // The manifest does not start Firebase, so FirebaseMessaging needs it started here. Without
        // the google_app_id resource this only logs and returns null.
        FirebaseApp.initializeApp(this);
        FutureSdk.Companion.startup(this, getPackageName(), sdkCallback);
        // Registered after startup, because its events are posted on the SDK's bus.
        BackgroundManager backgroundManager = new BackgroundManager();
        // One object is registered for both kinds of callback, so it sees activities start and
        // stop as well as the process's configuration and memory events.
        registerActivityLifecycleCallbacks(backgroundManager);
        registerComponentCallbacks(backgroundManager);
    }

    /**
     * Opens HomeActivity on a new task. HomeActivity shows the chat tab for the extra, and also
     * opens the chat when a group with that id is stored; an empty id opens the tab only.
     */
    private void openChat(String chatId) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("agent_invitation_group_id", chatId);
        // NEW_TASK lets the application context start an activity; CLEAR_TASK removes what the
        // task held, so HomeActivity is left as its only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private final FutureSdkCallback sdkCallback = new FutureSdkCallback() {
        @Override
        public void onLoggedOut() {
            UsersManager.Companion.forceLogout();
        }

        @Override
        public void onServiceUnavailable() {
        }

        @Override
        public boolean usingOAuth() {
            return Utils.Companion.hasSSOLogin(FutureApplication.this);
        }

        @Override
        public String getSSOToken() {
            String token = SSOManager.Companion.getInstance().getTokenSync();
            // The SDK always gets a string, an empty one when no SSO token is stored.
            return token == null ? "" : token;
        }

        /**
         * HomeActivity receives this to show the count on its chat tab. The package keeps the
         * broadcast inside the app.
         */
        @Override
        public void onBadgeUpdate(int number) {
            Intent intent = new Intent(AppConstants.Companion.getChatBadgeUpdateIntentFilter());
            intent.putExtra(AppConstants.Companion.getChatBadgeUpdateIntentFilterData(), number);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        @Override
        public void requestForOpenConversation(String chatId) {
            openChat(chatId);
        }

        @Override
        public void requestForOpenChatList() {
            openChat("");
        }

        @Override
        public void onChatDetailsOpened(String chatId) {
        }
    };
}
