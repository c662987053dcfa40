/*
 * Drives nsApsalar the way the game does and checks, in order, the lines the Apsalar class writes
 * under its tag. The before-step starts Main and then clears the log, so each test compares only
 * the lines its own calls produce.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garbevel.cityrun.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Jobs 8 and 9: Apsalar's session and events, called as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ApsalarTest {

    private final nsApsalar apsalar = new nsApsalar();

    @Before
    public void startMain() {
        Robolectric.buildActivity(Main.class).setup();
        ShadowLog.clear();
    }

    @Test
    public void startEndAndRestartFollowTheSession() {
        apsalar.NsE_APStart("ap-1", "secret");
        assertTrue(apsalar.NsE_APStarted());
        // Restarting while ap-1's session is open ends that session first, so endSession key=ap-1
        // is logged before the new start. The later restart comes after an end, finds no session
        // and only starts ap-3.
        apsalar.NsE_APRestart("ap-2", "secret");
        apsalar.NsE_APEnd();
        assertFalse(apsalar.NsE_APStarted());
        apsalar.NsE_APRestart("ap-3", "secret");
        assertTrue(apsalar.NsE_APStarted());

        assertEquals(List.of("startSession key=ap-1", "endSession key=ap-1", "startSession key=ap-2",
                "endSession key=ap-2", "startSession key=ap-3"), TestHost.logged("Apsalar"));
    }

    @Test
    public void eventsCarryTheirDictAndANaNIsLeftOut() {
        apsalar.NsE_APStart("ap-key", "secret");
        // An event with no dictionary still carries an empty JSON object, which is logged as {}.
        apsalar.NsE_APLogEvent("level_start");
        Object dict = apsalar.NsE_APDictCreate();
        Object loadout = apsalar.NsE_APDictCreate();
        apsalar.NsE_APDictAddString(dict, "name", "forest");
        apsalar.NsE_APDictAddInt(dict, "level", 4);
        apsalar.NsE_APDictAddFloat(dict, "time", 12.5f);
        // The expected level_end line has no "broken" key, so a NaN float must not reach the JSON.
        // The other keys keep the order they were added in, and the loadout dict is written as an
        // object nested inside.
        apsalar.NsE_APDictAddFloat(dict, "broken", Float.NaN);
        apsalar.NsE_APDictAddString(loadout, "weapon", "bow");
        apsalar.NsE_APDictAddDict(dict, "loadout", loadout);
        apsalar.NsE_APLogEventWithArgs("level_end", dict);

        assertEquals(List.of("startSession key=ap-key", "event level_start {} [key=ap-key]",
                "event level_end {\"name\":\"forest\",\"level\":4,\"time\":12.5,\"loadout\":{\"weapon\":\"bow\"}}"
                        + " [key=ap-key]"), TestHost.logged("Apsalar"));
    }
}
