package request;

/**
 * One request for an image.
 */
public class ImageLoadRequest {
}
