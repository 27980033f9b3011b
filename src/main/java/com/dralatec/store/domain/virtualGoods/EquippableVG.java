package com.dralatec.store.domain.virtualGoods;

/**
 * A good that can be equipped.
 */
public class EquippableVG extends VirtualGood {

    public EquippableVG(String itemId) {
        super(itemId);
    }
}
