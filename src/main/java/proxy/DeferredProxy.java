package proxy;

import java.util.ArrayList;
import java.util.List;

import handlers.EventHandler;
import handlers.HandlerSource;
import handlers.PlaceholderSource;

/**
 * A source that comes later: until then {@link #source} is a {@link PlaceholderSource}, and
 * handlers registered meanwhile wait in {@link #pendingHandlers}.
 */
public final class DeferredProxy {
    public HandlerSource source = new PlaceholderSource();
    public final List<EventHandler> pendingHandlers = new ArrayList<>();
}
