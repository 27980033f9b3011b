package com.dralatec.store.events;

import com.dralatec.store.domain.PurchasableVirtualItem;

/**
 * this event is posted when the purchase of an item in the market starts.
 */
public class MarketPurchaseStartedEvent {
    private PurchasableVirtualItem mPurchasableVirtualItem;

    public PurchasableVirtualItem getPurchasableVirtualItem() {
        return mPurchasableVirtualItem;
    }

    public MarketPurchaseStartedEvent(PurchasableVirtualItem purchasableVirtualItem) {
        super();
        mPurchasableVirtualItem = purchasableVirtualItem;
    }
}
