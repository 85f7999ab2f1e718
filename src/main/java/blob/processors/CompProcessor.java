package blob.processors;

import blob.aca.SlotDiagram;
import blob.diagrams.DynamicsDiagram;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * The plain node of a compressor slot: the dynamics diagram of the slot's processing, for the mode
 * option.
 */
public final class CompProcessor extends SlotDiagram {
    public CompProcessor(ScreenManager context, Option<String> option) {
        super(context, DynamicsDiagram.create(context), option);
    }
}
