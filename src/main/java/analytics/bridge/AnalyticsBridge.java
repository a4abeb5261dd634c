/*
 * Forwards each MeasurementApi call to one MeasurementService by queuing a task object on it.
 * Calls that return a value give the task a fresh ResultBundleReceiver and block on it for a fixed
 * time, from 50 ms up to 10 s. Several of them substitute a default when the extracted value is
 * null: a locally made id, an empty list or map, or 25. Calls with no result only enqueue and
 * return at once, so their work runs after the method has returned.
 */
package analytics.bridge;

import analyticsapi.MeasurementApi;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import measurement.AppIdTask;
import measurement.ClearPropertyTask;
import measurement.ConditionalPropertiesTask;
import measurement.ExposureTask;
import measurement.LogEventTask;
import measurement.MaxPropertiesTask;
import measurement.MeasurementService;
import measurement.MeasurementTask;
import measurement.ResultBundleReceiver;
import measurement.ScreenInfoTask;
import measurement.UserPropertiesTask;

public final class AnalyticsBridge implements MeasurementApi {
    /**
     * Every method copies this into a local and null-checks it before queuing, so a null service
     * fails with NullPointerException at the first call, not at construction.
     */
    public final MeasurementService service;

    public AnalyticsBridge(MeasurementService service) {
        this.service = service;
    }

    @Override // analyticsapi.MeasurementApi
    public final long generateEventId() {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        // A new receiver per call keeps concurrent callers from reading each other's result.
        ResultBundleReceiver receiver = new ResultBundleReceiver();
        // MeasurementTask is also used by endAdUnitExposure and setConditionalUserProperty; the
        // trailing int tells the calls apart, and here it is 2.
        service.enqueue(new MeasurementTask(service, receiver, 2));
        // Waits up to 500 ms; a null result from extract takes the local fallback below.
        Long l = (Long) ResultBundleReceiver.extract(receiver.awaitBundle(500L), Long.class);
        if (l == null) {
            // Fall back to a locally generated id when the service does not answer in time
            long nanoTime = System.nanoTime();
            Objects.requireNonNull(service.clock);
            // XOR of the nanosecond and millisecond clocks seeds the fallback generator.
            long seed = nanoTime ^ System.currentTimeMillis();
            // The service's counter is pre-incremented and added, so the first fallback on a
            // service adds 1 and the second adds 2; long addition wraps on overflow.
            return new Random(seed).nextLong() + ++service.eventIdCounter;
        }
        return l.longValue();
    }

    @Override // analyticsapi.MeasurementApi
    public final String getCurrentScreenClass() {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        ResultBundleReceiver receiver = new ResultBundleReceiver();
        // ScreenInfoTask takes 1 for the screen class and 0 for the screen name, as in
        // getCurrentScreenName.
        service.enqueue(new ScreenInfoTask(service, receiver, 1));
        return receiver.awaitString(500L);
    }

    @Override // analyticsapi.MeasurementApi
    public final String getCurrentScreenName() {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        ResultBundleReceiver receiver = new ResultBundleReceiver();
        service.enqueue(new ScreenInfoTask(service, receiver, 0));
        return receiver.awaitString(500L);
    }

    @Override // analyticsapi.MeasurementApi
    public final void beginAdUnitExposure(String adUnitId) {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        // Fire-and-forget: nothing is awaited, so any failure inside the task is not seen by the
        // caller.
        service.enqueue(new ExposureTask(service, adUnitId, 0));
    }

    @Override // analyticsapi.MeasurementApi
    public final void clearConditionalUserProperty(String name, String eventName, Bundle bundle) {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        service.enqueue(new ClearPropertyTask(service, name, eventName, bundle));
    }

    @Override // analyticsapi.MeasurementApi
    public final List getConditionalUserProperties(String name, String prefix) {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        ResultBundleReceiver receiver = new ResultBundleReceiver();
        service.enqueue(new ConditionalPropertiesTask(service, name, prefix, receiver));
        // Waits up to 5 s; a null result becomes an immutable empty list.
        List list = (List) ResultBundleReceiver.extract(receiver.awaitBundle(5000L), List.class);
        return list == null ? Collections.emptyList() : list;
    }

    @Override // analyticsapi.MeasurementApi
    public final Map getUserProperties(String name, String prefix, boolean includeInternal) {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        ResultBundleReceiver receiver = new ResultBundleReceiver();
        service.enqueue(new UserPropertiesTask(service, name, prefix, includeInternal, receiver));
        Bundle bundle = receiver.awaitBundle(5000L);
        // A null or empty bundle yields an immutable empty map, which callers cannot add to.
        if (bundle != null && bundle.size() != 0) {
            HashMap hashMap = new HashMap(bundle.size());
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                // Only Double, Long and String values are copied and any other type is dropped,
                // e.g. {a: 1L, b: true} gives {a: 1}.
                if ((obj instanceof Double) || (obj instanceof Long) || (obj instanceof String)) {
                    hashMap.put(key, obj);
                }
            }
            return hashMap;
        }
        return Collections.emptyMap();
    }

    @Override // analyticsapi.MeasurementApi
    public final void endAdUnitExposure(String adUnitId) {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        service.enqueue(new MeasurementTask(service, adUnitId, 1));
    }

    @Override // analyticsapi.MeasurementApi
    public final int getMaxUserProperties(String name) {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        ResultBundleReceiver receiver = new ResultBundleReceiver();
        service.enqueue(new MaxPropertiesTask(service, name, receiver));
        // The longest wait here, up to 10 s; without an Integer the limit defaults to 25.
        Integer num = (Integer) ResultBundleReceiver.extract(receiver.awaitBundle(10000L), Integer.class);
        if (num == null) {
            return 25;
        }
        return num.intValue();
    }

    @Override // analyticsapi.MeasurementApi
    public final void setConditionalUserProperty(Bundle bundle) {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        service.enqueue(new MeasurementTask(service, bundle, 0));
    }

    @Override // analyticsapi.MeasurementApi
    public final void logEvent(String origin, String name, Bundle bundle) {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        service.enqueue(new LogEventTask(service, origin, name, bundle));
    }

    @Override // analyticsapi.MeasurementApi
    public final String getCachedAppInstanceId() {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        ResultBundleReceiver receiver = new ResultBundleReceiver();
        service.enqueue(new AppIdTask(service, receiver, 0));
        // The shortest wait here, 50 ms.
        return receiver.awaitString(50L);
    }

    @Override // analyticsapi.MeasurementApi
    public final String getGmpAppId() {
        MeasurementService service = this.service;
        Objects.requireNonNull(service);
        ResultBundleReceiver receiver = new ResultBundleReceiver();
        service.enqueue(new AppIdTask(service, receiver, 1));
        return receiver.awaitString(500L);
    }
}
