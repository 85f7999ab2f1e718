package blob.midi3;

import blob.options.Option;

/**
 * The kinds of MIDI device support a platform offers, as options to choose from.
 */
public interface DeviceTypes {
    Option[] getDeviceTypes();
}
