package com.dralatec.store.domain.virtualGoods;

/**
 * An upgrade of the good whose item id it holds.
 */
public class UpgradeVG extends VirtualGood {

    private String mGoodItemId;

    public UpgradeVG(String itemId, String goodItemId) {
        super(itemId);
        mGoodItemId = goodItemId;
    }

    public String getGoodItemId() {
        return mGoodItemId;
    }
}
