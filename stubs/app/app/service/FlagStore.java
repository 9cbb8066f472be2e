// Stand-in for the Play services ads flag store internal (ads are not rebuilt here): every flag keeps its default.
package app.service;

public class FlagStore {
    private static final FlagStore INSTANCE = new FlagStore();

    public static FlagStore getInstance() {
        return INSTANCE;
    }

    public <T> T get(Flag<T> flag) {
        return flag.defaultValue;
    }
}
