/*
 * Turns a raw MIDI byte stream into sink callbacks. Bytes from 0xF0 through 0xF7 are gathered into
 * the sysex buffer, and other status bytes become channel events. Control changes also pass
 * through the RPN decoder. Sysex state lives in fields, so a message split across several feed
 * calls is joined up.
 */
package blob.parser2;

import blob.parser2.ChannelState;
import blob.crash.CrashLogger;
import blob.buffer.BinaryBuffer;
import blob.mixer25.MixerListener;

public final class MidiParser
{
	public final MixerListener sink;
	public final SysexBuffer sysex = new SysexBuffer(10);
	private final BinaryBuffer input = new BinaryBuffer(0);
	public final ChannelState channelState = new ChannelState();
	public final RpnDecoder rpn;
	private boolean inSysex = false;
	public final Ticker ticker;

	public MidiParser(MixerListener sink, Ticker ticker)
	{
		this.sink = sink;
		this.ticker = ticker;
		this.rpn = new RpnDecoder(sink);
	}

	public final void feed(byte[] array, int length)
	{
		this.input.wrap(array);
		parse(length);
	}

	@SuppressWarnings("incomplete-switch")
	private void parse(int length)
	{
		try
		{
			while(this.input.getReadOffset() < length)
			{
				byte status = this.input.readByte();
				if(status == (byte)0xF0)
				{
					// The start byte is stored so the sink receives the whole message.
					this.sysex.writeByte(status);
					this.inSysex = true;
				}
				else if(status == (byte)0xF7)
				{
					this.sysex.writeByte(status);
					// The sink gets the buffer before it is cleared, so a sink that keeps the
					// message must copy it during the call.
					this.sink.onMessage(this.sysex);
					this.sysex.clear();
					this.inSysex = false;
				}
				else if(this.inSysex)
				{
					this.sysex.writeByte(status);
				}

				//event mode
				else
				{
					// The high nibble is the command and the low nibble the channel, so 0x93 is
					// command 9 on channel 3.
					int command = (status & 0xF0) >> 4;
					int channel;
					int note;
					int data2;
					// System status bytes from 0xF4 up carry no data byte; a clock pulse ticks the
					// ticker.
					if((status & 0xFF) >= 0xF4)
					{
						if(status == (byte)0xF8)
							this.ticker.tick();
						continue;
					}
					// Program change carries a single data byte and is passed on as onParamChange.
					if(command == 0xC)
					{
						note = this.input.readByte() & 0xFF;
						this.sink.onParamChange(status & 0xF, note);
						continue;
					}

					channel = status & 0xF;
					// Every other command except 0xD is read with two data bytes, running status is not
					// supported, and a message cut off at the end of the array fails the read.
					note = this.input.readByte() & 0xFF;
					data2 = command == 0xD ? 0 : this.input.readByte() & 0xFF;
					switch(command)
					{
					case 0x8:
						this.sink.onNoteOn(channel, note, data2);
						break;
					case 0x9:
						if(data2 == 0)
							this.sink.onNoteOn(channel, note, data2);
						else
							this.sink.onControlChange(channel, note, data2);
						break;
					case 0xa:
						this.sink.onPitchBend(channel, note, data2);
						break;
					case 0xb:
						this.rpn.onControlChange(channel, note, data2);
						this.sink.onAftertouch(channel, note, data2);
						break;
					case 0xd:
						this.sink.onSend(channel, note);
						break;
					case 0xe:
						// Two 7-bit bytes, low first, so 0x00 0x40 gives 8192.
						this.sink.onSelect(channel, note | data2 << 7);
						break;
					}
				}
			}
		}
		catch(Throwable ex)
		{
			// Any exception stops parsing the rest of this array; inSysex and the sysex buffer
			// keep whatever state they had.
			ex.printStackTrace();
			CrashLogger.report(ex);
		}
	}
}
