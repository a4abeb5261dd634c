/*
 * Runs on the service's thread and sends one id back under the receiver's single key: the random
 * instance id for kind 0, and the app id given to the service for any other kind.
 */
package measurement;

import android.os.Bundle;

/**
 * Answers the app instance id (kind 0) or the app id (kind 1).
 */
public final class AppIdTask implements Runnable {
    public final MeasurementService service;
    public final ResultBundleReceiver receiver;
    public final int kind;

    public AppIdTask(MeasurementService service, ResultBundleReceiver receiver, int kind) {
        this.service = service;
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        answer.putString(ResultBundleReceiver.KEY, kind == 0 ? service.appInstanceId : service.appId);
        receiver.send(answer);
    }
}
