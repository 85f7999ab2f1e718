package blob.touch;

import blob.input.InputHub;

import org.dranevik.touchbase.DigitizerConnection;
import org.dranevik.touchbase.TouchBaseApi;

import java.io.IOException;

/**
 * Connects to the touch digitizer driver, where installed, and passes its touches on to the
 * windows.
 */
public final class TouchBaseSupport implements DigitizerConnection {
    public final TouchBaseApi receiver;

    /**
     * Throws when the native touch library cannot be loaded.
     */
    public TouchBaseSupport() throws IOException {
        receiver = new TouchBaseApi(this);
    }

    @Override
    public final void onTouch(int contactId, boolean touching, float screenX, float screenY) {
        if (touching) {
            InputHub.touch(System.nanoTime(), screenX, screenY);
        }
    }
}
