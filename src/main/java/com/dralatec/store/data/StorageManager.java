/*
 * Creates one instance of each storage when the class loads and hands out that same instance on
 * every call. None of the storages has fields of its own, so all of them read the same preferences
 * file through the shared KeyValueStorage.
 */
package com.dralatec.store.data;

/**
 * Hands out the one instance of each storage.
 */
public class StorageManager {

    private static KeyValueStorage mKeyValueStorage = new KeyValueStorage();
    private static VirtualCurrencyStorage mVirtualCurrencyStorage = new VirtualCurrencyStorage();
    private static VirtualGoodsStorage mVirtualGoodsStorage = new VirtualGoodsStorage();
    private static NonConsumableItemsStorage mNonConsumableItemsStorage =
            new NonConsumableItemsStorage();

    public static KeyValueStorage getKeyValueStorage() {
        return mKeyValueStorage;
    }

    public static VirtualCurrencyStorage getVirtualCurrencyStorage() {
        return mVirtualCurrencyStorage;
    }

    public static VirtualGoodsStorage getVirtualGoodsStorage() {
        return mVirtualGoodsStorage;
    }

    public static NonConsumableItemsStorage getNonConsumableItemsStorage() {
        return mNonConsumableItemsStorage;
    }
}
