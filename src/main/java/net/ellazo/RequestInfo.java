package net.ellazo;

import e.b.h_2;

import java.util.Date;
import java.util.UUID;

/**
 * 请求信息
 */
public class RequestInfo extends h_2 {

    /**
     * Declares no fields, so no state of this class is set here. Only the h_2 constructor leaves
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
