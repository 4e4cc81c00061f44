package com.bellenor.bean.netbase;

import java.util.List;

/**
 * Response whose payload is a list under "list".
 */
public class ResponseDataList<T> extends ResponseBase {
    /**
     * Null, not an empty list, when the body has no "list".
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
