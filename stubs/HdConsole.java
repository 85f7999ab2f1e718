/*
 * Stand-in for a console of the HD family (type 22) on loopback, for trying the program without a
 * console. It speaks what blob.midashd and blob.frame send and read: on the command port the
 * greeting (0xFF ... 0x7F, version 3.0, "NULL"), the READY command, PING answered with PONG and
 * data frames that each hold one protobuf Event (src/main/protobuf): a ParameterEvent sets the
 * values it carries, a ParameterRequest subscribes the client to the keys its identifier names,
 * one a line. Every answer comes from one parameter store (key -> ConsoleValue bytes, as sent): a
 * subscription is answered with one ParameterEvent of the stored values of its keys (empty where
 * none is stored), and a set is stored and passed on to the other clients subscribed to that key.
 * The meter port takes the greeting, READY and the subscription to a topic; with no audio here it
 * sends no meter frames. The store starts empty.
 *
 * Start: java stubs/HdConsole.java [port [meterPort]]   (defaults 9990 and 5555, the ports that
 * blob.midashd.MidasHdConnection and SubscriberConnection connect to; bound to 127.0.0.1 only);
 * then the program with -web=PORT and POST /app/mixers/connect {"consoleId":22,"ip":"127.0.0.1"}.
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class HdConsole {
	static final int FLAG_LONG = 2;
	static final int FLAG_COMMAND = 4;

	final Map<String, byte[]> store = new LinkedHashMap<>();
	final List<Client> clients = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9990;
		int meterPort = args.length > 1 ? Integer.parseInt(args[1]) : 5555;
		HdConsole console = new HdConsole();
		ServerSocket command = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		ServerSocket meters = new ServerSocket(meterPort, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> console.accept(meters, false), "meters").start();
		System.out.println("HdConsole listening on " + command.getLocalSocketAddress() + ", meters on "
				+ meters.getLocalSocketAddress());
		console.accept(command, true);
	}

	void accept(ServerSocket server, boolean commands) {
		while (true) {
			try {
				Socket socket = server.accept();
				socket.setTcpNoDelay(true);
				Client client = new Client(socket, commands);
				new Thread(client::run, "client " + socket.getPort()).start();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Stores the values of a ParameterEvent and passes each on to the other clients that
	 * subscribed to its key.
	 */
	void set(Client from, byte[] parameterEvent) {
		for (byte[] parameter : fields(parameterEvent, 1)) {
			String key = new String(field(parameter, 1), StandardCharsets.UTF_8);
			byte[] value = field(parameter, 2);
			synchronized (store) {
				store.put(key, value);
			}
			System.out.println("set " + key);
			for (Client client : clients) {
				if (client != from && client.wants(key)) {
					try {
						client.sendParameters(Map.of(key, value));
					} catch (IOException e) {
						client.close();
					}
				}
			}
		}
	}

	/**
	 * Takes a ParameterRequest: the subscription is turned on or off for the keys its identifier
	 * names, and a subscription that is on is answered with the stored values of those keys, none
	 * where the store holds none of them.
	 */
	void subscribe(Client client, byte[] request) throws IOException {
		byte[] subscribe = field(request, 1);
		boolean enabled = subscribe != null && varint(subscribe, 1) != 0;
		byte[] identifier = field(request, 2);
		String name = identifier == null ? "" : new String(field(identifier, 1), StandardCharsets.UTF_8);
		Set<String> keys = new HashSet<>(Arrays.asList(name.split("\n")));
		client.keys = enabled ? keys : Set.of();
		System.out.println("subscription " + (enabled ? "on" : "off") + " for " + keys.size() + " keys");
		if (!enabled) {
			return;
		}
		Map<String, byte[]> held = new LinkedHashMap<>();
		synchronized (store) {
			for (Map.Entry<String, byte[]> entry : store.entrySet()) {
				if (keys.contains(entry.getKey())) {
					held.put(entry.getKey(), entry.getValue());
				}
			}
		}
		client.sendParameters(held);
	}

	final class Client {
		final Socket socket;
		final boolean commands;
		final DataInputStream in;
		final OutputStream out;
		volatile Set<String> keys = Set.of();

		Client(Socket socket, boolean commands) throws IOException {
			this.socket = socket;
			this.commands = commands;
			this.in = new DataInputStream(socket.getInputStream());
			this.out = socket.getOutputStream();
		}

		boolean wants(String key) {
			return keys.contains(key);
		}

		void run() {
			try {
				byte[] greeting = new byte[64];
				in.readFully(greeting);
				if ((greeting[0] & 0xFF) != 0xFF) {
					throw new IOException("not a greeting");
				}
				send(greeting());
				send(command("READY", new byte[0]));
				if (commands) {
					clients.add(this);
				}
				while (true) {
					int flags = in.readUnsignedByte();
					long length = (flags & FLAG_LONG) != 0 ? in.readLong() : in.readUnsignedByte();
					byte[] body = new byte[(int) length];
					in.readFully(body);
					if ((flags & FLAG_COMMAND) != 0) {
						onCommand(body);
					} else if (commands) {
						onEvent(body);
					} else if (body.length > 0 && body[0] == 1) {
						System.out.println("meters subscribed: "
								+ new String(body, 1, body.length - 1, StandardCharsets.US_ASCII));
					}
				}
			} catch (EOFException e) {
				// the client closed the connection
			} catch (IOException e) {
				System.out.println("client " + socket.getPort() + ": " + e.getMessage());
			} finally {
				close();
			}
		}

		void close() {
			clients.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}

		void onCommand(byte[] body) throws IOException {
			int nameLength = body[0] & 0xFF;
			String name = new String(body, 1, nameLength, StandardCharsets.US_ASCII);
			if (name.equals("PING")) {
				// The ping's two-byte ttl follows its name; what comes after is its context.
				int context = 1 + nameLength + 2;
				send(command("PONG", Arrays.copyOfRange(body, Math.min(context, body.length), body.length)));
			}
		}

		void onEvent(byte[] event) throws IOException {
			byte[] parameterEvent = field(event, 1);
			if (parameterEvent != null) {
				set(this, parameterEvent);
			}
			byte[] request = field(event, 2);
			if (request != null) {
				subscribe(this, request);
			}
		}

		void sendParameters(Map<String, byte[]> values) throws IOException {
			ByteArrayOutputStream parameterEvent = new ByteArrayOutputStream();
			for (Map.Entry<String, byte[]> entry : values.entrySet()) {
				ByteArrayOutputStream parameter = new ByteArrayOutputStream();
				writeField(parameter, 1, entry.getKey().getBytes(StandardCharsets.UTF_8));
				writeField(parameter, 2, entry.getValue());
				writeField(parameterEvent, 1, parameter.toByteArray());
			}
			ByteArrayOutputStream event = new ByteArrayOutputStream();
			writeField(event, 1, parameterEvent.toByteArray());
			send(frame(0, event.toByteArray()));
		}

		synchronized void send(byte[] bytes) throws IOException {
			out.write(bytes);
			out.flush();
		}
	}

	/**
	 * The greeting as blob.frame.Handshake writes it and FrameDecoder reads it: 0xFF, the 0x7F
	 * marker at 9, version 3.0, the mechanism name at 12 and the flag at 32.
	 */
	static byte[] greeting() {
		byte[] greeting = new byte[64];
		greeting[0] = (byte) 0xFF;
		greeting[9] = 0x7F;
		greeting[10] = 3;
		greeting[11] = 0;
		byte[] mechanism = "NULL".getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(mechanism, 0, greeting, 12, mechanism.length);
		greeting[32] = 1;
		return greeting;
	}

	static byte[] command(String name, byte[] data) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(name.length());
		body.writeBytes(name.getBytes(StandardCharsets.US_ASCII));
		body.writeBytes(data);
		return frame(FLAG_COMMAND, body.toByteArray());
	}

	/**
	 * A frame as blob.frame.DataFrame and Command write it: the flags, then the length in one byte,
	 * or in eight with the long flag where it is over 255.
	 */
	static byte[] frame(int flags, byte[] body) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		if (body.length > 255) {
			frame.write(flags | FLAG_LONG);
			long length = body.length;
			for (int shift = 56; shift >= 0; shift -= 8) {
				frame.write((int) (length >>> shift) & 0xFF);
			}
		} else {
			frame.write(flags);
			frame.write(body.length);
		}
		frame.writeBytes(body);
		return frame.toByteArray();
	}

	/** The bytes of the last length-delimited field of the number, or null where there is none. */
	static byte[] field(byte[] message, int number) {
		List<byte[]> all = fields(message, number);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** The bytes of every length-delimited field of the number, in order. */
	static List<byte[]> fields(byte[] message, int number) {
		List<byte[]> found = new ArrayList<>();
		for (Object value : values(message, number)) {
			if (value instanceof byte[]) {
				found.add((byte[]) value);
			}
		}
		return found;
	}

	/** The value of the last varint field of the number, or 0 where there is none. */
	static long varint(byte[] message, int number) {
		long found = 0;
		for (Object value : values(message, number)) {
			if (value instanceof Long) {
				found = (Long) value;
			}
		}
		return found;
	}

	/** The values of the fields of the number: a varint as Long, a length-delimited one as bytes. */
	static List<Object> values(byte[] message, int number) {
		List<Object> found = new ArrayList<>();
		int[] at = {0};
		while (at[0] < message.length) {
			long tag = readVarint(message, at);
			int type = (int) (tag & 7);
			Object value;
			if (type == 0) {
				value = readVarint(message, at);
			} else if (type == 2) {
				int length = (int) readVarint(message, at);
				value = Arrays.copyOfRange(message, at[0], at[0] + length);
				at[0] += length;
			} else {
				throw new IllegalArgumentException("wire type " + type);
			}
			if (tag >>> 3 == number) {
				found.add(value);
			}
		}
		return found;
	}

	static long readVarint(byte[] bytes, int[] at) {
		long value = 0;
		for (int shift = 0; ; shift += 7) {
			int b = bytes[at[0]++] & 0xFF;
			value |= (long) (b & 0x7F) << shift;
			if (b < 0x80) {
				return value;
			}
		}
	}

	static void writeField(ByteArrayOutputStream out, int number, byte[] bytes) {
		writeVarint(out, number << 3 | 2);
		writeVarint(out, bytes.length);
		out.writeBytes(bytes);
	}

	static void writeVarint(ByteArrayOutputStream out, long value) {
		while ((value & ~0x7FL) != 0) {
			out.write((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.write((int) value);
	}
}
