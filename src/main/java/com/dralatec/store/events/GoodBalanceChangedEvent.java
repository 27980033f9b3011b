/*
 * Bus event carrying a good, its balance and the amount added; the values are set once in the
 * constructor and only read after that.
 */
package com.dralatec.store.events;

import com.dralatec.store.domain.virtualGoods.VirtualGood;

/**
 * this event is posted when the balance of a good changes.
 */
public class GoodBalanceChangedEvent {
    private VirtualGood mGood;

    public VirtualGood getGood() {
        return mGood;
    }

    private int mBalance;

    public int getBalance() {
        return mBalance;
    }

    private int mAmountAdded;

    public int getAmountAdded() {
        return mAmountAdded;
    }

    /**
     * An amountAdded of 0 keeps the event from being sent, as StoreEventsTest expects.
     */
    public GoodBalanceChangedEvent(VirtualGood good, int balance, int amountAdded) {
        super();
        mGood = good;
        mBalance = balance;
        mAmountAdded = amountAdded;
    }
}
