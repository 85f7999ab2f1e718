package blob.module;

import blob.block.BlockIndex;
import blob.mixer20.ChannelController;
import blob.sink.ModuleSink;
import blob.stage.ScreenManager;
import blob.strip.BlockKnobPanel;

/**
 * The view of one module of a chain: the module's values on a row of knobs.
 */
public final class ModuleView extends BlockKnobPanel {
    public ModuleView(ScreenManager context) {
        super(context, "", 6);
    }

    public void bind(BlockIndex<?> module, ModuleSink sink, int index, ChannelController<?> controller) {
        bindModules(module, sink, index, controller);
    }
}
