package com.dralatec.store.data;

import com.dralatec.store.domain.virtualGoods.EquippableVG;
import com.dralatec.store.domain.virtualGoods.UpgradeVG;
import com.dralatec.store.domain.virtualGoods.VirtualGood;

/**
 * Reads the stored balances, equipped states and current upgrades of goods.
 */
public class VirtualGoodsStorage {

    /**
     * The stored balance, 0 where none is stored.
     */
    public int getBalance(VirtualGood good) {
        String balance = StorageManager.getKeyValueStorage().getNonEncryptedKeyValue(
                KeyValueStorage.keyGoodBalance(good.getItemId()));
        return balance == null ? 0 : Integer.parseInt(balance);
    }

    public boolean isEquipped(EquippableVG good) {
        return Boolean.parseBoolean(StorageManager.getKeyValueStorage().getNonEncryptedKeyValue(
                KeyValueStorage.keyGoodEquipped(good.getItemId())));
    }

    /**
     * The upgrade of StoreInfo's goods whose item id is stored as the good's current upgrade, or
     * null.
     */
    public UpgradeVG getCurrentUpgrade(VirtualGood good) {
        String upgradeItemId = StorageManager.getKeyValueStorage().getNonEncryptedKeyValue(
                KeyValueStorage.keyGoodCurrentUpgrade(good.getItemId()));
        for (VirtualGood virtualGood : StoreInfo.getGoods()) {
            if (virtualGood instanceof UpgradeVG && virtualGood.getItemId().equals(upgradeItemId)) {
                return (UpgradeVG) virtualGood;
            }
        }
        return null;
    }
}
