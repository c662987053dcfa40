/*
 * Drives nsInMobiAdTracker as the game does. Goals are logged under IMAdTracker with the app id
 * given at init, and the debug switch shows up under IMCommonUtil as a log level.
 */
import static org.junit.Assert.assertEquals;

import com.garbevel.cityrun.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Job 14: the InMobi ad tracker's init, goals and debug mode, called as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class InMobiAdTrackerTest {

    @Test
    public void goalsAreReportedForTheInitialisedAppAndDebugModeSetsTheLogLevel() {
        Robolectric.buildActivity(Main.class).setup();
        ShadowLog.clear();
        nsInMobiAdTracker tracker = new nsInMobiAdTracker();
        tracker.NsE_IMAT_Init("app-7");
        tracker.NsE_IMAT_ReportDownloadGoal();
        tracker.NsE_IMAT_ReportCustomGoal("tutorial_done");
        tracker.NsE_IMAT_SetDebugMode(true);
        // true maps to log level DEBUG and false to log level NONE.
        tracker.NsE_IMAT_SetDebugMode(false);

        assertEquals(List.of("init appId=app-7", "goal download appId=app-7", "goal tutorial_done appId=app-7"),
                TestHost.logged("IMAdTracker"));
        assertEquals(List.of("log level DEBUG", "log level NONE"), TestHost.logged("IMCommonUtil"));
    }
}
