package blob.remote;

import java.io.IOException;

/**
 * What sends the source value of an FX rack slot to the console.
 */
public interface RemoteSlotControl {
    void sendValue(int slot, int value) throws IOException;
}
