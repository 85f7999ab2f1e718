/*
 * The touch sensor of one fader, on number 104 plus the index on MIDI channel 0. Its momentary
 * mappings get a delay of 20, and configure sets up only the binding of the "momentary" mapping.
 */
package blob.surface;

import blob.config.ApplicationContext;
import blob.controls.Control;
import blob.editor.MixerEditor;
import blob.controls.ControlNode;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;
import java.util.Iterator;

public final class FaderTouch extends Control {

	private final String name;
	private final FaderControl fader;

	public FaderTouch(ServiceContext information, MidiDevice dataChannel, int index, String name, FaderControl fader) {
		super(information, dataChannel);
		this.fader = fader;
		this.name = name;
		title = "Fader Touch-" + (index + 1);
		lastValue = -1;
		inputMode = 0;
		midiChannel = 0;
		setType(4);
		midiNumber = index + 104;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void initMappings() {
		super.initMappings();
		Iterator<ControlNode> iter = getMappings().iterator();
		while (iter.hasNext()) {
			ControlNode node = iter.next();
			// Each node starts at zero, so only the two momentary modes keep a delay.
			node.delay = 0;
			if (node.mode.equals("momentary") || node.mode.equals("momentaryInv")) {
				node.delay = 20;
			}
		}
	}

	@Override
	public void configure(ApplicationContext config, MixerEditor editor) {
		// The bindings of the other mappings are not configured here.
		ControlNode node = getMapping("momentary");
		node.binding.configure(config, editor);
	}

	@Override
	public boolean load(ApplicationContext config) {
		title = config.get("name", title);
		return loadCommon(config);
	}
}
