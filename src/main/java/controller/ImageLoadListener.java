package controller;

/**
 * The events of an image controller: a load is submitted, its image set, it fails, or it is released.
 */
public interface ImageLoadListener {
    /** Extra values a controller hands over with each event. */
    class Extras {
    }

    void onSubmit(String id, Object callerContext, Extras extras);

    void onImageSet(String id, Object imageDetails, Extras extras);

    void onFailure(String id, Throwable th, Extras extras);

    void onRelease(String id, Extras extras);
}
