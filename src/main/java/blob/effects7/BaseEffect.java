package blob.effects7;

import blob.block.BlockIndex;
import blob.fx.FxHost;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An effect of a rack slot: its controls, made from the host's slots, and its groups of sections
 * by key.
 */
public abstract class BaseEffect extends BlockIndex<FxHost>
{
    protected final FxHost host;
    private final Map<String, ControlBase> groups = new LinkedHashMap<>();

    protected BaseEffect(FxHost host)
    {
        super(host);
        this.host = host;
    }

    public abstract void build();

    public abstract String getCategory();

    public abstract String getImageName();

    @Override
    public void init()
    {
        build();
    }

    @Override
    public String getGroup()
    {
        return getCategory();
    }

    public void addControl(String key, ValueModel<?> control)
    {
        addParam(key, control);
    }

    public <T> void addControl(TypedKey<T> key, ValueModel<T> control)
    {
        addParam(key.name, control);
    }

    /**
     * Stores the group under the key; a later group under the same key replaces it.
     */
    public void addGroup(ControlBase group, String key)
    {
        groups.put(key, group);
    }

    public ControlBase getGroup(String key)
    {
        return groups.get(key);
    }

    public boolean hasActions()
    {
        return false;
    }

    /**
     * Runs the effect's action of the index; an effect without actions has none to run.
     */
    public void onAction(int index, Object data)
    {
        throw new UnsupportedOperationException(getName() + " has no actions");
    }
}
