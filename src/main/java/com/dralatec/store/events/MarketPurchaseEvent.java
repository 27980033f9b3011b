package com.dralatec.store.events;

import com.dralatec.store.domain.PurchasableVirtualItem;

/**
 * this event is posted when an item is purchased in the market.
 */
public class MarketPurchaseEvent {
    private PurchasableVirtualItem mPurchasableVirtualItem;

    public PurchasableVirtualItem getPurchasableVirtualItem() {
        return mPurchasableVirtualItem;
    }

    public MarketPurchaseEvent(PurchasableVirtualItem purchasableVirtualItem) {
        super();
        mPurchasableVirtualItem = purchasableVirtualItem;
    }
}
