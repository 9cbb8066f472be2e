// Stand-in for Play services' analytics service internals (not rebuilt here): the manager it runs on.
package app.service;

public class AnalyticsService {
    public AnalyticsManager manager;

    public static AnalyticsManager getManager(AnalyticsService service) {
        return service.manager;
    }
}
