package net.ellazo;

import e.b.f_2;
import e.b.h_2;

import java.util.Date;
import java.util.UUID;

/**
 * 会话信息
 */
public class ApiSessionInfo extends h_2 {

    /**
     * Declares no fields; only the h_2 constructor leaves lasting state.
     */
    public ApiSessionInfo() {
        super();
        UUID.randomUUID().toString();
        new Date();
        new f_2<>();
        Boolean.valueOf(false);
        Boolean.valueOf(false);
    }
}
