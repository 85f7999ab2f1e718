package blob.outputs;

import blob.effect.Effect;
import blob.selector.SelectorGrid;
import blob.stage.ScreenManager;

/**
 * One selector per block of four XLR outputs, each choosing the block's source.
 */
public class XlrGroup extends Effect {
    public final SelectorGrid slots;

    public XlrGroup(ScreenManager context) {
        super(context);
        slots = new SelectorGrid(context, new String[] {"XLR 1-4", "XLR 5-8", "XLR 9-12", "XLR 13-16"});
        addChild(slots);
    }
}
