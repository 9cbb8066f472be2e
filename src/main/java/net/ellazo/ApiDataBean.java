package net.ellazo;

import e.b.h_2;

/**
 * 基础Model
 */
public class ApiDataBean extends h_2 {
    public ApiDataBean() {
        super();
    }
}
