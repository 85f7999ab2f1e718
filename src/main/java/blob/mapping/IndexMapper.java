package blob.mapping;

import blob.binding.DerivedBinding;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;

/**
 * Shows a channel selection as the index of the channel among the player's strips; -1 when no
 * strip is selected.
 */
public final class IndexMapper extends DerivedBinding<Channel, Integer> {
    private final ChannelController<?> player;

    public IndexMapper(ValueModel<Channel> selection, ChannelController<?> player) {
        super(selection);
        this.player = player;
    }

    @Override
    public Integer toView(Channel value) {
        Channel[] strips = player.strips;
        for (int i = 0; i < strips.length; i++) {
            if (strips[i] == value) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Channel toModel(Integer value) {
        Channel[] strips = player.strips;
        if (value == null || value < 0 || value >= strips.length) {
            return null;
        }
        return strips[value];
    }
}
