/*
 * A level meter for one track's channel. refresh looks up the channel's parameter, and flush reads
 * it, scales it over the configured meter gauge and sends it as one channel-pressure byte. The
 * output driver is cached from the port on open, close and reset, and flush does nothing until it
 * is set.
 */
package blob.surface;

import blob.bound.MappedParameter;
import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.controls3.ControlBase;
import blob.controls.ControlNode;
import blob.math.FloatUtil;
import blob.gauge.Gauge;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;
import blob.refresh.Refreshable;
import blob.tracks.Track;

public final class Meter extends ControlBase implements Refreshable {

    private final String name;
    private final float range;
    private final float minimum;
    private MappedParameter parameter;
    private final byte index;
    private MidiDriver driver;

    public Meter(ServiceContext ctrlInfo, MidiDevice dataChannel, byte index, String name) {
        super(ctrlInfo, dataChannel);
        this.name = name;
        this.index = index;
        title = "Meter-" + (index + 1);
        lastValue = -1;
        midiChannel = 100;

        final Gauge gauge = ctrlInfo.getPlayer().config.meterGauge;
        // The start of the gauge's first segment and the end of its last segment bound the scale.
        this.minimum = gauge.first().start;
        this.range = gauge.last().end - this.minimum;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void initMappings() {
        mappings.add(new ControlNode("main", "Main", 500, new int[]{0}, new int[]{1}));
    }

    @Override
    public boolean load(ApplicationContext config) {
        title = config.get("name", title);
        return super.load(config);
    }

    @Override
    public void flush() {
        MidiDriver d = driver;
        if (d == null) {
            return;
        }
        // Without a parameter, the meter shows its floor.
        float level = minimum;
        MappedParameter param = parameter;
        if (param != null) {
            level = param.getValue();
        }
        float a = FloatUtil.clamp((level - minimum) / range);
        // Example: a gauge from −60 to 6 (range 66) and a level of −27 give 33/66 = 0.5, which
        // scales to 7; with index 3 the byte is 0x37 = 55.
        int value = ((int) (a * 14f)) & 15;
        // Meter number in the high nibble, level in the low nibble
        int data = ((index & 15) << 4) | value;
        d.channelPressure(data);
    }

    @Override
    public void refresh() {
        Track node = mappings.get(0).binding.getTrack();
        if (node == null) {
            // Clearing parameter makes flush fall back to the minimum.
            parameter = null;
            return;
        }
        Channel channel = node.getChannel();
        if (channel == null) {
            parameter = null;
            return;
        }
        parameter = channel.getParameter();
    }

    @Override
    public void setValue(int value) {
    }

    @Override
    public void onChange(Object obj, int index, boolean strong) {
        refresh();
    }

    @Override
    public ValueModel<?> getModel() {
        return null;
    }

    @Override
    public void save(ApplicationContext ctx) {
    }

    @Override
    public void onOpen() {
        super.onOpen();
        driver = port.outputDriver;
    }

    @Override
    public void onClose() {
        super.onClose();
        driver = port.outputDriver;
    }

    @Override
    public void reset() {
        super.reset();
        driver = port.outputDriver;
    }
}
