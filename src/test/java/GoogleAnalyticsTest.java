/*
 * Drives nsGoogleAnalytics as the game does and reads the hits that GAServiceManager writes under
 * its tag. The hit queue and the trackers are singletons that outlive each test. For that reason
 * every test uses its own tracking id and filters the log by it.
 */
import static org.junit.Assert.assertEquals;

import com.garbevel.cityrun.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Jobs 11-13: Google Analytics' session, hits and purchase, called as the game calls them. Each test
 * has a tracking id of its own, as the SDK's queue and trackers live across tests.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsTest {

    private final nsGoogleAnalytics analytics = new nsGoogleAnalytics();

    @Before
    public void startMain() {
        Robolectric.buildActivity(Main.class).setup();
    }

    /**
     * The trailing space keeps ids apart: "UA-1 " skips the hits of UA-12 and UA-13, which a plain
     * "UA-1" prefix would match.
     */
    private static List<String> dispatched(String trackingId) {
        return TestHost.logged("GAServiceManager").stream()
                .filter(hit -> hit.startsWith(trackingId + " ")).collect(Collectors.toList());
    }

    @Test
    public void hitsGoOutUnderTheSessionsIdAndTheOneAfterAStopStartsASession() {
        // Both calls come before any session is started, and neither shows up among the hits of
        // UA-1 or UA-2.
        analytics.NsE_GAScreen("before");
        analytics.NsE_GAException("before", true);
        analytics.NsE_GAStartSession("UA-1");
        analytics.NsE_GAScreen("menu");
        analytics.NsE_GAStopSession();
        // A screen sent after the stop still goes out under UA-1, the last session's id, and
        // carries sessionStart because it is the first hit after a stop.
        analytics.NsE_GAScreen("game");
        analytics.NsE_GAStartSession("UA-2");
        analytics.NsE_GAScreen("shop");
        analytics.NsE_GAStopSession();

        assertEquals(List.of("UA-1 appview screen=menu", "UA-1 appview screen=game sessionStart"),
                dispatched("UA-1"));
        assertEquals(List.of("UA-2 appview screen=shop"), dispatched("UA-2"));
    }

    @Test
    public void eventsTimingsSocialAndExceptionsReachTheHits() {
        analytics.NsE_GAStartSession("UA-12");
        // A negative value passes through unchanged, as value=-3.
        analytics.NsE_GAEvent("ui", "tap", "play", -3);
        analytics.NsE_GATiming("load", 850, "level", "forest");
        analytics.NsE_GASocial("twitter", "share", "score");
        analytics.NsE_GAException("low memory", false);
        // A fatal exception is followed by an appview hit whose screen is the exception's
        // description, "crash" here. The non-fatal one is followed by nothing.
        analytics.NsE_GAException("crash", true);

        assertEquals(List.of(
                "UA-12 event category=ui action=tap label=play value=-3",
                "UA-12 timing category=load interval=850 name=level label=forest",
                "UA-12 social network=twitter action=share target=score",
                "UA-12 exception description=low memory fatal=false",
                "UA-12 exception description=crash fatal=true",
                "UA-12 appview screen=crash"), dispatched("UA-12"));
    }

    @Test
    public void aPurchaseIsOneTransactionInMicroUnitsTruncated() {
        analytics.NsE_GAStartSession("UA-13");
        GAPurchaseTransaction transaction = new GAPurchaseTransaction();
        transaction.id = "T-1";
        transaction.affilliation = "store";
        GAPurchaseItem item = new GAPurchaseItem();
        item.sku = "gems";
        item.name = "Gems";
        item.category = "currency";
        item.price = 2.5;
        item.currency = "EUR";
        item.quantity = 2;
        // Each purchase gives one transaction hit holding the single item. The total equals the
        // item's price in micros, 2500000, and is not multiplied by the quantity of 2. The
        // affilliation field goes out as affiliation.
        analytics.NsE_GAPurchase(item, transaction);
        // The price is truncated to micros, not rounded. 2.5 gave 2500000; 1.0000019 gives
        // 1000001.9, which becomes 1000001, not 1000002.
        item.price = 1.0000019;
        analytics.NsE_GAPurchase(item, transaction);
        analytics.NsE_GAStopSession();

        assertEquals(List.of(
                "UA-13 transaction id=T-1 totalCostInMicros=2500000 affiliation=store currency=EUR items=[{sku=gems"
                        + " name=Gems category=currency priceInMicros=2500000 quantity=2}]",
                "UA-13 transaction id=T-1 totalCostInMicros=1000001 affiliation=store currency=EUR items=[{sku=gems"
                        + " name=Gems category=currency priceInMicros=1000001 quantity=2}]"), dispatched("UA-13"));
    }
}
