package com.dralatec.store.fastlane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dralatec.store.DralatecApp;
import com.dralatec.store.data.KeyValueStorage;
import com.dralatec.store.data.ObscuredSharedPreferences;
import com.dralatec.store.data.StorageManager;
import com.dralatec.store.events.HighwayStatusNetworkConnectedEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

public class CachedEventsTest extends FastlaneTestBase {

    private final KeyValueStorage mStorage = StorageManager.getKeyValueStorage();

    /**
     * The count goes through the obscured wrapper, so it is kept as Base64 text, not as a plain
     * int.
     */
    private ObscuredSharedPreferences prefs() {
        return new ObscuredSharedPreferences(
                DralatecApp.getAppContext().getSharedPreferences("store.prefs", Context.MODE_PRIVATE));
    }

    private int eventCount() {
        return prefs().getInt("EVENT_CNT", 0);
    }

    private HashMap<String, String> cached() {
        // keyEvent with the wildcard as id matches the key of every kept event.
        return mStorage.getNonEncryptedQueryValues(FastlaneConfig.keyEvent("*"));
    }

    /**
     * Keeps the events "first" and "second" as a failed send would, and sets EVENT_CNT.
     */
    private void cacheTwoEvents(int eventCount) {
        mStorage.setNonEncryptedKeyValue(FastlaneConfig.keyEvent("1"), "{\"eventName\":\"first\"}");
        mStorage.setNonEncryptedKeyValue(FastlaneConfig.keyEvent("2"), "{\"eventName\":\"second\"}");
        prefs().edit().putInt("EVENT_CNT", eventCount).commit();
    }

    @Test
    public void onlyEventsThatCouldNotBeSentAreKeptUpToTheLimit() throws Exception {
        // A 500 still answers the request, so the refused event must not be kept.
        startServer(500);
        mRider.sendCustomEvent("refused", null);
        assertEquals("refused", nextBody().getString("eventName"));
        drain();
        assertTrue(cached().isEmpty());

        // With the server stopped the send fails, so the event must be kept once, under "event."
        // plus its own timeMillis, and the count must rise to 1.
        stopServer();
        mRider.sendCustomEvent("offline", null);
        drain();
        HashMap<String, String> cached = cached();
        assertEquals(1, cached.size());
        JSONObject event = new JSONObject(cached.values().iterator().next());
        assertEquals("offline", event.getString("eventName"));
        assertTrue(cached.containsKey("event." + event.getLong("timeMillis")));
        assertEquals(1, eventCount());

        // At a count of 10000 a further failed event is dropped: one event stays kept and the
        // count stays at 10000.
        prefs().edit().putInt("EVENT_CNT", 10000).commit();
        mRider.sendCustomEvent("over_limit", null);
        drain();
        assertEquals(1, cached().size());
        assertEquals(10000, eventCount());
    }

    @Test
    public void networkConnectedResendsAndDeletesWhatIsAnswered200() throws Exception {
        // A count of 1 with two events kept; after a resend answered 200, both keys must be
        // deleted and the count must fall to 0.
        cacheTwoEvents(1);
        startServer(200);

        post(new HighwayStatusNetworkConnectedEvent());

        assertTrue(cached().isEmpty());
        assertEquals(0, eventCount());
        String names = nextBody().getString("eventName") + nextBody().getString("eventName");
        // The two kept events may arrive in either order, since the query returns a HashMap.
        assertTrue(names.equals("firstsecond") || names.equals("secondfirst"));
    }

    @Test
    public void anErrorStatusStopsTheResend() throws Exception {
        // Under 500 only one kept event must reach the server before marker, and both events and
        // the count of 2 must stay.
        cacheTwoEvents(2);
        startServer(500);

        post(new HighwayStatusNetworkConnectedEvent());
        mRider.sendCustomEvent("marker", null);

        nextBody();
        assertEquals("marker", nextBody().getString("eventName"));
        assertEquals(2, cached().size());
        assertEquals(2, eventCount());
    }

    @Test
    public void status401MovesOnAndKeepsTheCount() throws Exception {
        // A 401 does not stop the resend: both kept events must go out before marker, yet neither
        // is deleted and the count keeps its seeded 1.
        cacheTwoEvents(1);
        startServer(401);

        post(new HighwayStatusNetworkConnectedEvent());
        mRider.sendCustomEvent("marker", null);

        nextBody();
        nextBody();
        assertEquals("marker", nextBody().getString("eventName"));
        assertEquals(2, cached().size());
        assertEquals(1, eventCount());
    }

    @Test
    public void anEventAnswered200ResendsWhatWasKept() throws Exception {
        // A live event answered 200 must also trigger a resend of the two kept events, after which
        // they are deleted and the count is reset.
        cacheTwoEvents(2);
        startServer(200);

        mRider.sendCustomEvent("live", null);

        assertEquals("live", nextBody().getString("eventName"));
        nextBody();
        nextBody();
        drain();
        assertTrue(cached().isEmpty());
        assertEquals(0, eventCount());
    }
}
