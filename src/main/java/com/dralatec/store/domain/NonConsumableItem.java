package com.dralatec.store.domain;

/**
 * An item that is bought once and then owned.
 */
public class NonConsumableItem extends PurchasableVirtualItem {

    public NonConsumableItem(String itemId) {
        super(itemId);
    }
}
