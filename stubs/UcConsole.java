/*
 * Stand-in for a console of type 18 on loopback, for trying the program without a console. It
 * speaks what blob.mixer15.MixerConnection, MixerLink, ParameterBridge and PresetSyncer send and
 * read, on TCP: frames of "UC", a version and the length of the rest as little-endian shorts, then a
 * two-letter code, the source and target ids and the payload. All its answers come from one
 * parameter store (path -> number or text), which starts with the console's name (global/mixer_name,
 * a StudioLive 32) and firmware (global/mixer_version, 1.0):
 * - a subscribe (JM) is answered with the store as a tree (ZB: unpacked size, zlib data of binary
 *   JSON, each path's parts as nested "children" and its last part under "values");
 * - a value (PV: path, float), text (PS) or colour (PC) set is stored and passed on to the other
 *   clients; each set is printed as "set PATH VALUE";
 * - a file request (FR) is answered with its file (FD, sent whole): the extension index as an empty
 *   binary JSON list, a preset list as a JSON object with no files;
 * - a keep-alive (KA) with a keep-alive. The program's UDP port (UM) is noted; no meters are sent.
 *
 * Start: java stubs/UcConsole.java [port]   (default 53000, the port MixerLink connects to; bound to
 * 127.0.0.1 only); then the program with -web=PORT and
 * POST /app/mixers/connect {"consoleId":18,"ip":"127.0.0.1"}.
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Deflater;

public class UcConsole {
	final Map<String, Object> store = new TreeMap<>();
	final List<Client> clients = new CopyOnWriteArrayList<>();

	UcConsole() {
		store.put("global/mixer_name", "StudioLive 32");
		store.put("global/mixer_version", "1.0");
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 53000;
		UcConsole console = new UcConsole();
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("UcConsole listening on " + server.getLocalSocketAddress());
		while (true) {
			Socket socket = server.accept();
			socket.setTcpNoDelay(true);
			Client client = new Client(console, socket);
			console.clients.add(client);
			new Thread(client::run, "client " + socket.getPort()).start();
		}
	}

	/** Stores the value under the path and passes the frame on to the other clients. */
	synchronized void set(Client from, String path, Object value, byte[] frame) {
		store.put(path, value);
		System.out.println("set " + path + " " + value);
		for (Client client : clients) {
			if (client != from) {
				client.send(frame);
			}
		}
	}

	/** The store as binary JSON: each path's parts nested under "children", its last under "values". */
	synchronized byte[] tree() {
		Map<String, Object> root = new TreeMap<>();
		for (Map.Entry<String, Object> entry : store.entrySet()) {
			String[] parts = entry.getKey().split("/", -1);
			Map<String, Object> node = root;
			for (int i = 0; i < parts.length - 1; i++) {
				node = child(child(node, "children"), parts[i]);
			}
			child(node, "values").put(parts[parts.length - 1], entry.getValue());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, root);
		return out.toByteArray();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> child(Map<String, Object> node, String key) {
		return (Map<String, Object>) node.computeIfAbsent(key, k -> new TreeMap<String, Object>());
	}

	@SuppressWarnings("unchecked")
	static void write(ByteArrayOutputStream out, Object value) {
		if (value instanceof Map) {
			out.write('{');
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				string(out, entry.getKey());
				write(out, entry.getValue());
			}
			out.write('}');
		} else if (value instanceof Float) {
			out.write('d');
			out.writeBytes(ByteBuffer.allocate(4).putFloat((Float) value).array());
		} else if (value instanceof Integer) {
			out.write('l');
			out.writeBytes(ByteBuffer.allocate(4).putInt((Integer) value).array());
		} else {
			out.write('S');
			string(out, String.valueOf(value));
		}
	}

	static void string(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.write('l');
		out.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
		out.writeBytes(bytes);
	}

	/** A frame of the code with the payload, from the console (101) to the program. */
	static byte[] frame(String code, byte[] payload) {
		ByteBuffer buffer = ByteBuffer.allocate(12 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		buffer.put((byte) 'U').put((byte) 'C').putShort((short) 0x0100).putShort((short) (6 + payload.length));
		buffer.put(code.getBytes(StandardCharsets.US_ASCII)).putShort((short) 101).putShort((short) 107);
		return buffer.put(payload).array();
	}

	/** A file sent whole: the request's id, part 0, offset 0 and the length, then the bytes. */
	static byte[] file(int id, byte[] data) {
		ByteBuffer buffer = ByteBuffer.allocate(12 + data.length).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort((short) id).putShort((short) 0).putInt(0).putInt(data.length);
		return frame("FD", buffer.put(data).array());
	}

	/** The unpacked size, then the zlib data. */
	static byte[] packed(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).array());
		byte[] chunk = new byte[4096];
		while (!deflater.finished()) {
			out.write(chunk, 0, deflater.deflate(chunk));
		}
		deflater.end();
		return out.toByteArray();
	}

	static final class Client {
		final UcConsole console;
		final Socket socket;
		int udpPort;

		Client(UcConsole console, Socket socket) {
			this.console = console;
			this.socket = socket;
		}

		void run() {
			try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
				while (true) {
					byte[] head = new byte[6];
					in.readFully(head);
					ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
					if (h.get(0) != 'U' || h.get(1) != 'C') {
						return;
					}
					byte[] body = new byte[h.getShort(4) & 0xFFFF];
					in.readFully(body);
					byte[] frame = new byte[6 + body.length];
					System.arraycopy(head, 0, frame, 0, 6);
					System.arraycopy(body, 0, frame, 6, body.length);
					handle(new String(body, 0, 2, StandardCharsets.US_ASCII),
							ByteBuffer.wrap(body, 6, body.length - 6).slice().order(ByteOrder.LITTLE_ENDIAN), frame);
				}
			} catch (EOFException e) {
				// the program closed the connection
			} catch (IOException e) {
				System.out.println("client: " + e);
			} finally {
				console.clients.remove(this);
			}
		}

		void handle(String code, ByteBuffer payload, byte[] frame) {
			switch (code) {
				case "UM":
					udpPort = payload.getShort() & 0xFFFF;
					break;
				case "JM":
					send(frame("ZB", packed(console.tree())));
					break;
				case "PV": {
					String path = text(payload);
					payload.position(payload.position() + 2);
					console.set(this, path, payload.getFloat(), frame);
					break;
				}
				case "PS":
				case "PC": {
					String path = text(payload);
					payload.position(payload.position() + 2);
					Object value = code.equals("PC") ? (Object) payload.getInt() : text(payload);
					console.set(this, path, value, frame);
					break;
				}
				case "FR": {
					int id = payload.getShort() & 0xFFFF;
					String path = text(payload);
					send(file(id, path.endsWith(".index") ? packed(new byte[] {'[', ']'})
							: "{\"files\":[]}".getBytes(StandardCharsets.UTF_8)));
					break;
				}
				case "KA":
					send(frame("KA", new byte[0]));
					break;
				default:
					break;
			}
		}

		/** A zero-terminated text, its terminator read. */
		static String text(ByteBuffer payload) {
			int start = payload.position();
			while (payload.hasRemaining() && payload.get() != 0) {
			}
			int end = payload.position() - (payload.position() > start && payload.get(payload.position() - 1) == 0 ? 1 : 0);
			return new String(payload.array(), payload.arrayOffset() + start, end - start, StandardCharsets.UTF_8);
		}

		synchronized void send(byte[] data) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(data);
				out.flush();
			} catch (IOException e) {
				System.out.println("send: " + e);
			}
		}
	}
}
