package blob.labelwatch;

import blob.anim.ResourcePaths;
import blob.device2.AudioDevice;

/**
 * The label paths of a desk's strips, shared by the watcher and the task that keep the names.
 */
public final class LabelRefs {
    public final AudioDevice device;
    public final ResourcePaths paths;

    public LabelRefs(AudioDevice device, ResourcePaths paths) {
        this.device = device;
        this.paths = paths;
    }
}
