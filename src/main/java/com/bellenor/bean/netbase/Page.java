package com.bellenor.bean.netbase;

import java.util.List;

/**
 * Paging meta of a list response ("page": totalCount, pageCount, currentPage, perPage). The items
 * of the page are attached by the list screens with setData; they are not part of the JSON.
 */
public class Page {
    private int totalCount;
    private int pageCount;
    private int currentPage;
    private int perPage;
    private transient List data;

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPerPage() {
        return perPage;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Page{totalCount=" + totalCount + ", pageCount=" + pageCount
                + ", currentPage=" + currentPage + ", perPage=" + perPage + '}';
    }
}
