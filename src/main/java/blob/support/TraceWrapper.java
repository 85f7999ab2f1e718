package blob.support;

import blob.device5.TypedDriver;
import blob.diagnostics.DumpingStream;
import blob.mixer25.MixerListener;
import blob.net.ByteCounter;
import blob.parser2.SysexBuffer;
import blob.payload2.ByteData;
import blob.payload2.Payload;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/**
 * Passes every MIDI message on to the wrapped listener or driver and, between begin and end, writes
 * it as a line to a trace file in the diagnostic folder.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class TraceWrapper<T> implements MixerListener, TypedDriver
{
	/** Whether new ports get wrapped. */
	public static boolean enabled;

	private final String name;
	private final T target;
	private BufferedWriter trace;

	public TraceWrapper(String name, T target)
	{
		this.name = name;
		this.target = target;
	}

	public synchronized void begin()
	{
		end();
		try
		{
			File file = new File(DumpingStream.getDumpDirectory().dir, "midi-" + name + "-" + System.nanoTime() + ".txt");
			trace = new BufferedWriter(new FileWriter(file, false));
		}
		catch(IOException e)
		{
			trace = null;
		}
	}

	public synchronized void end()
	{
		if(trace == null)
			return;
		try
		{
			trace.close();
		}
		catch(IOException e)
		{
		}
		trace = null;
	}

	private synchronized void write(String line)
	{
		if(trace == null)
			return;
		try
		{
			trace.write(System.currentTimeMillis() + " " + line);
			trace.newLine();
			trace.flush();
		}
		catch(IOException e)
		{
			end();
		}
	}

	private static String hex(byte[] data, int length)
	{
		StringBuilder sb = new StringBuilder(length * 3);
		for(int i = 0; i < length; i++)
		{
			if(i > 0)
				sb.append(' ');
			sb.append(Character.forDigit((data[i] >> 4) & 0xF, 16)).append(Character.forDigit(data[i] & 0xF, 16));
		}
		return sb.toString();
	}

	private MixerListener listener()
	{
		return (MixerListener)target;
	}

	private TypedDriver driver()
	{
		return (TypedDriver)target;
	}

	@Override
	public void onMessage(SysexBuffer message)
	{
		write("sysex " + hex(message.getData(), message.getWriteOffset()));
		listener().onMessage(message);
	}

	// The parsers call these by their own names (a note off or a note on at 0 is onNoteOn, a
	// controller onAftertouch); each line names the MIDI message.
	@Override
	public void onNoteOn(int port, int channel, int note)
	{
		write("noteOff " + port + " " + channel + " " + note);
		listener().onNoteOn(port, channel, note);
	}

	@Override
	public void onControlChange(int port, int cc, int value)
	{
		write("noteOn " + port + " " + cc + " " + value);
		listener().onControlChange(port, cc, value);
	}

	@Override
	public void onPitchBend(int port, int channel, int value)
	{
		write("polyPressure " + port + " " + channel + " " + value);
		listener().onPitchBend(port, channel, value);
	}

	@Override
	public void onAftertouch(int port, int channel, int value)
	{
		write("controlChange " + port + " " + channel + " " + value);
		listener().onAftertouch(port, channel, value);
	}

	@Override
	public void onParamChange(int sender, int param)
	{
		write("programChange " + sender + " " + param);
		listener().onParamChange(sender, param);
	}

	@Override
	public void onSend(int sender, int bus)
	{
		write("channelPressure " + sender + " " + bus);
		listener().onSend(sender, bus);
	}

	@Override
	public void onSelect(int sender, int state)
	{
		write("pitchBend " + sender + " " + state);
		listener().onSelect(sender, state);
	}

	@Override
	public void onSysex(int status, int length, int checksum)
	{
		write("sysexInfo " + status + " " + length + " " + checksum);
		listener().onSysex(status, length, checksum);
	}

	@Override
	public void onChannelMessage(int status, int data1, int data2)
	{
		write("channelMessage " + status + " " + data1 + " " + data2);
		listener().onChannelMessage(status, data1, data2);
	}

	@Override
	public void onTick(int position)
	{
		listener().onTick(position);
	}

	@Override
	public void sendMessage(Payload message)
	{
		// A byte payload's first byte is the command nibble; the bytes after it are sent.
		if(message instanceof ByteData)
		{
			byte[] bytes = ((ByteData)message).bytes;
			write("out " + hex(Arrays.copyOfRange(bytes, 1, bytes.length), bytes.length - 1));
		}
		else
			write("out " + message);
		driver().sendMessage(message);
	}

	@Override
	public void sendBytes(byte[] midiData)
	{
		write("out " + hex(midiData, midiData.length));
		driver().sendBytes(midiData);
	}

	@Override
	public ByteCounter getInfo()
	{
		return driver().getInfo();
	}

	@Override
	public void start() throws DriverException
	{
		driver().start();
		begin();
	}

	@Override
	public void stop()
	{
		end();
		driver().stop();
	}
}
