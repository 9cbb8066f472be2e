package net.ellazo;

import io.realm.RealmObject;

/**
 * 基础类
 */
public class ApiBaseModel extends RealmObject {

    /**
     * Declares no fields; only the RealmObject constructor runs.
     */
    public ApiBaseModel() {
        super();
    }
}
