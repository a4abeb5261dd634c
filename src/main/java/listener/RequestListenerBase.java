package listener;

import request.ImageLoadRequest;

/**
 * A request listener that ignores every event; subclasses override those they need.
 */
public class RequestListenerBase {
    public void onRequestStart(ImageLoadRequest request, Object callerContext, String requestId, boolean prefetch) {
    }

    public void onRequestCancellation(String requestId) {
    }

    public void onRequestFailure(ImageLoadRequest request, String requestId, Throwable th, boolean prefetch) {
    }

    public void onRequestSuccess(ImageLoadRequest request, String requestId, boolean prefetch) {
    }
}
