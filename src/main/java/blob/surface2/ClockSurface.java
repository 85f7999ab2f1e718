/*
 * Surface on port 0 that adds one clock control named midi-clock to the group. It reports itself
 * disabled and otherwise keeps the forwarding and defaults of BaseSurface.
 */
package blob.surface2;

import blob.clock.ClockControl;
import blob.mix.ServiceContext;
import blob.controls3.ControlBase;
import blob.device5.MidiDevice;

import java.util.ArrayList;
import java.util.List;

public final class ClockSurface extends BaseSurface {

	public ClockSurface(MidiDevice host) { super(host); }

	@Override
	public final int getPort() { return 0; }
	@Override
	public final List<ControlBase> createControls(ServiceContext host) {
		final List<ControlBase> list = new ArrayList<ControlBase>();
		list.add(new ClockControl(host, this.host, "midi-clock"));
		return list;
	}

	@Override public final boolean isEnabled() { return false; }
}
