/*
 * Checks that the selected bottom navigation tab survives recreation of the activity. The archive
 * tab is chosen and the activity is recreated; the bar must still select archive rather than the
 * dashboard the home screen lands on by default.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.views.activities.HomeActivity;

import it.snai.wesnai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the home screen rests on: the tab it lands on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void theTabInUseOutlivesARecreationWhereTheDefaultLandingTabWouldShow() {
        SignIn.byPhone(app, SignIn.MARIO);
        HomeTest.tab(app, R.id.archive);
        app.recreate();
        // Waiting for the Archive text lets the recreated activity finish its layout before the
        // bar is read.
        app.waitForText("Archive");
        BottomNavigationView nav = app.current(HomeActivity.class).findViewById(R.id.bottom_navigation);
        assertEquals(R.id.archive, nav.getSelectedItemId());
    }
}
