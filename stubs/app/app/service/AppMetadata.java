// Stand-in for Play services' analytics app-metadata internals (not rebuilt here): the fields and constructor AnalyticsResetTask uses.
package app.service;

public class AppMetadata {
    public String packageName;
    public String appIdentifier;
    public String versionName;
    public long versionCode;
    public String installerPackage;
    public long sdkVersion;
    public long packageHash;
    public String healthMonitor;
    public boolean measurementEnabled;
    public boolean firstOpen;
    public String firebaseInstanceId;
    public long dev;
    public long installTime;
    public int appType;
    public boolean adTrackingEnabled;

    public AppMetadata(String packageName, String appIdentifier, String versionName, long versionCode,
            String installerPackage, long sdkVersion, long packageHash, String healthMonitor,
            boolean measurementEnabled, boolean firstOpen, String firebaseInstanceId, long dev,
            long installTime, int appType, boolean adTrackingEnabled) {
        this.packageName = packageName;
        this.appIdentifier = appIdentifier;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.installerPackage = installerPackage;
        this.sdkVersion = sdkVersion;
        this.packageHash = packageHash;
        this.healthMonitor = healthMonitor;
        this.measurementEnabled = measurementEnabled;
        this.firstOpen = firstOpen;
        this.firebaseInstanceId = firebaseInstanceId;
        this.dev = dev;
        this.installTime = installTime;
        this.appType = appType;
        this.adTrackingEnabled = adTrackingEnabled;
    }
}
