package com.bellenor.bean;

import java.io.Serializable;

/**
 * The "_meta" object of a list response.
 */
public class MetaModel implements Serializable {
    /**
     * Counts the items over all pages, not the size of this page.
     */
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
