package blob.linking;

import blob.channel.Channel;
import blob.eqlabel.ParamString;
import blob.eqlabel.PathCodec;
import blob.mixer12.ParameterListBinding;
import blob.plugin.MultibandPlugin;
import serialisation.ConsoleValueOuterClass.ConsoleValue;

/**
 * The console's list of linked channels: the strips whose keys it names are marked linked, the
 * others unlinked. The list is a map of the linked channels' keys, as the group position lists are.
 */
public class ChannelLinkController extends LinkGroup {
    private final MultibandPlugin plugin;
    private final PathCodec codec;

    public ChannelLinkController(MultibandPlugin plugin, PathCodec codec) {
        super(new ParamString("enChannelLinks", "Positions").serialize(), plugin.getRenderContext());
        this.plugin = plugin;
        this.codec = codec;
    }

    @Override
    public void applyState(ConsoleValue state) {
        boolean[] linked = ParameterListBinding.named(state, codec, plugin.strips.length);
        for (int i = 0; i < linked.length; i++) {
            Channel strip = plugin.strips[i];
            strip.linked = linked[i];
        }
    }
}
