package net.ellazo;

import e.b.h_2;

/**
 * 基础类
 */
public class ApiBaseModel extends h_2 {

    /**
     * Declares no fields; only the h_2 constructor runs.
     */
    public ApiBaseModel() {
        super();
    }
}
