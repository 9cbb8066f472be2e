package net.ellazo;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

/**
 * 请求信息
 */
public class RequestInfo extends RealmObject {

    /**
     * Declares no fields, so no state of this class is set here. Only the RealmObject constructor leaves
     * lasting state.
     */
    public RequestInfo() {
        super();
        UUID.randomUUID().toString();
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        Double.valueOf(Double.MIN_VALUE);
        new Date();
    }
}
