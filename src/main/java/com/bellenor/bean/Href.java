package com.bellenor.bean;

import java.io.Serializable;

/**
 * One entry of "_links": the absolute address of that page.
 */
public class Href implements Serializable {
    /**
     * The address is already absolute, so it needs no base address.
     */
    private String href;

    public String getHref() {
        return href;
    }
}
