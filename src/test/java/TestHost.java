/*
 * Gives the tests two helpers over Robolectric: the messages logged under one tag, in order, and a
 * wait for AsyncTask work.
 */
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests need of the host: the log lines under one tag, and waiting for AsyncTasks. */
final class TestHost {

    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Waits until the AsyncTasks started so far have run, as they run one after another. */
    static void finishBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask's serial executor runs tasks one at a time in order, so this count-down runs
        // only after every task queued before it. The wait fails the test after 20 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Idling the main looper then runs whatever those tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
