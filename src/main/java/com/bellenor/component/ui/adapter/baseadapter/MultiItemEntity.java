package com.bellenor.component.ui.adapter.baseadapter;

/**
 * The value returned selects which layout an item is bound to, so each distinct layout needs its
 * own type value.
 */
public interface MultiItemEntity {
    /**
     * get the type of the different layouts
     */
    int getItemType();
}
