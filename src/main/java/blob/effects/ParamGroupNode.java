package blob.effects;

import blob.block.BlockIndex;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;

/**
 * The parameter block of an effect that takes slotCount slots of the rack; its parameters are
 * views of the effect's parameter slots, its sections groups of them.
 */
public abstract class ParamGroupNode<T> extends BlockIndex<T> {
    public final int slotCount;
    private final ControlBase sections = new ControlBase();

    protected ParamGroupNode(T effect, int slotCount) {
        super(effect);
        this.slotCount = slotCount;
    }

    /**
     * Adds the block's parameters and sections.
     */
    public abstract void build();

    public abstract String getCategory();

    @Override
    public void init() {
        build();
    }

    @Override
    public String getGroup() {
        return getCategory();
    }

    public void addSection(ParameterNode section, boolean validate) {
        sections.addChild(section, validate);
    }
}
