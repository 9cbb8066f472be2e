package net.ellazo;

import e.b.h_2;
import e.b.m_2;

/**
 * 基础Model
 */
public class ApiResponseBean extends h_2 implements m_2 {
    /**
     * Declares no fields; only the h_2 constructor runs.
     */
    public ApiResponseBean() {
        super();
    }
}
