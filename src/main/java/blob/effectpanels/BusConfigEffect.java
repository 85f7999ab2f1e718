/*
 * Shows a read-only bus configuration section inside a channel effect panel. On bind, the panel
 * looks up the channel's "busCfg" block. If the block is missing, the section is hidden. Otherwise
 * the stereo button is bound to the owner's enabled value and the chooser to the block's BUS_MODE
 * parameter, and the section is shown. The inherited bind always runs last. setOverview does
 * nothing, and createLayout returns null.
 */
package blob.effectpanels;

import blob.button.Button;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.effectbase.ChannelEffectPanel;
import blob.channel9.GateControl;
import blob.dw.ParamIds;
import blob.act.TextLabel;
import blob.scene2.LayoutNode;
import blob.tree4.ParamLookup;
import blob.effects.OverviewScreen;
import blob.stage.ScreenManager;
import blob.effect.Effect;
import blob.clrouting.Dimens;
import blob.widget.Widget;

public final class BusConfigEffect extends ChannelEffectPanel {
    /**
     * Built from the inherited context in the field initializer and attached as a child in the
     * constructor, so it exists before any bind.
     */
    private final BusConfigSection busSection = new BusConfigSection(context);

    public BusConfigEffect(ScreenManager c) {
        super(c);

        addChild(this.busSection);
    }

    @Override
    public final void setOverview(OverviewScreen dh) {
    }

    @Override
    public final void bind(Channel bd, ChannelController<?> cd) {
        BusConfigSection bl = this.busSection;
        Channel bd1 = bd;


        // The do/while(false) lets the missing-block case break out past the binding steps and
        // still reach super.bind below.
        do {
            ParamLookup tc;
            if ((tc = bd1.blocks.findByName("busCfg")) == null) {
                bl.setVisible(false);

                break;
            }

            // The channel's owner must be a GateControl, or this cast throws.
            bl.stereoControl.bind(((GateControl) bd1.owner).enabled);
            bl.busSelector.setModel(tc.find(ParamIds.BUS_MODE));

            bl.setVisible(true);
        }
        while (false);

        super.bind(bd, cd);
    }

    @Override
    public final Widget[] getWidgets() {
        // The bus section is appended after the four inherited widgets, so it comes last in the
        // panel's widget order.
        return new Widget[]{this.header, this.toggle, this.inputPanel, this.outputPanel, this.busSection};
    }

    @Override
    public final LayoutNode createLayout() {
        return null;
    }

    static final class BusConfigSection
            extends Effect {
        private final TextLabel busLabel = new TextLabel(context, "Bus config (readonly)");

        final Chooser busSelector = new Chooser(context) {
            // the bus config is read-only, so selections are ignored
            @Override
            public final boolean touchDown(float x, float y, int pointer) { return false;
            }
        };
        final Button stereoControl = new Button(context, "Stereo");
        private final Chart busToggle = new Chart(context);

        public BusConfigSection(ScreenManager c) {
            super(c);

            this.stereoControl.setStyle(3);

            addChild(this.busToggle);
            addChild(this.busLabel);
            addChild(this.busSelector);
            addChild(this.stereoControl);
        }

        @Override
        public final LayoutNode buildLayout() {
            SpacedLayout dl;
            (dl = new ListBuilder(0, Dimens.SPACING)).addChild(this.busSelector);
            dl.addChild(this.stereoControl);

            return new CompositeLayout(this.busLabel, this.busToggle, dl.getLayout()).getLayout();
        }
    }
}
