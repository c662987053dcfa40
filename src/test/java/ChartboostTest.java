/*
 * Drives nsChartboost as the game does and checks the Chartboost lines. Configuring passes the app
 * id to onCreate, each location is cached and shown on its own, and a null location is handled as
 * the Default one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garbevel.cityrun.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Job 10: Chartboost's session, interstitials and More Apps, called as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ChartboostTest {

    @Test
    public void interstitialsAndMoreAppsAreCachedPerLocationAndShown() {
        Robolectric.buildActivity(Main.class).setup();
        // Clearing the log after Main starts leaves only the lines from this test's calls.
        ShadowLog.clear();
        nsChartboost chartboost = new nsChartboost();
        chartboost.nsChartboost_Config("cb-app", "cb-signature");
        chartboost.nsChartboost_StartSession(false);

        chartboost.nsChartboost_CacheInterstitial("level_end");
        assertTrue(chartboost.nsChartboost_HasCachedInterstitial("level_end"));
        // Nothing is cached under Default yet, so a null location reports false even though
        // level_end is cached.
        assertFalse(chartboost.nsChartboost_HasCachedInterstitial(null));
        chartboost.nsChartboost_ShowInterstitial("level_end");
        // Showing takes the location out of the cache, so it reports false straight after.
        assertFalse(chartboost.nsChartboost_HasCachedInterstitial("level_end"));
        chartboost.nsChartboost_CacheInterstitial(null);
        assertTrue(chartboost.nsChartboost_HasCachedInterstitial(null));
        chartboost.nsChartboost_ShowInterstitial(null);
        // The second show of Default finds it already used, so the log says it was not cached.
        chartboost.nsChartboost_ShowInterstitial(null);
        chartboost.nsChartboost_CacheMoreApps();
        // Interstitials and More Apps are kept apart: caching More Apps does not bring back the
        // Default interstitial that was just shown.
        assertFalse(chartboost.nsChartboost_HasCachedInterstitial(null));
        chartboost.nsChartboost_ShowMoreApps();

        assertEquals(List.of(
                "onCreate appId=cb-app",
                "startSession appId=cb-app",
                "cacheInterstitial level_end",
                "show interstitial level_end from the cache appId=cb-app",
                "cacheInterstitial Default",
                "show interstitial Default from the cache appId=cb-app",
                "show interstitial Default, not cached appId=cb-app",
                "cacheMoreApps",
                "show More Apps from the cache appId=cb-app"), TestHost.logged("Chartboost"));
    }
}
