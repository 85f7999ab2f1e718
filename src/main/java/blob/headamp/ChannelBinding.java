/*
 * Resolves which ChannelStrip a channel points at, using the value of the channel's bound index
 * model. getStrip maps that index into the controller's channel list and otherwise falls back to
 * the channel's default slot or ChannelStrip.DEFAULT. onAttach and onDetach add and remove this
 * binding as a listener on the same model, so they belong in pairs.
 */
package blob.headamp;

import blob.binding.BaseChannelBinding;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelStrip;
import blob.engine.EngineHost;
import blob.keys.BindingKeys;
import blob.channel.Channel;
import blob.model2.ValueModel;

public final class ChannelBinding extends BaseChannelBinding {
    private final ChannelController<?> controller;
    private final Channel channel;
    /**
     * Starts at -2 so that the first read never matches, whether the index is -1 or any list
     * position.
     */
    private int lastIndex = -2;
    private final ValueModel<Integer> selectedIndex;

    public ChannelBinding(EngineHost host, Channel channel) {
        controller = host;
        this.channel = channel;
        selectedIndex = channel.indexModel.bind(BindingKeys.INDEX);
    }

    @Override
    public final ChannelStrip getStrip() {
        int v;
        if (selectedIndex == null) {
            if (channel.defaultSlot == null) {
                return ChannelStrip.DEFAULT;
            } else {
                return new ChannelStrip(channel.defaultSlot.id, null);
            }
        }

        // Reuse the cached strip while the selected index is unchanged
        if ((v = selectedIndex.getValue().intValue()) == lastIndex && cachedStrip != null) {
            return cachedStrip;
        }

        // Recorded before the range check, so an out-of-range index, such as 40 with 32 channels,
        // also counts as seen and takes the fallback below.
        lastIndex = v;

        if (v >= 0 && v < controller.channels.size()) {
            return controller.channels.get(v);
        } else {
            // Falls back the same way as the null check above.
            if (channel.defaultSlot == null) {
                return ChannelStrip.DEFAULT;
            }
            return new ChannelStrip(channel.defaultSlot.id, null);
        }
    }

    @Override
    public final void onAttach() {
        if (selectedIndex != null) {
            selectedIndex.addListener(this);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (selectedIndex != null) {
            selectedIndex.removeListener(this);
        }
    }
}
