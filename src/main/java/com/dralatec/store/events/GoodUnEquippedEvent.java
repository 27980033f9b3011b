package com.dralatec.store.events;

import com.dralatec.store.domain.virtualGoods.EquippableVG;

/**
 * this event is posted when a good is unequipped.
 */
public class GoodUnEquippedEvent {
    private EquippableVG mGood;

    public EquippableVG getGood() {
        return mGood;
    }

    public GoodUnEquippedEvent(EquippableVG good) {
        super();
        mGood = good;
    }
}
