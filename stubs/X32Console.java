/*
 * Stand-in for an X32 / M32 console on loopback, for trying the program without a console. It
 * speaks the OSC-over-UDP messages that blob.osc sends and reads: "/info" and "/xinfo" (the
 * discovery's probes), "/xremote" (a client asks to hear every change for the next 10 s), "/node"
 * with a node's path (answered with the path and the node's values as text: on as ON/OFF, the fader
 * in dB on the console's fader law, "-oo" at the bottom, the pan from -100 to +100), an address
 * alone (a get: answered with the stored value, if the address is held) and an address with one
 * ",f", ",i" or ",s" argument (a set: stored and sent on to the other "/xremote" clients).
 * Every answer comes from one parameter store, seeded with the on switch, fader and pan of each
 * strip that the program's address scheme names (/ch/01-32, /auxin/01-08, /fxrtn/01-08,
 * /bus/01-16, /mtx/01-06, /main/st, /main/m, /dca/1-8), the six mute groups (/config/mute/N), the
 * channel and bus pair links, and the strips' sections under the names the program gives them:
 * config (name, index, sources; also a node), preamp, gate, dyn, eq (and geq, also a node, where
 * the eq has a mode), insert, grp, automix and the sends 01-10 (on, level, tap, pan) of the inputs,
 * aux inputs and FX returns; the X-Air family's headamps (/headamp/01-17: gain, phantom power on
 * 01-16).
 *
 * Start: java stubs/X32Console.java [port [model firmware]]   (default 10023, the port the program
 * sends to, bound to 127.0.0.1 only; model X32, firmware 4.0); then the program with -web=PORT and
 * POST /app/mixers/connect {"consoleId":1,"ip":"127.0.0.1"}. The same exchange serves the X-Air
 * family (its addresses are a part of the store): java stubs/X32Console.java 10023 XR18 1.0, and
 * {"consoleId":20,"ip":"127.0.0.1"}.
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class X32Console {
	static String model = "X32";
	static String firmware = "4.0";
	static final String NAME = "X32 Stand-in";
	/** How long a "/xremote" keeps a client hearing the changes. */
	static final long REMOTE_MS = 10_000;

	final Map<String, Object> store = new ConcurrentHashMap<>();
	/** Each node's values, by their names in the node's order. */
	final Map<String, List<String>> nodes = new ConcurrentHashMap<>();
	final Map<SocketAddress, Long> remotes = new ConcurrentHashMap<>();
	final DatagramSocket socket;

	X32Console(int port) throws Exception {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		// The program asks for every value at once; the default buffer dropped part of it.
		socket.setReceiveBufferSize(1 << 22);
		seed("/ch/", 32, true, "/mix");
		seed("/auxin/", 8, true, "/mix");
		seed("/fxrtn/", 8, true, "/mix");
		seed("/bus/", 16, true, "/mix");
		seed("/mtx/", 6, true, "/mix");
		strip("/main/st/mix");
		strip("/main/m/mix");
		seed("/dca/", 8, false, "");
		for (int i = 1; i <= 6; i++) {
			store.put("/config/mute/" + i, 0);
		}
		for (int i = 1; i <= 32; i++) {
			String ch = "/ch/" + two(i);
			config(ch);
			store.put(ch + "/preamp/invert", 0);
			store.put(ch + "/preamp/hpon", 0);
			store.put(ch + "/preamp/hpf", 0f);
			gate(ch, true);
			for (String name : List.of("thr", "ratio", "attack", "release", "mgain")) {
				store.put(ch + "/dyn/" + name, 0f);
			}
			store.put(ch + "/dyn/on", 0);
			eq(ch, 4, false);
			insert(ch);
			groups(ch);
			store.put(ch + "/automix/group", 0);
			store.put(ch + "/automix/weight", 0.5f);
			sends(ch);
			if (i % 2 == 1) {
				store.put("/config/chlink/" + i + "-" + (i + 1), 0);
			}
		}
		for (int i = 1; i <= 8; i++) {
			for (String block : List.of("/auxin/", "/fxrtn/")) {
				config(block + two(i));
				eq(block + two(i), 4, false);
				groups(block + two(i));
				sends(block + two(i));
			}
			config("/dca/" + i);
		}
		for (int i = 1; i <= 16; i++) {
			String bus = "/bus/" + two(i);
			config(bus);
			gate(bus, true);
			eq(bus, 6, true);
			insert(bus);
			groups(bus);
			if (i % 2 == 1) {
				store.put("/config/buslink/" + i + "-" + (i + 1), 0);
			}
		}
		for (int i = 1; i <= 6; i++) {
			config("/mtx/" + two(i));
			groups("/mtx/" + two(i));
		}
		for (String main : List.of("/main/st", "/main/m")) {
			config(main);
			gate(main, false);
			eq(main, 6, true);
			insert(main);
		}
		for (int i = 1; i <= 17; i++) {
			store.put("/headamp/" + two(i) + "/gain", 0f);
			if (i <= 16) {
				store.put("/headamp/" + two(i) + "/phantom", 0);
			}
		}
	}

	static String two(int i) {
		return i < 10 ? "0" + i : String.valueOf(i);
	}

	/** A strip's name, icon index and sources, also asked for as the node "config". */
	private void config(String base) {
		store.put(base + "/config/name", "");
		store.put(base + "/config/index", 0);
		store.put(base + "/config/source/1", 0);
		store.put(base + "/config/source/2", 0);
		nodes.put(base + "/config", List.of("name", "index", "source/1"));
	}

	private void gate(String base, boolean switched) {
		if (switched) {
			store.put(base + "/gate/on", 0);
		}
		for (String name : List.of("thr", "range", "attack", "hold", "release")) {
			store.put(base + "/gate/" + name, 0f);
		}
	}

	/** The graphic equalizer's bands, by their frequencies, as the node "geq" lists them. */
	static final List<String> GEQ = List.of("20", "25", "31.5", "40", "50", "63", "80", "100", "125", "160",
			"200", "250", "315", "400", "500", "630", "800", "1k", "1k25", "1k6", "2k", "2k5", "3k15", "4k", "5k",
			"6k3", "8k", "10k", "12k5", "16k", "20k");

	/**
	 * The equalizer: its switch, each band's type, f, g and q and, where it has a mode, the mode
	 * and the graphic equalizer it switches to.
	 */
	private void eq(String base, int bands, boolean mode) {
		store.put(base + "/eq/on", 0);
		if (mode) {
			store.put(base + "/eq/mode", 0);
			for (String band : GEQ) {
				store.put(base + "/geq/" + band, 0.5f);
			}
			nodes.put(base + "/geq", GEQ);
		}
		for (int band = 1; band <= bands; band++) {
			store.put(base + "/eq/" + band + "/type", 0);
			for (String name : List.of("f", "g", "q")) {
				store.put(base + "/eq/" + band + "/" + name, 0.5f);
			}
		}
	}

	private void insert(String base) {
		store.put(base + "/insert/on", 0);
		store.put(base + "/insert/sel", 0);
	}

	/** The DCA and mute group masks. */
	private void groups(String base) {
		store.put(base + "/grp/dca", 0);
		store.put(base + "/grp/mute", 0);
	}

	/** Sends 01-10: on, level and tap point; 01, 03 and 05 also a pan. */
	private void sends(String base) {
		for (int i = 1; i <= 10; i++) {
			String send = base + "/mix/" + two(i);
			store.put(send + "/on", 0);
			store.put(send + "/level", 0f);
			store.put(send + "/tap", 0);
			if (i % 2 == 1 && i < 6) {
				store.put(send + "/pan", 0.5f);
			}
		}
	}

	/** Strips numbered from 1, two digits where padded; a DCA (no tail) has no pan. */
	private void seed(String block, int count, boolean padded, String tail) {
		for (int i = 1; i <= count; i++) {
			String base = block + (padded && i < 10 ? "0" + i : String.valueOf(i)) + tail;
			strip(base);
			if (tail.isEmpty()) {
				store.remove(base + "/pan");
				nodes.put(base, List.of("on", "fader"));
			}
		}
	}

	/** A strip switched on, its fader at 0 dB (0.75), panned to the middle. */
	private void strip(String base) {
		store.put(base + "/on", 1);
		store.put(base + "/fader", 0.75f);
		store.put(base + "/pan", 0.5f);
		nodes.put(base, List.of("on", "fader", "pan"));
	}

	/** The node's path and its values, as the console writes a node. */
	private String node(String path) {
		StringBuilder text = new StringBuilder(path);
		for (String name : nodes.get(path)) {
			Object value = store.get(path + "/" + name);
			text.append(' ');
			if (name.equals("on")) {
				text.append(((Number) value).intValue() != 0 ? "ON" : "OFF");
			} else if (name.equals("fader")) {
				text.append(decibels(((Number) value).floatValue()));
			} else if (name.equals("name")) {
				text.append('"').append(value).append('"');
			} else if (name.equals("pan")) {
				text.append(String.format("%+d", Math.round(((Number) value).floatValue() * 200 - 100)));
			} else {
				text.append(value);
			}
		}
		return text.append('\n').toString();
	}

	/** A fader position on the console's law: linear in dB from 0, 1/16, 1/4 and 1/2 to 1. */
	static String decibels(float position) {
		if (position <= 0) {
			return "-oo";
		}
		float db = position >= 0.5f ? position * 40 - 30 : position >= 0.25f ? position * 80 - 50
				: position >= 0.0625f ? position * 160 - 70 : position * 480 - 90;
		return String.format(java.util.Locale.ROOT, "%+.1f", db);
	}

	void run() throws Exception {
		byte[] buffer = new byte[4096];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			socket.receive(packet);
			try {
				handle(packet.getSocketAddress(), ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
			} catch (RuntimeException e) {
				System.out.println("unreadable message from " + packet.getSocketAddress() + ": " + e);
			}
		}
	}

	private void handle(SocketAddress from, ByteBuffer in) throws Exception {
		String address = readString(in);
		List<Object> args = new ArrayList<>();
		if (in.hasRemaining()) {
			String tags = readString(in);
			for (int i = 1; i < tags.length(); i++) {
				switch (tags.charAt(i)) {
				case 'f':
					args.add(in.getFloat());
					break;
				case 'i':
					args.add(in.getInt());
					break;
				case 's':
					args.add(readString(in));
					break;
				default:
					return;
				}
			}
		}
		switch (address) {
		case "/info":
			send(from, message("/info", "V2.07", "osc-server", model, firmware));
			return;
		case "/xinfo":
			send(from, message("/xinfo", socket.getLocalAddress().getHostAddress(), NAME, model, firmware));
			return;
		case "/node":
			if (args.size() == 1 && nodes.containsKey("/" + args.get(0))) {
				send(from, message("node", node("/" + args.get(0))));
			}
			return;
		case "/xremote":
			remotes.put(from, System.currentTimeMillis() + REMOTE_MS);
			return;
		default:
			break;
		}
		if (args.isEmpty()) {
			Object value = store.get(address);
			if (value != null) {
				send(from, message(address, value));
			}
		} else if (args.size() == 1 && store.containsKey(address)) {
			store.put(address, args.get(0));
			System.out.println(from + " set " + address + " " + args.get(0));
			byte[] change = message(address, args.get(0));
			long now = System.currentTimeMillis();
			for (Map.Entry<SocketAddress, Long> remote : remotes.entrySet()) {
				if (remote.getValue() < now) {
					remotes.remove(remote.getKey());
				} else if (!remote.getKey().equals(from)) {
					send(remote.getKey(), change);
				}
			}
		}
	}

	private void send(SocketAddress to, byte[] data) throws Exception {
		socket.send(new DatagramPacket(data, data.length, to));
	}

	/** Reads a string ended by a zero byte (or by the end of the message) and its padding. */
	static String readString(ByteBuffer in) {
		int start = in.position();
		int end = start;
		while (end < in.limit() && in.get(end) != 0) {
			end++;
		}
		String text = new String(in.array(), in.arrayOffset() + start, end - start, StandardCharsets.US_ASCII);
		in.position(Math.min(in.limit(), (end + 4) & ~3));
		return text;
	}

	static byte[] message(String address, Object... args) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder tags = new StringBuilder(",");
		ByteBuffer values = ByteBuffer.allocate(512);
		for (Object arg : args) {
			if (arg instanceof Float) {
				tags.append('f');
				values.putFloat((Float) arg);
			} else if (arg instanceof Integer) {
				tags.append('i');
				values.putInt((Integer) arg);
			} else {
				tags.append('s');
				values.put(padded(arg.toString()));
			}
		}
		out.writeBytes(padded(address));
		out.writeBytes(padded(tags.toString()));
		out.write(values.array(), 0, values.position());
		return out.toByteArray();
	}

	static byte[] padded(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
		byte[] out = new byte[(bytes.length + 4) & ~3];
		System.arraycopy(bytes, 0, out, 0, bytes.length);
		return out;
	}

	public static void main(String[] argv) throws Exception {
		int port = argv.length > 0 ? Integer.parseInt(argv[0]) : 10023;
		if (argv.length > 2) {
			model = argv[1];
			firmware = argv[2];
		}
		X32Console console = new X32Console(port);
		System.out.println(model + " " + firmware + " stand-in on 127.0.0.1:" + port);
		console.run();
	}
}
