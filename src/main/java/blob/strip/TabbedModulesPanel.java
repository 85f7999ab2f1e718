/*
 * Holds four module views shown under the tab names Tape, EQ, Enh and Limit, which are handed to
 * AbstractModuleStrip. bindModules casts the block index to MasterChain and binds each view to the
 * chain member of the same name. The tape and enhancer views also get the sink, the controller and
 * index 0, while eq and limiter get only their model; getModules returns the views in tab-name
 * order.
 */
package blob.strip;

import blob.block.BlockIndex;
import blob.chain.MasterChain;
import blob.sink.ModuleSink;
import blob.mixer20.ChannelController;
import blob.limit.LimiterView;
import blob.mixer4.MeterStripView;
import blob.module.ModuleView;
import blob.stage.ScreenManager;
import blob.widget.Widget;

public final class TabbedModulesPanel extends AbstractModuleStrip {

    private final ModuleView tape;
    private final MeterStripView eq;
    private final ModuleView enhancer;
    private final LimiterView limiter;

    public TabbedModulesPanel(ScreenManager screenManager) {
        // The names are listed in the same order as the array getModules returns.
        super(screenManager, new String[]{"Tape", "EQ", "Enh", "Limit"});
        tape = new ModuleView(screenManager);
        addChild(tape);
        eq = new MeterStripView(screenManager);
        addChild(eq);
        enhancer = new ModuleView(screenManager);
        addChild(enhancer);
        limiter = new LimiterView(screenManager);
        addChild(limiter);
    }

    @Override
    public final void bindModules(BlockIndex<?> index, ModuleSink context, int channelIdx, ChannelController<?> channelController) {
        // Throws ClassCastException if the index is not a MasterChain.
        MasterChain m = (MasterChain) index;
        // tape and enhancer receive 0 as their index, not channelIdx.
        tape.bind(m.tape, context, 0, channelController);
        eq.bindState(m.eq);
        enhancer.bind(m.enhancer, context, 0, channelController);
        limiter.bind(m.limiter);
    }

    @Override
    protected final Widget[] getModules() {
        // A new array is built on every call, in the order Tape, EQ, Enh, Limit.
        return new Widget[]{tape, eq, enhancer, limiter};
    }
}
