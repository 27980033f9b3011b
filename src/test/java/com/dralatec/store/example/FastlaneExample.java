package com.dralatec.store.example;

import android.os.AsyncTask;

import com.dralatec.store.BusProvider;
import com.dralatec.store.domain.virtualCurrencies.VirtualCurrency;
import com.dralatec.store.events.CurrencyBalanceChangedEvent;
import com.dralatec.store.fastlane.FastlaneRider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;

/**
 * The app's side: DralatecApp runs under Robolectric, starts a FastlaneRider, sends a custom event
 * and posts a store event on the bus. Start the stand-in server first (see README); it prints
 * what arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class FastlaneExample {

    @Test
    public void run() throws Exception {
        FastlaneRider rider = new FastlaneRider();
        rider.sendCustomEvent("level_up", new JSONObject().put("level", 2));
        BusProvider.getInstance().post(
                new CurrencyBalanceChangedEvent(new VirtualCurrency("coin"), 150, 50));

        // Waits for the senders, which run one after another.
        FutureTask<Void> done = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
    }
}
