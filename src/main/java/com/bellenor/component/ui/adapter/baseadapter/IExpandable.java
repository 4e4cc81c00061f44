package com.bellenor.component.ui.adapter.baseadapter;

import java.util.List;

public interface IExpandable<T> {

    /**
     * get the sub items list
     * 获取子项数据
     * @return sub items list
     */
    List<T> getSubItems();

    /**
     *  expandable item's level
     *  多级控制
     * @return level
     */
    int getLevel();

    /**
     * Only records the expanded state; callers decide whether sub items are shown.
     */
    void setExpanded(boolean expanded);

    boolean isExpanded();
}
