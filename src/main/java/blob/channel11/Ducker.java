/*
 * Gate-style processing module titled "Ducker" whose panel works on the channel's ducker block
 * instead of a gate block. The controls are bound by that block's id. getBlock looks the block up
 * from channel.processing on every call, and getProcessing returns the same block.
 */
package blob.channel11;

import blob.stage.ScreenManager;
import blob.binding.ViewBinder;
import blob.blocks.Blocks;
import blob.dsp.ProcessingBlock;
import blob.node.GateProcessor;
import blob.effects.GateModule;
import blob.panel.ProcessingPanel;
import blob.property.Property;
import blob.model2.ValueModel;

public final class Ducker extends GateModule {

    public Ducker(ScreenManager context, int id) {
        super(context, id, (byte) 0);
    }

    @Override
    public String getTitle() {
        return "Ducker";
    }

    @Override
    public ProcessingPanel createPanel() {
        return new GateProcessor(host) {
            @Override
            public void bindControls(ViewBinder binder, Property<?> property) {
                // No value model is supplied; binding goes by the block id alone.
                bindBlock(Blocks.DUCKER.id, (ValueModel) null, binder, property);
            }

            @Override
            public ProcessingBlock getBlock() {
                return channel.processing.get(Blocks.DUCKER);
            }

            @Override
            public Object getProcessing() {
                return getBlock();
            }
        };
    }
}
