package blob.qp;

import blob.group.ChannelGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A console model with mix outputs and plug-in models: the number of mixes, the plug-in models the
 * console offers, and its mono main, mix bus and group bus groups.
 */
public abstract class MixerSettings extends blob.settings.MixerSettings {
    private static final int FIRST_BUS_ID = 2000;
    public int mixCount;
    /**
     * The number of USB audio outputs of the model.
     */
    public int usbCount;
    /**
     * The numbers of analog inputs and of SD card inputs of the model.
     */
    public int inCount;
    public int sdCount;
    public final List<ModelEntry> models = new ArrayList<>();
    public final ChannelGroup mainMono = new ChannelGroup("mainMono", "mainMono", FIRST_BUS_ID);
    public final ChannelGroup mixBuses = new ChannelGroup("mixBuses", "mixBuses", FIRST_BUS_ID + 1);
    public final ChannelGroup groupBuses = new ChannelGroup("groupBuses", "groupBuses", FIRST_BUS_ID + 2);

    /**
     * The group with the given channel id, or null where the model has none.
     */
    public ChannelGroup findChannelGroup(int id) {
        return channelList.findById(id);
    }
}
