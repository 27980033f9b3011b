package com.dralatec.store.events;

/**
 * this event is posted when the balance sync with Highway starts.
 */
public class HighwayBalanceSyncStartedEvent {
}
