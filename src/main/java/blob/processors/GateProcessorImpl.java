package blob.processors;

import blob.aca.SlotDiagram;
import blob.diagrams.GateDiagram;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * The plain node of a gate slot: the gate diagram of the slot's processing, for the mode option.
 */
public final class GateProcessorImpl extends SlotDiagram {
    public GateProcessorImpl(ScreenManager context, Option<String> option) {
        super(context, new GateDiagram(context, true), option);
    }
}
