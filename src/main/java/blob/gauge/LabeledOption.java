package blob.gauge;

import blob.error.MixerException;

// Exception carrying a detail message
public final class LabeledOption extends MixerException {
    /**
   * Create a new exception with a detail message.
   *
   * @param message the detail message
   */
    public LabeledOption(String message) {
        super(message);
    }
}
