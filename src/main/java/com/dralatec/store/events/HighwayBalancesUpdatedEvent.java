package com.dralatec.store.events;

/**
 * this event is posted when balances are updated from Highway.
 */
public class HighwayBalancesUpdatedEvent {
}
