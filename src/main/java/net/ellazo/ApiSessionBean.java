package net.ellazo;

import io.realm.RealmObject;

/**
 * 基础Model
 */
public class ApiSessionBean extends RealmObject {

    /**
     * Declares no fields; only the RealmObject constructor runs.
     */
    public ApiSessionBean() {
        super();
    }

}
