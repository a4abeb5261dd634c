package measurement;

import android.os.Bundle;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued tasks one at a time, in order, on its own thread, and keeps what they give it:
 * logged events (origin, name, params), conditional user properties (bundles with origin, name,
 * value, trigger_event_name) and the user properties they became, the current screen (from
 * screen_view events), the ids and the ad-unit exposure times. Only that thread touches them.
 */
public class MeasurementService {
    public final Clock clock = DefaultClock.getInstance();
    public long eventIdCounter;
    public final String appId;
    public final String appInstanceId = UUID.randomUUID().toString();
    public final List<Bundle> events = new ArrayList<>();
    public final Map<String, Bundle> conditionalProperties = new LinkedHashMap<>();
    public final Map<String, Bundle> userProperties = new LinkedHashMap<>();
    public String screenName;
    public String screenClass;
    public final Map<String, Long> exposureStarts = new HashMap<>();
    public final Map<String, Long> exposureEnds = new HashMap<>();
    public int maxUserProperties = 25;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "measurement");
        thread.setDaemon(true);
        return thread;
    });

    public MeasurementService(String appId) {
        this.appId = appId;
    }

    public void enqueue(Runnable task) {
        executor.execute(task);
    }

    /** Makes a conditional property a user property, unless that would pass the limit. */
    public void activate(Bundle property) {
        String name = property.getString("name");
        if (userProperties.containsKey(name) || userProperties.size() < maxUserProperties) {
            property.putBoolean("active", true);
            userProperties.put(name, property);
        }
    }

    /** Whether a property has the origin (null: any) and its name the prefix (null: any). */
    public static boolean matches(Bundle property, String origin, String prefix) {
        return (origin == null || origin.equals(property.getString("origin")))
                && (prefix == null || property.getString("name").startsWith(prefix));
    }
}
