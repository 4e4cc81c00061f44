/*
 * Serializable generic container for a server reply: a list of items of type I, a links value of
 * type L and a meta value of type M, each read and set through plain accessors.
 */
package com.bellenor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务端返回的数据接收的实体
 *
 * @param <I> _items 的元素类型
 * @param <L> _links 的类型
 * @param <M> _meta 的类型
 */
public class BaseResponse<I, L, M> implements Serializable {

    /**
     * A fixed serial version keeps serialized forms compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = -5219695828777484579L;

    /**
     * Serializing this object also writes the list and the links and meta values, so each must
     * itself be Serializable or writing throws.
     */
    private List<I> _items;
    private L _links;
    private M _meta;

    public List<I> get_items() {
        return _items;
    }

    public L get_links() {
        return _links;
    }

    public M get_meta() {
        return _meta;
    }

    public void set_items(List<I> _items) {
        this._items = _items;
    }

    public void set_links(L _links) {
        this._links = _links;
    }

    public void set_meta(M _meta) {
        this._meta = _meta;
    }

    @Override
    public String toString() {
        return "BaseResponse[" +
                "_items=" + _items +
                ",_links=" + _links +
                ",_meta=" + _meta +
                "]";
    }
}
