package blob.labelwatch;

import blob.device2.AudioDevice;

/**
 * Kept in a desk's session, for the strip labels it follows.
 */
public final class LabelWatcher {
    public final AudioDevice device;
    public final LabelRefs refs;

    public LabelWatcher(AudioDevice device, LabelRefs refs) {
        this.device = device;
        this.refs = refs;
    }
}
