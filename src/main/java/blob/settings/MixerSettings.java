package blob.settings;

import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.group.ChannelGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of a track console that its routing rules name: besides the device's own master,
 * bus, group, send and aux groups, its insert, output, fader, pan and meter groups.
 */
public abstract class MixerSettings extends BaseDevice {
    private static final int FIRST_EXTRA_ID = 1000;
    private final List<ChannelGroup> extras = new ArrayList<>();
    public final ChannelGroup insert = extra("insert");
    public final ChannelGroup output = extra("output");
    public final ChannelGroup fader = extra("fader");
    public final ChannelGroup pan = extra("pan");
    public final ChannelGroup meter = extra("meter");
    /**
     * The number of graphic EQ slots.
     */
    public int count;
    /**
     * Whether the graphic EQ outputs are routed separately rather than by the default routing.
     */
    public boolean splitEnabled;

    private ChannelGroup extra(String name) {
        ChannelGroup group = new ChannelGroup(name, name, FIRST_EXTRA_ID + extras.size());
        extras.add(group);
        return group;
    }

    /**
     * The device's groups followed by the extra groups, each where the model gave it a length.
     */
    @Override
    public List<? extends Channel> getStrips() {
        List<Channel> strips = new ArrayList<>(super.getStrips());
        for (ChannelGroup group : extras) {
            addIfUsed(group, strips);
        }
        return strips;
    }
}
