/*
 * Sends the install-referrer broadcast and checks what the receiver stores in the
 * kontagent_mobile_aquisition preferences and what it logs. It then checks how the first start
 * reports the click and the install from those stored values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.garbevel.cityrun.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Jobs 4 and 5: the install referrer, then the first run's attribution. Only one test here starts
 * Main, as the first run is once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class KontagentReferrerTest {

    /**
     * The referrer goes into the extra URL-encoded. Idling the main looper runs the broadcast
     * receiver before the preferences are returned for reading.
     */
    private static SharedPreferences sendReferrer(String referrer) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", URLEncoder.encode(referrer, StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        return context.getSharedPreferences("kontagent_mobile_aquisition", Context.MODE_PRIVATE);
    }

    @Test
    public void theReferrersPartsAreStoredForTheFirstRun() {
        // The value is split at its dots: the first part, src, is not stored, the second becomes
        // st1 and the third st2, and is_ucc is set to yes.
        SharedPreferences prefs = sendReferrer("src.camp.ad");
        assertEquals("camp", prefs.getString("st1", null));
        assertEquals("ad", prefs.getString("st2", null));
        assertEquals("yes", prefs.getString("is_ucc", null));
        assertEquals(List.of("referrer type=Ad", "referrer st1=camp", "referrer st2=ad"),
                TestHost.logged("KontagentInstall"));
    }

    @Test
    public void aReferrerWithNoDotStoresNoSubtype() {
        // This value has no dot, so nothing is split off: only the type line is logged, and
        // neither st1 nor st2 is stored.
        SharedPreferences prefs = sendReferrer("utm_source=google-play&utm_medium=organic");
        assertNull(prefs.getString("st1", null));
        assertNull(prefs.getString("st2", null));
        assertEquals(List.of("referrer type=Ad"), TestHost.logged("KontagentInstall"));
    }

    @Test
    public void theFirstStartReportsTheClickThenTheInstallWithItsTag() throws Exception {
        // The referrer is stored before Main starts, so the first run finds it.
        sendReferrer("src.camp.ad");
        Robolectric.buildActivity(Main.class).setup();
        TestHost.finishBackgroundTasks();

        List<String> sent = TestHost.logged("Kontagent");
        assertEquals(5, sent.size());
        assertEquals("experimental features on", sent.get(0));
        String click = sent.get(1);
        // The click line comes first, for an ad, with installed=false and no session, and its
        // values in braces.
        assertTrue(click, click.matches("undirectedCommunicationClick ad installed=false \\[no session\\] \\{.*\\}"));
        // su is pulled out as eight lowercase hex digits, so the test can check that the install
        // line carries the same su as the click.
        String su = click.replaceAll(".*su=([0-9a-f]{8})\\b.*", "$1");
        assertEquals(8, su.length());
        assertTrue(click, click.contains("st1=camp") && click.contains("st2=ad"));
        assertEquals("applicationAdded [no session] {su=" + su + "}", sent.get(2));
        assertEquals("sendDeviceInformation [no session]", sent.get(3));
        assertEquals("heartbeat [no session]", sent.get(4));
    }
}
