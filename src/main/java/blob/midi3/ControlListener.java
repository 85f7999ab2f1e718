package blob.midi3;

import blob.controls3.ControlBase;

/**
 * Told when controls of a MIDI device are added, changed or removed.
 */
public interface ControlListener {
    void onControlAdded(ControlBase control);

    void onControlUpdated(ControlBase control);

    void onControlRemoved(ControlBase control);
}
