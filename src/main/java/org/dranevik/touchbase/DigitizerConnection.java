package org.dranevik.touchbase;

/**
 * Receives the digitizer's touches from the native touch library.
 */
public interface DigitizerConnection {
    /**
     * A contact went down, moved or lifted; the position is in screen pixels.
     */
    void onTouch(int contactId, boolean touching, float screenX, float screenY);
}
