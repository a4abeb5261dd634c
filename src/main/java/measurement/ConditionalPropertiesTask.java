/*
 * Collects the conditional user properties that match an origin and a name prefix, and sends them
 * as a list under the receiver's key. Either filter may be null to match any. The service's map is
 * a LinkedHashMap, so the list keeps the order in which properties were first set.
 */
package measurement;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Answers copies of the conditional user properties of an origin whose names have a prefix
 * (null: any).
 */
public final class ConditionalPropertiesTask implements Runnable {
    public final MeasurementService service;
    public final String origin;
    public final String prefix;
    public final ResultBundleReceiver receiver;

    public ConditionalPropertiesTask(MeasurementService service, String origin, String prefix, ResultBundleReceiver receiver) {
        this.service = service;
        this.origin = origin;
        this.prefix = prefix;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ArrayList<Bundle> list = new ArrayList<>();
        for (Bundle property : service.conditionalProperties.values()) {
            if (MeasurementService.matches(property, origin, prefix)) {
                // Each match is copied, so the asker can change the top-level values of the
                // returned bundles without touching the properties the service keeps.
                list.add(new Bundle(property));
            }
        }
        Bundle answer = new Bundle();
        answer.putParcelableArrayList(ResultBundleReceiver.KEY, list);
        receiver.send(answer);
    }
}
