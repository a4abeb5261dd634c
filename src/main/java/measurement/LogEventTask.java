/*
 * Records an event on the service's thread: it stores origin, name and params as a new bundle and
 * appends it to the service's events. A screen_view event updates the current screen. Every
 * conditional property whose trigger_event_name equals the event name is then activated.
 * ClearPropertyTask also runs this task directly to log a clear event.
 */
package measurement;

import android.os.Bundle;

/**
 * Keeps a logged event. A screen_view event sets the current screen (screen_name, screen_class);
 * conditional user properties waiting for the event become user properties.
 */
public final class LogEventTask implements Runnable {
    public final MeasurementService service;
    public final String origin;
    public final String name;
    public final Bundle params;

    public LogEventTask(MeasurementService service, String origin, String name, Bundle params) {
        this.service = service;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", params);
        service.events.add(event);
        // A screen_view with null params leaves the current screen as it was. With params, a
        // missing key sets that field to null.
        if ("screen_view".equals(name) && params != null) {
            service.screenName = params.getString("screen_name");
            service.screenClass = params.getString("screen_class");
        }
        // Activation goes through service.activate. It skips a property that is not yet active
        // once the user property limit is reached, and it puts an already active one again.
        for (Bundle property : service.conditionalProperties.values()) {
            if (name != null && name.equals(property.getString("trigger_event_name"))) {
                service.activate(property);
            }
        }
    }
}
