package com.dralatec.store.events;

import com.dralatec.store.domain.virtualGoods.EquippableVG;

/**
 * this event is posted when a good is equipped.
 */
public class GoodEquippedEvent {
    private EquippableVG mGood;

    public EquippableVG getGood() {
        return mGood;
    }

    public GoodEquippedEvent(EquippableVG good) {
        super();
        mGood = good;
    }
}
