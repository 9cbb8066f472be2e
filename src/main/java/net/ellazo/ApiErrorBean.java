package net.ellazo;

import e.b.h_2;

/**
 * 基础Model
 */
public class ApiErrorBean extends h_2 {
    /**
     * Declares no fields; only the h_2 constructor runs.
     */
    public ApiErrorBean() {
        super();
    }
}
