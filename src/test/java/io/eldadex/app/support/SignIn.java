package io.eldadex.app.support;

import io.eldadex.app.views.activities.HomeActivity;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.networking.job.SyncMessagesJob;

/** Signs in the way a user does, through the app's screens against the API stand-in. */
public final class SignIn {
    /** Mario, the stand-in's seeded phone user (+39 333 111 2222). */
    public static final String MARIO = "3331112222";
    /**
     * Must be six characters, as typePin reads exactly six; a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    public static final String SECURITY_PIN = "123456";

    private SignIn() {}

    /** From the launcher: access, phone number and SMS PIN, then the new security PIN; ends on the home screen. */
    public static void byPhone(AppDriver app, String number) {
        toSecurityPin(app, number);
        typePin(app, SECURITY_PIN);
        app.waitForText("#pinTitle");
        // The same PIN goes in a second time, once #pinTitle shows again, to confirm it.
        typePin(app, SECURITY_PIN);
        home(app);
    }

    /** From the launcher: access, phone number (prefix +39) and the SMS PIN; ends on the screen that creates the security PIN. */
    public static void toSecurityPin(AppDriver app, String number) {
        app.launch();
        // the sign-in steps are kept in a singleton, which outlives a test as it would not outlive a process
        if (app.find("access") != null) app.tap("access");
        app.type("api_code", StandIn.url());
        app.type("telephone", number);
        app.tap("fab");
        app.waitForText("psw1");
        typePin(app, StandIn.smsPin("+39" + number));
        app.waitForText("#pinTitle");
    }

    /** Waits for the home screen (15 s), and for the background work it starts (the first sync) to end. */
    public static void home(AppDriver app) {
        if (!app.waitFor(() -> app.current() instanceof HomeActivity, 15_000)) {
            // Dumps app.screen() so a failed run shows where sign-in stopped.
            throw new AssertionError("sign-in did not reach the home screen:\n" + app.screen());
        }
        // the sync is queued in the background, maybe only after the home screen shows: wait for a quiet 300 ms
        long[] quietSince = {0};
        app.waitFor(() -> {
            if (SyncMessagesJob.isSyncing || queuedJobs() != 0) quietSince[0] = 0;
            else if (quietSince[0] == 0) quietSince[0] = System.currentTimeMillis();
            return quietSince[0] != 0 && System.currentTimeMillis() - quietSince[0] > 300;
        }, 15_000);
    }

    /** The jobs in the SDK's queue, running ones included (asked off the main thread, as the queue wants). */
    static int queuedJobs() {
        try {
            // supplyAsync runs count() on the common ForkJoinPool, and get() blocks this thread
            // until it answers.
            return java.util.concurrent.CompletableFuture.supplyAsync(() -> FutureSdk.Companion.getJobManager().count()).get();
        } catch (Exception e) {
            // get() throws checked exceptions, which become unchecked here so the waitFor lambda
            // in home can call this.
            throw new IllegalStateException(e);
        }
    }

    /** Mario signed in on this device only, with no server call: the login user the SDK reads. */
    public static void marioOnDevice() {
        // Gson reads leniently by default, so the single-quoted JSON parses.
        io.eldadex.flowsdk.models.UsersManagement.setLoginUser(new com.google.gson.Gson().fromJson(
                "{'_id':'1001','name':'Mario Rossi','status':'active','token':'t'}", io.eldadex.flowsdk.models.entities.User.class));
    }

    /** Types six digits into the PIN cells psw1..psw6 and confirms. */
    public static void typePin(AppDriver app, String pin) {
        // Cell i+1 gets character i, e.g. "123456" puts 1 in psw1 and 6 in psw6; characters after
        // the sixth are ignored.
        for (int i = 0; i < 6; i++) app.type("psw" + (i + 1), pin.substring(i, i + 1));
        app.tap("fab");
    }
}
