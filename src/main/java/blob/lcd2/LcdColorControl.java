/*
 * Control with no MIDI input of its own that copies the colour of a track into one slot of a
 * DisplayState. onChange moves its listener from the old colour model to the model of the track
 * bound to the first mapping. Each later value change, and each refresh, writes the model's
 * current value into the owner's slot, which the owner sends on its next flush.
 */
package blob.lcd2;

import blob.config.ApplicationContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.color.ColorState;
import blob.mix.ServiceContext;
import blob.controls3.ControlBase;
import blob.device5.MidiDevice;
import blob.controls.ControlNode;
import blob.tracks.Track;

public final class LcdColorControl extends ControlBase implements ChangeListener {

	private final int index;
	private final String name;
	private final DisplayState owner;
	private ValueModel<ColorState> binding;

	public LcdColorControl(ServiceContext host, MidiDevice d, int index, String name, DisplayState owner) {
		super(host, d);
		this.index = index;
		this.name = name;
		this.owner = owner;
		this.midiNumber = -1;
		// accepts below always returns false, so incoming messages never reach this control; the
		// title counts from 1, so index 0 shows as LCD Color-1.
		this.title = "LCD Color-" + (1+index);
	}

	@Override
	public final boolean accepts(int port, int channel, int code) { return false; }
	@Override
	public final void release() {
		// Unhooking the listener stops a released control from writing into the display state.
		super.release();
		if (binding != null)
			binding.removeListener(this);
	}
	@Override
	public final String getName() { return name; }
	@Override
	public final void initMappings() {
		// This single mapping is the one onChange reads at index 0.
		mappings.add(new ControlNode("main", "Color", 500, new int[] { 2, 4 }, new int[] { 2 }));
	}
	@Override
	public final ValueModel<?> getModel() { return null; }
	@Override
	public final void refresh() {
		if (binding != null)
			owner.setSlot(index, binding.getValue());
	}
	@Override public final void save(ApplicationContext host) {}
	@Override public final void setValue(int index) {}
	@Override
	public final void onChange(Object bind, int index, boolean reset) {
		// The old listener goes first so a rebound control stops hearing its previous track.
		if (binding != null)
			binding.removeListener(this);
		Track node; /* always taken from the first mode */
		if ((node = this.mappings.get(0).binding.getTrack()) != null) {
			ValueModel<?> tmp;
			(tmp = node.getModel()).addListener(this);
			// The cast is unchecked: the model must hold ColorState values, or refresh throws
			// ClassCastException when it passes the value to setSlot.
			binding = (ValueModel<ColorState>) tmp;
		}
		refresh();
	}
	@Override
	public final void dataChanged(Object value, Object source) {
		ColorState cs = (ColorState) value;
		// refresh reads the value from the binding again rather than using the argument.
		refresh();
	}
}
