package blob.afc;

import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.knob.Knob;
import blob.mixer20.ChannelController;
import blob.node.NodeBase;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * Node of a synth channel strip: its level knob and, on a mono strip, its pan panel. A stereo
 * strip hides the pan panel.
 */
public final class ChannelStripWidget extends NodeBase<ParamControl> {
    public final Option<String> file;
    public boolean stereo;
    public final Knob level;
    public final Knob panel;

    public ChannelStripWidget(ScreenManager context, Option<String> file) {
        super(context);
        this.file = file;
        this.level = new Knob(context);
        this.panel = new Knob(context);
        addChild(level);
        addChild(panel);
    }

    @Override
    public void bind(ParamControl control, Channel channel, ChannelController<?> controller) {
        level.bind(control.getVolume());
        if (!stereo) {
            panel.bind(control.getPan());
        }
    }

    @Override
    public void onBoundsChanged() {
        if (!panel.isVisible()) {
            level.layout(boundsX, boundsY, boundsWidth, boundsHeight);
            return;
        }
        float half = boundsHeight / 2;
        level.layout(boundsX, boundsY, boundsWidth, half);
        panel.layout(boundsX, boundsY + half, boundsWidth, boundsHeight - half);
    }
}
