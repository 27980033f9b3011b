package com.dralatec.store.fastlane;

import static org.junit.Assert.assertEquals;

import com.dralatec.store.data.KeyValueStorage;
import com.dralatec.store.data.StorageManager;
import com.dralatec.store.data.StoreInfo;
import com.dralatec.store.domain.NonConsumableItem;
import com.dralatec.store.domain.virtualCurrencies.VirtualCurrency;
import com.dralatec.store.domain.virtualGoods.EquippableVG;
import com.dralatec.store.domain.virtualGoods.UpgradeVG;
import com.dralatec.store.domain.virtualGoods.VirtualGood;
import com.dralatec.store.events.CurrencyBalanceChangedEvent;
import com.dralatec.store.events.GoodBalanceChangedEvent;
import com.dralatec.store.events.GoodEquippedEvent;
import com.dralatec.store.events.GoodUnEquippedEvent;
import com.dralatec.store.events.GoodUpgradeEvent;
import com.dralatec.store.events.ItemPurchaseStartedEvent;
import com.dralatec.store.events.ItemPurchasedEvent;
import com.dralatec.store.events.MarketPurchaseCancelledEvent;
import com.dralatec.store.events.MarketPurchaseEvent;
import com.dralatec.store.events.MarketPurchaseStartedEvent;
import com.dralatec.store.events.StoreControllerInitializedEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class StoreEventsTest extends FastlaneTestBase {

    private final VirtualCurrency mCoin = new VirtualCurrency("coin");
    private final EquippableVG mSword = new EquippableVG("sword");
    private final UpgradeVG mSwordUp = new UpgradeVG("sword_up", "sword");

    @Before
    public void setUp() throws Exception {
        startServer(200);
    }

    /**
     * Parses the expected text and re-serialises both sides before comparing, so spacing in the
     * literal does not matter, but every key and value must match, nested ones included.
     */
    private void assertNext(String eventName, String extra) throws Exception {
        JSONObject body = nextBody();
        assertEquals(eventName, body.getString("eventName"));
        assertEquals(new JSONObject(extra).toString(), body.getJSONObject("extra").toString());
    }

    @Test
    public void balanceChangesGoOutButNotChangesOfZero() throws Exception {
        // Events with 0 added are not sent, whatever the balance; the good at balance 1 with 0
        // added is skipped as well, so only the second event of each pair arrives.
        post(new CurrencyBalanceChangedEvent(mCoin, 0, 0));
        post(new CurrencyBalanceChangedEvent(mCoin, 50, 20));
        post(new GoodBalanceChangedEvent(mSword, 1, 0));
        post(new GoodBalanceChangedEvent(mSword, 2, 1));

        assertNext("c_balance_changed", "{\"itemId\":\"coin\",\"balance\":50,\"amountAdded\":20}");
        assertNext("g_balance_changed", "{\"itemId\":\"sword\",\"balance\":2,\"amountAdded\":1}");
    }

    @Test
    public void equippingAndUpgradingGoOut() throws Exception {
        post(new GoodEquippedEvent(mSword));
        post(new GoodUnEquippedEvent(mSword));
        post(new GoodUpgradeEvent(mSword, mSwordUp));
        // A null current upgrade must be sent as the text none.
        post(new GoodUpgradeEvent(mSword, null));

        assertNext("g_equipped", "{\"itemId\":\"sword\"}");
        assertNext("g_unequipped", "{\"itemId\":\"sword\"}");
        assertNext("g_upgrade", "{\"itemId\":\"sword\",\"currentUpgradeItemId\":\"sword_up\"}");
        assertNext("g_upgrade", "{\"itemId\":\"sword\",\"currentUpgradeItemId\":\"none\"}");
    }

    @Test
    public void purchasesGoOutWithTheItemId() throws Exception {
        NonConsumableItem noAds = new NonConsumableItem("no_ads");
        // Purchases with virtual currency and purchases in the market both carry only the item id.
        post(new ItemPurchaseStartedEvent(mSword));
        post(new ItemPurchasedEvent(mSword));
        post(new MarketPurchaseStartedEvent(noAds));
        post(new MarketPurchaseEvent(noAds));
        post(new MarketPurchaseCancelledEvent(noAds));

        assertNext("item_purchase_start", "{\"itemId\":\"sword\"}");
        assertNext("item_purchase", "{\"itemId\":\"sword\"}");
        assertNext("market_purchase_start", "{\"itemId\":\"no_ads\"}");
        assertNext("market_purchase", "{\"itemId\":\"no_ads\"}");
        assertNext("market_purchase_cancel", "{\"itemId\":\"no_ads\"}");
    }

    @Test
    public void storeControllerInitializedSendsTheStoredItems() throws Exception {
        // Items of each kind: an equippable good with an upgrade and stored state (sword), one
        // with an upgrade but nothing stored (shield), a plain good, two upgrades and two
        // non-consumables.
        StoreInfo.setStoreAssets(
                Arrays.asList(mCoin, new VirtualCurrency("gem")),
                Arrays.asList(mSword, new EquippableVG("shield"), new VirtualGood("potion"),
                        mSwordUp, new UpgradeVG("shield_up", "shield")),
                Arrays.asList(new NonConsumableItem("no_ads"), new NonConsumableItem("vip")));
        // Only some keys get values: coin at 50, sword at 1 and equipped with sword_up, potion at
        // 3, and no_ads owned.
        KeyValueStorage storage = StorageManager.getKeyValueStorage();
        storage.setNonEncryptedKeyValue(KeyValueStorage.keyCurrencyBalance("coin"), "50");
        storage.setNonEncryptedKeyValue(KeyValueStorage.keyGoodBalance("sword"), "1");
        storage.setNonEncryptedKeyValue(KeyValueStorage.keyGoodEquipped("sword"), "true");
        storage.setNonEncryptedKeyValue(KeyValueStorage.keyGoodCurrentUpgrade("sword"), "sword_up");
        storage.setNonEncryptedKeyValue(KeyValueStorage.keyGoodBalance("potion"), "3");
        storage.setNonEncryptedKeyValue(KeyValueStorage.keyNonConsExists("no_ads"), "true");

        post(new StoreControllerInitializedEvent());

        // A missing balance must read as 0, a missing equipped flag as false, a missing current
        // upgrade as none and a missing ownership flag as false. Only sword and shield carry
        // equipped and currentUpgrade, while potion and the two upgrades carry just a balance and
        // each non-consumable carries just owned.
        assertNext("sc_init", "{\"items\":{\"coin\":{\"balance\":50},\"gem\":{\"balance\":0},"
                + "\"sword\":{\"balance\":1,\"equipped\":true,\"currentUpgrade\":\"sword_up\"},"
                + "\"shield\":{\"balance\":0,\"equipped\":false,\"currentUpgrade\":\"none\"},"
                + "\"potion\":{\"balance\":3},\"sword_up\":{\"balance\":0},"
                + "\"shield_up\":{\"balance\":0},"
                + "\"no_ads\":{\"owned\":true},\"vip\":{\"owned\":false}}}");
    }
}
