package com.dralatec.store.events;

/**
 * this event is posted when a metadata changes.
 */
public class HighwayMetadataChangedEvent {
}
