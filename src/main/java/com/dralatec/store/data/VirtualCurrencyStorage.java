package com.dralatec.store.data;

import com.dralatec.store.domain.virtualCurrencies.VirtualCurrency;

/**
 * Reads the stored balances of currencies.
 */
public class VirtualCurrencyStorage {

    /**
     * The stored balance, 0 where none is stored.
     */
    public int getBalance(VirtualCurrency currency) {
        String balance = StorageManager.getKeyValueStorage().getNonEncryptedKeyValue(
                KeyValueStorage.keyCurrencyBalance(currency.getItemId()));
        return balance == null ? 0 : Integer.parseInt(balance);
    }
}
