/*
 * Input-side driver holder that passes every incoming MIDI callback to one target, normally the
 * MidiDevice it is attached to. While no target is set, it does nothing with them. When tracing is
 * on, setSink wraps the target in a TraceWrapper named after the port. Enabling, disabling or
 * disconnecting then marks that trace's begin and end.
 */
package blob.device5;

import blob.mixer25.MixerListener;
import blob.parser2.SysexBuffer;
import blob.support.TraceWrapper;

public class DriverWrapper extends DriverHolder<Driver> implements MixerListener
{
	/** Receives the incoming messages. */
	private MixerListener target;

	@Override
	public final synchronized void setEnabled(boolean e)
	{
		// The holder runs first, so the trace still begins when enabling failed and the driver was
		// dropped.
		super.setEnabled(e);
		if(TraceWrapper.enabled)
			if(this.target instanceof TraceWrapper)
			{
				if(e)
					((TraceWrapper)target).begin();
				else
					((TraceWrapper)target).end();
			}
	}

	@Override
	public final void disconnect()
	{
		super.disconnect();
		if(TraceWrapper.enabled)
			if(this.target instanceof TraceWrapper)
				((TraceWrapper)this.target).end();
	}

	public final void setSink(MidiDevice target)
	{
		if(TraceWrapper.enabled)
		{
			// Any earlier trace is ended before the target is replaced; with a null target the
			// code falls through and clears the target.
			if(this.target instanceof TraceWrapper)
				((TraceWrapper)this.target).end();
			if(target != null)
			{
				// The trace name is in- plus the display name and the port id, so name Keys and id
				// 3 give in-Keys3.
				this.target = new TraceWrapper<>("in-" + this.displayName + this.deviceId, target);
				return;
			}
		}
		this.target = target;
	}

	@Override
	public final void onMessage(SysexBuffer buffer)
	{
		// Callbacks that arrive with no target, before setSink or after setSink(null), are
		// dropped.
		if(this.target != null)
			this.target.onMessage(buffer);
	}

	@Override
	public final void onNoteOn(int channel, int note, int velocity)
	{
		if(this.target != null)
			this.target.onNoteOn(channel, note, velocity);
	}

	@Override
	public final void onControlChange(int channel, int controller, int value)
	{
		if(this.target != null)
			this.target.onControlChange(channel, controller, value);
	}

	@Override
	public final void onPitchBend(int channel, int lsb, int msb)
	{
		if(this.target != null)
			this.target.onPitchBend(channel, lsb, msb);
	}

	@Override
	public final void onAftertouch(int channel, int pressure, int note)
	{
		if(this.target != null)
			this.target.onAftertouch(channel, pressure, note);
	}

	@Override
	public final void onParamChange(int channel, int program)
	{
		if(this.target != null)
			this.target.onParamChange(channel, program);
	}

	@Override
	public final void onSend(int channel, int data)
	{
		if(this.target != null)
			this.target.onSend(channel, data);
	}

	/**
	 * Unlike the other relays, this one is not final, so a subclass can override it.
	 */
	@Override
	public void onSelect(int channel, int data)
	{
		if(this.target != null)
			this.target.onSelect(channel, data);
	}

	@Override
	public final void onSysex(int channel, int parameter, int value)
	{
		if(this.target != null)
			this.target.onSysex(channel, parameter, value);
	}

	@Override
	public final void onChannelMessage(int channel, int parameter, int value)
	{
		if(this.target != null)
			this.target.onChannelMessage(channel, parameter, value);
	}

	@Override
	public final void onTick(int bpm)
	{
		if(this.target != null)
			this.target.onTick(bpm);
	}
}
