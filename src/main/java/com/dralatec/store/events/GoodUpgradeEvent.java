package com.dralatec.store.events;

import com.dralatec.store.domain.virtualGoods.UpgradeVG;
import com.dralatec.store.domain.virtualGoods.VirtualGood;

/**
 * this event is posted when a good is upgraded; the current upgrade is null when none is applied.
 */
public class GoodUpgradeEvent {
    private VirtualGood mGood;

    public VirtualGood getGood() {
        return mGood;
    }

    private UpgradeVG mCurrentUpgrade;

    public UpgradeVG getCurrentUpgrade() {
        return mCurrentUpgrade;
    }

    public GoodUpgradeEvent(VirtualGood good, UpgradeVG currentUpgrade) {
        super();
        mGood = good;
        mCurrentUpgrade = currentUpgrade;
    }
}
