package time;

/**
 * Tells the current time in milliseconds.
 */
public interface Clock {
    long now();
}
