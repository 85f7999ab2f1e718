/*
 * Groups three modules, labelled Comp, EQ and Level, in one strip. The constructor passes the
 * labels and creates a step selector, a compressor strip view and a filter panel. getModules
 * returns the modules in that order. bindModules casts the block to MasteringGroupParams and binds
 * each module to its own parameters.
 */
package blob.strip;

import blob.block.BlockIndex;
import blob.mixer20.ChannelController;
import blob.module.MasteringGroupParams;
import blob.stage.ScreenManager;
import blob.sink.ModuleSink;
import blob.mixer4.CompressorStripView;
import blob.widget.Widget;

public final class MasteringGroupPanel extends AbstractModuleStrip {
    private final StepSelectorPanel compSection;
    private final CompressorStripView eqSection;
    private final FilterPanel levelSection;

    public MasteringGroupPanel(ScreenManager screenManager) {
        // The labels are listed in the same order getModules returns the modules.
        super(screenManager, new String[]{"Comp", "EQ", "Level"});
        this.compSection = new StepSelectorPanel(screenManager);
        this.eqSection = new CompressorStripView(screenManager);
        this.levelSection = new FilterPanel(screenManager);
        addChild(this.compSection);
        addChild(this.eqSection);
        addChild(this.levelSection);
    }

    @Override
    protected final Widget[] getModules() {
        return new Widget[]{this.compSection, this.eqSection, this.levelSection};
    }

    @Override
    public final void bindModules(BlockIndex<?> blocks, ModuleSink sink, int i, ChannelController<?> controllerState) {
        // The cast needs the block to be a MasteringGroupParams, or it throws ClassCastException.
        MasteringGroupParams mg = (MasteringGroupParams) blocks;
        this.compSection.bindState(mg.compParams, null);
        this.eqSection.bindState(mg.eqParams);
        // The filter panel binds through bindSettings rather than bindState, and it gets a null
        // channel like the comp section.
        this.levelSection.bindSettings(mg.levelParams, null);
    }
}
