package com.dralatec.store.events;

import com.dralatec.store.domain.PurchasableVirtualItem;

/**
 * this event is posted when the purchase of an item in the market is cancelled.
 */
public class MarketPurchaseCancelledEvent {
    private PurchasableVirtualItem mPurchasableVirtualItem;

    public PurchasableVirtualItem getPurchasableVirtualItem() {
        return mPurchasableVirtualItem;
    }

    public MarketPurchaseCancelledEvent(PurchasableVirtualItem purchasableVirtualItem) {
        super();
        mPurchasableVirtualItem = purchasableVirtualItem;
    }
}
