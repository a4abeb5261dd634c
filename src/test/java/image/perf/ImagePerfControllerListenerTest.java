/*
 * Tests how ImagePerfControllerListener, PerfRequestListener and PerfDataForwarder fill one shared
 * PerfData and report through one PerfMonitor. Every listener's clock returns 1, 2, 3 and so on
 * from a shared counter, so the asserted timestamps show the order in which the steps read time.
 * The notifier records each status and visibility report with the calling thread's name. This
 * shows whether reports run inline when the listener is disabled, or on the listener's handler
 * thread once initIfEnabled has run with the flag on.
 */
package image.perf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import image.ImageDetails;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import perf.PerfData;
import perf.PerfMonitor;
import perf.PerfNotifier;
import request.ImageLoadRequest;

@RunWith(RobolectricTestRunner.class)
public class ImagePerfControllerListenerTest {
    /**
     * Copy-on-write lists, because in the enabled case reports are added on the handler thread
     * while the test thread polls their size.
     */
    final List<String> reports = new CopyOnWriteArrayList<>();
    final List<Integer> visibilityAtStatus = new CopyOnWriteArrayList<>();
    /**
     * One counter shared by every clock in a test, so each read by any listener advances it for
     * all of them.
     */
    final long[] time = {0};
    final PerfData data = new PerfData();
    final PerfMonitor monitor = new PerfMonitor(new PerfNotifier() {
        public void onStatusChanged(PerfData d, int status) {
            reports.add("s" + status + " " + Thread.currentThread().getName());
            visibilityAtStatus.add(d.visibilityState);
        }

        public void onVisibilityChanged(PerfData d, int state) {
            reports.add("v" + state + " " + Thread.currentThread().getName());
        }
    });

    ImagePerfControllerListener listener(boolean enabled) {
        // The last lambda fixes the enabled flag the listener will see.
        return new ImagePerfControllerListener(() -> ++time[0], data, monitor, () -> enabled);
    }

    @Test
    public void oneLoadThroughTheThreeListenersIsReported() {
        ImagePerfControllerListener controller = listener(false);
        PerfRequestListener request = new PerfRequestListener(() -> ++time[0], data);
        ImageLoadRequest imageRequest = new ImageLoadRequest();
        ImageDetails details = new ImageDetails();
        // An error left from an earlier load must be cleared by the end of this one.
        data.error = new Throwable("previous load");
        controller.onSubmit("c1", "ctx", null);
        request.onRequestStart(imageRequest, "ctx", "r1", true);
        new PerfDataForwarder(data, monitor).onImageLoaded("c1", 2, true, "disk");
        request.onRequestSuccess(imageRequest, "r1", true);
        controller.onImageSet("c1", details, null);
        controller.onRelease("c1", null);
        String main = Thread.currentThread().getName();
        assertEquals(List.of("s0 " + main, "v1 " + main, "s1 " + main, "s3 " + main, "v2 " + main), reports);
        assertNull(data.error);
        // Clock reads as asserted below: submit takes 1 for both submit and visible time, and
        // request start takes 2. Image set takes 4, which request end shares. Release's hide takes
        // 5, while releaseTime stays -1 in this disabled run.
        assertEquals(1, data.submitTime);
        assertEquals(1, data.visibleTime);
        assertEquals(2, data.requestStartTime);
        assertEquals(4, data.imageSetTime);
        assertEquals(4, data.requestEndTime);
        assertEquals(5, data.hiddenTime);
        assertEquals(-1, data.releaseTime);
        assertEquals(imageRequest, data.imageRequest);
        assertEquals("r1 true 2 disk", data.requestId + " " + data.prefetch + " " + data.imageOrigin + " " + data.producerName);
        assertEquals(details, data.imageDetails);
        assertEquals(3, data.loadStatus);
        assertEquals(2, data.visibilityState);
    }

    @Test
    public void enabledReportsArriveOnTheHandlerThreadAndAnUnfinishedReleaseReportsStatus4() throws Exception {
        ImagePerfControllerListener controller = listener(true);
        controller.initIfEnabled();
        CountDownLatch busy = new CountDownLatch(1);
        // Blocking the handler thread queues the submit and release reports behind this task. They
        // can only run after busy is counted down, by which time both calls have already returned.
        controller.handler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        controller.onSubmit("c1", null, null);
        controller.onRelease("c1", null);
        busy.countDown();
        String thread = " ImagePerfControllerListener2Thread";
        // Polls for up to about two seconds, in 10 ms steps, until four reports arrive.
        for (int i = 0; i < 200 && reports.size() < 4; i++) {
            TimeUnit.MILLISECONDS.sleep(10);
        }
        assertEquals(List.of("s0" + thread, "v1" + thread, "s4" + thread, "v2" + thread), reports);
        // Both status reports ran after release had returned, yet they saw -1 and 1: the submit
        // report saw visibility as it was before the visible step, and the release report saw it
        // before hiding.
        assertEquals("each report carries the data as it was when sent", List.of(-1, 1), visibilityAtStatus);
        // Release reads clock value 2, one after submit's 1.
        assertEquals(2, data.releaseTime);
    }
}
