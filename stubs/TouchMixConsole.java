/*
 * Stand-in for a TouchMix-16 console (type 19) on loopback, for trying the program without a
 * console. It speaks the framed TCP packets that blob.config.MixerClient sends and reads (a 6-byte
 * little-endian header of type, flags and length): it greets a client with its descriptor, answers
 * the client's descriptor with its parameter list ("config.xml", a deflated XML body sent in
 * chunks, every value taken from the store), takes value sets (a weight table of parameter indexes
 * and floats) and text sets into its one parameter store and sends each on to its other clients.
 * The program takes its values from the list. No meter frame is sent: there is no audio to meter.
 *
 * Start: java stubs/TouchMixConsole.java [port]   (default 50000, bound to 127.0.0.1 only; the
 * console announces its port over mDNS and no file names one, so the default is a plain choice, the
 * same that the family's discovery takes when it connects by address without a port).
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
import java.util.zip.Deflater;

public class TouchMixConsole {
	static final int DESCRIPTOR = 1, BLOB = 3, WEIGHTS = 5, TEXT = 9;
	static final String[] CONTROLS = {"Fader", "Mute", "Pan", "On"};

	/** The parameters by index: their names and values (a Float, or a String for names). */
	final List<String> names = new ArrayList<>();
	final Map<Integer, Object> store = new LinkedHashMap<>();
	final List<OutputStream> clients = new CopyOnWriteArrayList<>();

	TouchMixConsole() {
		List<String> strips = new ArrayList<>();
		for (int i = 1; i <= 16; i++) strips.add("In " + i);
		strips.add("Stereo In 17/18");
		strips.add("Stereo In 19/20");
		for (int i = 1; i <= 4; i++) strips.add("FX " + i);
		for (int i = 1; i <= 6; i++) strips.add("Aux " + i);
		strips.add("Aux 7/8");
		strips.add("Aux 9/10");
		strips.add("DCA 1");
		strips.add("2-Trk PB");
		strips.add("2-Trk Rec");
		for (String strip : strips) {
			add(strip + ".Control.0.Name", strip);
			for (String control : CONTROLS) {
				add(strip + ".Control.0." + control, 0f);
			}
		}
	}

	void add(String name, Object value) {
		store.put(names.size(), value);
		names.add(name);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 50000;
		TouchMixConsole console = new TouchMixConsole();
		try (ServerSocket server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress())) {
			System.out.println("TouchMix stand-in on 127.0.0.1:" + port);
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> console.serve(socket), "client").start();
			}
		}
	}

	void serve(Socket socket) {
		OutputStream out = null;
		try (socket) {
			out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			send(out, descriptor("TouchMix-16", "MicroX16"));
			clients.add(out);
			while (true) {
				byte[] head = new byte[6];
				in.readFully(head);
				ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
				int type = h.getShort() & 0xffff, flags = h.getShort() & 0xffff, length = h.getShort() & 0xffff;
				byte[] body = new byte[length - 6];
				in.readFully(body);
				ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
				if (type == DESCRIPTOR && flags == 3) {
					send(out, parameterList());
				} else if (type == WEIGHTS && flags == 1) {
					int count = b.getShort() & 0xffff;
					b.getShort();
					b.getShort();
					for (int i = 0; i < count; i++) {
						int index = b.getShort() & 0xffff;
						b.getShort();
						float value = b.getFloat();
						if (store.containsKey(index)) store.put(index, value);
					}
					passOn(out, frame(head, body));
				} else if (type == TEXT && flags == 1) {
					int index = b.getShort() & 0xffff;
					b.getShort();
					byte[] text = new byte[b.getShort() & 0xffff];
					b.get(text);
					if (store.containsKey(index)) store.put(index, new String(text, StandardCharsets.UTF_8));
					passOn(out, frame(head, body));
				}
			}
		} catch (IOException e) {
			System.out.println("client left: " + e);
		} finally {
			clients.remove(out);
		}
	}

	void passOn(OutputStream from, byte[] packet) {
		for (OutputStream client : clients) {
			if (client != from) {
				try {
					send(client, packet);
				} catch (IOException e) {
					clients.remove(client);
				}
			}
		}
	}

	static void send(OutputStream out, byte[] packet) throws IOException {
		synchronized (out) {
			out.write(packet);
			out.flush();
		}
	}

	static byte[] frame(byte[] head, byte[] body) {
		byte[] packet = new byte[head.length + body.length];
		System.arraycopy(head, 0, packet, 0, head.length);
		System.arraycopy(body, 0, packet, head.length, body.length);
		return packet;
	}

	static ByteBuffer packet(int type, int flags, int bodyLength) {
		ByteBuffer p = ByteBuffer.allocate(6 + bodyLength).order(ByteOrder.LITTLE_ENDIAN);
		p.putShort((short) type).putShort((short) flags).putShort((short) (6 + bodyLength));
		return p;
	}

	static byte[] descriptor(String name, String label) {
		byte[] n = name.getBytes(StandardCharsets.UTF_8), l = label.getBytes(StandardCharsets.UTF_8);
		ByteBuffer p = packet(DESCRIPTOR, 3, 12 + n.length + l.length);
		p.putShort((short) 1).putShort((short) 0).putShort((short) 3).putShort((short) n.length)
				.putShort((short) 0).putShort((short) (n.length + l.length)).put(n).put(l);
		return p.array();
	}

	/** The parameter list from the store, as one box: its name, its deflated body in chunks, its end. */
	byte[] parameterList() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<Config Version=\"1.0\">\n");
		for (int i = 0; i < names.size(); i++) {
			String[] parts = names.get(i).split("\\.");
			Object value = store.get(i);
			String attribute = value instanceof String ? "text=\"" + escape((String) value) + "\"" : "value=\"" + value + "\"";
			xml.append("<Group Name=\"").append(escape(parts[0])).append("\"><Group Name=\"").append(parts[1])
					.append("\"><Parameter Name=\"").append(parts[3]).append("\" Instance=\"").append(parts[2])
					.append("\" Index=\"").append(i).append("\" ").append(attribute).append("/></Group></Group>\n");
		}
		xml.append("</Config>\n");
		Deflater deflater = new Deflater();
		deflater.setInput(xml.toString().getBytes(StandardCharsets.UTF_8));
		deflater.finish();
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		while (!deflater.finished()) {
			deflated.write(chunk, 0, deflater.deflate(chunk));
		}
		byte[] data = deflated.toByteArray();
		ByteArrayOutputStream box = new ByteArrayOutputStream();
		box.writeBytes(chunk(0xffffffffL, "config.xml".getBytes(StandardCharsets.UTF_8), 0, 10, 0));
		for (int offset = 0; offset < data.length; offset += 1012) {
			box.writeBytes(chunk(offset, data, offset, Math.min(1012, data.length - offset), 0));
		}
		box.writeBytes(chunk(0xfffffffeL, "end".getBytes(StandardCharsets.UTF_8), 0, 3, 6));
		return box.toByteArray();
	}

	static byte[] chunk(long offset, byte[] data, int from, int count, int trailer) {
		ByteBuffer p = packet(BLOB, 4, 6 + count + trailer);
		p.putInt((int) offset).putShort((short) count).put(data, from, count);
		return p.array();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}
