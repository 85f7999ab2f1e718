package blob.dynamics;

import blob.aca.SlotDiagram;
import blob.diagrams.DynamicsDiagram;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * Node of a compressor slot of this console: the dynamics diagram of the slot's processing, for the
 * mode option.
 */
public final class CompressorNode extends SlotDiagram {
    public CompressorNode(ScreenManager context, Option<String> option) {
        super(context, DynamicsDiagram.create(context), option);
    }
}
