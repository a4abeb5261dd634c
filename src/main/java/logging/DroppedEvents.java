package logging;

/**
 * Events that were dropped instead of sent, counted by {@link Reason}.
 */
public final class DroppedEvents {

    /** Why events were dropped. */
    public enum Reason {
        MAX_RETRIES_REACHED
    }
}
