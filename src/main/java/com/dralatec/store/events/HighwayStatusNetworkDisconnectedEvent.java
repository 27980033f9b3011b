package com.dralatec.store.events;

/**
 * this event is posted when the Highway network status becomes disconnected.
 */
public class HighwayStatusNetworkDisconnectedEvent {
}
