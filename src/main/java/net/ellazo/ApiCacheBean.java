package net.ellazo;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * 基础Model
 */
public class ApiCacheBean extends RealmObject {

    /**
     * Declares no fields; only the RealmObject constructor leaves lasting state.
     */
    public ApiCacheBean() {
        super();
        new RealmList<>();
        Boolean.valueOf(false);
        new RealmList<>();
        Boolean.valueOf(false);
        new RealmList<>();
    }

}
