package blob.links;

import blob.channel.Channel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The link flags of a strip by name and the model that tells whether any of them is on; a change
 * of a flag sets the linked state.
 */
public abstract class LinkSettings implements ChangeListener {
	private final Map<String, ValueModel> flags = new LinkedHashMap<>();
	private ValueModel<Boolean> activeModel;

	public void put(String name, ValueModel model) {
		flags.put(name, model);
	}

	public ValueModel get(String name) {
		return flags.get(name);
	}

	public void setActiveModel(ValueModel<Boolean> activeModel) {
		this.activeModel = activeModel;
	}

	public abstract void setLinked(boolean linked);

	/**
	 * The strip and the one it is linked to.
	 */
	public abstract Pair<Channel, Channel> getLinkedRange();

	@Override
	public void dataChanged(Object value, Object source) {
		setLinked(Boolean.TRUE.equals(value));
	}
}
