package com.dralatec.store.events;

/**
 * this event is posted when the assets sync with Highway finishes.
 */
public class HighwayAssetsSyncFinishedEvent {
}
