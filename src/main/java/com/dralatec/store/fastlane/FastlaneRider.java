/*
 * Forwards store activity from the Otto bus to the Fastlane endpoint as JSON posts, and keeps
 * events that could not be posted so they can be sent later. The constructor registers the
 * instance on the bus once. Each @Subscribe handler turns its event into an "extra" JSON string
 * and passes it, with an event name, to HighwayUtils.asyncTaskExecute inside a new
 * AsyncEventSender. That task wraps the extra in the default highway JSON and posts it to
 * FastlaneConfig.FASTLANE_URL. If posting throws, the payload is stored in the key-value storage
 * and the "EVENT_CNT" counter in the obscured "store.prefs" preferences goes up.
 * checkAndSendCachedEvents later resends those entries and counts the counter down; it runs after
 * a successful post or when the network comes back.
 */
package com.dralatec.store.fastlane;

import android.content.Context;
import android.os.AsyncTask;

import com.dralatec.store.BusProvider;
import com.dralatec.store.HighwayUtils;
import com.dralatec.store.DralatecApp;
import com.dralatec.store.StoreUtils;
import com.dralatec.store.data.KeyValueStorage;
import com.dralatec.store.data.ObscuredSharedPreferences;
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
import com.dralatec.store.events.HighwayHookInitializedEvent;
import com.dralatec.store.events.HighwayHookInitiatedEvent;
import com.dralatec.store.events.HighwayStatusNetworkConnectedEvent;
import com.dralatec.store.events.ItemPurchaseStartedEvent;
import com.dralatec.store.events.ItemPurchasedEvent;
import com.dralatec.store.events.MarketPurchaseCancelledEvent;
import com.dralatec.store.events.MarketPurchaseEvent;
import com.dralatec.store.events.MarketPurchaseStartedEvent;
import com.dralatec.store.events.StoreControllerInitializedEvent;
import com.dralatec.store.events.UnexpectedStoreErrorEvent;
import com.dralatec.store.net.NetUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stays registered on the bus for the life of the instance, since nothing here unregisters it.
 * Each handler starts a separate background task, so events may reach the server in any order.
 */
public class FastlaneRider {

    private static final String TAG = "DRALATEC/FastlaneRider";

    /**
     * Set once the bus registration succeeds, so a later safeSubscribe call does not register this
     * instance again; it is read and written only while mLock is held.
     */
    private boolean mSubscribed = false;
    /**
     * Guards the check-then-register sequence in safeSubscribe so that two callers cannot both see
     * mSubscribed as false.
     */
    private ReentrantLock mLock = new ReentrantLock();

    /**
     * Registration happens here, so the handlers can receive bus events as soon as construction
     * returns.
     */
    public FastlaneRider() {
        StoreUtils.LogDebug(TAG, "FastlaneRider initializing...");
        safeSubscribe();
    }

    /**
     * The extra is sent as a string because AsyncEventSender parses params[1] back into a
     * JSONObject. A null extra becomes "{}", which still parses to a non-null empty object, so the
     * post carries "extra": {} rather than leaving the key out.
     */
    public void sendCustomEvent(String eventName, JSONObject extra) {
        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), eventName, extra == null ? "{}" : extra.toString());
    }

    /*
     *  Observers
     */
    @Subscribe
    public void onCurrencyBalanceChanged(CurrencyBalanceChangedEvent currencyBalanceChangedEvent) {
        // Every handler follows the same steps: build a small extra object, catch JSONException
        // while filling it, then hand the serialized result to a new AsyncEventSender together
        // with the handler's FastlaneEvents name.
        JSONObject extraObj = new JSONObject();

        try {
            // A change of zero sends nothing. The return inside the try leaves the method before
            // asyncTaskExecute is reached.
            if (currencyBalanceChangedEvent.getAmountAdded() == 0) {
                return;
            }
            extraObj.put("itemId", currencyBalanceChangedEvent.getCurrency().getItemId());
            extraObj.put("balance", currencyBalanceChangedEvent.getBalance());
            extraObj.put("amountAdded", currencyBalanceChangedEvent.getAmountAdded());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_CURRENCY_BALANCE_CHANGED, extraObj.toString());
    }

    @Subscribe
    public void onGoodBalanceChanged(GoodBalanceChangedEvent goodBalanceChangedEvent) {
        JSONObject extraObj = new JSONObject();

        try {
            // Uses the same zero-change filter as currency balances, so a good balance event with
            // amountAdded 0 is not reported.
            if (goodBalanceChangedEvent.getAmountAdded() == 0) {
                return;
            }
            extraObj.put("itemId", goodBalanceChangedEvent.getGood().getItemId());
            extraObj.put("balance", goodBalanceChangedEvent.getBalance());
            extraObj.put("amountAdded", goodBalanceChangedEvent.getAmountAdded());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_GOOD_BALANCE_CHANGED, extraObj.toString());
    }

    @Subscribe
    public void onGoodEquipped(GoodEquippedEvent goodEquippedEvent) {
        JSONObject extraObj = new JSONObject();

        try {
            extraObj.put("itemId", goodEquippedEvent.getGood().getItemId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_GOOD_EQUIPPED, extraObj.toString());
    }

    @Subscribe
    public void onGoodUnequipped(GoodUnEquippedEvent goodUnEquippedEvent) {
        JSONObject extraObj = new JSONObject();

        try {
            extraObj.put("itemId", goodUnEquippedEvent.getGood().getItemId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_GOOD_UNEQUIPPED, extraObj.toString());
    }

    @Subscribe
    public void onGoodUpgrade(GoodUpgradeEvent goodUpgradeEvent) {
        JSONObject extraObj = new JSONObject();

        try {
            extraObj.put("itemId", goodUpgradeEvent.getGood().getItemId());
            UpgradeVG vgu = goodUpgradeEvent.getCurrentUpgrade();
            // A missing current upgrade is written as the string "none", so the key is always
            // present in the payload.
            extraObj.put("currentUpgradeItemId", vgu != null ? vgu.getItemId() : "none");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_GOOD_UPGRADE, extraObj.toString());
    }

    @Subscribe
    public void onItemPurchasedEvent(ItemPurchasedEvent itemPurchasedEvent) {
        JSONObject extraObj = new JSONObject();

        try {
            extraObj.put("itemId", itemPurchasedEvent.getPurchasableVirtualItem().getItemId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_ITEM_PURCHASE, extraObj.toString());
    }

    @Subscribe
    public void onItemPurchaseStartedEvent(ItemPurchaseStartedEvent itemPurchaseStartedEvent) {
        JSONObject extraObj = new JSONObject();

        try {
            extraObj.put("itemId", itemPurchaseStartedEvent.getPurchasableVirtualItem().getItemId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_ITEM_PURCHASE_STARTED, extraObj.toString());
    }

    @Subscribe
    public void onMarketPurchaseCancelledEvent(MarketPurchaseCancelledEvent marketPurchaseCancelledEvent) {
        JSONObject extraObj = new JSONObject();

        try {
            extraObj.put("itemId", marketPurchaseCancelledEvent.getPurchasableVirtualItem().getItemId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_MARKET_PURCHASE_CANCELLED, extraObj.toString());
    }

    @Subscribe
    public void onMarketPurchaseEvent(MarketPurchaseEvent marketPurchaseEvent) {
        JSONObject extraObj = new JSONObject();

        try {
            extraObj.put("itemId", marketPurchaseEvent.getPurchasableVirtualItem().getItemId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_MARKET_PURCHASE, extraObj.toString());
    }

    @Subscribe
    public void onMarketPurchaseStartedEvent(MarketPurchaseStartedEvent marketPurchaseStartedEvent) {
        JSONObject extraObj = new JSONObject();

        try {
            extraObj.put("itemId", marketPurchaseStartedEvent.getPurchasableVirtualItem().getItemId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_MARKET_PURCHASE_STARTED, extraObj.toString());
    }

    @Subscribe
    public void onStoreControllerInitializedEvent(StoreControllerInitializedEvent storeControllerInitializedEvent) {
        JSONObject infoObj = new JSONObject();

        ObscuredSharedPreferences preferences =
                new ObscuredSharedPreferences(DralatecApp.getAppContext().getSharedPreferences(
                        "store.prefs", Context.MODE_PRIVATE));

        // Maps each item id to its own object of state fields. If a currency, a good and a
        // non-consumable share an id, the later loop's put replaces the earlier entry.
        JSONObject itemsObj = new JSONObject();

        // fetch balance of virtual currencies
        for (VirtualCurrency virtualCurrency : StoreInfo.getCurrencies()) {
            // Each item has its own try, so one failed item is logged and skipped and the loop
            // continues with the rest.
            try {
                JSONObject updatedValues = new JSONObject();
                updatedValues.put("balance",
                        StorageManager.getVirtualCurrencyStorage().getBalance(virtualCurrency));
                itemsObj.put(virtualCurrency.getItemId(), updatedValues);
            } catch (JSONException e) {
                StoreUtils.LogError(TAG, "Couldn't add balance of " + virtualCurrency.getItemId() + " on StoreController initialization.");
            }
        }

        // fetch goods
        for (VirtualGood virtualGood : StoreInfo.getGoods()) {
            try {
                JSONObject updatedValues = new JSONObject();

                updatedValues.put("balance",
                        StorageManager.getVirtualGoodsStorage().getBalance(virtualGood));
                // updatedValues goes into itemsObj before "equipped" and "currentUpgrade" are
                // added. This still works because itemsObj holds that same object, so fields added
                // afterwards appear in the final JSON.
                itemsObj.put(virtualGood.getItemId(), updatedValues);

                if (virtualGood instanceof EquippableVG) {
                    updatedValues.put("equipped",
                            StorageManager.getVirtualGoodsStorage()
                                    .isEquipped((EquippableVG) virtualGood));
                }

                // Only goods that StoreInfo lists as having upgrades get a "currentUpgrade" field,
                // and its value is "none" when no upgrade is applied yet.
                if (StoreInfo.hasUpgrades(virtualGood.getItemId())) {
                    UpgradeVG vgu =
                            StorageManager.getVirtualGoodsStorage().getCurrentUpgrade(virtualGood);
                    updatedValues.put("currentUpgrade", vgu != null ? vgu.getItemId() : "none");
                }
            } catch (JSONException e) {
                StoreUtils.LogError(TAG, "Couldn't add balance/upgrade/equipped of " + virtualGood.getItemId() + " on StoreController initialization.");
            }
        }

        // fetch owned item ids
        for (NonConsumableItem nonConsumableItem : StoreInfo.getNonConsumableItems()) {
            try {
                JSONObject updatedValues = new JSONObject();
                // Non-consumables report ownership only, with no balance field. For example, an
                // owned item gives {"owned": true}.
                updatedValues.put("owned", StorageManager.getNonConsumableItemsStorage()
                        .nonConsumableItemExists(nonConsumableItem));
                itemsObj.put(nonConsumableItem.getItemId(), updatedValues);
            } catch (JSONException e) {
                StoreUtils.LogError(TAG, "Couldn't add owned value of " + nonConsumableItem.getItemId() + " on StoreController initialization.");
            }
        }

        try {
            infoObj.put("items", itemsObj);
        } catch (JSONException e) {
            StoreUtils.LogError(TAG, "Unexpected error while trying to put items in info json object.");
        }

        // The whole snapshot goes out as one event whose extra has the form {"items": {itemId:
        // {...}, ...}}.
        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_SC_INITIALIZED, infoObj.toString());
    }

    @Subscribe
    public void onUnexpectedErrorInStore(UnexpectedStoreErrorEvent unexpectedStoreErrorEvent) {
        // No detail from the error event is forwarded; the extra is always an empty object.
        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_UNEXPECTED_ERROR, "{}");
    }

    @Subscribe
    public void onHighwayHookInitializedEvent(HighwayHookInitializedEvent hookInitializedEvent) {
        // The hook's params are passed along as their string form and parsed again in
        // AsyncEventSender; a string that is not valid JSON is logged there and not sent.
        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_HOOK_INITIALIZED, hookInitializedEvent.getParams().toString());
    }

    @Subscribe
    public void onHighwayHookInitiatedEvent(HighwayHookInitiatedEvent hookInitiatedEvent) {
        HighwayUtils.asyncTaskExecute(new AsyncEventSender(), FastlaneEvents.EVENT_HOOK_INITIATED, hookInitiatedEvent.getParams().toString());
    }

    @Subscribe
    public void onHighwayStatusNetworkConnectedEvent(HighwayStatusNetworkConnectedEvent networkConnectedEvent) {
        // Runs the flush directly in this handler, not through AsyncEventSender, so its network
        // posts happen on whichever thread delivers the bus event.
        checkAndSendCachedEvents();
    }

    /**
     * Safely subscribes the highway to the Otto bus
     */
    private void safeSubscribe() {
        mLock.lock();
        try {
            // Makes a second call a no-op, so the instance never registers on the bus twice.
            if (!mSubscribed) {
                BusProvider.getInstance().register(this);
                StoreUtils.LogDebug(TAG, "Fastlane has subscribed !");
                mSubscribed = true;
            }
        } finally {
            // Unlocking in finally releases the lock even when register throws, so a later call
            // can try again.
            mLock.unlock();
        }
    }

    /** Sends events that got stored while there was no connection.
     * For each event that got sent, remove the event from the DB
     * If one event got error from server (401 excluded) - stop sending
     */
    private void checkAndSendCachedEvents() {
        KeyValueStorage keyValueStorage = StorageManager.getKeyValueStorage();
        ObscuredSharedPreferences prefs;
        int eventCount;

        try {
            prefs = new ObscuredSharedPreferences(DralatecApp.getAppContext().getSharedPreferences(
                            "store.prefs", Context.MODE_PRIVATE));
            // If the counter cannot be read, the method returns before any cached event is sent.
            eventCount = prefs.getInt("EVENT_CNT", 0);
        } catch (Exception ex) {
            StoreUtils.LogError(TAG, "Something happen when tried to get stored event count. Just returning from here. error: " + ex.getMessage());
            return;
        }
        // Returns stored key-to-JSON pairs that match the keyEvent pattern. The loop follows
        // HashMap iteration order, which is not the order in which events were cached.
        HashMap<String, String> cachedEvents = keyValueStorage.getNonEncryptedQueryValues(FastlaneConfig.keyEvent("*"));
        for (String cachedEventKey : cachedEvents.keySet()) {
            String cachedEvent = cachedEvents.get(cachedEventKey);
            StoreUtils.LogDebug(TAG, "Processing cached event: " + cachedEvent);
            try {
                JSONObject tmpObj = new JSONObject(cachedEvent);
                HttpResponse resp = NetUtils.post(tmpObj, FastlaneConfig.FASTLANE_URL);

                // Only an HTTP 200 removes the stored entry and lowers the counter.
                if (resp != null && resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    keyValueStorage.deleteNonEncryptedKeyValue(cachedEventKey);
                    StoreUtils.LogDebug(TAG, "Success! (cached event)");
                    // Counted down only with the deleted entry, and never below zero.
                    if (eventCount > 0) {
                        eventCount--;
                    }
                } else {
                    StoreUtils.LogDebug(TAG, "Error! (cached event) deleted from DB! Will never be sent again.");
                    // A 401 or a null response moves on to the next entry. Any other non-200
                    // status stops the loop, so the entries after it wait for the next flush.
                    if (resp !=null && resp.getStatusLine().getStatusCode() != HttpStatus.SC_UNAUTHORIZED) {
                        break;
                    }
                }
            } catch (JSONException e) {
                // A stored string that is not valid JSON is logged and the loop continues with the
                // next entry.
                StoreUtils.LogError(TAG, "Couldn't create object to POST a cached event. skipping!");
            } catch (Exception e) {
                StoreUtils.LogError(TAG, "Couldn't POST a cached event. skipping! exception: " + e.getMessage());
            }
        }

        // The counter is written back even when nothing was sent. For example, a count of 3 with
        // two successful posts stores 1.
        ObscuredSharedPreferences.Editor edit = prefs.edit();
        edit.putInt("EVENT_CNT", eventCount);
        edit.commit();
    }

    /**
     * Runs one post off the calling thread. params[0] is the event name and params[1] is the extra
     * as a JSON string; the returned value is not used.
     */
    private class AsyncEventSender extends AsyncTask<Object, Object, Object> {

        @Override
        protected String doInBackground(Object... params) {
            try {
                // The extra string is parsed again here. Invalid JSON is logged and nothing is
                // sent or cached.
                sendEvent(params[0].toString(), new JSONObject(params[1].toString()));
            } catch (JSONException e) {
                StoreUtils.LogError(TAG, e.toString());
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(Object result) {
        }

        private void sendEvent(String eventName, JSONObject object) {
            String extraStr = "{}";
            // extraStr is used only for the log line below; the post itself uses the object.
            if (object != null && object.length() != 0) {
                extraStr = object.toString();
            }
            StoreUtils.LogDebug(TAG, "Trying to send event: " + eventName + " with extra info: " + extraStr);

            JSONObject postData;

            // Generate post data
            try {
                // The default highway fields form the base of the payload. A null result ends the
                // send without caching, because there is nothing to store.
                postData = HighwayUtils.generateDefaultHighwayJSON();

                if (postData == null) {
                    StoreUtils.LogError(TAG, "Couldn't send event because couldn't generate postData.");
                    return;
                }

                postData.put("eventName", eventName);
                if (object != null) {
                    // The extra goes in nested under "extra" beside "eventName" and the default
                    // highway fields.
                    postData.put("extra", object);
                }
            } catch (JSONException e) {
                StoreUtils.LogError(TAG, "Couldn't prepare event. not sending !");
                return;
            }

            StoreUtils.LogDebug(TAG, "Sending events to: " + FastlaneConfig.FASTLANE_URL);

            KeyValueStorage keyValueStorage = StorageManager.getKeyValueStorage();
            try {
                HttpResponse resp = NetUtils.post(postData, FastlaneConfig.FASTLANE_URL);
                if (resp != null) {
                    if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        StoreUtils.LogDebug(TAG, "Got a success response to event: " + eventName);
                        // Each successful live send also drains the cache from this background
                        // thread, so stored events go out whenever the server answers 200.
                        checkAndSendCachedEvents();
                    } else {
                        // A non-200 response is only logged. The event is neither cached nor
                        // retried, because only an exception from the post reaches the caching
                        // branch.
                        StoreUtils.LogDebug(TAG, "Something went wrong with event: " + eventName
                                + ". Got response: " + resp.getStatusLine().getStatusCode()
                                + " " + resp.getStatusLine().getReasonPhrase());
                    }
                }
            } catch (Exception ex) {
                // Reached when NetUtils.post throws. The payload is then stored so
                // checkAndSendCachedEvents can resend it later.
                ObscuredSharedPreferences prefs =
                        new ObscuredSharedPreferences(DralatecApp.getAppContext()
                                .getSharedPreferences("store.prefs", Context.MODE_PRIVATE));
                int eventCount = prefs.getInt("EVENT_CNT", 0);

                // Caps the stored backlog. Once the counter reaches 10000, new failed events are
                // dropped, though the exception is still logged below.
                if (eventCount < 10000) {
                    StoreUtils.LogDebug(TAG, "Caching event: " + postData.toString());
                    try {
                        // The storage key comes from the payload's "timeMillis", so two events
                        // with the same value share a key. If "timeMillis" is missing, getLong
                        // throws and the failure is logged.
                        keyValueStorage.setNonEncryptedKeyValue(
                                FastlaneConfig.keyEvent(String.valueOf(postData.getLong("timeMillis"))),
                                postData.toString());
                    } catch (JSONException e) {
                        StoreUtils.LogError(TAG, "Couldn't save cached event. exception: " + e.getMessage());
                    }

                    ObscuredSharedPreferences.Editor edit = prefs.edit();
                    // Raises the counter by one for each caching attempt; checkAndSendCachedEvents
                    // lowers it again as stored entries are posted with a 200 response.
                    edit.putInt("EVENT_CNT", eventCount + 1);
                    edit.commit();
                }

                StoreUtils.LogError(TAG, ex.toString());
                ex.printStackTrace();
            }

        }
    }
}
