// Stand-in for a Play services parcelable internal (not rebuilt here): the record ResultCreator builds.
package app.service;

public class ParcelRecord {
    public String name;
    public RecordParams params;
    public String origin;
    public long time;

    public ParcelRecord(String name, RecordParams params, String origin, long time) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.time = time;
    }
}
