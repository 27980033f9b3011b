package com.dralatec.store.events;

import com.dralatec.store.domain.PurchasableVirtualItem;

/**
 * this event is posted when an item is purchased with virtual currency.
 */
public class ItemPurchasedEvent {
    private PurchasableVirtualItem mPurchasableVirtualItem;

    public PurchasableVirtualItem getPurchasableVirtualItem() {
        return mPurchasableVirtualItem;
    }

    public ItemPurchasedEvent(PurchasableVirtualItem purchasableVirtualItem) {
        super();
        mPurchasableVirtualItem = purchasableVirtualItem;
    }
}
