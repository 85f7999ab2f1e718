/*
 * Binds one configured device to an input driver, an output driver and a current mode surface, and
 * that surface receives every incoming MIDI callback. Drivers attach through applyConnections,
 * onMessage and controlAdded only when their ids match the stored port serials. An output is
 * switched in only once an input is attached as well. That switch starts both drivers on a
 * background executor, then lets the surface prepare the output on the host task queue. Mode
 * changes also run on that queue: they wait for any pending output switch, rebuild the surface,
 * then reopen the previous output. Listeners hear attach, detach and busy-state changes.
 */
package blob.device5;

import blob.async.Promise;
import blob.async.TaskQueue;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.executors.BackgroundExecutors;
import blob.midi3.ControlGroup;
import blob.midi3.ElementListener;
import blob.midi3.MidiDeviceManager;
import blob.mixer.DeviceInfo;
import blob.mixer25.MixerListener;
import blob.refresh.Gated;
import blob.clock.ClockMode;
import blob.chord.ArpeggioMode;
import blob.chord.ChordMode;
import blob.sequencer.RecorderMode;
import blob.sequencer.SequencerMode;
import blob.parser2.SysexBuffer;
import blob.surface2.BaseSurface;
import blob.surface2.ClockSurface;
import blob.surface2.ControlMode;
import blob.surface2.ControlSurface;
import blob.support.DeviceList;

import java.util.ArrayList;
import java.util.List;

public final class MidiDevice implements MixerListener, Gated, ElementListener
{
	public final MidiDeviceManager registry;

	public String deviceId;
	public String name = "";
	/**
	 * Must be set before loadState, any mode switch or start, since all of them use it and its
	 * host task queue.
	 */
	public ControlGroup persistence;

	/**
	 * Set by start and stop; switchMode starts the new surface and the persistence only while this
	 * is true.
	 */
	private boolean running;
	public int busyState = 0; // 0 = changing mode, 1 = ready

	/**
	 * Shared placeholders stand for no driver and are compared by identity, not by port id.
	 */
	public DriverWrapper inputDriver = DISCONNECTED_INPUT;
	public MidiDriver<?> outputDriver = DISCONNECTED_OUTPUT;

	/** Output that is switched in once an input is attached as well. */
	private MidiDriver<?> pendingOutput = DISCONNECTED_OUTPUT;

	/**
	 * Port ids this device wants; controlAdded and onMessage accept a driver only when its
	 * deviceId equals the matching one.
	 */
	public String inputPortSerial = "";
	public String outputPortSerial = "";
	public BaseSurface currentMode;

	/** Notified when drivers attach or detach and when the busy state changes. */
	private final List<DeviceListener> listeners = new ArrayList<>();
	/**
	 * Non-null while switchOutput is under way; setModeAsync waits on it before changing mode.
	 */
	private Promise<Void> pendingChange;

	public static final DriverWrapper DISCONNECTED_INPUT = new DriverWrapper();
	public static final MidiDriver<?> DISCONNECTED_OUTPUT = new PacketDriver();

	static
	{
		DISCONNECTED_INPUT.displayName = "[Disconnected]";
		DISCONNECTED_OUTPUT.displayName = "[Disconnected]";
	}

	public MidiDevice(MidiDeviceManager registry, String deviceId)
	{
		super();
		this.registry = registry;
		this.deviceId = deviceId;
	}

	public final DeviceInfo getInfo()
	{
		return this.persistence.deviceInfo;
	}

	/**
	 * These delegate to currentMode, which stays null until the first mode switch has run.
	 */
	@Override
	public final boolean isEnabled() {
		return this.currentMode.isEnabled();
	}

	@Override
	public final void flush()
	{
		this.currentMode.flush();
	}

	public final void addListener(DeviceListener listener)
	{
		// The same lock guards every notification loop, so an add or remove during a broadcast
		// waits for it to finish.
		synchronized(this.listeners)
		{
			this.listeners.add(listener);
		}
	}

	public final void removeListener(DeviceListener listener)
	{
		synchronized(this.listeners)
		{
			this.listeners.remove(listener);
		}
	}

	// Proxy methods for BaseSurface listeners
	public final void addListener(MixerListener listener)
	{
		// Registered on the current surface; switchMode copies the old surface's listeners into
		// each new one, so registrations survive mode changes.
		this.currentMode.addListener(listener);
	}

	public final void removeListener(MixerListener listener)
	{
		this.currentMode.removeListener(listener);
	}

	public final Promise<Void> setMode(int port)
	{
		// The interactive form; loadState uses the non-interactive one.
		return this.setModeAsync(port, true);
	}

	public final boolean loadState(ApplicationContext deviceNode) throws ApiException
	{
		// Each stored value falls back to the current one when absent.
		this.deviceId = deviceNode.getString("id", this.deviceId);
		this.name = deviceNode.getString("name", this.name);

		// Blocks until the switch, output reopening included, has finished, so the settings below
		// load into the new surface; a missing driverId gives 0, which selects ClockSurface.
		this.setModeAsync(deviceNode.getInt("driverId", 0), false).await();
		ApplicationContext controls = deviceNode.getSection("cm");
		boolean visible = this.persistence.loadSettings(this.currentMode, controls);

		this.inputPortSerial =  deviceNode.getString("inputPortSerialNr", this.inputPortSerial);
		this.outputPortSerial =  deviceNode.getString("outputPortSerialNr", this.outputPortSerial);

		// Normalised so the serials are never null after loading.
		if(this.inputPortSerial == null)
			this.inputPortSerial = "";
		if(this.outputPortSerial == null)
			this.outputPortSerial = "";

		this.registry.notifyDeviceAdded(this);
		return visible;
	}

	public final void start()
	{
		// The running flag also tells later mode switches to start their new surface.
		this.running = true;
		this.currentMode.start();
		this.persistence.start();
	}

	public final void stop()
	{
		this.running = false;
		this.currentMode.stop();
		this.persistence.stop();
	}

	public final void setInputPortSerial(String deviceId)
	{
		if(deviceId == null)
			deviceId = "";
		// A current input that no longer matches is detached; the driver for the new port attaches
		// later, when it is offered to controlAdded.
		if(!this.inputDriver.deviceId.equals(deviceId) && this.inputDriver != DISCONNECTED_INPUT)
			this.controlRemoved(this.inputDriver);
		this.inputPortSerial = deviceId;
	}

	public final void setOutputPortSerial(String deviceId)
	{
		if(deviceId == null)
			deviceId = "";
		if(!this.outputDriver.deviceId.equals(deviceId) && this.outputDriver != DISCONNECTED_OUTPUT)
			disconnectOutput(this.outputDriver);
		// A waiting output for the old port is forgotten too, so a later input attach cannot
		// switch it in.
		if(!this.pendingOutput.matchesId(deviceId))
			this.pendingOutput = DISCONNECTED_OUTPUT;
		this.outputPortSerial = deviceId;
	}

	public final void applyConnections(DeviceList<DriverWrapper> controls, DeviceList<MidiDriver<?>> elements)
	{
		TaskQueue tasks = this.persistence.host.taskQueue();
		// Posted to the task queue so attaching keeps order with mode switches; every driver is
		// offered, and only those matching the serials attach.
		tasks.post(() -> {
			for(DriverWrapper input : controls)
				controlAdded(input);
			// onMessage with a MidiDriver is the output-arrived handler.
			for(MidiDriver output : elements)
				onMessage(output);
		});
	}

	@Override
	public final void onMessage(MidiDriver<?> output)
	{
		// A matching output replaces the current real one, but it is only held pending until an
		// input is attached too.
		if(this.outputDriver == output)
			return;
		if(!output.matchesId(this.outputPortSerial))
			return;
		if(this.outputDriver != DISCONNECTED_OUTPUT)
			this.disconnectOutput(this.outputDriver);
		this.pendingOutput = output;

		if(this.isOutputSwitchable(pendingOutput))
			this.switchOutput(pendingOutput);
	}

	@Override
	public final void controlAdded(DriverWrapper input)
	{
		if(inputDriver == input)
			return;
		if(!input.matchesId(inputPortSerial))
			return;

		if(inputDriver != DISCONNECTED_INPUT)
			controlRemoved(inputDriver);

		inputDriver = input;
		// From here on, the input's callbacks flow into this device and on to the current surface.
		input.setSink(this);

		synchronized(listeners)
		{
			for(DeviceListener listener : listeners)
				listener.onInputAttached();
		}

		// An output that arrived before its input is switched in now; without one the input opens
		// alone.
		if(isOutputSwitchable(pendingOutput))
			switchOutput(pendingOutput);
		else
			BackgroundExecutors.ResourceLoader.executor().submit(() -> input.setEnabled(true));
	}

	private Promise<Void> switchOutput(MidiDriver<?> outputDriver)
	{
		// Busy state 0 means a switch is already under way, or no mode switch has finished yet, so
		// no second switch starts and the call resolves at once.
		if(busyState == 0)
			return Promise.resolved(null);

		// Stored so setModeAsync waits for this switch before changing mode.
		this.pendingChange = new Promise<>();
		final Promise<Void> promise = pendingChange;
		setBusyState(0);

		// The drivers start on a background executor rather than the task queue, output before
		// input.
		BackgroundExecutors.ResourceLoader.executor().submit(() -> {
			outputDriver.setEnabled(true);
			inputDriver.setEnabled(true);

			// Inside these lambdas outputDriver is the parameter; the field is written only
			// through this.
			final TaskQueue tasks = persistence.host.taskQueue();
			tasks.post(() -> {
				// The field holds the placeholder while the surface prepares; a driver whose start
				// failed was dropped by DriverHolder and is not open, so preparation is skipped.
				this.outputDriver = DISCONNECTED_OUTPUT;
				(outputDriver.isOpen() ? currentMode.prepare(outputDriver) : Promise.resolved(null))
				.then((_null) -> tasks.post(() -> {
					// Back on the task queue the output is installed and the device marked ready;
					// listeners are told, then the promise resolves and pendingChange is cleared.
					this.outputDriver = outputDriver;
					setBusyState(1);

					synchronized(listeners)
					{
						for(DeviceListener listener : listeners)
							listener.onOutputAttached();
					}
					promise.resolve(null);
					pendingChange = null;
				}));
			});
		});
		return promise;
	}

	private boolean isOutputSwitchable(MidiDriver output)
	{
		return this.inputDriver != DISCONNECTED_INPUT && output != DISCONNECTED_OUTPUT;
	}

	@Override
	public final void controlRemoved(DriverWrapper input)
	{
		if(inputDriver != input)
			return;

		// Disabled and unhooked before the placeholder takes its place; the output is left
		// attached.
		input.setEnabled(false);
		input.setSink(null);
		inputDriver = DISCONNECTED_INPUT;

		synchronized(listeners)
		{
			for(DeviceListener listener : listeners)
				listener.onInputDetached();
		}
	}

	@Override
	public final void disconnectOutput(MidiDriver<?> driver)
	{
		if(outputDriver != driver)
			return;
		driver.setEnabled(false);
		synchronized(listeners)
		{
			// Both the current and the waiting output are reset inside the listener lock, before
			// listeners are told.
			outputDriver = DISCONNECTED_OUTPUT;
			pendingOutput = DISCONNECTED_OUTPUT;

			for(DeviceListener listener : listeners)
				listener.onOutputDetached();
		}
	}

	private Promise<Void> setModeAsync(int port, boolean isInteractive)
	{
		final TaskQueue taskQueue = this.persistence.host.taskQueue();
		return taskQueue.supplyFlat(() -> {
			// If an output switch is pending, its promise is awaited and the mode switch is queued
			// again, so switchMode does not start while that switch is under way.
			if(this.pendingChange != null)
			{
				return this.pendingChange.thenFlat((_null) -> {
					return taskQueue.supplyFlat(() -> {
						return switchMode(port, isInteractive);
					});
				});
			}
			return switchMode(port, isInteractive);
		});
	}

	private Promise<Void> switchMode(int port, boolean isInteractive)
	{
		BaseSurface oldMode = this.currentMode;
		if(oldMode != null)
		{
			// Same port: nothing is rebuilt and the drivers stay as they are.
			if(oldMode.getPort() == port)
				return Promise.resolved(null); // no change
			oldMode.stop();
		}

		BaseSurface m;
		// Ports 1 to 7 each pick a surface, so 3 builds a ChordMode; any other value, such as 0,
		// gives ClockSurface.
		switch(port)
		{
		case 1:
			m = new ControlSurface(this);
			break;
		case 2:
			m = new ArpeggioMode(this);
			break;
		case 3:
			m = new ChordMode(this);
			break;
		case 4:
			m = new SequencerMode(this);
			break;
		case 5:
			m = new RecorderMode(this);
			break;
		case 6:
			m = new ClockMode(this);
			break;
		case 7:
			m = new ControlMode(this);
			break;
		default:
			m = new ClockSurface(this);
		}

		if(oldMode != null)
		{
			List oldListeners = oldMode.listeners;
			synchronized(m.listeners)
			{
				m.listeners.addAll(oldListeners);
			}
		}

		this.currentMode = m;
		// Remembered so the same output can be reopened once the new surface is attached.
		MidiDriver<?> oldOutput = this.outputDriver;

		// Both drivers are stopped and the output field is cleared before the new surface
		// attaches.
		this.outputDriver.setEnabled(false);
		this.inputDriver.setEnabled(false);
		this.outputDriver = DISCONNECTED_OUTPUT;
		this.persistence.stop();

		m.attach(oldMode, this.persistence, isInteractive);
		// Surfaces are told about a loaded project only when the host's player is a Project.
		if(this.persistence.host.getPlayer() instanceof blob.project.Project)
			m.onProjectLoaded((blob.project.Project) this.persistence.host.getPlayer());
		if(this.running)
		{
			this.persistence.start();
			m.start();
		}
		if(this.registry != null)
			this.registry.updateActivity();

		// Reopening goes through switchOutput, which keeps the device busy until the new surface
		// has prepared the output.
		if(this.isOutputSwitchable(oldOutput))
		{
			return this.switchOutput(oldOutput);
		}
		else
		{
			// With no output to reopen, the device is ready at once and its input opens alone.
			BackgroundExecutors.ResourceLoader.executor().submit(() -> inputDriver.setEnabled(true));
			this.setBusyState(1);
			return Promise.resolved(null);
		}
	}

	private void setBusyState(int state)
	{
		// The field is written before listeners are notified, so they can read busyState in the
		// callback.
		this.busyState = state;
		synchronized(listeners)
		{
			for(DeviceListener listener : listeners)
				listener.onBusyStateChanged();
		}
	}

	@Override
	public final void onMessage(SysexBuffer message)
	{
		// Incoming callbacks come from the input wrapper that controlAdded made this device the
		// sink of, and they go to whichever surface is current.
		this.currentMode.onMessage(message);
	}

	@Override
	public final void onNoteOn(int channel, int note, int velocity)
	{
		this.currentMode.onNoteOn(channel, note, velocity);
	}

	@Override
	public final void onControlChange(int channel, int controller, int value)
	{
		this.currentMode.onControlChange(channel, controller, value);
	}

	@Override
	public final void onPitchBend(int channel, int lsb, int msb)
	{
		this.currentMode.onPitchBend(channel, lsb, msb);
	}

	@Override
	public final void onAftertouch(int channel, int pressure, int note)
	{
		this.currentMode.onAftertouch(channel, pressure, note);
	}

	@Override
	public final void onParamChange(int channel, int program)
	{
		this.currentMode.onParamChange(channel, program);
	}

	@Override
	public final void onSend(int channel, int data)
	{
		this.currentMode.onSend(channel, data);
	}

	@Override
	public final void onSelect(int channel, int data)
	{
		this.currentMode.onSelect(channel, data);
	}

	@Override
	public final void onSysex(int channel, int parameter, int value)
	{
		this.currentMode.onSysex(channel, parameter, value);
	}

	@Override
	public final void onChannelMessage(int channel, int parameter, int value)
	{
		this.currentMode.onChannelMessage(channel, parameter, value);
	}

	@Override
	public final void onTick(int bpm)
	{
		this.currentMode.onTick(bpm);
	}
}
