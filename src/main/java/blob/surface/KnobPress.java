/*
 * A press switch for one channel knob on MIDI channel 0, numbered 32 plus the knob index, so knob
 * 0 uses 32; config may replace its title.
 */
package blob.surface;

import blob.config.ApplicationContext;
import blob.controls.Control;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;

public final class KnobPress extends Control {

	private final String name;

	public KnobPress(ServiceContext information, MidiDevice dataChannel, int index, String name) {
		super(information, dataChannel);
		this.name = name;
		title = "Ch knob Press-" + (index + 1);
		lastValue = -1;
		midiChannel = 0;
		setType(4);
		midiNumber = index + 32;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean load(ApplicationContext config) {
		title = config.get("name", title);
		return loadCommon(config);
	}
}
