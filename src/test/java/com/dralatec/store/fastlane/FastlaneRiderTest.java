package com.dralatec.store.fastlane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralatec.store.BusProvider;
import com.dralatec.store.events.HighwayHookInitializedEvent;
import com.dralatec.store.events.HighwayHookInitiatedEvent;
import com.dralatec.store.events.UnexpectedStoreErrorEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class FastlaneRiderTest extends FastlaneTestBase {

    @Before
    public void setUp() throws Exception {
        startServer(200);
    }

    @Test
    public void newRiderRegistersOnTheBus() throws Exception {
        // With the base's rider unregistered nothing listens, so this first error must produce no
        // body. Reassigning mRider lets the base unregister the new rider afterwards.
        BusProvider.getInstance().unregister(mRider);
        post(new UnexpectedStoreErrorEvent());
        mRider = new FastlaneRider();
        post(new UnexpectedStoreErrorEvent());

        assertEquals("unexpected_err", nextBody().getString("eventName"));
        // Had the first post gone out, the next body would be a second unexpected_err and this
        // check would fail.
        mRider.sendCustomEvent("next", null);
        assertEquals("next", nextBody().getString("eventName"));
    }

    @Test
    public void customEventGoesOutOnTheDefaultJson() throws Exception {
        // The extra JSON must arrive under "extra", on top of the default JSON, so timeMillis is
        // set; a null extra must arrive as an empty object.
        mRider.sendCustomEvent("level_up", new JSONObject("{\"level\":2}"));
        mRider.sendCustomEvent("quit", null);

        JSONObject body = nextBody();
        assertEquals("level_up", body.getString("eventName"));
        assertEquals(2, body.getJSONObject("extra").getInt("level"));
        assertTrue(body.getLong("timeMillis") > 0);
        body = nextBody();
        assertEquals("quit", body.getString("eventName"));
        assertEquals(0, body.getJSONObject("extra").length());
    }

    @Test
    public void hookEventsGoOutWithTheirParams() throws Exception {
        // Each hook event's JSON must become its extra unchanged.
        post(new HighwayHookInitializedEvent(new JSONObject("{\"provider\":\"a\"}")));
        post(new HighwayHookInitiatedEvent(new JSONObject("{\"provider\":\"b\"}")));

        JSONObject body = nextBody();
        assertEquals("hook_initialized", body.getString("eventName"));
        assertEquals("a", body.getJSONObject("extra").getString("provider"));
        body = nextBody();
        assertEquals("hook_initiated", body.getString("eventName"));
        assertEquals("b", body.getJSONObject("extra").getString("provider"));
    }

    @Test
    public void unexpectedStoreErrorGoesOutWithEmptyExtra() throws Exception {
        post(new UnexpectedStoreErrorEvent());

        JSONObject body = nextBody();
        assertEquals("unexpected_err", body.getString("eventName"));
        assertEquals(0, body.getJSONObject("extra").length());
    }
}
