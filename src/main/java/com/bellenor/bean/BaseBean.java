/*
 * Generic holder pairing a data value of type T with an additional value of type E.
 */
package com.bellenor.bean;

public class BaseBean<T,E> {
    private T t;
    private E e;

    public E getAdditional() {
        return e;
    }

    public T getData() {
        return t;
    }

    public void setAdditional(E e) {
        this.e = e;
    }

    public void setData(T t) {
        this.t = t;
    }
}
