package net.ellazo;

import e.b.h_2;

/**
 * 基础Model
 */
public class ApiRequestBean extends h_2 {
    /**
     * Declares no fields; only the h_2 constructor runs.
     */
    public ApiRequestBean() {
        super();
    }
}
