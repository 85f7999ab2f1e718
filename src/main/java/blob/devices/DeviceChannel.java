package blob.devices;

import blob.model.Device;
import blob.model2.ValueModel;
import blob.node2.IntProperty;
import blob.param.ParamFactory;

/**
 * One channel of a wireless receiver: its name, frequency, mute and gain, its RF and audio
 * levels and antenna mask, its battery, and where its audio is routed.
 */
public class DeviceChannel {
    public final Device device;
    /**
     * The receiver the channel belongs to; the same as device.
     */
    public final Device owner;
    public final int id;
    public int index;
    public boolean visible = true;
    private boolean initialized;

    public final ValueModel<String> name = ParamFactory.create("");
    public final ValueModel<Float> frequency = ParamFactory.create(0f);
    public final ValueModel<Boolean> mute = ParamFactory.create(false);
    public final ValueModel<Integer> modeIndex = ParamFactory.create(0);
    public ValueModel<Float> audioGain = ParamFactory.create(0f);
    public final ValueModel<Float> afLevel = ParamFactory.create(0f);
    public final ValueModel<Float> rfLevel = ParamFactory.create(0f);
    public final ValueModel<byte[]> mask = ParamFactory.create(new byte[0]);
    public final ValueModel<Boolean> hasBattery = ParamFactory.create(false);
    public final ValueModel<Integer> batteryLevel = ParamFactory.create(0);
    public final ValueModel<Boolean> rfConnection = ParamFactory.create(false);
    /**
     * Whether the transmitter is on, and whether its battery is low.
     */
    public final ValueModel<Boolean> active = ParamFactory.create(false);
    public final ValueModel<Boolean> batteryWarning = ParamFactory.create(false);
    /**
     * 1 while the channel plays, 2 while it records, 0 otherwise.
     */
    public final ValueModel<Integer> state = ParamFactory.create(0);
    /**
     * The mixer source the channel is assigned to: the source id, and the group it is in.
     */
    public final IntProperty property = new IntProperty(ParamFactory.create(0), ParamFactory.create(0), "Source");
    public final IntProperty assignment = property;
    public final ValueModel<String> label = name;

    public float minRf = -100f;
    public float maxRf;
    public float minLevel = -60f;
    public float rfWarning;
    public float afWarning;

    /**
     * The level model a receiver reports with, and the low and high marks of that level.
     */
    public ValueModel<Integer> levelSource;
    public int levelLow;
    public int levelHigh;
    public ValueModel<Integer> selector;
    public int selectorFirst;
    public int selectorLast;

    public DeviceChannel(Device device, int id) {
        this.device = device;
        this.owner = device;
        this.id = id;
        this.index = id;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDisabled() {
        return !visible;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Marks the channel's setup as done, so the driver does not set it up again.
     */
    public void publish() {
        initialized = true;
    }

    public boolean isPlaying() {
        return Integer.valueOf(1).equals(state.getValue());
    }

    public boolean isRecording() {
        return Integer.valueOf(2).equals(state.getValue());
    }

    public void bindLevel(ValueModel<Integer> source, int low, int high) {
        this.levelSource = source;
        this.levelLow = low;
        this.levelHigh = high;
    }

    public void setSelector(ValueModel<Integer> selector, int first, int last) {
        this.selector = selector;
        this.selectorFirst = first;
        this.selectorLast = last;
    }

    public void setAfLevel(float dB) {
        afLevel.update(dB, null);
    }

    public void setRfLevel(float dB) {
        rfLevel.update(dB, null);
    }

    public void setGain(float dB) {
        audioGain.update(dB, null);
    }

    /**
     * Whether the RF or audio level is under its warning level.
     */
    public boolean isWarning() {
        return rfLevel.getValue() < rfWarning || afLevel.getValue() < afWarning;
    }

    /**
     * Whether an active transmitter lost its RF signal or reports a low battery.
     */
    public boolean isAlarm() {
        return active.getValue() && (rfLevel.getValue() <= minRf || batteryWarning.getValue());
    }
}
