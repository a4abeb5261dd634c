package persistence;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import logging.DroppedEvents;

/**
 * Store of events: keeps the counts of dropped events by source and reason. Query results are
 * read by {@link CursorFunction}s.
 */
public class EventStore {
    /** Dropped counts: source → reason → events dropped. */
    public final Map<String, Map<DroppedEvents.Reason, Long>> droppedCounts = new HashMap<>();

    /** Reads a query's cursor and returns a result (or null). */
    public interface CursorFunction {
        Object apply(Object obj);
    }

    /** One key/value pair of an event's metadata. */
    public static final class MetadataEntry {
        public final String key;
        public final String value;

        public MetadataEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MetadataEntry)) {
                return false;
            }
            MetadataEntry other = (MetadataEntry) o;
            return Objects.equals(key, other.key) && Objects.equals(value, other.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value);
        }
    }

    /** Adds count events of source dropped for reason to the counts already kept. */
    public synchronized void recordDropped(int count, DroppedEvents.Reason reason, String source) {
        droppedCounts.computeIfAbsent(source, s -> new EnumMap<>(DroppedEvents.Reason.class))
                .merge(reason, (long) count, Long::sum);
    }
}
