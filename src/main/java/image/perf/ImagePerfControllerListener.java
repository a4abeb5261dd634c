/*
 * Controller callbacks stamp clock times, the id and extras onto the data from getPerfData. They
 * then report a load status through dispatchPrimary and a visibility state through
 * dispatchSecondary. onSubmit resets the data first, so each submit starts a new record. The
 * handler thread is created lazily on the first report while the flag is true, and close stops it.
 */
package image.perf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.Closeable;
import java.util.Objects;

import controller.BaseImageLoadListener;
import controller.ImageLoadListener;
import image.ImageDetails;
import perf.PerfData;
import perf.PerfMonitor;
import perf.PerfNotifier;
import provider.ValueProvider;
import time.Clock;

/**
 * Turns controller lifecycle callbacks into status and visibility reports on one shared PerfData.
 * When the enabled flag is true, reports go through a background handler, each carrying a copy
 * of the data as it was when sent; otherwise they reach the monitor on the calling thread.
 */
public final class ImagePerfControllerListener extends BaseImageLoadListener implements Closeable {
    public final Clock clock;
    /**
     * Null until the first report made while enabled, and null again after close.
     */
    public ListenerHandler handler;
    public final ValueProvider<Boolean> enabled;
    public final PerfNotifier listener;
    public final PerfData perfDataPool;

    /**
     * Runs on the background looper. what 1 is a status report and what 2 a visibility report,
     * with the value in arg1 and the PerfData snapshot in obj; other what values are ignored and a
     * null obj throws.
     */
    public static final class ListenerHandler extends Handler {
        public final PerfNotifier listener;

        public ListenerHandler(Looper looper, PerfNotifier listener) {
            super(looper);
            this.listener = listener;
        }

        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            Object obj = message.obj;
            Objects.requireNonNull(obj);
            PerfData perfData = (PerfData) obj;
            int what = message.what;
            if (what == 1) {
                PerfNotifier notifier = this.listener;
                int status = message.arg1;
                ((PerfMonitor) notifier).onStatusChanged(perfData, status);
            } else if (what == 2) {
                PerfNotifier notifier = this.listener;
                int state = message.arg1;
                ((PerfMonitor) notifier).onVisibilityChanged(perfData, state);
            }
        }
    }

    public ImagePerfControllerListener(Clock clock, PerfData perfData, PerfNotifier listener, ValueProvider enabled) {
        this.clock = clock;
        this.perfDataPool = perfData;
        this.listener = listener;
        this.enabled = enabled;
    }

    public final boolean initIfEnabled() {
        // The flag is re-read on every report, so each report picks its path on its own; a handler
        // once created stays until close.
        boolean booleanValue = this.enabled.get().booleanValue();
        if (booleanValue && this.handler == null) {
            synchronized (this) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each starting a thread.
                if (this.handler == null) {
                    HandlerThread handlerThread = new HandlerThread("ImagePerfControllerListener2Thread");
                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    Objects.requireNonNull(looper);
                    this.handler = new ListenerHandler(looper, this.listener);
                }
            }
        }
        return booleanValue;
    }

    public final void dispatchPrimary(PerfData perfData, int status) {
        // The status is kept on the shared data here too, as a handler's report sets it on a copy.
        perfData.loadStatus = status;
        if (initIfEnabled()) {
            ListenerHandler listenerHandler = this.handler;
            Objects.requireNonNull(listenerHandler);
            Message obtainMessage = listenerHandler.obtainMessage();
            obtainMessage.what = 1;
            obtainMessage.arg1 = status;
            // A snapshot is sent because callers go on changing the shared data right after, e.g.
            // onFailure sets visibilityState before the queued status report runs.
            obtainMessage.obj = perfData.snapshot();
            this.handler.sendMessage(obtainMessage);
            return;
        }
        ((PerfMonitor) this.listener).onStatusChanged(perfData, status);
    }

    public final void dispatchSecondary(PerfData perfData, int state) {
        if (initIfEnabled()) {
            ListenerHandler listenerHandler = this.handler;
            Objects.requireNonNull(listenerHandler);
            Message obtainMessage = listenerHandler.obtainMessage();
            obtainMessage.what = 2;
            obtainMessage.arg1 = state;
            obtainMessage.obj = perfData.snapshot();
            this.handler.sendMessage(obtainMessage);
            return;
        }
        ((PerfMonitor) this.listener).onVisibilityChanged(perfData, state);
    }

    @Override // controller.ImageLoadListener
    public final void onImageSet(String id, Object imageDetails, ImageLoadListener.Extras extras) {
        ImageDetails details = (ImageDetails) imageDetails;
        long now = this.clock.now();
        PerfData perfData = getPerfData();
        perfData.extras = extras;
        perfData.imageSetTime = now;
        perfData.requestEndTime = now;
        perfData.controllerId = id;
        perfData.imageDetails = details;
        // Status 3 marks the image as set; onRelease later reads it.
        dispatchPrimary(perfData, 3);
    }

    @Override // controller.ImageLoadListener
    public final void onFailure(String id, Throwable th, ImageLoadListener.Extras extras) {
        long now = this.clock.now();
        PerfData perfData = getPerfData();
        perfData.extras = extras;
        perfData.failureTime = now;
        perfData.controllerId = id;
        perfData.error = th;
        // Status 5 marks failure; the image is then reported hidden with state 2.
        dispatchPrimary(perfData, 5);
        perfData.visibilityState = 2;
        perfData.hiddenTime = now;
        dispatchSecondary(perfData, 2);
    }

    @Override // controller.ImageLoadListener
    public final void onRelease(String id, ImageLoadListener.Extras extras) {
        long now = this.clock.now();
        PerfData perfData = getPerfData();
        perfData.extras = extras;
        perfData.controllerId = id;
        int status = perfData.loadStatus;
        // Only report the release when loading has not already finished
        if (status != 3 && status != 5 && status != 6) {
            perfData.releaseTime = now;
            dispatchPrimary(perfData, 4);
        }
        perfData.visibilityState = 2;
        perfData.hiddenTime = now;
        dispatchSecondary(perfData, 2);
    }

    @Override // controller.ImageLoadListener
    public final void onSubmit(String id, Object callerContext, ImageLoadListener.Extras extras) {
        long now = this.clock.now();
        PerfData perfData = getPerfData();
        // The reset runs before the new values are set, so it cannot wipe them.
        perfData.reset();
        perfData.submitTime = now;
        perfData.controllerId = id;
        perfData.callerContext = callerContext;
        perfData.extras = extras;
        dispatchPrimary(perfData, 0);
        perfData.visibilityState = 1;
        perfData.visibleTime = now;
        dispatchSecondary(perfData, 1);
    }

    public final PerfData getPerfData() {
        // The condition is the constant false, so the shared perfDataPool is always returned and
        // every callback writes into the same object.
        return Boolean.FALSE.booleanValue() ? new PerfData() : this.perfDataPool;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        // Closing clears the shared data and ends the handler thread once its reports are out; a
        // later report starts a new one.
        getPerfData().clear();
        if (this.handler != null) {
            // quitSafely lets messages already due still run before the looper stops.
            this.handler.getLooper().quitSafely();
            this.handler = null;
        }
    }
}
