package com.dralatec.store.domain.virtualCurrencies;

import com.dralatec.store.domain.VirtualItem;

/**
 * A currency of the store, held as a balance.
 */
public class VirtualCurrency extends VirtualItem {

    public VirtualCurrency(String itemId) {
        super(itemId);
    }
}
