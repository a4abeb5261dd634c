/*
 * Exercises SharedCallback by wrapping one target together with an int, calling one method, and
 * then reading the target's state. The targets are a map filled from cursor rows, an EventStore
 * that sums dropped-event counts, a DeferredProxy that registers handlers, a latch, a display
 * helper and a decoder. Every test builds its own SharedCallback and target, so no state carries
 * over between tests. Cursors are built in memory by the cursor helper.
 */
package app.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.view.Display;

import com.applovin.exoplayer2.i.c;
import com.applovin.exoplayer2.i.k;
import com.applovin.exoplayer2.m.m;
import com.google.android.gms.tasks.Tasks;

import handlers.EventHandler;
import handlers.PlaceholderSource;
import logging.DroppedEvents;
import persistence.EventStore;
import persistence.EventStore.MetadataEntry;
import proxy.DeferredProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SharedCallbackTest {

    /**
     * Builds an in-memory MatrixCursor and appends the rows in the order given. Each row must have
     * as many values as there are columns, or addRow throws IllegalArgumentException.
     */
    private static MatrixCursor cursor(String[] columns, Object[]... rows) {
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Test
    public void metadataRowsAreGroupedById() {
        Map<Long, Set<MetadataEntry>> map = new HashMap<>();
        // Rows are (id, key, value). Id 1 appears three times, and one of those rows repeats its
        // first row exactly, so its set must hold only two entries: entries are deduplicated per
        // id.
        new SharedCallback(map, 2).apply(cursor(new String[] {"id", "key", "value"},
                new Object[] {1L, "a", "x"}, new Object[] {2L, "b", "y"},
                new Object[] {1L, "c", "z"}, new Object[] {1L, "a", "x"}));
        assertEquals(Set.of(new MetadataEntry("a", "x"), new MetadataEntry("c", "z")), map.get(1L));
        assertEquals(Set.of(new MetadataEntry("b", "y")), map.get(2L));
    }

    @Test
    public void droppedRowsAreCountedBySource() {
        EventStore store = new EventStore();
        // Counts for the same source are added up. Source a gets 3 + 4 = 7 and source b keeps 2,
        // both filed under MAX_RETRIES_REACHED.
        new SharedCallback(store, 0).apply(cursor(new String[] {"count", "source"},
                new Object[] {3, "a"}, new Object[] {2, "b"}, new Object[] {4, "a"}));
        DroppedEvents.Reason reason = DroppedEvents.Reason.MAX_RETRIES_REACHED;
        assertEquals(Map.of(reason, 7L), store.droppedCounts.get("a"));
        assertEquals(Map.of(reason, 2L), store.droppedCounts.get("b"));
    }

    @Test
    public void handlersWaitOnlyWhileTheSourceIsAPlaceholder() {
        DeferredProxy proxy = new DeferredProxy();
        PlaceholderSource placeholder = (PlaceholderSource) proxy.source;
        EventHandler early = new EventHandler() {};
        // A new DeferredProxy starts with a PlaceholderSource, so registering puts the handler in
        // both the proxy's pending list and the placeholder's list.
        new SharedCallback(proxy, 0).register(early);
        assertEquals(List.of(early), proxy.pendingHandlers);
        assertEquals(List.of(early), placeholder.handlers);

        List<EventHandler> registered = new ArrayList<>();
        // Once the source is a real registration function, later handlers go straight to it and
        // the pending list still holds only the early handler.
        proxy.source = registered::add;
        EventHandler late = new EventHandler() {};
        new SharedCallback(proxy, 0).register(late);
        assertEquals(List.of(early), proxy.pendingHandlers);
        assertEquals(List.of(late), registered);
    }

    @Test
    public void taskDisplayAndBufferCallbacksReachTheirTargets() {
        CountDownLatch latch = new CountDownLatch(1);
        // Even a task that failed must count the latch down to zero.
        new SharedCallback(latch, 0).then(Tasks.forException(new Exception("failed")));
        assertEquals(0, latch.getCount());

        m helper = new m();
        Display display = ShadowDisplay.getDefaultDisplay();
        // The changed display must be stored as the helper's default display, the same instance
        // and not a copy.
        new SharedCallback(helper, 0).onDefaultDisplayChanged(display);
        assertSame(display, helper.defaultDisplay);

        c decoder = new c();
        k buffer = new k();
        // Releasing an output buffer must return it to the decoder's free buffer collection.
        new SharedCallback(decoder, 0).releaseOutputBuffer(buffer);
        assertTrue(decoder.freeOutputBuffers.contains(buffer));
    }
}
