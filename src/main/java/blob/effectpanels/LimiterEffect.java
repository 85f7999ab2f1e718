/*
 * Adds a limiter section to a parameter effect panel. bind runs the inherited binding and then
 * applyConfig, which looks up the channel's LIMITER block. If that block is missing, the section
 * is hidden. Otherwise the ceiling knob is bound to drive, the button to bypass, attack to delay
 * and release to depth, and the section is shown. getSections appends the section to the inherited
 * sections. The section rebuilds its layout on every bounds change and leaves out hidden knobs.
 */
package blob.effectpanels;

import blob.button.Button;
import blob.channel.Channel;
import blob.layout6.CompositeLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.effectbase.ParamEffectPanel;
import blob.dw.ParamIds;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.scene2.LayoutNode;
import blob.node.ChainLayoutPanel;
import blob.options.Option;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

public final class LimiterEffect extends ParamEffectPanel {
    private final LimiterSection limiter = new LimiterSection(context);

    public LimiterEffect(ScreenManager c, Option<String> s) {
        super(c, s);

        addChild(this.limiter);
    }

    @Override
    public final void bind(ParamControl tc, Channel bd, ChannelController<?> cd) {
        // The inherited binding runs first, and then the limiter is configured from the same
        // channel.
        super.bind(tc, bd, cd);

        this.limiter.applyConfig(bd);
    }

    @Override
    public final LayoutNode[] getSections() {
        LayoutNode[] in = super.getSections();

        // The array is one slot longer than the inherited one, with the limiter in the last slot;
        // three inherited sections give four, with the limiter at index 3.
        LayoutNode[] ino = new LayoutNode[in.length + 1];
        System.arraycopy(in, 0, ino, 0, in.length);

        ino[ino.length - 1] = this.limiter;

        return ino;
    }

    public static final class LimiterSection extends ChainLayoutPanel {
        public final ArcKnob ceiling = new ArcKnob(context);
        public final Button gainControl = new Button.Unlabeled(context);
        public final ArcKnob attackControl = new ArcKnob(context);
        public final ArcKnob releaseControl = new ArcKnob(context);

        private final TextLabel limiterLabel = new TextLabel(context, "Limiter");

        public LimiterSection(ScreenManager c) {
            super(c);

            addChild(this.limiterLabel);
            addChild(this.gainControl);
            addChild(this.ceiling);
            addChild(this.attackControl);
            addChild(this.releaseControl);
        }

        public final void applyConfig(Channel bt) {
            ParamControl ex;
            // A channel without a limiter block hides the whole section instead of showing unbound
            // knobs.
            if ((ex = bt.blocks.find(ParamIds.LIMITER)) == null) {
                setVisible(false);
            } else {
                this.ceiling.bindSource(ex.getDrive());
                this.gainControl.bind(ex.getBypass());
                this.attackControl.bindSource(ex.getDelay());
                this.releaseControl.bindSource(ex.getDepth());

                setVisible(true);
            }
        }

        /**
         * Lays the section out with its own layout rather than the chain's equal shares.
         */
        @Override
        public final void onBoundsChanged() {
            // A fresh layout is built on each call, so visibility changes of the attack and
            // release knobs take effect on the next resize.
            buildLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        @Override
        public final LayoutNode buildLayout() {
            SpacedLayout ll;
            (ll = new ListLayout(4, Dimens.SPACING)).addChild(this.gainControl);
            ll.addChild(this.ceiling);

            // Hidden knobs are left out of the list, so they take up no space.
            if (this.attackControl.isVisible()) {
                ll.addChild(this.attackControl);
            }

            if (this.releaseControl.isVisible()) {
                ll.addChild(this.releaseControl);
            }

            return new CompositeLayout(this.limiterLabel, this.chainView, ll.getLayout()).getLayout();
        }
    }
}
