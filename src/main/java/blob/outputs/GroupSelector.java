package blob.outputs;

import blob.dw.ParamIds;
import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.selector.SelectorGrid;
import blob.stage.ScreenManager;
import blob.tree4.ParameterNode;

/**
 * Three selectors side by side: the output (its index is the model), the source routed to it and
 * the group the source is tapped from; the last two follow the output node set.
 */
public class GroupSelector extends Effect {
    public final ValueModel<Integer> model = ParamFactory.create(0);
    public final SelectorGrid slots;

    public GroupSelector(ScreenManager context) {
        super(context);
        slots = new SelectorGrid(context, new String[] {"Output", "Source", "Group"});
        slots.cells[0].setValue(model);
        addChild(slots);
    }

    /**
     * Binds the source and group selectors to the output node's source and tap.
     */
    public void setNode(ParameterNode node) {
        slots.cells[1].setValue(node.getProperty(ParamIds.Output.SOURCE));
        slots.cells[2].setValue(node.getProperty(ParamIds.TAP));
    }

    /**
     * Releases the source and group selectors; the output selector stays on the model.
     */
    @Override
    public void dispose() {
        slots.cells[1].dispose();
        slots.cells[2].dispose();
    }
}
