/*
 * Holds the catalogue in static fields, so one set of lists serves the whole process.
 * setStoreAssets replaces all three lists at once, and the getters hand back those same lists, not
 * copies; until it is called each list is empty. VirtualGoodsStorage looks up current upgrades in
 * this same goods list.
 */
package com.dralatec.store.data;

import com.dralatec.store.domain.NonConsumableItem;
import com.dralatec.store.domain.virtualCurrencies.VirtualCurrency;
import com.dralatec.store.domain.virtualGoods.UpgradeVG;
import com.dralatec.store.domain.virtualGoods.VirtualGood;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the store's items, as the app hands them in.
 */
public class StoreInfo {

    private static List<VirtualCurrency> mCurrencies = new ArrayList<VirtualCurrency>();
    private static List<VirtualGood> mGoods = new ArrayList<VirtualGood>();
    private static List<NonConsumableItem> mNonConsumables = new ArrayList<NonConsumableItem>();

    /**
     * Keeps the given lists themselves, so later changes to them show through every getter.
     */
    public static void setStoreAssets(List<VirtualCurrency> currencies, List<VirtualGood> goods,
                                      List<NonConsumableItem> nonConsumables) {
        mCurrencies = currencies;
        mGoods = goods;
        mNonConsumables = nonConsumables;
    }

    public static List<VirtualCurrency> getCurrencies() {
        return mCurrencies;
    }

    public static List<VirtualGood> getGoods() {
        return mGoods;
    }

    public static List<NonConsumableItem> getNonConsumableItems() {
        return mNonConsumables;
    }

    /**
     * Whether one of the goods is an upgrade of the good with this item id.
     */
    public static boolean hasUpgrades(String goodItemId) {
        // Scans every good in order and returns true at the first upgrade whose good item id
        // equals the argument; an empty list gives false.
        for (VirtualGood good : mGoods) {
            if (good instanceof UpgradeVG && ((UpgradeVG) good).getGoodItemId().equals(goodItemId)) {
                return true;
            }
        }
        return false;
    }
}
