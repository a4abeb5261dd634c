/*
 * Stamps request start and end times from the clock and copies request details onto the one
 * PerfData it was given. It makes no reports itself, so these values are only seen when that data
 * is reported elsewhere.
 */
package image.perf;

import listener.RequestListenerBase;
import perf.PerfData;
import request.ImageLoadRequest;
import time.Clock;

public final class PerfRequestListener extends RequestListenerBase {
    public final Clock clock;
    public final PerfData perfData;

    public PerfRequestListener(Clock clock, PerfData perfData) {
        this.clock = clock;
        this.perfData = perfData;
    }

    @Override // listener.RequestListenerBase
    public final void onRequestStart(ImageLoadRequest request, Object callerContext, String requestId, boolean prefetch) {
        this.perfData.requestStartTime = this.clock.now();
        PerfData data = this.perfData;
        data.imageRequest = request;
        data.callerContext = callerContext;
        data.requestId = requestId;
        data.prefetch = prefetch;
    }

    @Override // listener.RequestListenerBase
    public final void onRequestCancellation(String requestId) {
        // A cancellation updates only the end time and id; the request, caller context and
        // prefetch flag from the start stay as they were.
        this.perfData.requestEndTime = this.clock.now();
        this.perfData.requestId = requestId;
    }

    @Override // listener.RequestListenerBase
    public final void onRequestFailure(ImageLoadRequest request, String requestId, Throwable th, boolean prefetch) {
        // Success, failure and cancellation all write requestEndTime, so whichever fires last sets
        // the value.
        this.perfData.requestEndTime = this.clock.now();
        PerfData data = this.perfData;
        data.imageRequest = request;
        data.requestId = requestId;
        data.prefetch = prefetch;
    }

    @Override // listener.RequestListenerBase
    public final void onRequestSuccess(ImageLoadRequest request, String requestId, boolean prefetch) {
        this.perfData.requestEndTime = this.clock.now();
        PerfData data = this.perfData;
        data.imageRequest = request;
        data.requestId = requestId;
        data.prefetch = prefetch;
    }
}
