/*
 * Checks two things the profile screens depend on: how the payment methods list renders a card row
 * compared with a bank account row, including rows recycled while scrolling, and that tapping Log
 * out does nothing while SyncMessagesJob.isSyncing is set. Bank accounts are added by calling the
 * server's add_bank_account callback directly with the signed-in user's token, so they appear in
 * the list without going through the add flow.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import io.eldadex.app.models.UsersManager;
import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.app.views.activities.HomeActivity;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.networking.job.SyncMessagesJob;

import it.snai.wesnai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the profile jobs rest on: how a payment method's row reads, and no logout during a sync. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void aCardRowShowsItsBrandExpiryAndDefaultMarkOnlyWhereItHasThem() {
        SignIn.byPhone(app, SignIn.MARIO);
        // Registers one bank account on the server before the list is first opened, so it is there
        // on the first load next to the card.
        StandIn.call("POST", "v10/flow/add_bank_account/callback", UsersManagement.getLoginUser().getToken(),
                "{\"holder\":\"Conto Mario\",\"iban\":\"IT60X0542811101000000123456\"}");
        HomeTest.tab(app, R.id.profile);
        app.tap("Payment methods");
        app.waitForText("Conto Mario #method_title");
        String screen = app.screen();
        // In the screen dump each line is a view's text followed by the id of its view. The card
        // row must have all four lines: title, masked number, expiry and Default mark.
        assertTrue(screen, screen.contains("Visa Mario #method_title\n  **** **** **** 4242 #card_number\n  12/2030 #expiring_date\n  Default #favourite"));
        // Cuts the dump at the bank row, so the absence checks below look only at that row and the
        // rows after it, not at the card row above.
        String bank = screen.substring(screen.indexOf("Conto Mario #method_title"));
        // A bank row masks all but the last four IBAN characters and has neither an expiry nor a
        // default mark.
        assertTrue(screen, bank.startsWith("Conto Mario #method_title\n  ******************3456 #card_number\n") && !bank.contains("#expiring_date") && !bank.contains("#favourite"));
        RecyclerView list = app.current().findViewById(R.id.methods_list);
        // The card is the first child and the bank account the last; each is identified by the
        // drawable resource its icon was created from.
        assertEquals(R.drawable.visa, iconOf(list.getChildAt(0)));
        assertEquals(R.drawable.sepa, iconOf(list.getChildAt(list.getChildCount() - 1)));
        // rows scrolled back in are bound again from rows a bank account had: the card's expiry and default mark come back
        app.back();
        // With i from 1 to 12, the IBAN suffix 10 + i runs from 11 to 22. That makes the list long
        // enough to scroll the card row off screen and back.
        for (int i = 1; i <= 12; i++) StandIn.call("POST", "v10/flow/add_bank_account/callback", UsersManagement.getLoginUser().getToken(),
                "{\"holder\":\"Conto " + i + "\",\"iban\":\"IT60X05428111010000001234" + (10 + i) + "\"}");
        app.tap("Payment methods");
        app.waitForText("Conto 1 #method_title");
        app.scrollTo("methods_list", "Conto 12");
        app.scrollTo("methods_list", "Visa Mario");
        assertTrue(app.screen(), app.screen().contains("Visa Mario #method_title\n  **** **** **** 4242 #card_number\n  12/2030 #expiring_date\n  Default #favourite"));
    }

    /**
     * Reads, through Robolectric's Drawable shadow, which resource id the row's icon drawable was
     * created from.
     */
    private static int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void logoutIsRefusedWhileASyncRuns() {
        SignIn.byPhone(app, SignIn.MARIO);
        HomeTest.tab(app, R.id.profile);
        // Set by hand, so a sync counts as running without one being started.
        SyncMessagesJob.isSyncing = true;
        app.tap("Log out");
        // This wait is expected to time out: after 2 seconds the app must still be on
        // HomeActivity, with the user signed in both locally and on the server.
        app.waitFor(() -> !(app.current() instanceof HomeActivity), 2_000);
        assertTrue(app.current() instanceof HomeActivity);
        assertNotNull(UsersManager.Companion.getAppUser());
        assertTrue(StandIn.call("GET", "v10/user/me", UsersManagement.getLoginUser().getToken(), null).has("_id"));
        // No dialog opens for the refused logout either.
        assertFalse(app.screen().contains("-- dialog"));
    }
}
