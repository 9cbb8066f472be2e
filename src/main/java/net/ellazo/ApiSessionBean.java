package net.ellazo;

import e.b.f_2;
import e.b.h_2;

/**
 * 基础Model
 */
public class ApiSessionBean extends h_2 {

    /**
     * Declares no fields; only the h_2 constructor leaves lasting state.
     */
    public ApiSessionBean() {
        super();
        new f_2<>();
        new f_2<>();
        new f_2<>();
        new f_2<>();
        new ApiSessionInfo();
        new f_2<>();
        Long.valueOf(-1L);
    }

}
