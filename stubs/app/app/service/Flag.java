// Stand-in for a Play services ads flag internal (ads are not rebuilt here): a named flag with a default value.
package app.service;

public class Flag<T> {
    public final String name;
    public final T defaultValue;

    public Flag(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
