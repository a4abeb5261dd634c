package logging;

/**
 * The reasons for dropping events instead of sending them; {@link persistence.EventStore} counts
 * the dropped events by source and reason.
 */
public final class DroppedEvents {

    /** Why events were dropped. */
    public enum Reason {
        MAX_RETRIES_REACHED
    }
}
