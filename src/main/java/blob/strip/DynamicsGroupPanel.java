/*
 * Stacks a compressor panel, a gate strip view and a level panel as the three modules of one
 * strip. The constructor creates and adds them. getModules returns them in the same order.
 * bindModules casts the block to DynamicsGroupParams and binds each child to its own
 * sub-parameters.
 */
package blob.strip;

import blob.block.BlockIndex;
import blob.mixer20.ChannelController;
import blob.module.DynamicsGroupParams;
import blob.stage.ScreenManager;
import blob.sink.ModuleSink;
import blob.mixer4.DelayStripView;
import blob.widget.Widget;

public final class DynamicsGroupPanel extends AbstractModuleStrip {
    private final CompressorPanel compressorPanel;
    private final DelayStripView gatePanel;
    private final LevelPanel levelPanel;

    public DynamicsGroupPanel(ScreenManager screenManager) {
        super(screenManager);
        this.compressorPanel = new CompressorPanel(screenManager);
        this.gatePanel = new DelayStripView(screenManager);
        this.levelPanel = new LevelPanel(screenManager);
        addChild(this.compressorPanel);
        addChild(this.gatePanel);
        addChild(this.levelPanel);
    }

    @Override
    protected final Widget[] getModules() {
        // Builds a new array on each call, in the same order the children were added.
        return new Widget[]{this.compressorPanel, this.gatePanel, this.levelPanel};
    }

    @Override
    public final void bindModules(BlockIndex<?> blocks, ModuleSink sink, int i, ChannelController<?> controllerState) {
        // The cast needs the block to be a DynamicsGroupParams, or it throws ClassCastException.
        DynamicsGroupParams bd = (DynamicsGroupParams) blocks;
        // The compressor and level panels get a null channel, so only the group's parameter
        // objects feed them.
        this.compressorPanel.bindState(bd.compParams, null);
        this.gatePanel.bindState(bd.gateParams);
        this.levelPanel.bindState(bd.levelParams, null);
    }
}
