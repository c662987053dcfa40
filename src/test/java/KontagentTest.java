/*
 * Drives nsKontagent as the game does, but only after Main's first run has finished. It checks the
 * Kontagent lines for the session, its mode and the tracking calls.
 */
import static org.junit.Assert.assertEquals;

import com.garbevel.cityrun.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

/** Jobs 6 and 7: Kontagent's session, debug switch and tracking, called as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class KontagentTest {

    private ActivityController<Main> main;
    private final nsKontagent kontagent = new nsKontagent();

    @Before
    public void startMain() throws Exception {
        // Finishing the background tasks lets the first-run lines come out before the log is
        // cleared, so they don't mix into a test's list.
        main = Robolectric.buildActivity(Main.class).setup();
        TestHost.finishBackgroundTasks();
        ShadowLog.clear();
    }

    @Test
    public void theSessionOpensInItsModeAndFollowsTheActivity() {
        kontagent.NsE_KTStartSession("kt-test", false);
        // false opened the session in test mode; true opens this one in production. The second
        // start opens the new key's session without logging a stopSession for the first.
        kontagent.NsE_KTStartSession("kt-key", true);
        // Stopping the activity stops the open session. Starting it again reopens the same key in
        // the same mode and sends applicationAdded again.
        main.pause().stop();
        main.start();
        kontagent.NsE_KTStopSession();

        assertEquals(List.of(
                "startSession key=kt-test mode=test",
                "applicationAdded [key=kt-test mode=test]",
                "startSession key=kt-key mode=production",
                "applicationAdded [key=kt-key mode=production]",
                "stopSession key=kt-key",
                "startSession key=kt-key mode=production",
                "applicationAdded [key=kt-key mode=production]",
                "stopSession key=kt-key"), TestHost.logged("Kontagent"));
    }

    @Test
    public void eventsRevenueAndDeviceInformationCarryTheirValues() {
        kontagent.NsE_KTStartSession("kt-key", true);
        Map<String, String> map = kontagent.NsE_KTMapCreate();
        kontagent.NsE_KTMapAddString(map, "level", "4");
        // Clears the session-start lines so only the tracking calls are compared.
        ShadowLog.clear();
        kontagent.NsE_KTCustomEvent("level_up", map);
        kontagent.NsE_KTRevenueTracking(199, map);
        // The string "14" becomes v_maj=14. A null version sends the device information with no
        // map at all.
        kontagent.NsE_KTSendDeviceInformation("14");
        kontagent.NsE_KTSendDeviceInformation(null);
        kontagent.NsE_KTEnableDebug(true);
        // While debug is on, an event is marked (debug), and a null map adds no braces.
        kontagent.NsE_KTCustomEvent("quit", null);
        kontagent.NsE_KTEnableDebug(false);

        assertEquals(List.of(
                "customEvent level_up [key=kt-key mode=production] {level=4}",
                "revenueTracking 199 [key=kt-key mode=production] {level=4}",
                "sendDeviceInformation [key=kt-key mode=production] {v_maj=14}",
                "sendDeviceInformation [key=kt-key mode=production]",
                "debug on",
                "customEvent quit [key=kt-key mode=production] (debug)",
                "debug off"), TestHost.logged("Kontagent"));
    }
}
