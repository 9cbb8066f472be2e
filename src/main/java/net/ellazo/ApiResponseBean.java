package net.ellazo;

import io.realm.RealmObject;
import io.realm.net_ellazo_ApiResponseBeanRealmProxyInterface;

/**
 * 基础Model
 */
public class ApiResponseBean extends RealmObject implements net_ellazo_ApiResponseBeanRealmProxyInterface {
    /**
     * Declares no fields; only the RealmObject constructor runs.
     */
    public ApiResponseBean() {
        super();
    }
}
