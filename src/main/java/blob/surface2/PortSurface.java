package blob.surface2;

import blob.controls3.ControlBase;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A mode of a MIDI device known only by its port: it adds no controls of its own.
 */
public abstract class PortSurface extends BaseSurface {
	private final int port;

	protected PortSurface(MidiDevice host, int port) {
		super(host);
		this.port = port;
	}

	@Override
	public final int getPort() { return port; }

	@Override
	public final List<ControlBase> createControls(ServiceContext host) {
		return new ArrayList<ControlBase>();
	}
}
