package com.dralatec.store.domain;

/**
 * An item of the store that can be purchased.
 */
public abstract class PurchasableVirtualItem extends VirtualItem {

    public PurchasableVirtualItem(String itemId) {
        super(itemId);
    }
}
