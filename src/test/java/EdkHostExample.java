/*
 * Runs the whole chain once as a demonstration, with no assertions. Main is taken through create,
 * start and resume before any extension is made. Each extension is then created and called in
 * turn. Finally the activity is paused, stopped and destroyed, so the modules also get the closing
 * lifecycle calls.
 */
import com.garbevel.cityrun.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches Main as Android would, then, as the game's native code does through the
 * engine's extension kit, creates each extension and calls a few of its methods. It prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class EdkHostExample {

    @Test
    public void run() {
        // Sends every log line to standard output as it is written; that printout is the only
        // result of this run.
        ShadowLog.stream = System.out;
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();

        nsKontagent kontagent = new nsKontagent();
        kontagent.NsE_KTStartSession("example-key", false);
        kontagent.NsE_KTSendDeviceInformation("15");

        nsApsalar apsalar = new nsApsalar();
        apsalar.NsE_APStart("example-key", "example-secret");
        apsalar.NsE_APLogEvent("level_start");

        nsChartboost chartboost = new nsChartboost();
        chartboost.nsChartboost_Config("example-app", "example-signature");
        chartboost.nsChartboost_CacheInterstitial("level_end");
        chartboost.nsChartboost_ShowInterstitial("level_end");

        nsGoogleAnalytics analytics = new nsGoogleAnalytics();
        analytics.NsE_GAStartSession("UA-0000-1");
        analytics.NsE_GAScreen("menu");
        analytics.NsE_GAStopSession();

        nsInMobiAdTracker tracker = new nsInMobiAdTracker();
        tracker.NsE_IMAT_Init("example-app");
        tracker.NsE_IMAT_ReportDownloadGoal();

        main.pause().stop().destroy();
    }
}
