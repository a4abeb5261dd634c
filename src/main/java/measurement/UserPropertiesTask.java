package measurement;

import android.os.Bundle;

/**
 * Answers a bundle of name to value of the user properties of an origin whose names have a
 * prefix (null: any); internal ones (names starting with "_") only when asked for. Values other
 * than Long, Double and String are no user property values and are left out.
 */
public final class UserPropertiesTask implements Runnable {
    public final MeasurementService service;
    public final String origin;
    public final String prefix;
    public final boolean includeInternal;
    public final ResultBundleReceiver receiver;

    public UserPropertiesTask(MeasurementService service, String origin, String prefix, boolean includeInternal, ResultBundleReceiver receiver) {
        this.service = service;
        this.origin = origin;
        this.prefix = prefix;
        this.includeInternal = includeInternal;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        for (Bundle property : service.userProperties.values()) {
            String name = property.getString("name");
            Object value = property.get("value");
            if (!MeasurementService.matches(property, origin, prefix) || (!includeInternal && name.startsWith("_"))) {
                continue;
            }
            if (value instanceof Long) {
                answer.putLong(name, (Long) value);
            } else if (value instanceof Double) {
                answer.putDouble(name, (Double) value);
            } else if (value instanceof String) {
                answer.putString(name, (String) value);
            }
        }
        receiver.send(answer);
    }
}
