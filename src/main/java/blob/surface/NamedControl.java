package blob.surface;

import blob.config.ApplicationContext;
import blob.controls.Control;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;

public class NamedControl extends Control {

    private final String name;

    /**
     * deviceName becomes the name and controlName the initial title; d1 is the type and d2 the
     * MIDI number on channel 0.
     */
    public NamedControl(ServiceContext information, MidiDevice dataChannel, String deviceName, String controlName, int d1, int d2) {
        super(information, dataChannel);
        this.name = deviceName;
        title = controlName;
        lastValue = -1;
        inputMode = 2;
        setType(d1);
        midiChannel = 0;
        midiNumber = d2;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public boolean load(ApplicationContext config) {
        // The configured name overrides the constructor title and falls back to it when the key is
        // absent.
        title = config.get("name", title);
        // Keeps the current output mode when outputValue is missing.
        outputMode = config.get("outputValue", outputMode);
        return loadCommon(config);
    }
}
