package blob.mixer;

import blob.device.BaseDevice;

/**
 * A mixer model whose settings cap how many channels its parameters cover.
 */
public abstract class MixerDevice extends BaseDevice {
    public final Settings settings = new Settings();

    /**
     * The settings a model gives its mixer.
     */
    public static final class Settings {
        /**
         * The number of channels the channel parameters cover.
         */
        public int channelLimit;
    }
}
