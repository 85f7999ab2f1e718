/*
 * Stand-in for an SD / Quantum console on loopback, for trying the program without a console.
 * It speaks the OSC-over-UDP messages that blob.mixer.protocol sends and reads: the name probe,
 * the channel counts and modes, "<address>/?" requests and ",f"/",i"/",s" sets. Every answer comes
 * from one parameter store: a client that has read the layout is sent the strip values, and a set
 * is stored and sent on to the other clients.
 *
 * Start: java stubs/SdConsole.java [port]   (default 8000, bound to 127.0.0.1 only); then the
 * program with -web=PORT and POST /app/mixers/connect {"consoleId":21,"ip":"127.0.0.1"}.
 */

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SdConsole {
	static final String[] COUNTS = {
			"Input_Channels", "Aux_Outputs", "Group_Outputs", "Control_Groups",
			"Matrix_Inputs", "Matrix_Outputs", "Talkback_Outputs"
	};
	static final String[] MODES = {"Aux_Outputs", "Input_Channels", "Group_Outputs"};
	/**
	 * The driver takes only its layout replies until it has all of them, and looks again every
	 * 500 ms; the strip values wait until it has moved on.
	 */
	static final long STATE_DELAY_MS = 2000;

	final Map<String, Object> store = new LinkedHashMap<>();
	final Set<SocketAddress> clients = new LinkedHashSet<>();
	final Map<SocketAddress, Set<String>> modesAsked = new HashMap<>();
	final DatagramSocket socket;
	final Timer timer = new Timer("state", true);

	SdConsole(int port) throws Exception {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		// A scene recall sends a set for each value at once; the default buffer dropped part of it.
		socket.setReceiveBufferSize(1 << 22);
		store.put("/Console/Name", "SD Stand-in");
		int[] counts = {32, 8, 8, 8, 8, 8, 2};
		for (int i = 0; i < COUNTS.length; i++) {
			store.put("/Console/" + COUNTS[i], counts[i]);
		}
		for (String section : MODES) {
			int[] modes = new int[(Integer) store.get("/Console/" + section)];
			for (int i = 0; i < modes.length; i++) {
				modes[i] = 1;
			}
			store.put("/Console/" + section + "/modes", modes);
		}
		// The first group is the stereo master that the driver makes its main strip.
		((int[]) store.get("/Console/Group_Outputs/modes"))[0] = 2;
		seedStrips("Input_Channels", "Ch ", "/Channel_Input");
		seedStrips("Aux_Outputs", "Aux ", "/Buss_Trim");
		seedStrips("Group_Outputs", "Grp ", "/Buss_Trim");
		int controlGroups = (Integer) store.get("/Console/Control_Groups");
		for (int i = 1; i <= controlGroups; i++) {
			String base = "/Control_Groups/" + i;
			store.put(base + "/name", "CG " + i);
			store.put(base + "/fader", 0f);
			store.put(base + "/mute", 0f);
		}
	}

	private void seedStrips(String section, String label, String trimBlock) {
		int count = (Integer) store.get("/Console/" + section);
		int auxes = (Integer) store.get("/Console/Aux_Outputs");
		int groups = (Integer) store.get("/Console/Group_Outputs");
		for (int i = 1; i <= count; i++) {
			String base = "/" + section + "/" + i;
			store.put(base + trimBlock + "/name", label + i);
			store.put(base + trimBlock + "/trim", 0f);
			store.put(base + "/fader", 0f);
			store.put(base + "/mute", 0f);
			store.put(base + "/solo", 0f);
			store.put(base + "/Panner/pan", 0f);
			store.put(base + "/EQ/eq_in", 1f);
			store.put(base + "/Dynamics/dyn_in", 0f);
			if (section.equals("Input_Channels")) {
				store.put(base + "/Channel_Delay/delay", 0f);
				store.put(base + "/Channel_Delay/delay_on", 0f);
				store.put(base + "/Filters/lo_filter_in", 0f);
				store.put(base + "/Filters/lo_filter_freq", 80f);
				for (int a = 1; a <= auxes; a++) {
					store.put(base + "/Aux_Send/" + a + "/send_on", 1f);
					store.put(base + "/Aux_Send/" + a + "/send_level", -150f);
					store.put(base + "/Aux_Send/" + a + "/send_pan", 0f);
				}
				for (int g = 1; g <= groups; g++) {
					store.put(base + "/Group_Send/" + g + "/group", 0f);
				}
			}
		}
	}

	void run() throws Exception {
		byte[] buffer = new byte[2048];
		System.out.println("SdConsole listening on " + socket.getLocalSocketAddress());
		while (true) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			socket.receive(packet);
			SocketAddress from = packet.getSocketAddress();
			clients.add(from);
			Message message = Message.parse(packet.getData(), packet.getLength());
			if (message != null) {
				handle(message, from);
			}
		}
	}

	synchronized void handle(Message message, SocketAddress from) throws Exception {
		String address = message.address;
		if (address.endsWith("/?")) {
			String key = address.substring(0, address.length() - 2);
			if (key.equals("/Console/Channels")) {
				modesAsked.remove(from);
				for (String count : COUNTS) {
					reply(from, "/Console/" + count);
				}
				return;
			}
			reply(from, key);
			if (key.startsWith("/Console/") && key.endsWith("/modes")) {
				Set<String> asked = modesAsked.computeIfAbsent(from, f -> new LinkedHashSet<>());
				if (asked.add(key) && asked.size() == MODES.length) {
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							sendState(from);
						}
					}, STATE_DELAY_MS);
				}
			}
			return;
		}
		if (message.args.isEmpty()) {
			return;
		}
		Object value = message.args.size() == 1 ? message.args.get(0) : message.args.toArray();
		store.put(address, value);
		byte[] update = Message.encode(address, value);
		for (SocketAddress client : clients) {
			if (!client.equals(from)) {
				send(client, update);
			}
		}
	}

	private void reply(SocketAddress to, String key) throws Exception {
		Object value = store.get(key);
		if (value != null) {
			send(to, Message.encode(key, value));
		}
	}

	/**
	 * Once a client has the console's layout and has left its setup phase, it gets every strip
	 * value the store holds.
	 */
	private synchronized void sendState(SocketAddress to) {
		try {
			int sent = 0;
			for (Map.Entry<String, Object> entry : store.entrySet()) {
				if (!entry.getKey().startsWith("/Console/")) {
					send(to, Message.encode(entry.getKey(), entry.getValue()));
					// Short pauses keep the burst within the receiver's socket buffer.
					if (++sent % 50 == 0) {
						Thread.sleep(2);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void send(SocketAddress to, byte[] data) throws Exception {
		socket.send(new DatagramPacket(data, data.length, to));
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
		new SdConsole(port).run();
	}

	/**
	 * One OSC message: an address and its arguments (Integer, Float or String).
	 */
	static final class Message {
		String address;
		final List<Object> args = new ArrayList<>();

		static Message parse(byte[] data, int length) {
			ByteBuffer in = ByteBuffer.wrap(data, 0, length);
			Message message = new Message();
			message.address = readString(in);
			if (message.address == null || message.address.isEmpty()) {
				return null;
			}
			if (!in.hasRemaining()) {
				return message;
			}
			String tags = readString(in);
			if (tags == null || !tags.startsWith(",")) {
				return message;
			}
			for (char tag : tags.substring(1).toCharArray()) {
				if (tag == 'i' && in.remaining() >= 4) {
					message.args.add(in.getInt());
				} else if (tag == 'f' && in.remaining() >= 4) {
					message.args.add(in.getFloat());
				} else if (tag == 's') {
					message.args.add(readString(in));
				} else {
					break;
				}
			}
			return message;
		}

		private static String readString(ByteBuffer in) {
			int start = in.position();
			int end = start;
			while (end < in.limit() && in.get(end) != 0) {
				end++;
			}
			if (end >= in.limit()) {
				return null;
			}
			String text = new String(in.array(), start, end - start, StandardCharsets.UTF_8);
			in.position(Math.min(in.limit(), start + ((end - start) / 4 + 1) * 4));
			return text;
		}

		static byte[] encode(String address, Object value) {
			List<Object> values = new ArrayList<>();
			if (value instanceof int[]) {
				for (int v : (int[]) value) {
					values.add(v);
				}
			} else if (value instanceof Object[]) {
				values.addAll(List.of((Object[]) value));
			} else {
				values.add(value);
			}
			StringBuilder tags = new StringBuilder(",");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (Object v : values) {
				if (v instanceof Integer) {
					tags.append('i');
					body.writeBytes(ByteBuffer.allocate(4).putInt((Integer) v).array());
				} else if (v instanceof Float) {
					tags.append('f');
					body.writeBytes(ByteBuffer.allocate(4).putFloat((Float) v).array());
				} else {
					tags.append('s');
					body.writeBytes(padded(String.valueOf(v)));
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.writeBytes(padded(address));
			out.writeBytes(padded(tags.toString()));
			out.writeBytes(body.toByteArray());
			return out.toByteArray();
		}

		private static byte[] padded(String text) {
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			byte[] out = new byte[(bytes.length / 4 + 1) * 4];
			System.arraycopy(bytes, 0, out, 0, bytes.length);
			return out;
		}
	}
}
