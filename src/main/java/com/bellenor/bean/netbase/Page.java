package com.bellenor.bean.netbase;

import java.util.List;

/**
 * Paging meta of a list response ("page": pageCount, currentPage). The items of the page are
 * attached by the list screens with setData; they are not part of the JSON.
 */
public class Page {
    private int pageCount;
    private int currentPage;
    /**
     * transient keeps the field out of the JSON; the list screens set it with setData.
     */
    private transient List data;

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
