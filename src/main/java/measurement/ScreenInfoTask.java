/*
 * Sends the current screen back on the service's thread: screenName for kind 0 and screenClass for
 * any other kind. Both are last set by a screen_view event and are null before any.
 */
package measurement;

import android.os.Bundle;

/**
 * Answers the current screen name (kind 0) or screen class (kind 1).
 */
public final class ScreenInfoTask implements Runnable {
    public final MeasurementService service;
    public final ResultBundleReceiver receiver;
    public final int kind;

    public ScreenInfoTask(MeasurementService service, ResultBundleReceiver receiver, int kind) {
        this.service = service;
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        answer.putString(ResultBundleReceiver.KEY, kind == 0 ? service.screenName : service.screenClass);
        receiver.send(answer);
    }
}
