package format;

/**
 * The format events are stored in; {@link persistence.EventStore#DEFAULT_FORMAT} is the one used
 * when none is named.
 */
public final class DataFormat {
}
