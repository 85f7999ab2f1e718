/*
 * A node whose bind ignores all of its arguments, so it shows no parameter data; ProcessingFactory
 * returns it for orientation 2 bus tabs other than 0.
 */
package blob.processing;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.tree4.ControlBase;
import blob.node.NodeBase;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;

final class ChannelProcessor extends NodeBase<ParamControl> {
    ChannelProcessor(ScreenManager c) {
        super(c);
    }

    @Override
    public final void bind(ParamControl p, Channel bd, ChannelController<?> cd) {
    }
}
