package com.bellenor.bean;

import java.io.Serializable;

/**
 * The "_links" object of a list response: "next" is absent on the last page.
 */
public class Link implements Serializable {
    /**
     * Null on the last page, which ends the paging.
     */
    private Href next;

    public Href getNext() {
        return next;
    }
}
