package blob.dynamics;

import blob.aca.SlotDiagram;
import blob.diagrams.GateDiagram;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * Node of a gate slot of this console: the gate diagram of the slot's processing, for the mode
 * option.
 */
public final class GateNode extends SlotDiagram {
    public GateNode(ScreenManager context, Option<String> option) {
        super(context, new GateDiagram(context, true), option);
    }
}
