package com.dralatec.store.domain;

/**
 * Any item of the store, known by its item id.
 */
public abstract class VirtualItem {

    private String mItemId;

    public VirtualItem(String itemId) {
        mItemId = itemId;
    }

    public String getItemId() {
        return mItemId;
    }
}
