/*
 * Runs a UDP session with the console in two phases kept in the shared state value. requestConfig
 * sets state 0 and polls for channel counts and mode arrays, with each answer written into
 * consoleState by a callback; once every request has a value it sets state 100. While state is 0,
 * onPacket offers each message to the pending requests by label; after that, messages go to the
 * listener if one is set.
 */
package blob.mixer.protocol;

import blob.util.Functions.MenuOwner;
import blob.osc2.MessageCodec;
import blob.ar.Transport;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.message.KeyValue;
import blob.model2.ValueModel;
import blob.convert.Converters;
import blob.param.ParamFactory;
import blob.net.PacketParseListener;
import blob.zf.Connection;

import java.net.InetAddress;

public final class ConsoleConnection extends Connection<ConsoleConnection> {
	/**
	 * Holds an integer value filled by setKeyValue; replyPattern is the string sent to ask for
	 * that value.
	 */
	static class ConfigRequest extends ParamFactory<Integer> {
		final String replyPattern;

		protected ConfigRequest(String path, String replyPattern) {
			super(null, path, null, Converters.INTEGER);
			this.replyPattern = replyPattern;
		}
	}

	static final class IntRequest extends ConfigRequest {
		protected IntRequest(String path, String replyPattern, final MenuOwner<Integer> handler) {
			super(path, replyPattern);
			this.handler = handler;
		}

		final MenuOwner<Integer> handler;

		@Override
		public final void setKeyValue(KeyValue value) {
			super.setKeyValue(value);
			// The handler gets the value field as it stands after super.setKeyValue has stored it.
			handler.exec(this.value);
		}
	}

	static final class ArrayRequest extends ConfigRequest {
		protected ArrayRequest(String path, String replyPattern, final MenuOwner<int[]> handler) {
			super(path, replyPattern);
			this.handler = handler;
		}

		final MenuOwner<int[]> handler;

		@Override
		public final void setKeyValue(KeyValue value) {
			super.setKeyValue(value);
			// A message with no argument list counts as one argument, so a single mode still
			// becomes a one-element array. Each argument must be a Number, or the cast throws.
			Object[] args = value.args != null ? value.args : new Object[]{value.value};
			int[] result = new int[args.length];
			for (int i = 0; i < args.length; i++) {
				result[i] = ((Number) args[i]).intValue();
			}
			handler.exec(result);
		}
	}

	final ConsoleState consoleState = new ConsoleState();
	/**
	 * Every packet is parsed into this one object, so a listener sees it overwritten by the next
	 * packet.
	 */
	private final KeyValue packet = new KeyValue();
	/**
	 * The array is empty until requestConfig runs, so packets that arrive earlier match nothing.
	 */
	private ConfigRequest[] requests = new ConfigRequest[0];
	PacketParseListener<KeyValue> listener;
	final UdpTransportImpl transport;
	private final MessageCodec decoder = new MessageCodec();

	public ConsoleConnection(UdpTransportImpl t) {
		this.transport = t;
		// The connection's shared state lists this transport as its only one.
		state.transports = new Transport[]{t};
	}

	public final void requestConfig() throws TransportException {
		transport.setHandler(this);
		state.setState(0);
		// Each callback writes one field of consoleState, and the three array requests replace the
		// mode arrays outright.
		requests = new ConfigRequest[]{
				new IntRequest("/Console/Input_Channels", "/Console/Channels/?", value -> consoleState.inputChannels = value),
				new IntRequest("/Console/Aux_Outputs", "/Console/Channels/?", value -> consoleState.auxOutputs = value),
				new IntRequest("/Console/Group_Outputs", "/Console/Channels/?", value -> consoleState.groupOutputs = value),
				new IntRequest("/Console/Control_Groups", "/Console/Channels/?", value -> consoleState.controlGroups = value),
				new IntRequest("/Console/Matrix_Inputs", "/Console/Channels/?", value -> consoleState.matrixInputs = value),
				new IntRequest("/Console/Matrix_Outputs", "/Console/Channels/?", value -> consoleState.matrixOutputs = value),
				new IntRequest("/Console/Talkback_Outputs", "/Console/Channels/?", value -> consoleState.talkbackOutputs = value),

				new ArrayRequest("/Console/Aux_Outputs/modes", "/Console/Aux_Outputs/modes/?", value -> consoleState.auxOutputModes = value),
				new ArrayRequest("/Console/Input_Channels/modes", "/Console/Input_Channels/modes/?", value -> consoleState.inputChannelModes = value),
				new ArrayRequest("/Console/Group_Outputs/modes", "/Console/Group_Outputs/modes/?", value -> consoleState.groupOutputModes = value),
		};

		try {
			// Ask again for the first value still missing until every request has its answer
			for (int i = 0; i < 100; i++) {
				boolean complete = true;
				for (ConfigRequest request : requests) {
					if (request.getValue() == null) {
						transport.send(MessageCodec.encodeString(request.replyPattern));
						complete = false;
						break;
					}
				}
				if (complete) {
					state.setState(100);
					return;
				}
				// A closed state ends the poll quietly, with no exception and without reaching
				// state 100.
				if(state.closed)
				return;
				Thread.sleep(500);
			}
			throw new TransportException("Timeout while requesting config");
		} catch (InterruptedException x) {
			throw new TransportException(x);
		}
	}

	@Override
	public final void onClose() {
		state.setState(0);
	}

	@Override
	public final void onPacket(byte[] packetBuf, int totalLen, InetAddress address, int port) {
		decoder.parseMessage(packetBuf, 0, totalLen, packet);
		if (state.state == 0) {
			for (final ValueModel request : requests) {
				if (request.getLabel().equals(packet.key)) {
					request.setKeyValue(packet);
					return;
				}
			}
		} else if (listener != null) {
			listener.onPacketParsed(packet);
		}
	}

	public final void sendBytes(byte[] bytes) { transport.send(bytes); }

	@Override
	public final void invoke() {
		state.abort();
	}
}
