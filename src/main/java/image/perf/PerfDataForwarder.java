/*
 * When an image is loaded, records its origin and producer name on the shared PerfData and reports
 * status 1 straight to the monitor on the calling thread.
 */
package image.perf;

import perf.OriginListener;
import perf.PerfData;
import perf.PerfMonitor;

public final class PerfDataForwarder implements OriginListener {
    public final PerfMonitor listener;
    public final PerfData perfData;

    public PerfDataForwarder(PerfData perfData, PerfMonitor listener) {
        this.perfData = perfData;
        this.listener = listener;
    }

    @Override // perf.OriginListener
    public final void onImageLoaded(String controllerId, int origin, boolean successful, String producerName) {
        this.perfData.imageOrigin = origin;
        this.perfData.producerName = producerName;
        this.listener.onStatusChanged(this.perfData, 1);
    }
}
