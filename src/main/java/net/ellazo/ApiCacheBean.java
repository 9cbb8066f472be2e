package net.ellazo;

import e.b.f_2;
import e.b.h_2;

/**
 * 基础Model
 */
public class ApiCacheBean extends h_2 {

    /**
     * Declares no fields; only the h_2 constructor leaves lasting state.
     */
    public ApiCacheBean() {
        super();
        new f_2<>();
        Boolean.valueOf(false);
        new f_2<>();
        Boolean.valueOf(false);
        new f_2<>();
    }

}
