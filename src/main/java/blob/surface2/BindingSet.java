/*
 * Maps control ids to Binding actions and applies each one to the control found under that id in
 * the device registry. Subclasses fill the map in registerControls. assignAll rebuilds the map and
 * walks it in insertion order. assignOne registers only while the map is empty, then applies a
 * single entry.
 */
package blob.surface2;

import blob.mix.ServiceContext;
import blob.controls3.ControlBase;
import blob.control.ControlRegistry;
import blob.surface2.ChannelLayout;
import blob.device5.MidiDevice;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BindingSet {

	public final String name;
	public final ChannelLayout layout;
	public final ControlRegistry controls;
	/**
	 * Insertion order is kept, so assignAll assigns in the order registerControls added the
	 * entries.
	 */
	protected Map<String, Binding> bindings = new LinkedHashMap<String, Binding>();

	public BindingSet(MidiDevice device, ServiceContext host) {
		this.name = device.deviceId;
		this.layout = new ChannelLayout(host);
		this.controls = device.persistence.controls;
	}

	public void assignAll() {
		// Clearing first lets registerControls run again without entries left from an earlier
		// pass.
		this.bindings.clear();
		registerControls();
		for (Map.Entry<String, BindingSet.Binding> e : bindings.entrySet()) {
			ControlBase leaf;
			leaf = this.controls.find(e.getKey());
			e.getValue().assign(leaf);
		}
	}
	public void assignOne(String id) {
		ControlBase leaf;
		Binding bind;
		if (bindings.isEmpty()) registerControls();
		// An id with no registered binding does nothing.
		if ((bind = this.bindings.get(id)) == null) return;
		leaf = this.controls.find(id);
		bind.assign(leaf);
	}

	protected abstract void registerControls();


	/**
	 * Binding that keeps a position index for subclasses to use when they assign.
	 */
	public static abstract class IndexedBinding implements Binding {
		protected final int index;
		public IndexedBinding(int i) { this.index = i; }
	}

	public static interface Binding {
		public abstract void assign(ControlBase control);
	}
}
