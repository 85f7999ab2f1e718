/*
 * Client for one device connection: bytes from the TCP link go through a BoxParser, which hands
 * decoded packets back to accept. After invoke starts the timer and sets state 0, the first
 * NamedBlob whose name contains config.xml is parsed into configReader and moves the state to 100.
 * Other packets get a descriptor reply, advance the frame cycle, or go to listener4. The
 * keep-alive timer sends the frame frameCycle selects, and incoming FloatArrayPackets advance that
 * selection.
 */
package blob.config;

import blob.boxes.BoxHandler;
import blob.boxes.BoxParser;
import blob.buffer.Uint32Buffer;
import blob.zf.ChannelFactory;
import blob.zf.Connection;
import blob.packet2.ColorTablePacket;
import blob.packet2.DescriptorPacket;
import blob.packet2.FloatArrayPacket;
import blob.packet2.NamedBlob;
import blob.packet2.Packet;
import blob.packet2.PacketHeader;
import blob.keepalive.KeepAliveTask;
import blob.ar.TcpTransport;
import blob.ar.Transport;
import blob.util.ListUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class MixerClient extends Connection<MixerClient> implements BoxHandler
{
	/**
	 * Shared by the timer, which reads current, and accept, which advances it.
	 */
	public static final class FrameCycle
	{
		final List<ColorTablePacket> frames;
		int current = 0;

		public FrameCycle(final List<ColorTablePacket> frames)
		{
			this.frames = frames;
		}
	}

	public final KeepAliveTask timer;
	public final String deviceName;
	private final BoxParser buffer = new BoxParser(new Uint32Buffer(1024));
	public ConfigReader configReader;
	public FrameCycle frameCycle;
	public BoxHandler listener4;

	public final TcpTransport link;

	public MixerClient(final String deviceName)
	{
		this.deviceName = deviceName;
		link = ChannelFactory.createSink(0);
		link.setHandler(this);
		// The link is the only transport of the connection state.
		state.transports = new Transport[]{link};
		// Parsed boxes come back to this object's accept methods.
		buffer.listener = this;

		// Starts with one empty color table, so the timer has a frame to send before any others
		// are set.
		frameCycle = new FrameCycle(ListUtil.toList(
			new ColorTablePacket(new PacketHeader())
		));

		timer = new KeepAliveTask(link, this, 6000, 80)
		{
			@Override
			public final byte[] createPayload()
			{
				return new byte[0];
			}

			@Override
			public final void onTimeout()
			{
				// An index past the end, for example after frameCycle is replaced by a shorter
				// list, falls back to the first frame.
				ColorTablePacket packet = frameCycle.current >= frameCycle.frames.size()
					? frameCycle.frames.get(0)
					: frameCycle.frames.get(frameCycle.current);

				link.send(packet.encode());
			}
		};
	}

	/**
	 * Stops the frame timer and closes the link; a handshake still waiting is aborted.
	 */
	public final void disconnect()
	{
		timer.stop();
		state.abort();
	}

	/**
	 * Needs configReader set and a config already parsed; an index with no pairing gives null.
	 */
	public final String nameOf(final int index)
	{
		return configReader.indexToName.get(index);
	}

	@Override
	public final void invoke()
	{
		timer.start();
		// State 0 is the only state in which accept takes the config blob.
		state.setState(0);
	}

	public final void sendPacket(final Packet packet)
	{
		link.send(packet.encode());
	}

	@Override
	public final void accept(final Packet packet)
	{
		if (packet instanceof FloatArrayPacket)
		{
			// Each float array counts as link activity for the timer and moves to the next frame
			// with wrap-around: with three frames, current goes 0, 1, 2, 0.
			timer.lastActivity = System.nanoTime();
			frameCycle.current = (frameCycle.current + 1) >= frameCycle.frames.size()
				? 0
				: frameCycle.current + 1;

			if (listener4 != null)
			{
				// The cast selects the FloatArrayPacket overload of the listener.
				listener4.accept((FloatArrayPacket) packet);
			}
		}
		else if (packet instanceof DescriptorPacket)
		{
			DescriptorPacket resp = (DescriptorPacket) packet;
			// The received descriptor object is rewritten in place and sent back as the reply,
			// with a fixed name and this client's device name as label.
			resp.id = 1;
			resp.kind = 0;
			resp.flags = 3;
			resp.valueA = 0;

			resp.name = "MixingStation";
			resp.label = deviceName;
			sendPacket(resp);
		}
		else if (packet instanceof NamedBlob && state.state == 0)
		{
			// Reached only while the state is 0; later NamedBlobs fail that test and fall through
			// to listener4.
			NamedBlob blob = (NamedBlob) packet;

			if (blob.name.contains("config.xml"))
			{
				try
				{
					Uint32Buffer body = blob.body;
					Document document = ConfigReader.parseXml(body);
					// The blob's bytes are dropped once the document is built.
					body.wrap(new byte[0]);

					Node config = document.getElementsByTagName("Config").item(0);
					Node version = config.getAttributes().getNamedItem("Version");
					if (version != null)
					{
						configReader.version = version.getNodeValue();
					}

					// One device name gets the index-only walk, which resolves names through
					// pairings already in configReader; every other name gets the full naming
					// walk.
					if (deviceName.equals("TM30Pro-iPad"))
					{
						configReader.parseChildren(config);
					}
					else
					{
						configReader.parseParameters(config, "");
					}

					state.setState(100);
				}
				catch (IOException e)
				{
					// A config that cannot be parsed closes the connection.
					onClose();
				}
			}
		}
		else if (listener4 != null)
		{
			listener4.accept(packet);
		}
	}

	@Override
	public final void accept(final FloatArrayPacket packet)
	{
	}

	@Override
	public final void onPacket(final byte[] src, final int length, final InetAddress address, final int port)
	{
		buffer.process(src, 0, length);
	}
}
