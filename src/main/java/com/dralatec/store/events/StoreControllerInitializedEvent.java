package com.dralatec.store.events;

/**
 * this event is posted when the store controller is initialized.
 */
public class StoreControllerInitializedEvent {
}
