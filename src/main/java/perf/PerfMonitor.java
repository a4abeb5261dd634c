package perf;

/**
 * Records each reported status or visibility on the load's data, then passes the report on to
 * the listeners it was given, in order.
 */
public class PerfMonitor implements PerfNotifier {
    public final PerfNotifier[] listeners;

    public PerfMonitor(PerfNotifier... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onStatusChanged(PerfData perfData, int status) {
        perfData.loadStatus = status;
        for (PerfNotifier listener : listeners) {
            listener.onStatusChanged(perfData, status);
        }
    }

    @Override
    public void onVisibilityChanged(PerfData perfData, int state) {
        perfData.visibilityState = state;
        for (PerfNotifier listener : listeners) {
            listener.onVisibilityChanged(perfData, state);
        }
    }
}
