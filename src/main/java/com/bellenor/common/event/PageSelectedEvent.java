/*
 * Event carrying a selected page index and an edit-mode flag, both set once in the constructor and
 * read through getters.
 */
package com.bellenor.common.event;

public class PageSelectedEvent {
    private int  index;
    private boolean isEdit ;

    public int getSelectIndex() {
        return index;
    }

    public boolean getIsEdit(){
        return isEdit;
    }

    public PageSelectedEvent(int index,boolean isEdit) {
        this.index = index;
        this.isEdit = isEdit;
    }

}
