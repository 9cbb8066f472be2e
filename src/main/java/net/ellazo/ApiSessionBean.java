package net.ellazo;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * 基础Model
 */
public class ApiSessionBean extends RealmObject {

    /**
     * Declares no fields; only the RealmObject constructor leaves lasting state.
     */
    public ApiSessionBean() {
        super();
        new RealmList<>();
        new RealmList<>();
        new RealmList<>();
        new RealmList<>();
        new ApiSessionInfo();
        new RealmList<>();
        Long.valueOf(-1L);
    }

}
