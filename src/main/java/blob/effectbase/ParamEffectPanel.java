package blob.effectbase;

import blob.channel.Channel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.effect.ParamControl;
import blob.layout6.ListLayout;
import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

/**
 * The panel of an effect that is bound to the effect's parameters; it shows its sections side by
 * side, and subclasses add sections of their own.
 */
public abstract class ParamEffectPanel extends Effect {
    protected final Option<String> option;
    protected ParamControl control;
    protected Channel channel;
    protected ChannelController<?> controller;

    public ParamEffectPanel(ScreenManager context, Option<String> option) {
        super(context);
        this.option = option;
    }

    public void bind(ParamControl control, Channel channel, ChannelController<?> controller) {
        this.control = control;
        this.channel = channel;
        this.controller = controller;
    }

    /**
     * The sections of the panel, in the order they are shown.
     */
    public LayoutNode[] getSections() {
        return new LayoutNode[0];
    }

    @Override
    public LayoutNode buildLayout() {
        ListLayout row = new ListLayout(0, Dimens.SPACING);
        for (LayoutNode section : getSections()) {
            if (section.isVisible()) row.addChild(section);
        }
        return row.getLayout();
    }
}
