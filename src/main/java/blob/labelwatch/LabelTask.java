package blob.labelwatch;

import blob.device2.AudioDevice;

/**
 * Kept in a desk's session, for the strip labels it asks the desk for.
 */
public final class LabelTask {
    public final AudioDevice device;
    public final LabelRefs refs;

    public LabelTask(AudioDevice device, LabelRefs refs) {
        this.device = device;
        this.refs = refs;
    }
}
