package measurement;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Takes the one answer of a queued task; the asking thread waits for it at most a given time.
 * A single value travels under the key {@link #KEY}.
 */
public final class ResultBundleReceiver {
    public static final String KEY = "r";
    public final CountDownLatch received = new CountDownLatch(1);
    public volatile Bundle bundle;

    public void send(Bundle bundle) {
        this.bundle = bundle;
        received.countDown();
    }

    /** The answer, or null when none arrived within the time. */
    public Bundle awaitBundle(long ms) {
        try {
            return received.await(ms, TimeUnit.MILLISECONDS) ? bundle : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public String awaitString(long ms) {
        return (String) extract(awaitBundle(ms), String.class);
    }

    /** The value of the bundle, or null when there is none or it is not of the type. */
    public static Object extract(Bundle bundle, Class<?> type) {
        Object value = bundle == null ? null : bundle.get(KEY);
        return type.isInstance(value) ? value : null;
    }
}
