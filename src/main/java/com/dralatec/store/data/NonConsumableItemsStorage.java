/*
 * Answers ownership from the shared key-value store, where an item's exists key holds the text
 * true once it is owned.
 */
package com.dralatec.store.data;

import com.dralatec.store.domain.NonConsumableItem;

/**
 * Reads whether non-consumable items are owned.
 */
public class NonConsumableItemsStorage {

    public boolean nonConsumableItemExists(NonConsumableItem nonConsumableItem) {
        // A missing value parses as false, as does any text other than true, ignoring case.
        return Boolean.parseBoolean(StorageManager.getKeyValueStorage().getNonEncryptedKeyValue(
                KeyValueStorage.keyNonConsExists(nonConsumableItem.getItemId())));
    }
}
