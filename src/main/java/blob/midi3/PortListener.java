package blob.midi3;

import blob.device5.MidiDevice;

/**
 * Told when MIDI devices are added to the manager or its device list changes.
 */
public interface PortListener {
    void onDeviceAdded(MidiDevice midiDevice);

    void onDevicesChanged(MidiDevice midiDevice);
}
