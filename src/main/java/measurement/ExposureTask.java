package measurement;

/**
 * Notes the time an ad unit's exposure begins (kind 0) or ends (kind 1).
 */
public final class ExposureTask implements Runnable {
    public final MeasurementService service;
    public final String adUnitId;
    public final int kind;

    public ExposureTask(MeasurementService service, String adUnitId, int kind) {
        this.service = service;
        this.adUnitId = adUnitId;
        this.kind = kind;
    }

    @Override
    public void run() {
        (kind == 0 ? service.exposureStarts : service.exposureEnds).put(adUnitId, service.clock.elapsedRealtime());
    }
}
