package blob.effects6;

import blob.block.BlockIndex;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One effect of the virtual internal fx: its parameters, read from the fx slots, and its child
 * nodes, either plain or stored under a key.
 */
public abstract class EffectBase extends BlockIndex<VirtualInternalFx> {

	protected final VirtualInternalFx fx;
	protected final ControlBase root = new ControlBase();
	private final Map<String, ControlBase> nodes = new LinkedHashMap<>();

	protected EffectBase(VirtualInternalFx fx) {
		super(fx);
		this.fx = fx;
	}

	public abstract void declareParameters();

	public abstract String getDisplayName();

	public abstract String getCategory();

	@Override
	public void init() {
		declareParameters();
	}

	@Override
	public String getName() {
		return getDisplayName();
	}

	@Override
	public String getGroup() {
		return getCategory();
	}

	public void addChild(ParameterNode node, boolean validate) {
		root.addChild(node, validate);
	}

	/**
	 * Stores the node under the key; a later node under the same key replaces it.
	 */
	public void addChild(ControlBase node, String key) {
		nodes.put(key, node);
	}

	/**
	 * The node stored under the key, or null.
	 */
	public ControlBase getChild(String key) {
		return nodes.get(key);
	}
}
