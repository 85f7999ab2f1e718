package blob.views;

import blob.aca.SlotDiagram;
import blob.diagrams.GateDiagram;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * The gate node of this console: the gate diagram of the slot's processing.
 */
public final class GateEffect extends SlotDiagram {
    public GateEffect(ScreenManager context, Option<String> option) {
        super(context, new GateDiagram(context, true), option);
    }
}
