/*
 * Reads the service's user property limit on the service's thread and sends it back as an int
 * under the receiver's single key. The asker therefore sees any change made to maxUserProperties.
 */
package measurement;

import android.os.Bundle;

/**
 * Answers the limit of user properties (the same for every origin).
 */
public final class MaxPropertiesTask implements Runnable {
    public final MeasurementService service;
    public final ResultBundleReceiver receiver;

    public MaxPropertiesTask(MeasurementService service, String origin, ResultBundleReceiver receiver) {
        this.service = service;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        answer.putInt(ResultBundleReceiver.KEY, service.maxUserProperties);
        receiver.send(answer);
    }
}
