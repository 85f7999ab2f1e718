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

    /**
     * The value sent while the first mapping is on.
     */
    public int getColorOn() {
        return range + offset;
    }

    /**
     * The value sent while the first mapping is off.
     */
    public int getColorOff() {
        return offset;
    }

    @Override
    public void refresh() {
        sendValue(getMappings().get(0).binding.getLevel() >= 0.5f ? getColorOn() : getColorOff());
    }

    /**
     * Sends the control's state again, as after a change of what it shows.
     */
    public void update() {
        invalidate();
        refresh();
    }

    @Override
    public void onChange(Object source, int event, boolean live) {
        onChanged(source, event, live);
    }

    /**
     * Told when a mapping's binding changes; refreshes the control.
     */
    public void onChanged(Object source, int event, boolean live) {
        super.onChange(source, event, live);
    }
}
