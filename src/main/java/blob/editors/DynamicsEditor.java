package blob.editors;

import blob.aca.SlotDiagram;
import blob.diagrams.DynamicsDiagram;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * The node of a gate, ducker or compressor slot: the dynamics diagram of the slot's processing,
 * for the mode option.
 */
public final class DynamicsEditor extends SlotDiagram {
    public DynamicsEditor(ScreenManager context, Option<String> mode) {
        super(context, DynamicsDiagram.create(context), mode);
    }
}
