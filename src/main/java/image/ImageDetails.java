package image;

/**
 * The details of an image that was set on a view.
 */
public class ImageDetails {
}
