/*
 * Holds one page number; it has no setter, so only reflection fills it.
 */
package com.quadatec.smartme.entity;

public class PagerEntity {

    private int page;

    public PagerEntity() {
    }

    public int getPage() {
        return page;
    }
}
