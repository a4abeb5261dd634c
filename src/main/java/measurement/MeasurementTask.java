package measurement;

import android.os.Bundle;

import java.util.Random;

/**
 * Kind 0 sets a conditional user property (arg: its bundle; active at once without a trigger
 * event), kind 1 ends the exposure of an ad unit (arg: its id), kind 2 answers a new event id
 * (arg: the receiver).
 */
public final class MeasurementTask implements Runnable {
    public final MeasurementService service;
    public final Object arg;
    public final int kind;

    public MeasurementTask(MeasurementService service, Object arg, int kind) {
        this.service = service;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            Bundle property = new Bundle((Bundle) arg);
            String name = property.getString("name");
            if (name != null) {
                service.conditionalProperties.put(name, property);
                String trigger = property.getString("trigger_event_name");
                if (trigger == null || trigger.isEmpty()) {
                    service.activate(property);
                }
            }
        } else if (kind == 1) {
            service.exposureEnds.put((String) arg, service.clock.elapsedRealtime());
        } else {
            long seed = service.clock.nanoTime() ^ service.clock.currentTimeMillis();
            Bundle answer = new Bundle();
            answer.putLong(ResultBundleReceiver.KEY, new Random(seed).nextLong() + ++service.eventIdCounter);
            ((ResultBundleReceiver) arg).send(answer);
        }
    }
}
