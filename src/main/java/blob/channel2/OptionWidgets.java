package blob.channel2;

import blob.widget.Label;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.effect.BypassableControl;
import blob.effect.ParamControl;
import blob.tree4.ControlBase;

/**
 * Option widgets — compact option rows for the overview screen.
 *
 * <p>Defines two thin {@link NodeBase} subclasses that render a
 * name label: {@link PrimaryOption} is enabled only while its control
 * is present, {@link SecondaryOption} leaves its enabled state unchanged.
 */
public final class OptionWidgets {

    /** Node rendering a name label, enabled only while its control is present. */
    public static final class PrimaryOption extends NodeBase<ParamControl> {
        private final Label nameLabel;

        public PrimaryOption(ScreenManager c, String name) {
            super(c);
            nameLabel = new Label(c, name);
            addChild(nameLabel);
        }

        @Override
        public final void onBoundsChanged() {
            nameLabel.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        @Override
        public final void bind(ParamControl f, Channel s, ChannelController m) {
            // Enabled exactly when a control is supplied; a null control disables the row.
            setEnabled(f != null);
        }

    }

    /** Node rendering a name label for a bypassable control. */
    public static final class SecondaryOption extends NodeBase<BypassableControl> {
        private final Label nameLabel;
        public SecondaryOption(ScreenManager c, String name) {
            super(c);
            nameLabel = new Label(c, name);
            addChild(nameLabel);
        }

        @Override
        public final void onBoundsChanged() {
            nameLabel.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        @Override
        public final void bind(BypassableControl f, Channel s, ChannelController m) {
        }
    }

}
