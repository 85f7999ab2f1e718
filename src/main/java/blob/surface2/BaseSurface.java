/*
 * Base for a control surface on a MIDI device. It builds the surface's controls, installs them in
 * a control group, and passes each incoming mixer callback on to every registered MixerListener.
 * Each forwarding method holds the list's lock while it loops, so add and remove on another thread
 * wait for a delivery to finish. Subclasses supply the port and the control list, and they may
 * override start, stop, project loading, label mapping, accepts and prepare.
 */
package blob.surface2;

import blob.config.ApplicationContext;
import blob.async.Promise;
import blob.mix.ServiceContext;
import blob.controls3.ControlBase;
import blob.midi3.ControlGroup;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.mixer25.MixerListener;
import blob.project.Project;
import blob.refresh.Gated;
import blob.parser2.SysexBuffer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseSurface implements MixerListener, Gated {

	protected final MidiDevice host;
	/**
	 * Copy-on-write, so each loop walks a snapshot and a listener added or removed during delivery
	 * only sees later calls.
	 */
	public final List<MixerListener> listeners = new CopyOnWriteArrayList<MixerListener>();

	public BaseSurface(MidiDevice host) { this.host = host; }

	public abstract int getPort();

	/**
	 * A surface takes part in refreshes unless it says otherwise.
	 */
	@Override
	public boolean isEnabled() { return true; }

	public void start() {}
	public void stop() {}

	/**
	 * Removes the named controls of the group and adds this surface's
	 * controls in their place.
	 */
	public void attach(BaseSurface other, ControlGroup controls, boolean lcdActive) {
		// The index steps back after each removal so the element that moves into the freed spot is
		// checked as well; controls with a null name stay.
		for (int i = 0; i < controls.controls.size(); ++i)
			if (controls.controls.get(i).getName() != null)
				controls.removeControlAt(i--);
		// New controls are built for the group's context and appended after the kept ones.
		for (ControlBase ctl : createControls(controls.host))
			controls.addControl(ctl);
		// The result of accepts is not used here; by default it returns false.
		if (lcdActive) accepts(controls.host);
	}

	public final void addListener(MixerListener listener) {
		synchronized (listeners) {
			this.listeners.add(listener);
		}
	}
	public final void removeListener(MixerListener listener) {
		synchronized (listeners){
			this.listeners.remove(listener);
		}
	}
	public abstract List<ControlBase> createControls(ServiceContext host);
	public void onProjectLoaded(final Project project) {}

	@Override
	public void onMessage(SysexBuffer buff) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onMessage(buff);
		}
	}
	@Override
	public final void onNoteOn(int port, int channel, int note) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onNoteOn(port, channel, note);
		}
	}
	/**
	 * Along with onMessage this forwarder is not final, so a subclass can drop messages before
	 * calling super.
	 */
	@Override
	public void onControlChange(int port, int cc, int value) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onControlChange(port, cc, value);
		}
	}
	@Override
	public final void onPitchBend(int port, int channel, int value) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onPitchBend(port, channel, value);
		}
	}
	@Override
	public final void onAftertouch(int port, int channel, int value) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onAftertouch(port, channel, value);
		}
	}
	@Override
	public final void onParamChange(int sender, int param) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onParamChange(sender, param);
		}
	}
	@Override
	public final void onSend(int sender, int state) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onSend(sender, state);
		}
	}
	@Override
	public final void onSelect(int sender, int state) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onSelect(sender, state);
		}
	}
	@Override
	public final void onSysex(int id, int mode, int arg) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onSysex(id, mode, arg);
		}
	}
	@Override
	public final void onChannelMessage(int port, int id, int param) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onChannelMessage(port, id, param);
		}
	}
	@Override
	public final void onTick(int port) {
		synchronized (listeners) {
			for (final MixerListener listener : listeners)
				listener.onTick(port);
		}
	}

	/**
	 * Returns the label unchanged unless a subclass overrides it.
	 */
	public String mapLabel(String data) {
		return data;
	}
	public boolean accepts(ServiceContext ctx) { return false; }

	/**
	 * Needs no exchange with the device by default and returns an already resolved promise.
	 */
	public Promise<Void> prepare(MidiDriver<?> driver) { return Promise.resolved(null); }
}
