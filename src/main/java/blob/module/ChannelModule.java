package blob.module;

import blob.channel.Channel;
import blob.copy.ChannelMover;
import blob.mixer.MixerUtility;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.tabs.NamedTab;
import blob.taps.TapSlot;

import java.util.List;

/**
 * A processing module of a channel, with its on switch, level and pan, and the taps of its sends. As
 * the utility of a console it offers no copy, move or library of its own: a channel can be picked,
 * but nothing is copied from it.
 */
public class ChannelModule implements MixerUtility {

    /**
     * The channel's on switch, under the name its controller reads it by.
     */
    public ValueModel<Boolean> label;
    public ValueModel<Float> level;
    public ValueModel<Float> state;
    public TapSlot[] taps = new TapSlot[0];
    protected Channel channel;
    protected ChannelController<?> controller;

    public ChannelModule() {
    }

    /**
     * Ties the module to the present strip it processes and the controller of that strip.
     */
    public void attach(Channel channel, ChannelController<?> controller) {
        this.channel = channel;
        this.controller = controller;
    }

    private int selected = -1;

    @Override
    public ChannelMover createMover(ChannelController<?> controller) {
        return null;
    }

    @Override
    public boolean hasSends() {
        return false;
    }

    @Override
    public boolean supportsSelection() {
        return false;
    }

    @Override
    public NamedTab[] getTabs() {
        return new NamedTab[0];
    }

    @Override
    public boolean hasLibrary() {
        return false;
    }

    @Override
    public boolean hasSelection() {
        return selected != -1;
    }

    @Override
    public void select(int channel) {
        selected = channel;
    }

    @Override
    public void copyTo(List<Integer> channels, int flags) {
    }

    @Override
    public int getChannel() {
        return selected;
    }

    @Override
    public boolean isConnected() {
        return controller != null && !controller.isDemo();
    }
}
