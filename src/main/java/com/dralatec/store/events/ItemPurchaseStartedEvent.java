package com.dralatec.store.events;

import com.dralatec.store.domain.PurchasableVirtualItem;

/**
 * this event is posted when the purchase of an item with virtual currency starts.
 */
public class ItemPurchaseStartedEvent {
    private PurchasableVirtualItem mPurchasableVirtualItem;

    public PurchasableVirtualItem getPurchasableVirtualItem() {
        return mPurchasableVirtualItem;
    }

    public ItemPurchaseStartedEvent(PurchasableVirtualItem purchasableVirtualItem) {
        super();
        mPurchasableVirtualItem = purchasableVirtualItem;
    }
}
