package blob.device5;

import blob.payload2.Payload;
import blob.support.TraceWrapper;

/**
 * Output port holder that turns note and controller calls into four-value short messages for the
 * subclass to encode.
 */
public abstract class MidiDriver<T extends Payload> extends DriverHolder<TypedDriver<T>>
{
	@Override
	public final void setDriver(TypedDriver<T> driver)
	{
		if(TraceWrapper.enabled)
		{
			// When tracing is on, the driver is wrapped so every message it sends is recorded.
			TraceWrapper<TypedDriver<T>> traceWrapper = new TraceWrapper<>("out-" + this.displayName + this.deviceId, driver);
			super.setDriver(traceWrapper);
		}
		else
			super.setDriver(driver);
	}

	/** Sends a channel pressure command to the synth. */
	public final void channelPressure(int pressure)
	{
		// Unlike the other senders, this sends on channel 0 only and repeats the pressure value in
		// both data positions.
		this.sendShortMessage(0, 0xd0, 0xd0, pressure, pressure);
	}

	/** Sends a note on command to the synth. */
	public final void noteOn(int channel, int note, int velocity)
	{
		this.sendShortMessage(0, (byte)0x90, (byte)(0x90 | (channel & 0xF)), note, velocity);
	}

	/** Sends a note off command to the synth. */
	public final void noteOff(int channel, int note, int velocity)
	{
		this.sendShortMessage(0, 0x80, (0x80 | (channel & 0xF)) , note, velocity);
	}

	public final void controlChange(int channel, int controller, int value)
	{
		this.sendShortMessage(0, (byte)0xb0, (byte)(0xb0 | (channel & 0xF)), controller, value);
	}

	/** Sends a pitch bend command to the synth. */
	public final void pitchBend(int channel, int value)
	{
		// The 14-bit value is split low 7 bits first; 8192 becomes 0x00 and 0x40.
		this.sendShortMessage(0, 0xE0, (0xE0 | (channel & 0xF)), value & 0x7F, value >> 7 & 0x7F);
	}

	/** Sends a polyphonic aftertouch command to the synth. */
	public final void polyAftertouch(int channel, int note, int amount)
	{
		this.sendShortMessage(0, 0xa0, (0xa0 | (channel & 0xF)), note, amount);
	}

	public abstract void sendBytes(byte[] midiData);
	protected abstract void sendShortMessage(int device, int byte0, int byte1, int byte2, int byte3);
}
