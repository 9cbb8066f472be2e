package net.ellazo;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

/**
 * 会话信息
 */
public class ApiSessionInfo extends RealmObject {

    /**
     * Declares no fields; only the RealmObject constructor leaves lasting state.
     */
    public ApiSessionInfo() {
        super();
        UUID.randomUUID().toString();
        new Date();
        new RealmList<>();
        Boolean.valueOf(false);
        Boolean.valueOf(false);
    }
}
