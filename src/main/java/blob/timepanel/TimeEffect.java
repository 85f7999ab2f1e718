/*
 * Edits a TimeBlock: a button bound to its toggle, a knob bound to its level, and an optional
 * label with the effective time. load binds these and checks for the block's "t" and "tR" values.
 * The label section is bound and shown only when both values are present. buildLayout reads that
 * visibility, so it reflects the most recent load. EffectiveTime listens to both values and
 * formats their mapped product as a duration.
 */
package blob.timepanel;

import blob.binding.DerivedBinding;
import blob.blockpanel.BlockPanel;
import blob.block.BlockIndex;
import blob.button.Button;
import blob.chart.Chart;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.util.ValueFormat;
import blob.frame.Frame;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.scene2.LayoutNode;
import blob.style.ColorValue;
import blob.stage.ScreenManager;
import blob.effect.Effect;
import blob.slots.SlotRef;
import blob.control.FormatBinding;
import blob.timeblock.TimeBlock;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;

public final class TimeEffect extends BlockPanel {
    private final TextLabel generalLabel = new TextLabel(context, "General");
    private final Chart enableToggle = new Chart(context);
    private final Button gainControl = new Button.Unlabeled(context);
    /**
     * Despite its name, this is a knob, and load binds it to the block's level value.
     */
    private final ArcKnob limiterSection = new ArcKnob(context);
    private final GeneralSection timeSection = new GeneralSection(context);

    public TimeEffect(ScreenManager c) {
        super(c);

        addChild(this.enableToggle);
        addChild(this.timeSection);
        addChild(this.gainControl);
        addChild(this.limiterSection);
        addChild(this.generalLabel);
    }

    @Override
    public final void load(BlockIndex<?> bi, SlotRef cr, int flags, ChannelController<?> channelView) {
        super.load(bi, cr, flags, channelView);

        // The loaded block must be a TimeBlock, or this cast throws.
        TimeBlock pd = (TimeBlock) bi;
        this.limiterSection.bindSource(pd.level);
        this.gainControl.bind(pd.toggle);

        // the effective time is only shown when both values are present
        ValueModel time = pd.findValue("t");
        ValueModel timeRatio = pd.findValue("tR");
        if (time != null && timeRatio != null) {
            // FormatBinding fills the %s with EffectiveTime's formatted duration.
            this.timeSection.label.bindText(new FormatBinding("Effective time:\n%s", new EffectiveTime(time, timeRatio)));
            this.timeSection.setVisible(true);
        } else {
            this.timeSection.setVisible(false);
        }
    }

    @Override
    public final void buildLayout(ListBuilder b) {
        SpacedLayout ll = new ListLayout(0, Dimens.SPACING);
        // When the time section is shown, it is followed by a Frame as a separator before the
        // control row.
        if (this.timeSection.isVisible()) {
            ll.addChild(this.timeSection);
            ll.addChild(new Frame(context));
        }

        SpacedLayout row;
        (row = new ListBuilder(0, Dimens.SPACING)).addChild(this.gainControl);
        row.addChild(this.limiterSection);
        ll.addChild(row.getLayout());

        // The whole group goes into the builder as a composite of the label, the chart and the
        // stacked list.
        b.addChild(new CompositeLayout(this.generalLabel, this.enableToggle, ll.getLayout()).getLayout());
    }

    static final class GeneralSection extends Effect {
        final TextLabel label = new TextLabel(context, "");

        public GeneralSection(ScreenManager c) {
            super(c);

            addChild(this.label);
        }

        @Override
        public final LayoutNode buildLayout() {
            SpacedLayout owner;
            (owner = new ListLayout(0, Dimens.SPACING)).addChild(this.label);

            return owner.getLayout();
        }
    }

    static final class EffectiveTime
            extends DerivedBinding {
        /**
         * The second input; the first is held as the inherited source.
         */
        private final ValueModel<Float> ratio;

        public EffectiveTime(ValueModel<Float> p, ValueModel<Float> rt) {
            super(p);

            this.ratio = rt;
        }

        @Override
        public final void attach() {
            // Listening to the ratio as well means a change to tR also refreshes the text.
            super.attach();

            this.ratio.addListener(this);
        }

        @Override
        public final void detach() {
            super.detach();

            // Removes the ratio listener added in attach, so a detached binding no longer reacts
            // to tR.
            this.ratio.removeListener(this);
        }

        // product of both mapped values, formatted as a duration
        @Override
        public final Object toView(Object value) {
            // The passed value is ignored, and both models are read directly. Each value goes
            // through its own style's normalize and then denormalize before the multiply; if both
            // styles map values unchanged, t = 2 and tR = 0.5 give 1, which is then formatted as a
            // duration.
            ColorValue o = this.source.getStyle();
            ColorValue ot = this.ratio.getStyle();

            return ValueFormat.formatDuration(o.denormalize(o.normalize(((Number) this.source.getValue()).floatValue())) * ot.denormalize(ot.normalize(this.ratio.getValue().floatValue())));
        }
    }
}
