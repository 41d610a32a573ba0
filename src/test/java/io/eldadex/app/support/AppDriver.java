/*
 * Drives the app under Robolectric by keeping its own back stack of activity controllers, beside
 * the intent each was started with, in two lists that push and pop keep the same length. Every
 * public action ends in settle. settle runs the main looper and turns what the app asked for
 * meanwhile (activities, services, finishing activities) into lifecycle calls, repeating until a
 * round changes nothing. Intents that no activity of the app resolves go to outside, where
 * answerOutside later hands a result back to the current activity. The constructor ends the
 * previous test's driver and clears the app's in-memory singletons, so each test runs as a new
 * process.
 */
package io.eldadex.app.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.navigation.NavigationBarView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the part of Android's activity manager for the app under Robolectric: it launches
 * activities the app starts, delivers their results, follows task-clearing restarts, runs the
 * services the app starts, and reads the screen as text. Tests and the start command drive the app
 * through it, the way a user would (tap, type, back).
 */
public class AppDriver {
    /**
     * Activity controllers, bottom first; the last element is the current activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The intent each stack entry was started with, at the same index; pop gives it to
     * receiveResult so the caller gets the result of that request.
     */
    private final List<Intent> startIntents = new ArrayList<>();
    /**
     * One instance per service class; startService reuses an instance rather than creating a
     * second.
     */
    private final List<Service> services = new ArrayList<>();
    /** Intents the app sent to other apps (browser, chooser, dialer...), newest last. */
    public final List<Intent> outside = new ArrayList<>();
    /** The app's activities started so far, oldest first (class names). */
    public final List<String> opened = new ArrayList<>();
    /** How the user answers permission requests. */
    public boolean denyPermissions;
    /** The user has left the app (home button): the top activity is stopped. */
    private boolean inBackground;
    /** The driver of the last test: its activities and services end when the next one starts. */
    private static AppDriver last;

    /**
     * The application whose providers were created; Robolectric makes a new application per test,
     * so a different instance means the providers must be created again.
     */
    private static Application providersStarted;

    /** A new install of the app on a new device, against the stand-in's seeded data. */
    public AppDriver() {
        this(true);
    }

    private AppDriver(boolean seedServer) {
        DeviceKeyStore.install();
        // The previous driver is ended first, so its activities and services cannot act on this
        // test's state.
        if (last != null) last.endRun();
        // newProcess passes false, so the server keeps what the ended process stored there.
        if (seedServer) StandIn.call("POST", "standin/reset", null, null);
        last = this;
        // In-memory state is cleared before the manifest's providers are created for this
        // application.
        freshProcess();
        startProviders();
    }

    /**
     * The last test's process goes before the next test sets up its application (see EndOfRun):
     * its activities and services end, and what its background work still hands to the main thread
     * (a late network answer) runs now, in that process, rather than in the next test's.
     */
    static void endLastRun() {
        if (last == null) return;
        last.endRun();
        last = null;
        // Runs the main looper until it has been idle for 300 ms or 3 s have passed; work posted
        // at 100 ms resets quietSince, so the loop ends near 400 ms.
        long quietSince = System.currentTimeMillis(), end = quietSince + 3000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            try {
                // isIdle is checked before idle(), so queued work marks the looper busy and
                // extends the quiet wait.
                if (!shadowOf(Looper.getMainLooper()).isIdle()) quietSince = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idle();
                // The sleep gives background threads time to post their answers between rounds.
                Thread.sleep(20);
            } catch (Throwable ignored) {
                // the work of a process that has ended
            }
        }
    }

    /** Ends the activities and services of this run, as the system does when the process goes. */
    private void endRun() {
        // Top to bottom: only the top, and only in the foreground, is still resumed, so it alone
        // is paused and stopped before destroy; the others were stopped when they were covered.
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                if (!stack.get(i).get().isDestroyed()) (i == stack.size() - 1 && !inBackground ? stack.get(i).pause().stop() : stack.get(i)).destroy();
            } catch (Throwable ignored) {
                // the activity belonged to the last run's application
            }
        }
        for (Service s : services) {
            try {
                s.onDestroy();
            } catch (Throwable ignored) {
                // the service belonged to the last run's application
            }
        }
        // The lists are cleared even when a destroy failed, so the next run starts with an empty
        // stack.
        stack.clear();
        startIntents.clear();
        services.clear();
        try { // the process's job queue and chat socket die with it
            io.eldadex.flowsdk.FutureSdk.Companion.getJobManager().destroy();
            java.lang.reflect.Field socket = io.eldadex.flowsdk.services.AirShopSocketService.class.getDeclaredField("mSocket");
            socket.setAccessible(true);
            io.socket.client.Socket open = (io.socket.client.Socket) socket.get(null);
            if (open != null) {
                // off removes the socket's listeners before disconnect, so none of them runs when
                // it disconnects.
                open.off();
                open.disconnect();
            }
        } catch (Throwable ignored) {
            // no SDK started in this run
        }
    }

    /**
     * Each test is a new app process: the app's in-memory singletons start empty, as they do when
     * Android starts the process (the JVM keeps them from one test to the next).
     */
    private static void freshProcess() {
        try {
            // For each named manager, static fields of the manager's own type (its instance) are
            // set to null, so the next use builds a new one.
            for (String c : new String[]{"io.eldadex.app.utils.SigninSessionManager", "io.eldadex.app.utils.BiometricsManager",
                    "io.eldadex.app.utils.SSOManager", "io.eldadex.app.utils.TestEnvManager"}) {
                for (java.lang.reflect.Field f : Class.forName(c).getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(c)) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            // Static flags and the login user go back to what a new process has.
            io.eldadex.flowsdk.networking.job.SyncMessagesJob.isSyncing = false;
            io.eldadex.flowsdk.models.UsersManagement.setFromUser(null);
            io.eldadex.app.networking.RetrofitSingleton.Companion.getInstance().resetTokenUser();
            java.lang.reflect.Field loggingOut = io.eldadex.app.views.presenters.ProfilePresenter.class.getDeclaredField("loggingOut");
            loggingOut.setAccessible(true);
            loggingOut.set(null, false);
            // the chat socket's connection state, the chat on screen and the activities in the foreground
            Class<?> socket = io.eldadex.flowsdk.services.AirShopSocketService.class;
            for (String f : new String[]{"mSocket", "lastConnectedSocketId", "isSocketConnected", "hasPushedTokenOnServer"}) {
                java.lang.reflect.Field field = socket.getDeclaredField(f);
                field.setAccessible(true);
                // Boolean fields return to false and the others to null, the values a newly loaded
                // class has.
                field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
            io.eldadex.flowsdk.activities.ChatActivity.CURRENT_GROUP_ID = null;
            java.lang.reflect.Field foreground = io.eldadex.flowsdk.utils.BackgroundManager.class.getDeclaredField("activities");
            foreground.setAccessible(true);
            ((java.util.Set<?>) foreground.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails setup at once rather than letting state leak into
            // the test.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system kills the app's process and the user starts the app again: this driver's
     * activities and services end, and the returned driver runs a new process, whose in-memory
     * state starts empty (the login user too) while what the app stored (preferences, database) stays.
     */
    public AppDriver newProcess() {
        // Only this driver's stack and services end; preferences and database stay, as on a real
        // restart.
        endRun();
        // The biometric prompt's shadow state is reset, so a prompt from the ended process is not
        // current in the new one.
        org.robolectric.shadows.ShadowBiometricPrompt.reset();
        return new AppDriver(false);
    }

    /** Android creates the manifest's content providers when the app's process starts (Robolectric only on first use). */
    private void startProviders() {
        // Providers are created once per application instance; a second driver in the same test
        // skips this.
        if (providersStarted == app()) return;
        providersStarted = app();
        try {
            for (android.content.pm.ProviderInfo p : app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                // Each provider is built from its manifest ProviderInfo, so its authority and
                // metadata match what the app declares.
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    public Activity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Goes through push and settle, so the launcher's own redirects (a splash starting another
        // screen) are followed before returning.
        return start(launch);
    }

    public Activity start(Intent intent) {
        // settle after push follows whatever the new activity starts or finishes in its first
        // lifecycle calls.
        push(intent);
        settle();
        return current();
    }

    public Activity current() {
        // null when no activity is open; screen() prints "(no activity)" then.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        return type.cast(current());
    }

    private void push(Intent intent) {
        try {
            // Permission requests never become activities: answerPermissions replies at once.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                answerPermissions(intent);
                return;
            }
            // An implicit intent is resolved the way the system would; one resolving to nothing or
            // to another package is only recorded in outside.
            if (intent.getComponent() == null) {
                android.content.pm.ResolveInfo r = app().getPackageManager().resolveActivity(intent, 0);
                if (r == null || !r.activityInfo.packageName.equals(app().getPackageName())) {
                    outside.add(intent);
                    return;
                }
                // Made explicit, so the class name below always comes from a component.
                intent = new Intent(intent).setClassName(r.activityInfo.packageName, r.activityInfo.name);
            }
            // As on Android, the next activity resumes before the ones it replaces stop.
            List<ActivityController<? extends Activity>> leaving = new ArrayList<>();
            // CLEAR_TASK: every activity leaves, and the start intents go with them to keep both
            // lists aligned.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                leaving.addAll(stack);
                stack.clear();
                startIntents.clear();
            }
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // CLEAR_TOP: for stack [A,B,C] and an intent for A, at is 0 and leaving becomes [B,C];
            // C pauses, A gets the intent and resumes, then C stops and both are destroyed.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                int at = stack.size() - 1;
                while (at >= 0 && stack.get(at).get().getClass() != cls) at--;
                if (at >= 0) {
                    while (stack.size() > at + 1) {
                        // Inserting at 0 keeps leaving in bottom-to-top order, which pause and end
                        // rely on to find the resumed top as the last element.
                        leaving.add(0, stack.remove(stack.size() - 1));
                        startIntents.remove(startIntents.size() - 1);
                    }
                    pause(leaving);
                    stack.get(at).newIntent(intent).restart().resume().postResume();
                    end(leaving);
                    inBackground = false;
                    return;
                }
            }
            if (!stack.isEmpty()) {
                // SINGLE_TOP on the same class only delivers the intent: no new instance, no entry
                // in opened, no lifecycle change.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && current().getClass() == cls) {
                    stack.get(stack.size() - 1).newIntent(intent);
                    return;
                }
                // The current top is the one that pauses while the new activity comes up.
                leaving.add(stack.get(stack.size() - 1));
            }
            pause(leaving);
            opened.add(cls.getName());
            // setup() runs create, start and resume, so the new activity is resumed before the one
            // it covers stops.
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            startIntents.add(intent);
            for (ActivityController<? extends Activity> c : leaving) {
                // Covered activities that stay on the stack only stop; in the background they were
                // stopped already.
                if (stack.contains(c) && !inBackground) c.stop();
            }
            // What remains in leaving was taken off the stack (clear task), and only those are
            // destroyed.
            leaving.removeIf(stack::contains);
            end(leaving);
            // Starting an activity brings the app to the foreground.
            inBackground = false;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A picker app (photos, files) hands back that file: the newest outside intent gets a content Uri the app may read. */
    public void pick(File file) {
        try {
            // The copy goes under the app's files directory so FileProvider, with the app's
            // ".fileprovider" authority, can hand out a content Uri for it.
            File copy = new File(app().getFilesDir(), "picker/" + file.getName());
            copy.getParentFile().mkdirs();
            // REPLACE_EXISTING lets a test pick a file with the same name twice.
            java.nio.file.Files.copy(file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            answerOutside(Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", copy)));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the newest intent the app sent to another app (a picker, a chooser), as that app would. */
    public void answerOutside(int resultCode, Intent data) {
        // The newest outside intent is consumed and answered to the current activity; with outside
        // empty, remove(-1) throws IndexOutOfBoundsException.
        shadowOf(current()).receiveResult(outside.remove(outside.size() - 1), resultCode, data);
        settle();
    }

    /** The system's permission dialog: the user allows, unless denyPermissions is set. */
    private void answerPermissions(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every requested permission gets the same answer: all granted, or all denied when
        // denyPermissions is set.
        java.util.Arrays.fill(results, denyPermissions ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
        // The shadow application's permissions are updated too, so later permission checks agree
        // with the answer given.
        if (denyPermissions) shadowOf(app()).denyPermissions(names);
        else shadowOf(app()).grantPermissions(names);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivered as the result of the request intent itself, which is how the activity's
        // permission callback receives it.
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** The top one of these activities (the last) pauses, if the app is in the foreground. */
    private void pause(List<ActivityController<? extends Activity>> leaving) {
        // In the background the top is already stopped, so nothing pauses.
        if (leaving.isEmpty() || inBackground) return;
        ActivityController<? extends Activity> top = leaving.get(leaving.size() - 1);
        if (!top.get().isDestroyed()) top.pause();
    }

    /** Stops (the paused top one) and destroys these activities. */
    private void end(List<ActivityController<? extends Activity>> leaving) {
        // Top first; only the last element was paused by pause and still needs stop, since the
        // rest were stopped when they were covered.
        for (int i = leaving.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = leaving.get(i);
            if (c.get().isDestroyed()) continue;
            if (i == leaving.size() - 1 && !inBackground) c.stop();
            c.destroy();
        }
    }

    /** The finishing top activity goes; its caller gets the result and resumes before it stops. */
    private void pop() {
        // The start intent is removed with the controller, so the caller's result is matched to
        // the request that started the child.
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        Intent started = startIntents.remove(startIntents.size() - 1);
        Activity child = top.get();
        List<ActivityController<? extends Activity>> leaving = new ArrayList<>(List.of(top));
        pause(leaving);
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> caller = stack.get(stack.size() - 1);
            ShadowActivity shadowChild = shadowOf(child);
            try {
                // receiveResult throws for an intent not started for a result; the caller then
                // just resumes.
                shadowOf(caller.get()).receiveResult(started, shadowChild.getResultCode(), shadowChild.getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // started with startActivity: no result to hand back
            }
            // The caller resumes before the child stops and is destroyed by end, the order Android
            // uses.
            if (!inBackground) caller.restart().resume().postResume();
        }
        end(leaving);
    }

    /** The user leaves the app (home button): the top activity pauses and stops. */
    public void background() {
        // Only a resumed top is stopped; the flag is set even with no activity, so a later push
        // does not pause again.
        if (!inBackground && current() != null) stack.get(stack.size() - 1).pause().stop();
        inBackground = true;
        settle();
    }

    /** The user comes back to the app: the top activity starts and resumes again. */
    public void foreground() {
        // Only an app in the background with an activity restarts it; later pushes run the usual
        // pause and stop again.
        if (inBackground && current() != null) stack.get(stack.size() - 1).restart().resume().postResume();
        inBackground = false;
        settle();
    }

    /** Runs the main looper and follows what the app did until nothing more happens. */
    public void settle() {
        // At most 50 rounds, so an app that starts or finishes something every round ends the loop
        // instead of hanging.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) started.add(0, next); // Robolectric hands the newest first
            for (Intent intent : started) {
                push(intent);
                changed = true;
            }
            Intent service;
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            // Scans from the top: a finishing top is popped with its result, which makes the one
            // below the new top, so a chain of finishing activities pops one after another in the
            // same pass.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing() || stack.get(i).get().isDestroyed()) {
                    if (i == stack.size() - 1) pop();
                    else { stack.remove(i).get(); startIntents.remove(i); }
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            // Intents without a component are ignored, because a service of another app does not
            // run in this process.
            return; // a service of another app (e.g. Play services)
        }
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            for (Service s : services) {
                if (s.getClass() == cls) {
                    // A running instance gets the new start command, as Android calls
                    // onStartCommand again on a started service.
                    s.onStartCommand(intent, 0, services.size());
                    return;
                }
            }
            // A new service is created and started with start id 1.
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for background work (network, jobs) while running the main looper, up to ms. */
    public boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // settle comes before the check, so the condition sees the work done so far, and ms of
            // 0 still gives one check.
            settle();
            if (condition.getAsBoolean()) return true;
            // false on timeout; callers that need the condition must check the result.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until the screen shows that text (10 s). */
    public void waitForText(String text) {
        if (!waitFor(() -> screen().contains(text), 10_000)) {
            // The failure message carries the screen text, to show what was there instead.
            throw new AssertionError("screen never showed \"" + text + "\":\n" + screen());
        }
    }

    /** The back key: it cancels the system's biometric prompt, closes a dialog, or goes to the activity. */
    public void back() {
        // Waits out a progress dialog, since while it is up the user's back goes nowhere useful.
        waitWhileBusy();
        List<View> roots = roots();
        Dialog d = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Only the topmost dialog over the current activity (the first root) is the one back
            // would close.
            if (shown.getWindow() != null && !roots.isEmpty() && shown.getWindow().getDecorView() == roots.get(0)) d = shown;
        }
        // The order follows what is on top: the biometric prompt, then that dialog, then the
        // activity.
        if (org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null) org.robolectric.shadows.ShadowBiometricPrompt.cancelCurrentSession();
        else if (d != null) d.dismiss();
        else current().onBackPressed(); // the back key: Activity.onBackPressed (no OnBackInvokedCallback opt-in)
        settle();
    }

    /** Taps the view whose id name, text or description is that label (dialogs first). */
    public void tap(String label) {
        // Waits for any progress dialog of the current activity to go first, as a user would
        // before tapping.
        waitWhileBusy();
        View v = find(label);
        if (v == null) throw new AssertionError("no \"" + label + "\" on screen:\n" + screen());
        // the touch goes to the innermost view that handles clicks: the view, a parent, or a list's row
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            // A list row without its own listener is clicked through the list, at that row's
            // position and item id.
            if (p.getParent() instanceof AdapterView && !p.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                break;
            }
            // A disabled control ends the climb, so its parent's listener does not get the tap.
            if (!p.isEnabled() && p.isClickable()) break; // a disabled control takes the touch and does nothing
            if (p.performClick()) break;
        }
        settle();
    }

    /** Recreates the current activity, as a configuration change (rotation) does. */
    public void recreate() {
        // recreate runs the full destroy and create cycle on the top activity's controller.
        stack.get(stack.size() - 1).recreate();
        settle();
    }

    /** Long-presses the view with that label, or the nearest of its parents that takes long presses. */
    public void longPress(String label) {
        View v = find(label);
        if (v == null) throw new AssertionError("no \"" + label + "\" on screen:\n" + screen());
        while (!v.performLongClick() && v.getParent() instanceof View) v = (View) v.getParent();
        settle();
    }

    /** Drags a finger across the view with that label, from (x0, y0) to (x1, y1) given as fractions of its size. */
    public void drag(String label, float x0, float y0, float x1, float y1) {
        View v = find(label);
        if (v == null) throw new AssertionError("no \"" + label + "\" on screen:\n" + screen());
        long t = android.os.SystemClock.uptimeMillis();
        // Eleven events 20 ms apart: DOWN at step 0, UP at step 10, moves between.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // Positions are fractions of the view's size: width 200, x0 0.1, x1 0.9 gives x = 200
            // × (0.1 + 0.8 × 5/10) = 100 at step 5.
            float x = v.getWidth() * (x0 + (x1 - x0) * i / 10), y = v.getHeight() * (y0 + (y1 - y0) * i / 10);
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20L, action, x, y, 0));
        }
        settle();
    }

    /** Scrolls the list with that label from its top down until the text shows, as a user's swipes do. */
    public void scrollTo(String list, String text) {
        View v = find(list);
        if (!(v instanceof AbsListView) && !(v instanceof RecyclerView)) throw new AssertionError("no list \"" + list + "\" on screen:\n" + screen());
        int count = v instanceof AbsListView ? ((AbsListView) v).getCount() : ((RecyclerView) v).getAdapter().getItemCount();
        // One position per step, with settle so the row binds before looking; the search ends at
        // the first match.
        for (int i = 0; i < count; i++) {
            if (v instanceof AbsListView) ((AbsListView) v).setSelection(i);
            else ((RecyclerView) v).scrollToPosition(i);
            settle();
            if (find(text) != null) return;
        }
        throw new AssertionError("\"" + text + "\" is not in the list \"" + list + "\":\n" + screen());
    }

    /** The notifications the app has posted and not yet removed. */
    public List<Notification> notifications() {
        // Read from the shadow manager, which keeps what was posted and not cancelled.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification with that title in the notification shade: its intent is sent. */
    public void openNotification(String title) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            // Titles are compared as strings, so a notification without a title reads as "null".
            if (!title.equals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)))) continue;
            // An auto-cancel notification is removed first, as tapping it in the shade does.
            if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(n.getTag(), n.getId());
            // The pending intent's saved intent goes through start, so push resolves and stacks it
            // like any other.
            start(shadowOf(n.getNotification().contentIntent).getSavedIntent());
            return;
        }
        throw new AssertionError("no notification \"" + title + "\":\n" + screen());
    }

    /** Opens the drop-down (spinner) that shows label and picks the entry with that text. */
    public void choose(String label, String entry) {
        waitWhileBusy();
        // Up to 10 s for the entry to appear; the lookups below then fail with a message if it
        // never did.
        waitFor(() -> entries(label).contains(entry), 10_000); // the entries may still be on their way, as a user waits for the list to fill
        android.widget.Spinner s = spinner(label);
        if (s == null) throw new AssertionError("no drop-down \"" + label + "\" on screen:\n" + screen());
        int at = entries(label).indexOf(entry);
        if (at < 0) throw new AssertionError("no \"" + entry + "\" in the drop-down \"" + label + "\"");
        s.setSelection(at, false); // as the drop-down does: the listener hears of it once, at layout (Robolectric's setSelection(int) also calls it at once)
        settle();
    }

    /** The entries the drop-down with that label offers now (none if it is not on screen). */
    public List<String> entries(String label) {
        List<String> entries = new ArrayList<>();
        android.widget.Spinner s = spinner(label);
        // Entries are read as strings in adapter order, so indexOf gives the position to select.
        for (int i = 0; s != null && i < s.getCount(); i++) entries.add(String.valueOf(s.getItemAtPosition(i)));
        return entries;
    }

    /** Whether a drop-down on screen has that label. */
    public boolean showsDropDown(String label) {
        return spinner(label) != null;
    }

    /** The drop-down on screen (dialogs first) whose id name or shown entry is that label. */
    private android.widget.Spinner spinner(String label) {
        for (View root : roots()) {
            android.widget.Spinner s = spinner(root, label);
            if (s != null) return s;
        }
        return null;
    }

    private android.widget.Spinner spinner(View v, String label) {
        if (!shown(v)) return null;
        // A spinner matches by its id name or by the entry it shows.
        if (v instanceof android.widget.Spinner && (label.equals(idName(v)) || label.equals(String.valueOf(((android.widget.Spinner) v).getSelectedItem())))) return (android.widget.Spinner) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.Spinner f = spinner(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Replaces the text of the field whose id name, hint or text is that label. */
    public void type(String label, String text) {
        waitWhileBusy();
        View v = find(label);
        if (!(v instanceof EditText)) throw new AssertionError("no field \"" + label + "\" on screen:\n" + screen());
        // Focus comes first, so focus listeners run before the text changes, as they would for a
        // user.
        v.requestFocus();
        ((EditText) v).setText(text);
        settle();
    }

    /**
     * The user fills in and sends the form of the page the screen's web view shows (the page is
     * fetched from its server, as the browser would): its own fields (hidden ones) are sent with
     * these values ("name=value"). Where the server then sends the browser is handed to the web
     * view's client first, as a WebView does, and loaded if the client lets it.
     */
    public void submitWebForm(String... values) {
        WebView web = find(current().getWindow().getDecorView(), WebView.class);
        if (web == null) throw new AssertionError("no web page on screen:\n" + screen());
        try {
            // The page is fetched over the network again from the web view's last loaded URL,
            // since the web view's own content is not readable here.
            java.net.URL page = new java.net.URL(shadowOf(web).getLastLoadedUrl());
            String html = new String(page.openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // Only the first form's action is used.
            java.util.regex.Matcher form = java.util.regex.Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(html);
            if (!form.find()) throw new AssertionError("no form on " + page);
            StringBuilder body = new StringBuilder();
            // Hidden inputs are read only where the attributes come in the order type, name,
            // value.
            java.util.regex.Matcher hidden = java.util.regex.Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html);
            while (hidden.find()) body.append(hidden.group(1)).append('=').append(java.net.URLEncoder.encode(android.text.Html.fromHtml(hidden.group(2), 0).toString(), "UTF-8")).append('&');
            // Each value is split at its first '=': "note=a b" is sent as "note=a+b&"; without '='
            // the whole string is sent as the value, with no name.
            for (String v : values) body.append(v.substring(0, v.indexOf('=') + 1)).append(java.net.URLEncoder.encode(v.substring(v.indexOf('=') + 1), "UTF-8")).append('&');
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(page, android.text.Html.fromHtml(form.group(1), 0).toString()).openConnection();
            // Redirects are not followed, so the Location header can be read and given to the web
            // view's client.
            c.setInstanceFollowRedirects(false);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            String to = c.getHeaderField("Location");
            // No Location means the form was refused; the message shows the status and the body,
            // from the error stream for codes of 400 and above.
            if (to == null) throw new AssertionError("the page answered " + c.getResponseCode() + ": " + android.text.Html.fromHtml(
                    new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), java.nio.charset.StandardCharsets.UTF_8), 0));
            // A relative Location is resolved against the page's URL.
            to = java.net.URI.create(page.toString()).resolve(to).toString();
            // Loaded only when there is no client or the client does not take the URL over, as a
            // WebView decides.
            if (shadowOf(web).getWebViewClient() == null || !shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, webRequest(to))) web.loadUrl(to);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** The page in the screen's web view calls name.method(argument) on a JavaScript interface the app gave it. */
    public void callPage(String name, String method, String argument) {
        WebView web = find(current().getWindow().getDecorView(), WebView.class);
        // The interface is looked up by the name the app registered with addJavascriptInterface.
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface(name);
        if (bridge == null) throw new AssertionError("no page with a \"" + name + "\" interface on screen:\n" + screen());
        try {
            // The method must take one String; it runs on the test thread, and a missing method
            // becomes an IllegalStateException.
            bridge.getClass().getMethod(method, String.class).invoke(bridge, argument);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** The Dart side of the Flutter screen shown sends a method call on a channel (arguments as a map). */
    public void callDart(String channel, String method, java.util.Map<String, Object> arguments) {
        io.flutter.embedding.android.FlutterFragment flutter = null;
        if (current() instanceof androidx.fragment.app.FragmentActivity) {
            // The last FlutterFragment among the activity's fragments is the one used; a
            // non-fragment activity fails with the screen text.
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
                if (f instanceof io.flutter.embedding.android.FlutterFragment) flutter = (io.flutter.embedding.android.FlutterFragment) f;
            }
        }
        if (flutter == null) throw new AssertionError("no Flutter screen:\n" + screen());
        new io.flutter.plugin.common.MethodChannel(flutter.getFlutterEngine().getDartExecutor(), channel).invokeMethod(method, arguments);
        settle();
    }

    /** The request a web view hands its client for a page it is sent to (main frame, redirect). */
    public static android.webkit.WebResourceRequest webRequest(String url) {
        // A main-frame GET marked as a redirect with no gesture, matching what submitWebForm hands
        // over after a server redirect.
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        };
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, first match, with no visibility check.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Copies text to the clipboard and pastes it into the field with that label (long press, Paste). */
    public void paste(String label, String text) {
        View v = find(label);
        if (!(v instanceof EditText)) throw new AssertionError("no field \"" + label + "\" on screen:\n" + screen());
        ((android.content.ClipboardManager) app().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("text", text));
        ((EditText) v).onTextContextMenuItem(android.R.id.paste);
        settle();
    }

    /** The user touches the fingerprint sensor while the system's biometric prompt is up (accepted). */
    public void touchFingerprint() {
        // Succeeds only when a prompt is up; the app's success callback then runs during settle.
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        settle();
    }

    /** Whether the app has started a service of that class in this process. */
    public boolean runs(Class<? extends Service> type) {
        // Instance check, so asking for a superclass matches any running subclass.
        for (Service s : services) if (type.isInstance(s)) return true;
        return false;
    }

    /** Picks an options-menu item of the current activity by its id name. */
    public void menu(String idName) {
        // The item is clicked through the shadow activity, which calls the activity's item
        // handler.
        shadowOf(current()).clickMenuItem(id(idName));
        settle();
    }

    public int id(String name) {
        Resources r = app().getResources();
        // getIdentifier returns 0 for an unknown name.
        return r.getIdentifier(name, "id", app().getPackageName());
    }

    public View find(String label) {
        // Roots are searched newest dialog first, then the activity, and the first depth-first
        // match wins.
        for (View root : roots()) {
            View v = find(root, label);
            if (v != null) return v;
        }
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(label);
        // Used only when no view has the whole label: "OK#2" is the second view labelled "OK"
        // across all roots, and an n outside 1..count gives null.
        if (nth.matches()) { // "label#2": the second view with that label, where several have it
            List<View> all = new ArrayList<>();
            for (View root : roots()) findAll(root, nth.group(1), all);
            int n = Integer.parseInt(nth.group(2));
            return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
        }
        return null;
    }

    private void findAll(View v, String label, List<View> into) {
        if (!shown(v)) return;
        // find returns v itself only when v matches, so this tests v alone and then goes on into
        // its children.
        if (find(v, label) == v) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), label, into);
        }
    }

    /** Visible, and not a page scrolled off to the side (pagers keep their neighbour pages). */
    private static boolean shown(View v) {
        // Hidden views and, through the callers' recursion, everything under them are skipped.
        if (v.getVisibility() != View.VISIBLE) return false;
        // Views not laid out (zero width, or a zero-width parent) count as shown, since their
        // position says nothing yet.
        if (!(v.getParent() instanceof ViewGroup) || ((View) v.getParent()).getWidth() == 0 || v.getWidth() == 0) return true;
        View p = (View) v.getParent();
        // a pager's scroll animation runs as it draws, which never happens here: take the page it goes to
        int x = p instanceof androidx.viewpager.widget.ViewPager ? ((androidx.viewpager.widget.ViewPager) p).getCurrentItem()
                * (p.getWidth() + ((androidx.viewpager.widget.ViewPager) p).getPageMargin()) : p.getScrollX();
        // Shown when it overlaps the parent's visible span: a pager 1080 wide on item 1 has x =
        // 1080, so a page at 0..1080 is hidden and one at 1080..2160 is shown.
        return v.getRight() > x && v.getLeft() < x + p.getWidth();
    }

    private View find(View v, String label) {
        if (!shown(v)) return null;
        // Matches the id name, the text, the content description or a text view's hint.
        if (label.equals(idName(v)) || label.equals(text(v)) || label.equals(String.valueOf(v.getContentDescription()))
                || (v instanceof TextView && label.equals(String.valueOf(((TextView) v).getHint())))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** While a progress dialog covers the screen (a load), the user waits for it to go (15 s at most). */
    private void waitWhileBusy() {
        // Only progress dialogs over the current activity count; after 15 s the action goes on
        // anyway.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof io.eldadex.flowsdk.widgets.CustomProgressDialog && d.isShowing() && ownedByCurrent(d)) return false;
            }
            return true;
        }, 15_000);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest dialog first, each decor view once, only dialogs over the current activity; the
        // activity's own window comes last.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null && ownedByCurrent(d) && !roots.contains(d.getWindow().getDecorView())) roots.add(d.getWindow().getDecorView());
        }
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** A dialog shows over its own activity only (or over any, when made on another context). */
    private boolean ownedByCurrent(Dialog d) {
        android.content.Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || c == current();
    }

    private static String idName(View v) {
        // Views without an id, or whose id has no resource name, have no id name.
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static String text(View v) {
        // Only text views have text for matching; other views match by id, description or hint.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** What the screen shows, as text: title, then each visible text, field, button and image. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        if (a == null) return "(no activity)";
        sb.append("== ").append(a.getClass().getSimpleName());
        // The action bar's title is used when there is one, else the activity's title.
        CharSequence title = a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null
                ? ((AppCompatActivity) a).getSupportActionBar().getTitle() : a.getTitle();
        if (title != null) sb.append(" \"").append(title).append('"');
        sb.append('\n');
        List<View> roots = roots();
        // Roots are printed bottom up: the activity first, then each dialog under a "-- dialog"
        // line.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) sb.append("-- dialog\n");
            dump(roots.get(i), sb, 0);
        }
        if (org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null) sb.append("-- biometric prompt: touch the sensor, or back to type the PIN\n");
        for (Notification n : notifications()) {
            sb.append("-- notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        // Only the newest intent sent to another app is shown, the one answerOutside would answer.
        if (!outside.isEmpty()) sb.append("-- sent to another app: ").append(outside.get(outside.size() - 1)).append('\n');
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("-- toast: ").append(toast).append('\n');
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, int depth) {
        if (!shown(v)) return;
        String id = idName(v);
        String line = null;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            // A field shows its text, or its hint in parentheses when empty.
            line = "[field " + (id == null ? "" : id) + "] " + e.getText() + (e.length() == 0 && e.getHint() != null ? "(" + e.getHint() + ")" : "");
        } else if (v instanceof android.widget.Spinner) { // its shown entry, as one line
            // A spinner prints only the entry it shows, and its children are not listed.
            line = "{drop-down} " + ((android.widget.Spinner) v).getSelectedItem() + (id == null ? "" : " #" + id);
        } else if (v instanceof CompoundButton) {
            line = "[" + (((CompoundButton) v).isChecked() ? "x" : " ") + "] " + ((CompoundButton) v).getText() + (id == null ? "" : " #" + id);
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            // Clickable text is shown in angle brackets, marking it as something to tap.
            line = (v.isClickable() ? "<" + ((TextView) v).getText() + ">" : ((TextView) v).getText().toString()) + (id == null ? "" : " #" + id);
        } else if (v instanceof WebView) {
            line = "[web " + shadowOf((WebView) v).getLastLoadedUrl() + "]";
        } else if (v.isClickable() && id != null && (v instanceof ImageView || !(v instanceof ViewGroup))) {
            line = "<" + (v.getContentDescription() != null ? v.getContentDescription() : id) + "> #" + id;
        }
        // Indent is capped at one level, and newlines in text become spaces, so every view is one
        // line.
        if (line != null) sb.append("  ".repeat(Math.min(depth, 1))).append(line.replace('\n', ' ')).append('\n');
        if (v instanceof ViewGroup && !(v instanceof android.widget.Spinner)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, depth + 1);
        }
        // Navigation bars also list each visible badge with its item's title and count.
        if (v instanceof NavigationBarView) {
            NavigationBarView bar = (NavigationBarView) v;
            for (int i = 0; i < bar.getMenu().size(); i++) {
                BadgeDrawable badge = bar.getBadge(bar.getMenu().getItem(i).getItemId());
                if (badge != null && badge.isVisible()) sb.append("  [badge ").append(bar.getMenu().getItem(i).getTitle()).append(": ").append(badge.getNumber()).append("]\n");
            }
        }
    }
}
