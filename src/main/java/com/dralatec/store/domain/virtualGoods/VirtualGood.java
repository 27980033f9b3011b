package com.dralatec.store.domain.virtualGoods;

import com.dralatec.store.domain.PurchasableVirtualItem;

/**
 * A good of the store, held as a balance.
 */
public class VirtualGood extends PurchasableVirtualItem {

    public VirtualGood(String itemId) {
        super(itemId);
    }
}
