package perf;

import controller.ImageLoadListener;
import image.ImageDetails;
import request.ImageLoadRequest;

/**
 * What is known about one image load: who asked for it, its request, its times (-1 while unset), its
 * load status and visibility (-1 while unset) and its result.
 */
public class PerfData implements Cloneable {
    public String controllerId;
    public Object callerContext;
    public ImageLoadListener.Extras extras;
    public ImageLoadRequest imageRequest;
    public String requestId;
    public boolean prefetch;
    public long submitTime = -1;
    public long requestStartTime = -1;
    public long requestEndTime = -1;
    public long imageSetTime = -1;
    public long failureTime = -1;
    public long releaseTime = -1;
    public long visibleTime = -1;
    public long hiddenTime = -1;
    public int loadStatus = -1;
    public int visibilityState = -1;
    public int imageOrigin = -1;
    public String producerName;
    public ImageDetails imageDetails;
    public Throwable error;

    /** A copy of the data as it is now, for a report that is read on another thread. */
    public PerfData snapshot() {
        try {
            return (PerfData) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets everything of the last load but whose load it was, so a new load starts clean. */
    public void reset() {
        imageRequest = null;
        requestId = null;
        prefetch = false;
        submitTime = requestStartTime = requestEndTime = imageSetTime = -1;
        failureTime = releaseTime = visibleTime = hiddenTime = -1;
        loadStatus = visibilityState = imageOrigin = -1;
        producerName = null;
        imageDetails = null;
        error = null;
    }

    /** Forgets everything, the controller, caller and extras too. */
    public void clear() {
        reset();
        controllerId = null;
        callerContext = null;
        extras = null;
    }
}
