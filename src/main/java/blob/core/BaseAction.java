package blob.core;

import blob.async.Promise;
import blob.channel.Channel;
import blob.control.ControlNode;
import blob.layout.Slot;
import blob.list.ItemList;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;
import blob.nodes.NodeTree;
import blob.slot.SlotListener;
import blob.style.ColorValue;
import blob.tracks.Track;
import blob.tree2.TreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * An action that a control triggers: it is activated while a control uses it, reports its level
 * and on state to its listeners, and stores its settings.
 */
public abstract class BaseAction extends ControlNode implements Track {
	protected final String name;
	private String uid = UUID.randomUUID().toString();
	public boolean bound;
	private boolean enabled = true;
	private boolean active;
	private boolean ramping;
	private final List<SlotListener> listeners = new ArrayList<>();

	protected BaseAction(String name, ServiceContext context) {
		super(name, context);
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final String getUid() {
		return uid;
	}

	public abstract String getTitle();

	public String getSubtitle() {
		return "";
	}

	public String getText(String context) {
		return getTitle();
	}

	public String getCategory() {
		return "";
	}

	/**
	 * The kind of the action; 2 is an action on a mixer panel. Plain actions are of kind 0.
	 */
	public int getType() {
		return 0;
	}

	public ItemList<TreeNode> getSettingsMenu() {
		return new ItemList<>();
	}

	@Override
	public NodeTree getNodeTree() {
		return new NodeTree(getSettingsMenu());
	}

	public Object getTarget() {
		return null;
	}

	public Channel getChannel() {
		return null;
	}

	public Float getValue() {
		return getLevel();
	}

	public ColorValue getValueMapping() {
		return null;
	}

	/**
	 * An action drives no value of its own; a parameter does.
	 */
	public boolean isActive() {
		return false;
	}

	public ValueModel<?> getModel() {
		return null;
	}

	public String name() {
		return getTitle();
	}

	public boolean hasIndex() {
		return false;
	}

	public int index() {
		return 0;
	}

	public int stripCount() {
		return 0;
	}

	public List<Slot> slots() {
		return Collections.emptyList();
	}

	public String format(String pattern) {
		return pattern;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setRamping(boolean ramping) {
		this.ramping = ramping;
	}

	public abstract float getLevel();

	public abstract boolean isOn();

	public abstract void trigger(Object message);

	public abstract void setChannelMask(int channelMask);

	public abstract void setLevel(float value, Object message);

	public abstract boolean setState(boolean active, Object message);

	@Override
	public boolean onExecute(boolean active, Object sender) {
		return setState(active, sender);
	}

	public void attach() {
		onAttach();
	}

	public void detach() {
		setBound(false);
		onDetach();
	}

	/**
	 * Attached as a node (a macro's target), the action is activated, so that its own attach runs;
	 * activated, it attaches through the node's hook, with which a parameter starts.
	 */
	@Override
	public void onAttach() {
		activate();
	}

	@Override
	public void onDetach() {
		deactivate();
	}

	/**
	 * Attaches the action for its first user; later calls only give the resolved promise.
	 */
	public final Promise<Void> activate() {
		if (!active) {
			active = true;
			attach();
		}
		return Promise.resolved(null);
	}

	public final void deactivate() {
		if (active) {
			active = false;
			detach();
		}
	}

	public void refresh() {
		onRefresh();
	}

	public void onRefresh() {
	}

	public void shiftIndex() {
	}

	public final void addListener(SlotListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
		super.addListener(listener);
	}

	public final void removeListener(SlotListener listener) {
		listeners.remove(listener);
		super.removeListener(listener);
	}

	/**
	 * Sets whether the action reaches its target, and tells the listeners when that changes.
	 */
	protected final void setBound(boolean bound) {
		if (this.bound == bound)
			return;
		this.bound = bound;
		for (SlotListener listener : new ArrayList<>(listeners))
			listener.onSlotStateChanged(bound);
	}
}
