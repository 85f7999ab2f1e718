package blob.effect;

import blob.block.BlockIndex;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;

/**
 * An effect of a device: its controls, made from the device's parameter slots, under their keys,
 * and its child nodes.
 */
public abstract class EffectModel<T> extends BlockIndex<T> {
    protected final T device;
    private final ControlBase nodes = new ControlBase();

    public EffectModel(T device) {
        super(device);
        this.device = device;
    }

    /**
     * Adds the effect's controls.
     */
    public abstract void build();

    public abstract String name();

    public abstract String category();

    @Override
    public void init() {
        build();
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getGroup() {
        return category();
    }

    public void addChild(ParameterNode node, boolean validate) {
        nodes.addChild(node, validate);
    }
}
