/*
 * Shows an auto-rider effect as six arc knobs and a reduction meter, all bound to one
 * AutoRiderParams. The panel gives ParamPanel a nested control set when it is built. bindFrame
 * later casts the incoming control, points each knob and the meter at a source on the params, and
 * then lets the base class bind the shared parameters with the channel. The nested control set
 * owns the widgets, adds them as children and lays them out again whenever its bounds change.
 */
package blob.strip;

import blob.knob.ArcKnob;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.effect.Effect;
import blob.fx.AutoRiderParams;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.meter.ReductionMeter;
import blob.tree4.ControlBase;
import blob.panel.ParamPanel;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

public final class AutoRiderPanel extends ParamPanel<AutoRiderPanel.AutoRiderControls> {
    public AutoRiderPanel(ScreenManager screenManager) {
        super(screenManager, new AutoRiderControls(screenManager));
    }

    @Override
    public final void bindFrame(ControlBase controls, Channel channel, ChannelController channels) {
        // The two casts mean bindFrame needs a ControlBase that is really an AutoRiderParams. Any
        // other type throws ClassCastException before any knob is bound.
        ParamControl controls2 = (ParamControl) controls;
        AutoRiderControls to = this.controls;
        AutoRiderParams settings = (AutoRiderParams) controls2;
        to.leftKnob.bindSource(settings.getDrive());
        to.centerKnob.bindSource(settings.center);
        to.rightKnob.bindSource(settings.right);
        to.upperKnob.bindSource(settings.getTone());
        to.middleKnob.bindSource(settings.middle);
        to.lowerKnob.bindSource(settings.lower);
        to.reduction.bindValue(settings.reduction);
        // The base-class binding runs after the knobs are wired. CompressorPanel, LevelPanel and
        // the other sibling panels call it first.
        super.bindParams(settings, channel);
    }

    /**
     * Owns every widget the panel binds. It adds them as children in constructor order, and that
     * order starts with the chart.
     */
    static final class AutoRiderControls extends Effect {
        private final TextLabel autoRider = new TextLabel(context, "Auto Rider");
        final ArcKnob leftKnob = new ArcKnob(context);
        final ArcKnob centerKnob = new ArcKnob(context);
        final ArcKnob rightKnob = new ArcKnob(context);
        final ArcKnob upperKnob = new ArcKnob(context);
        final ArcKnob middleKnob = new ArcKnob(context);
        final ArcKnob lowerKnob = new ArcKnob(context);
        final ReductionMeter reduction = new ReductionMeter(context, 20, "Reduction");
        private final Chart meter = new Chart(context);

        AutoRiderControls(ScreenManager screenManager) {
            super(screenManager);
            // The meter's fill is switched on once, at construction, and not on each bind.
            this.reduction.fill.setActive(true);
            addChild(this.meter);
            addChild(this.autoRider);
            addChild(this.leftKnob);
            addChild(this.centerKnob);
            addChild(this.rightKnob);
            addChild(this.upperKnob);
            addChild(this.middleKnob);
            addChild(this.lowerKnob);
            addChild(this.reduction);
        }

        @Override
        public final void onBoundsChanged() {
            // The whole layout is rebuilt from scratch on every bounds change. Two rows of three
            // knobs are stacked four spacing units apart, and the reduction meter sits below that
            // stack. The result is wrapped with the title and chart, padded, and fitted to the
            // current bounds.
            ListBuilder keys = new ListBuilder(0, Dimens.spacing * 4.0f);
            ListLayout row1 = new ListLayout(0, Dimens.spacing * 4.0f);
            row1.addChild(this.leftKnob);
            row1.addChild(this.centerKnob);
            row1.addChild(this.rightKnob);
            keys.addChild(row1.getLayout());
            ListLayout row2 = new ListLayout(0, Dimens.spacing * 4.0f);
            row2.addChild(this.upperKnob);
            row2.addChild(this.middleKnob);
            row2.addChild(this.lowerKnob);
            keys.addChild(row2.getLayout());
            ListLayout rightColumn = new ListLayout(0, Dimens.spacing * 2.0f);
            // The height is set before the meter is added, so the column measures it at twice the
            // standard meter height.
            this.reduction.setHeight(Dimens.meterHeight * 2.0f);
            rightColumn.addChild(keys.getLayout());
            rightColumn.addChild(this.reduction);
            CompositeLayout mainLayout = new CompositeLayout(this.autoRider, this.meter, rightColumn.getLayout());
            PaddingBox box = new PaddingBox(mainLayout.getLayout());
            box.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }
    }
}
