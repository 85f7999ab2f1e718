package blob.outputs;

import blob.effect.Effect;
import blob.selector.SelectorGrid;
import blob.stage.ScreenManager;

/**
 * One selector per block of eight card outputs, each choosing the block's source.
 */
public class CardGroup extends Effect {
    public final SelectorGrid slots;

    public CardGroup(ScreenManager context) {
        super(context);
        slots = new SelectorGrid(context, new String[] {"Card 1-8", "Card 9-16", "Card 17-24", "Card 25-32"});
        addChild(slots);
    }
}
