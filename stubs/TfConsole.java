/*
 * Stand-in for a TF console (type 15) on loopback, for trying the program without a console. It
 * speaks the framed TCP messages of blob.client2.DeviceClient (a 4-byte type, a 4-byte big-endian
 * length, then one property group of blob.message2): a module subscription (group 0x104) is
 * answered with the module's schema and data (group 0x110, the schema in the layout that
 * blob.schema2 reads), a property request (group 0x111) to a property the store holds is kept and
 * sent on to the other clients, and a KeepAlive event is answered with one. Every answer comes from
 * one parameter store, which holds the "Property" module: the product name, protocol version and
 * firmware version that the driver's handshake reads; the "Mixing" module: the 32 input channels'
 * and the eight DCAs' names and faders (level and on) and the six mute groups' names; the
 * "Processing" module: the 16 input headamps' gain and phantom power; the "Setup" module: the mute
 * groups' on switches, all under the program's keys (a repeated group's instance after a comma).
 * Modules the store does not hold go unanswered; meter frames are not sent. Named a DM7 ("DM7",
 * or "DM7C" for the DM7 Compact, as the driver the two families share tells them apart), it holds
 * the DM7's strips, omni headamps and the strips' enabled flag ("Setup" module) instead, on firmware
 * "V1.0", the one version the DM7 family takes.
 *
 * Start: java stubs/TfConsole.java [port [product]]   (defaults 50368, the port the driver's stream
 * connects to, and TF1; bound to 127.0.0.1 only); then the program with -web=PORT and
 * POST /app/mixers/connect {"consoleId":15,"ip":"127.0.0.1"} (9 for a DM7). The firmware "V4.55"
 * is the first that the family takes with the extended parameter set, whose keys name these
 * modules, and the protocol version "1.0" a plain choice: no file gives either. Counts are the
 * TF1's and the DM7's as the program's models size them; a level is a whole number as the
 * program sends it.
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TfConsole {
	/** The byte width of a string property in a schema. */
	static final int TEXT = 24;

	final Map<String, Object> store = new LinkedHashMap<>();
	final List<OutputStream> clients = new CopyOnWriteArrayList<>();

	TfConsole(String product) {
		store.put("Property/Specification/Unit/ProductName", product);
		store.put("Property/Specification/Unit/ProtocolVersion", "1.0");
		store.put("Property/Specification/Unit/FirmwareVersion", product.startsWith("DM7") ? "V1.0" : "V4.55");
		if (product.startsWith("DM7")) {
			dm7(product.startsWith("DM7C"));
			return;
		}
		for (int i = 0; i < 32; i++) {
			store.put("Mixing/InputChannel," + i + "/Label/Name", "");
			store.put("Mixing/InputChannel," + i + "/Fader/Level", 0);
			store.put("Mixing/InputChannel," + i + "/Fader/On", 1);
		}
		for (int i = 0; i < 8; i++) {
			store.put("Mixing/DCA," + i + "/Label/Name", "");
			store.put("Mixing/DCA," + i + "/Fader/Level", 0);
			store.put("Mixing/DCA," + i + "/Fader/On", 1);
		}
		for (int i = 0; i < 16; i++) {
			store.put("Processing/Omni/InputPort," + i + "/HeadAmp/Gain", 0);
			store.put("Processing/Omni/InputPort," + i + "/HeadAmp/48V", 0);
		}
		for (int i = 0; i < 6; i++) {
			store.put("Mixing/Mute," + i + "/Label/Name", "");
			store.put("Setup/MuteMaster," + i + "/On", 0);
		}
	}

	/**
	 * A DM7's strips as the program keys them: each input, mix, stereo, matrix and DCA strip's name
	 * and fader (level and on) in the "Mixing" module, the omni input ports' headamps (gain and
	 * phantom power) in the "Processing" module and the strips' enabled flag in the "Setup" module;
	 * the Compact has 72 inputs and 16 omni inputs.
	 */
	void dm7(boolean compact) {
		String[] types = {"InputChannel", "Mix", "Stereo", "Matrix", "DCA"};
		int[] counts = {compact ? 72 : 120, 48, 4, 12, 24};
		for (int t = 0; t < types.length; t++) {
			for (int i = 0; i < counts[t]; i++) {
				store.put("Mixing/" + types[t] + "," + i + "/Label/Name", "");
				store.put("Mixing/" + types[t] + "," + i + "/Fader/Level", 0);
				store.put("Mixing/" + types[t] + "," + i + "/Fader/On", 1);
			}
		}
		for (int i = 0; i < (compact ? 16 : 32); i++) {
			store.put("Processing/Omni/InputPort," + i + "/HeadAmp/Gain", 0);
			store.put("Processing/Omni/InputPort," + i + "/HeadAmp/48V", 0);
		}
		store.put("Setup/Strip/Enabled", 0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 50368;
		TfConsole console = new TfConsole(args.length > 1 ? args[1] : "TF1");
		try (ServerSocket server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress())) {
			System.out.println(console.store.get("Property/Specification/Unit/ProductName") + " stand-in on 127.0.0.1:" + port);
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> console.serve(socket), "client").start();
			}
		}
	}

	void serve(Socket socket) {
		try (socket) {
			socket.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			clients.add(out);
			try {
				while (true) {
					byte[] type = new byte[4];
					in.readFully(type);
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					handle(out, new String(type, StandardCharsets.US_ASCII), type, body);
				}
			} finally {
				clients.remove(out);
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	void handle(OutputStream out, String key, byte[] type, byte[] body) throws IOException {
		ByteBuffer group = ByteBuffer.wrap(readItem(ByteBuffer.wrap(body)).bytes);
		int kind = group.getShort() & 0xFFFF;
		group.get();
		int count = group.get() & 0xFF;
		List<Item> items = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			items.add(readItem(group));
		}
		if (key.equals("EEVT")) {
			if (items.size() > 2 && "KeepAlive".equals(items.get(2).text())) {
				send(out, "EEVT", group(0x301, uint32(0), uint32(0), string("KeepAlive"), string("")));
			}
			return;
		}
		if (kind == 0x104) {
			String module = items.get(1).text();
			byte[][] answer = module(module);
			if (answer != null) {
				send(out, key, group(0x110, bytes(new byte[]{0}), string(module), bytes(answer[0]), bytes(answer[1])));
			}
		} else if (kind == 0x111) {
			String name = items.get(1).text();
			Item value = items.get(items.size() - 1);
			synchronized (store) {
				Object held = store.get(name);
				if (held == null) {
					return;
				}
				store.put(name, held instanceof String ? value.text() : value.number());
			}
			ByteArrayOutputStream message = new ByteArrayOutputStream();
			message.write(type);
			message.write(ByteBuffer.allocate(4).putInt(body.length).array());
			message.write(body);
			for (OutputStream other : clients) {
				if (other != out) {
					write(other, message.toByteArray());
				}
			}
		}
	}

	/** The module's schema and data from the store's values under its name, or null without any. */
	byte[][] module(String module) {
		Node root = new Node(module);
		synchronized (store) {
			for (Map.Entry<String, Object> entry : store.entrySet()) {
				String[] parts = entry.getKey().split("/");
				if (!parts[0].equals(module)) {
					continue;
				}
				Node node = root;
				for (int i = 1; i < parts.length - 1; i++) {
					node = node.group(parts[i]);
				}
				node.values.put(parts[parts.length - 1], entry.getValue());
			}
		}
		if (root.values.isEmpty() && root.groups.isEmpty()) {
			return null;
		}
		ByteBuffer records = le(1 << 16);
		root.writeRecord(records, false, 1);
		ByteBuffer schema = le(88 + records.position());
		schema.put(fixed("MMSXLIT", 8)).put(fixed(module, TEXT)).put(fixed("", TEXT)).put(fixed("", TEXT));
		schema.putInt(records.position()).putInt(1);
		schema.put(records.array(), 0, records.position());
		ByteBuffer data = le(root.payload());
		root.writeValues(data);
		return new byte[][]{schema.array(), data.array()};
	}

	/**
	 * A group of the schema tree: its properties (strings and 32-bit numbers) and its groups, each
	 * as its instances ("InputChannel,5" is instance 5 of "InputChannel"; the first gives the
	 * group's record, their count its repeat).
	 */
	static final class Node {
		final String name;
		final Map<String, Object> values = new LinkedHashMap<>();
		final Map<String, List<Node>> groups = new LinkedHashMap<>();

		Node(String name) {
			this.name = name;
		}

		Node group(String step) {
			String[] part = step.split(",", 2);
			List<Node> instances = groups.computeIfAbsent(part[0], key -> new ArrayList<>());
			int instance = part.length > 1 ? Integer.parseInt(part[1]) : 0;
			while (instances.size() <= instance) {
				instances.add(new Node(part[0]));
			}
			return instances.get(instance);
		}

		int payload() {
			int size = 0;
			for (Object value : values.values()) {
				size += value instanceof String ? TEXT : 4;
			}
			for (List<Node> instances : groups.values()) {
				size += instances.get(0).payload() * instances.size();
			}
			return size;
		}

		int recordSize() {
			int size = 48 + values.size() * 32;
			for (List<Node> instances : groups.values()) {
				size += instances.get(0).recordSize();
			}
			return size;
		}

		void writeRecord(ByteBuffer out, boolean tagged, int repeat) {
			if (tagged) {
				out.put("COL".getBytes(StandardCharsets.US_ASCII));
			}
			int groupBytes = 0;
			for (List<Node> instances : groups.values()) {
				groupBytes += instances.get(0).recordSize();
			}
			out.put((byte) 0x30).put(fixed(name, TEXT));
			out.putInt(values.size() * 32).putInt(groupBytes).putInt(0).putInt(payload()).putInt(repeat);
			for (Map.Entry<String, Object> value : values.entrySet()) {
				boolean text = value.getValue() instanceof String;
				out.put("PR ".getBytes(StandardCharsets.US_ASCII));
				out.put((byte) (text ? 0 : 1)).putShort((short) (text ? TEXT : 4)).putShort((short) 1);
				out.put(fixed(value.getKey(), TEXT));
			}
			for (List<Node> instances : groups.values()) {
				instances.get(0).writeRecord(out, true, instances.size());
			}
		}

		void writeValues(ByteBuffer out) {
			for (Object value : values.values()) {
				if (value instanceof String) {
					out.put(fixed((String) value, TEXT));
				} else {
					out.putInt(((Number) value).intValue());
				}
			}
			for (List<Node> instances : groups.values()) {
				for (Node instance : instances) {
					instance.writeValues(out);
				}
			}
		}
	}

	/** One item of a property group: its type nibble and its payload. */
	record Item(int type, int size, byte[] bytes) {
		String text() {
			int end = 0;
			while (end < bytes.length && bytes[end] != 0) {
				end++;
			}
			return new String(bytes, 0, end, StandardCharsets.US_ASCII);
		}

		int number() {
			ByteBuffer in = ByteBuffer.wrap(bytes);
			return size == 2 ? in.getShort() : size == 4 ? in.getInt() : in.get();
		}
	}

	static Item readItem(ByteBuffer in) {
		int head = in.get() & 0xFF;
		int type = head >> 4;
		int size = head & 0xF;
		int length;
		if (type == 0) {
			length = size == 0 ? in.get() & 0xFF : size;
		} else if (type == 1 && size == 0) {
			length = 1;
		} else {
			length = in.getInt() * size;
		}
		byte[] bytes = new byte[length];
		in.get(bytes);
		return new Item(type, size, bytes);
	}

	static byte[] item(int type, int size, int count, byte[] payload) {
		return ByteBuffer.allocate(5 + payload.length).put((byte) (type << 4 | size)).putInt(count).put(payload).array();
	}

	static byte[] string(String text) {
		byte[] ascii = (text + "\0").getBytes(StandardCharsets.US_ASCII);
		return item(3, 1, ascii.length, ascii);
	}

	static byte[] bytes(byte[] bytes) {
		return item(1, 1, bytes.length, bytes);
	}

	static byte[] uint32(int value) {
		return item(1, 4, 1, ByteBuffer.allocate(4).putInt(value).array());
	}

	static byte[] group(int kind, byte[]... items) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.writeBytes(ByteBuffer.allocate(4).putShort((short) kind).put((byte) 1).put((byte) items.length).array());
		for (byte[] item : items) {
			body.writeBytes(item);
		}
		return bytes(body.toByteArray());
	}

	static void send(OutputStream out, String key, byte[] body) throws IOException {
		ByteBuffer message = ByteBuffer.allocate(8 + body.length);
		message.put(fixed(key, 4)).putInt(body.length).put(body);
		write(out, message.array());
	}

	static void write(OutputStream out, byte[] message) {
		synchronized (out) {
			try {
				out.write(message);
				out.flush();
			} catch (IOException e) {
				// the client went away; its reader ends it
			}
		}
	}

	static byte[] fixed(String text, int width) {
		byte[] field = new byte[width];
		byte[] ascii = text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(ascii, 0, field, 0, Math.min(ascii.length, width));
		return field;
	}

	static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}
}
