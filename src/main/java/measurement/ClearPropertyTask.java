package measurement;

import android.os.Bundle;

/**
 * Removes a conditional user property and the user property it became; when given, the clear
 * event is logged with the property's origin.
 */
public final class ClearPropertyTask implements Runnable {
    public final MeasurementService service;
    public final String name;
    public final String eventName;
    public final Bundle params;

    public ClearPropertyTask(MeasurementService service, String name, String eventName, Bundle params) {
        this.service = service;
        this.name = name;
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public void run() {
        Bundle property = service.conditionalProperties.remove(name);
        service.userProperties.remove(name);
        if (property != null && eventName != null) {
            new LogEventTask(service, property.getString("origin"), eventName, params).run();
        }
    }
}
