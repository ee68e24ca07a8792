/*
 * Immutable holder for one status message, set when constructed and read back through its getter.
 */
package com.rentalix.player;

public class AudioSyncEvent {

  private final String syncStatusMessage;

  public AudioSyncEvent(String syncStatusMessage) {
    this.syncStatusMessage = syncStatusMessage;
  }

  public String getSyncStatusMessage() {
    return syncStatusMessage;
  }
}
