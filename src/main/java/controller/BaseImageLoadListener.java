package controller;

/**
 * An image load listener that ignores every event; subclasses override those they need.
 */
public class BaseImageLoadListener implements ImageLoadListener {
    @Override
    public void onSubmit(String id, Object callerContext, Extras extras) {
    }

    @Override
    public void onImageSet(String id, Object imageDetails, Extras extras) {
    }

    @Override
    public void onFailure(String id, Throwable th, Extras extras) {
    }

    @Override
    public void onRelease(String id, Extras extras) {
    }
}
