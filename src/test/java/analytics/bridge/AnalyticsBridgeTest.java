/*
 * Checks AnalyticsBridge against a real MeasurementService under Robolectric. Values put in
 * through the bridge come back from its getters, the user property limit holds, and default
 * answers come back when the service never runs its tasks.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import measurement.MeasurementService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    /**
     * Builds a conditional property of origin app. A Long value is stored as a long, and anything
     * else is cast to String. A null trigger makes MeasurementTask activate the property at once.
     */
    private static Bundle property(String name, Object value, String trigger) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", "app");
        bundle.putString("name", name);
        if (value instanceof Long) bundle.putLong("value", (Long) value); else bundle.putString("value", (String) value);
        bundle.putString("trigger_event_name", trigger);
        return bundle;
    }

    @Test
    public void whatIsPutInComesBackThroughTheBridge() {
        MeasurementService service = new MeasurementService("1:42:android:abc");
        AnalyticsBridge bridge = new AnalyticsBridge(service);
        Bundle screen = new Bundle();
        screen.putString("screen_name", "Home");
        screen.putString("screen_class", "MainActivity");
        bridge.logEvent("app", "screen_view", screen);
        // theme has no trigger, so it becomes a user property as soon as its task runs; level
        // waits for a level_up event.
        bridge.setConditionalUserProperty(property("theme", "dark", null));
        bridge.setConditionalUserProperty(property("level", 3L, "level_up"));
        // _internal is active too, but because its name starts with an underscore it is left out
        // unless internal properties are asked for.
        bridge.setConditionalUserProperty(property("_internal", "x", null));
        // Only theme shows here: level is not yet triggered and _internal is filtered out.
        assertEquals(Map.of("theme", "dark"), bridge.getUserProperties("app", null, false));
        bridge.logEvent("app", "level_up", null);
        assertEquals(Map.of("theme", "dark", "level", 3L), bridge.getUserProperties("app", null, false));
        // With any origin and internal properties included, theme, level and _internal make three.
        assertEquals(3, bridge.getUserProperties(null, null, true).size());
        assertEquals(Collections.emptyMap(), bridge.getUserProperties("other", null, true));
        // The prefix le matches only level among the conditional properties of origin app.
        List properties = bridge.getConditionalUserProperties("app", "le");
        assertEquals("level", ((Bundle) properties.get(0)).getString("name"));
        assertEquals(1, properties.size());
        // Clearing theme removes both its conditional and its user property, and with a null event
        // name nothing is logged.
        bridge.clearConditionalUserProperty("theme", null, null);
        assertEquals(Map.of("level", 3L), bridge.getUserProperties("app", null, false));
        // level and _internal remain as conditional properties.
        assertEquals(2, bridge.getConditionalUserProperties(null, null).size());
        assertEquals("Home", bridge.getCurrentScreenName());
        assertEquals("MainActivity", bridge.getCurrentScreenClass());
        assertEquals("1:42:android:abc", bridge.getGmpAppId());
        assertEquals(service.appInstanceId, bridge.getCachedAppInstanceId());
    }

    @Test
    public void userPropertiesStopAtTheLimit() {
        MeasurementService service = new MeasurementService("id");
        // With a limit of 1, a becomes active and b is turned away, because b is new and the map
        // already holds one property.
        service.maxUserProperties = 1;
        AnalyticsBridge bridge = new AnalyticsBridge(service);
        bridge.setConditionalUserProperty(property("a", "1", null));
        bridge.setConditionalUserProperty(property("b", "2", null));
        assertEquals(1, bridge.getMaxUserProperties("app"));
        assertEquals(Map.of("a", "1"), bridge.getUserProperties(null, null, true));
    }

    @Test
    public void fallbacksWhenTheServiceDoesNotAnswer() throws Exception {
        // enqueue drops every task, so no task runs and every receiver is left waiting.
        MeasurementService service = new MeasurementService("id") {
            @Override
            public void enqueue(Runnable task) {
            }
        };
        AnalyticsBridge bridge = new AnalyticsBridge(service);
        // These calls wait for answers that never come, so they run on the common pool while the
        // rest of the test goes on.
        CompletableFuture<List> list = CompletableFuture.supplyAsync(() -> bridge.getConditionalUserProperties(null, null));
        CompletableFuture<Map> map = CompletableFuture.supplyAsync(() -> bridge.getUserProperties(null, null, true));
        // The two ids differ, and the counter is 2 afterwards even though enqueue runs nothing.
        assertNotEquals(bridge.generateEventId(), bridge.generateEventId());
        assertEquals(2, service.eventIdCounter);
        // With no answer there is no cached instance id, and the limit falls back to 25, the
        // service's default.
        assertNull(bridge.getCachedAppInstanceId());
        assertEquals(25, bridge.getMaxUserProperties("app"));
        // The fallbacks for the list and the map are empty rather than null.
        assertEquals(Collections.emptyList(), list.get());
        assertEquals(Collections.emptyMap(), map.get());
    }
}
