/*
 * Checks that Main hands lifecycle calls and activity results to the modules registered by class
 * name, in registration order. nsKontagent and s3eGooglePlayGames are called without the test
 * registering them, and a test adds its own module before Main is built. The log is then filtered
 * to the modules' tags to see who was called, and in what order.
 */
package com.garbevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garbevel.cityrun.Main;
import com.ideaworks3d.marmalade.LoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 1-3: Main forwards lifecycle events and activity results to the registered modules. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** A module of the test's own, registered by name as the game registers its modules. */
    public static class RecordingModule {
        /**
         * Logs under its own class name so moduleCalls picks the line up. The class has no onStop,
         * so stopping the activity reaches only the other two modules.
         */
        public void onStart() {
            Log.i("RecordingModule", "onStart()");
        }

        public void onSaveInstanceState(Bundle state) {
            Log.i("RecordingModule", "onSaveInstanceState(" + state.getString("level") + ")");
        }

        public void onBackPressed() {
            Log.i("RecordingModule", "onBackPressed()");
        }
    }

    /**
     * Kontagent is listed so its stopSession line, which follows nsKontagent's onStop, can be
     * checked. listener is the tag of the result callbacks' lines.
     */
    private static final List<String> MODULE_TAGS =
            Arrays.asList("nsKontagent", "s3eGooglePlayGames", "RecordingModule", "Kontagent", "listener");

    /** What the modules logged, in order, as "tag: message"; Kontagent's own lines only for its session. */
    private static List<String> moduleCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Kontagent lines other than stopSession, such as the first run's attribution lines,
            // are left out.
            if (MODULE_TAGS.contains(item.tag)
                    && !(item.tag.equals("Kontagent") && !item.msg.startsWith("stopSession"))) {
                calls.add(item.tag + ": " + item.msg);
            }
        }
        return calls;
    }

    @Test
    public void lifecycleEventsReachEachModuleThatDeclaresThemInRegistrationOrder() {
        // Registration happens before Main is built. onSaveInstanceState and onBackPressed are
        // also named for the class, and with that all three calls reach RecordingModule.
        GarbevelMainActivity.Modules_Register(RecordingModule.class.getName());
        GarbevelMainActivity.Modules_RegisterMethod(RecordingModule.class, "onSaveInstanceState");
        GarbevelMainActivity.Modules_RegisterMethod(RecordingModule.class, "onBackPressed");
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        Bundle state = new Bundle();
        state.putString("level", "3");
        main.saveInstanceState(state);
        main.get().onBackPressed();
        main.pause().stop();

        // Main must be the activity that LoaderActivity keeps as m_Activity.
        assertSame(main.get(), LoaderActivity.m_Activity);
        // No Kontagent session was opened, so nsKontagent's stop logs that none is open.
        assertEquals(Arrays.asList(
                "nsKontagent: onStart()",
                "s3eGooglePlayGames: onStart()",
                "RecordingModule: onStart()",
                "RecordingModule: onSaveInstanceState(3)",
                "RecordingModule: onBackPressed()",
                "nsKontagent: onStop()",
                "Kontagent: stopSession: no session open",
                "s3eGooglePlayGames: onStop()"), moduleCalls());
    }

    @Test
    public void activityResultReachesTheModulesThenOnlyTheListenerForItsRequestCode() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Each listener is bound to one request code; only 7's listener gets this result.
        main.registerGarbevelActivity(7, (request, result, data) ->
                Log.i("listener", "7 got " + result + " " + data.getStringExtra("score")));
        main.registerGarbevelActivity(8, (request, result, data) -> Log.i("listener", "8 got " + result));
        Intent pick = new Intent("pick");
        Intent answer = new Intent().putExtra("score", "42");

        main.startActivityForResult(pick, 7);
        ShadowLog.clear();
        // RESULT_OK is -1. The modules see onActivityResult(7, -1) first, then listener 7 gets -1
        // and the extra 42, and listener 8 gets nothing.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, answer);
        assertEquals(Arrays.asList("s3eGooglePlayGames: onActivityResult(7, -1)", "listener: 7 got -1 42"),
                moduleCalls());

        // After unregistering, the modules still get the result, now RESULT_CANCELED (0) with null
        // data, but no listener runs.
        main.unregisterGarbevelActivity(7);
        main.startActivityForResult(pick, 7);
        ShadowLog.clear();
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("s3eGooglePlayGames: onActivityResult(7, 0)"), moduleCalls());
    }

    @Test
    public void anUnknownOrRepeatedModuleIsOnlyLoggedAndMainStillStarts() {
        // An unknown name is only logged as not found. Registering nsKontagent a second time still
        // gives it one onStart, not two.
        GarbevelMainActivity.Modules_Register("com.garbevel.NoSuchModule");
        GarbevelMainActivity.Modules_Register("nsKontagent");
        Robolectric.buildActivity(Main.class).setup();

        assertTrue(ShadowLog.getLogsForTag("GarbevelMain").stream()
                .anyMatch(item -> item.msg.equals("Class com.garbevel.NoSuchModule not found.")));
        assertEquals(Arrays.asList("nsKontagent: onStart()", "s3eGooglePlayGames: onStart()"), moduleCalls());
    }
}
