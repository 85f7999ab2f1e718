package blob.views;

import blob.aca.SlotDiagram;
import blob.diagrams.DynamicsDiagram;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * The built-in compressor node of this console: the dynamics diagram of the slot's processing.
 */
public final class CompressorProcessor extends SlotDiagram {
    public CompressorProcessor(ScreenManager context, Option<String> option) {
        super(context, DynamicsDiagram.create(context), option);
    }
}
