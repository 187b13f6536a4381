// Stand-in for the dl7 RecyclerViewHelper library (not served by Maven Central): written from this app's callers.
package com.dl7.recycler.entity;

/** An item of a BaseMultiItemQuickAdapter: its type picks the layout. */
public class MultiItemEntity {
    protected int itemType;

    public MultiItemEntity() {
    }

    public MultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}
