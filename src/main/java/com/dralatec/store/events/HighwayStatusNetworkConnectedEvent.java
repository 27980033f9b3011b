package com.dralatec.store.events;

/**
 * this event is posted when the Highway network status becomes connected.
 */
public class HighwayStatusNetworkConnectedEvent {
}
