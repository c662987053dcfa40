/*
 * Checks the first run when no install referrer is stored. The install goes out with an empty map
 * and no session, since the game has given no key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbevel.cityrun.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 5 with no referrer, on the first run of a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class KontagentNoReferrerTest {

    @Test
    public void withNoReferrerTheInstallGoesOutUntaggedAndNoSessionOpensWithoutAKey() throws Exception {
        long started = System.currentTimeMillis();
        Robolectric.buildActivity(Main.class).setup();
        TestHost.finishBackgroundTasks();

        // The first-run work takes at least five seconds before all its lines are out, which is
        // why the test times it from Main's start.
        assertTrue(System.currentTimeMillis() - started >= 5000);
        assertEquals(List.of(
                "experimental features on",
                "applicationAdded [no session] {}",
                "sendDeviceInformation [no session]",
                "heartbeat [no session]"), TestHost.logged("Kontagent"));
    }
}
