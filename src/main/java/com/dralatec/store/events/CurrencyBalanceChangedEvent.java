/*
 * Bus event carrying a currency, its balance and the amount added; the three values are set once
 * in the constructor and only read after that.
 */
package com.dralatec.store.events;

import com.dralatec.store.domain.virtualCurrencies.VirtualCurrency;

/**
 * this event is posted when the balance of a currency changes.
 */
public class CurrencyBalanceChangedEvent {
    private VirtualCurrency mCurrency;

    public VirtualCurrency getCurrency() {
        return mCurrency;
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
     * StoreEventsTest expects an event whose amountAdded is 0 not to be sent, whatever its
     * balance.
     */
    public CurrencyBalanceChangedEvent(VirtualCurrency currency, int balance, int amountAdded) {
        super();
        mCurrency = currency;
        mBalance = balance;
        mAmountAdded = amountAdded;
    }
}
