package blob.block;

import blob.devices.DeviceBlock;
import blob.em.NodeMarker;
import blob.model2.ValueModel;
import blob.params.ParameterDef;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;
import blob.tree4.TypedKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A processing block of an effect or channel (a reverb, a delay, an equalizer): its name and group
 * and its parameters by key.
 */
public abstract class BlockIndex<T> extends ControlBase {
    protected final T effect;
    private final Map<String, ParameterNode> sections = new LinkedHashMap<>();

    public BlockIndex(T effect) {
        this.effect = effect;
    }

    /**
     * Adds the block's own parameters.
     */
    public abstract void init();

    public abstract String getName();

    public abstract String getGroup();

    public T getEffect() {
        return effect;
    }

    /**
     * The rack slot the block runs in: the index of its effect where that is a slot of a rack, 0
     * otherwise.
     */
    public int getIndex() {
        return effect instanceof DeviceBlock ? ((DeviceBlock) effect).getIndex() : 0;
    }

    /**
     * Whether the block has a setup of its own that can be reset; none here.
     */
    public boolean hasSetup() {
        return false;
    }

    /**
     * The first rack slot the block takes.
     */
    public int startIndex() {
        return getIndex();
    }

    /**
     * The channels and sections of the block that its views show one at a time, in tree order.
     */
    public List<NodeMarker> getSlots() {
        List<NodeMarker> slots = new ArrayList<>();
        collectSlots(this, slots);
        return slots;
    }

    private static void collectSlots(ParameterNode node, List<NodeMarker> slots) {
        if (!(node instanceof ControlBase)) {
            return;
        }
        for (ParameterNode child : ((ControlBase) node).getChildren()) {
            if (child instanceof NodeMarker) {
                slots.add((NodeMarker) child);
            } else {
                collectSlots(child, slots);
            }
        }
    }

    /**
     * The block's header: its label and type, shown above its parameters.
     */
    public ParameterDef header() {
        return getAttributes();
    }

    /**
     * Makes the block's parameters; the same as {@link #init()}.
     */
    public void build() {
        init();
    }

    /**
     * The parameter under the key, or null where the block has none.
     */
    public <V> ValueModel<V> getParam(String key) {
        return findProperty(key);
    }

    public <V> ValueModel<V> getParam(TypedKey<V> key) {
        return findProperty(key.name);
    }

    /**
     * The parameter under the key, the same as getParam.
     */
    public <V> ValueModel<V> getModel(TypedKey<V> key) {
        return getParam(key);
    }

    /**
     * Whether the block is an equalizer, shown in the equalizer views.
     */
    public boolean isEqualizer() {
        return false;
    }

    /**
     * Sets the part of the block at the index back to its defaults, the source being the origin of
     * the change; a block without a setup of its own ({@link #hasSetup()}) keeps its values.
     */
    public void reset(int index, Object source) {
    }

    /**
     * Applies a stored preset to the part of the block at the index; a block without presets keeps
     * its values.
     */
    public void applyPreset(int index, Object state) {
    }

    /**
     * Applies a stored preset to the part of the block at the index; the same as
     * {@link #applyPreset(int, Object)}.
     */
    public final void apply(int index, Object state) {
        applyPreset(index, state);
    }

    /**
     * Applies a stored state to the whole block; a block of one part applies it to that part.
     */
    public void applyState(Object state) {
        apply(0, state);
    }

    /**
     * Stores the section under the key; a later section under the same key replaces it.
     */
    public void addSection(ParameterNode section, String key) {
        sections.put(key, section);
    }

    /**
     * The section under the key, or null.
     */
    public ParameterNode getSection(String key) {
        return sections.get(key);
    }

    /**
     * The group of parameters under the name, or null where the block has none.
     */
    public ControlBase findGroup(String name) {
        return findNode(name);
    }

    public Map<String, ValueModel<?>> getParams() {
        synchronized (this) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(properties));
        }
    }
}
