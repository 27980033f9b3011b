package com.dralatec.store.events;

/**
 * this event is posted when an unexpected error occurs in the store.
 */
public class UnexpectedStoreErrorEvent {
}
