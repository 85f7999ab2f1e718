/*
 * Displays one channel as a bar meter, an EQ panel and a column of input and output level knobs.
 * The constructor builds its own Context to reach the mix service's project and player. The bar
 * meter follows the player's bus router levels. bind wires the meter to the control's parameters,
 * the knobs to drive and mix, and the EQ panel to the route target together with a local gain
 * model. Layout is rebuilt whenever the bounds change.
 */
package blob.effectpanels;

import blob.channel.Channel;
import blob.layout6.AspectRatioBox;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.edit.EditContext;
import blob.chart.EqPanel;
import blob.knob.ArcKnob;
import blob.meter2.BarMeter;
import blob.tree4.ControlBase;
import blob.node.NodeBase;
import blob.node.ChainLayoutPanel;
import blob.effect.ParamControl;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.context.Context;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;

public final class MixerChannel
        extends NodeBase<ParamControl> {
    private final ArcKnob inputLevel = new ArcKnob(context);
    private final ArcKnob outputLevel = new ArcKnob(context);
    private final BarMeter mixer;
    private final EqPanel meter;
    private final ChainLayoutPanel channelSection;
    /**
     * A local integer model starting at 0, passed to the EQ panel as its second source in bind.
     */
    private final ValueModel<Integer> gainFader = ParamFactory.create(0);
    private final EditContext sendBus;

    public MixerChannel(ScreenManager c) {
        super(c);

        // Each instance creates its own Context from the screen manager.
        Context ec = new Context(c);

        this.sendBus = ec.mixService.project;
        ChannelController cd = ec.mixService.player;
        this.mixer = new BarMeter(c, cd.busRouter.levels, true);
        this.meter = new EqPanel(c, cd, false);
        this.channelSection = new ChainLayoutPanel(c);
        this.channelSection.addChild(this.inputLevel);
        this.channelSection.addChild(this.outputLevel);

        addChild(this.mixer);
        addChild(this.channelSection);
        addChild(this.meter);
    }

    @Override
    public final void onBoundsChanged() {
        // Keeps the EQ panel and bar meter dock at a fixed 2.0 ratio inside the centre area.
        AspectRatioBox ar = new AspectRatioBox(2.0F);
        DockLayout dl;
        (dl = new DockLayout(Dimens.SPACING)).center = this.meter;
        dl.setRight(this.mixer);

        ar.addChild(dl.getLayout());

        (dl = new DockLayout(Dimens.SPACING)).center = ar.getLayout();
        SpacedLayout wl;
        (wl = new ListBuilder(0, Dimens.SPACING)).columns = 2;
        wl.addChild(this.channelSection);

        dl.setRight(wl.getLayout());

        // A new layout tree is built and applied on each bounds change.
        dl.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final void bind(ParamControl teamDataBox, Channel bd, ChannelController<?> cd) {
        MixerChannel mx = this;


        mx.mixer.bind(teamDataBox.parameters);

        mx.inputLevel.bindSource(teamDataBox.getDrive());
        mx.outputLevel.bindSource(teamDataBox.getMix());

        // The EQ panel reads the control's route target, with the gain model created at 0 as its
        // second source.
        mx.meter.setSource(teamDataBox.getRoute().getTarget(), mx.gainFader);
    }
}
