/*
 * Stand-in for a DL-series console (type 2) on loopback, for trying the program without a console.
 * It speaks what blob.mandolin.MandolinConnection, MandolinDiscovery, MandolinRegistry and
 * DeviceUploader send and read, on TCP: chunks of 0xAB, kind, word count (big-endian), flags,
 * marker and a checksum, then that many body words and a body checksum. The program writes its body
 * words big-endian and reads the console's little-endian, so this stand-in reads big-endian and
 * writes little-endian. It answers the type request (marker 3) as a DL32S (type code 10) and the
 * metadata request (marker 4) as firmware 1.0.0; a keep-alive and every other chunk that is not a
 * reply with the bare header flagged as a reply. Every other answer comes from one parameter store
 * (key space and index -> 32-bit word, and index -> name): a parameter set (marker 19: index, then
 * count and key space, then the words) and a name set (marker 24) are stored and passed on to the
 * other clients; the dump request (marker 6, word 6) is answered with the stored words of each key
 * space as index/word pairs (marker 19, kind 2) and the stored names (marker 24). The store starts
 * with the DL32S's parameter table in key space 5, its 3204 entries as the program's layout sizes it
 * (ParamLayout.totalLength), each word 0 (the plainest), and no names. Snapshot commands (marker 7),
 * the show load and the meter descriptor are acknowledged only.
 *
 * Start: java stubs/DlConsole.java [port]   (default 50001, the port MandolinConnection connects
 * to; bound to 127.0.0.1 only); then the program with -web=PORT and
 * POST /app/mixers/connect {"consoleId":2,"ip":"127.0.0.1"}.
 */

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DlConsole {
	static final int TYPE_CODE = 10;
	static final int FIRMWARE_MAJOR = 1;
	static final int FIRMWARE_REVISION = 0x0000;
	static final int PARAMETERS = 3204;

	/** Stored words by key space, then index. */
	final Map<Integer, TreeMap<Integer, Integer>> store = new TreeMap<>();
	final TreeMap<Integer, String> names = new TreeMap<>();
	final List<Client> clients = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 50001;
		DlConsole console = new DlConsole();
		console.set(null, 5, 0, new int[PARAMETERS]);
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("DlConsole listening on " + server.getLocalSocketAddress());
		while (true) {
			Socket socket = server.accept();
			socket.setTcpNoDelay(true);
			Client client = new Client(console, socket);
			console.clients.add(client);
			new Thread(client::run, "client " + socket.getPort()).start();
		}
	}

	/** Stores the words from the index on in the key space and passes them on to the other clients. */
	void set(Client from, int keySpace, int index, int[] words) {
		synchronized (store) {
			TreeMap<Integer, Integer> space = store.computeIfAbsent(keySpace, k -> new TreeMap<>());
			for (int i = 0; i < words.length; i++) {
				space.put(index + i, words[i]);
			}
		}
		System.out.println("set " + keySpace + "/" + index + " = " + (words.length == 1 ? words[0] : words.length + " words"));
		for (Client client : clients) {
			if (client != from) {
				client.send(0, 19, parameters(index, words.length, keySpace, 0, words));
			}
		}
	}

	void setName(Client from, int index, String name) {
		synchronized (store) {
			names.put(index, name);
		}
		System.out.println("name " + index + " = " + name);
		for (Client client : clients) {
			if (client != from) {
				client.send(0, 24, names(index, List.of(name)));
			}
		}
	}

	/** Sends the stored words of each key space as index/word pairs, then the stored names, one a chunk. */
	void dump(Client client) {
		List<byte[]> bodies = new ArrayList<>();
		int parameterChunks;
		synchronized (store) {
			for (Map.Entry<Integer, TreeMap<Integer, Integer>> space : store.entrySet()) {
				List<Integer> indices = new ArrayList<>(space.getValue().keySet());
				for (int from = 0; from < indices.size(); from += 128) {
					List<Integer> run = indices.subList(from, Math.min(indices.size(), from + 128));
					// The first index is the chunk's own; each further word is preceded by its index.
					int[] words = new int[run.size() * 2 - 1];
					for (int i = 0; i < run.size(); i++) {
						if (i > 0) {
							words[i * 2 - 1] = run.get(i);
						}
						words[i * 2] = space.getValue().get(run.get(i));
					}
					bodies.add(parameters(run.get(0), run.size(), space.getKey(), 2, words));
				}
			}
			parameterChunks = bodies.size();
			for (Map.Entry<Integer, String> name : names.entrySet()) {
				bodies.add(names(name.getKey(), List.of(name.getValue())));
			}
		}
		System.out.println("dump of " + bodies.size() + " chunks");
		for (int i = 0; i < bodies.size(); i++) {
			client.send(0, i < parameterChunks ? 19 : 24, bodies.get(i));
		}
	}

	/** A parameter body: first index, then kind, count and key space, then the words. */
	static byte[] parameters(int index, int count, int keySpace, int kind, int[] words) {
		byte[] body = new byte[8 + words.length * 4];
		writeLe(body, 0, index);
		writeLe(body, 4, kind << 28 | (count & 0xFF) << 16 | keySpace << 8);
		for (int i = 0; i < words.length; i++) {
			writeLe(body, 8 + i * 4, words[i]);
		}
		return body;
	}

	/** A name body: first index, then count and key space 5, then the names, each ended by a zero. */
	static byte[] names(int index, List<String> list) {
		byte[][] texts = list.stream().map(s -> s.getBytes(StandardCharsets.UTF_8)).toArray(byte[][]::new);
		int length = 0;
		for (byte[] text : texts) {
			length += text.length + 1;
		}
		byte[] body = new byte[8 + (length + 3) / 4 * 4];
		writeLe(body, 0, index);
		writeLe(body, 4, (list.size() & 0xFF) << 16 | 5 << 8);
		int at = 8;
		for (byte[] text : texts) {
			System.arraycopy(text, 0, body, at, text.length);
			at += text.length + 1;
		}
		return body;
	}

	static int readBe(byte[] data, int at) {
		return (data[at] & 0xFF) << 24 | (data[at + 1] & 0xFF) << 16 | (data[at + 2] & 0xFF) << 8 | (data[at + 3] & 0xFF);
	}

	static int readLe(byte[] data, int at) {
		return (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8 | (data[at + 2] & 0xFF) << 16 | (data[at + 3] & 0xFF) << 24;
	}

	static void writeLe(byte[] data, int at, int value) {
		data[at] = (byte) value;
		data[at + 1] = (byte) (value >> 8);
		data[at + 2] = (byte) (value >> 16);
		data[at + 3] = (byte) (value >>> 24);
	}

	static final class Client {
		final DlConsole console;
		final Socket socket;
		final DataInputStream in;
		final OutputStream out;

		Client(DlConsole console, Socket socket) throws IOException {
			this.console = console;
			this.socket = socket;
			this.in = new DataInputStream(socket.getInputStream());
			this.out = socket.getOutputStream();
		}

		void run() {
			try {
				while (true) {
					if (in.readUnsignedByte() != 0xAB) {
						continue;
					}
					int kind = in.readUnsignedByte();
					int words = in.readUnsignedShort();
					int flags = in.readUnsignedByte();
					int marker = in.readUnsignedByte();
					in.readUnsignedShort();
					byte[] body = new byte[words * 4];
					if (words > 0) {
						in.readFully(body);
						in.readInt();
					}
					if ((flags & 0x01) == 0) {
						onChunk(kind, flags, marker, body);
					}
				}
			} catch (EOFException e) {
				// the client closed the connection
			} catch (IOException e) {
				System.out.println("client " + socket.getPort() + ": " + e.getMessage());
			} finally {
				console.clients.remove(this);
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}

		void onChunk(int kind, int flags, int marker, byte[] body) {
			if (marker == 3) {
				byte[] type = new byte[4];
				writeLe(type, 0, TYPE_CODE << 16);
				send(0x01, 3, type);
				return;
			}
			if (marker == 4) {
				byte[] metadata = new byte[4];
				metadata[0] = (byte) FIRMWARE_MAJOR;
				metadata[1] = (byte) (FIRMWARE_MAJOR >> 8);
				metadata[2] = (byte) FIRMWARE_REVISION;
				metadata[3] = (byte) (FIRMWARE_REVISION >> 8);
				send(0x01, 4, metadata);
				return;
			}
			if ((flags & 0x08) == 0) {
				sendHeader(kind, 0x01, marker);
			}
			if (marker == 19 && body.length >= 12) {
				int[] words = new int[body.length / 4 - 2];
				for (int i = 0; i < words.length; i++) {
					words[i] = readBe(body, 8 + i * 4);
				}
				console.set(this, (readBe(body, 4) >> 8) & 0xFF, readBe(body, 0), words);
			} else if (marker == 24 && body.length >= 12) {
				// The program sends text with each word's bytes reversed.
				byte[] text = new byte[body.length - 8];
				for (int i = 0; i < text.length; i++) {
					text[i] = body[8 + (i / 4) * 4 + 3 - i % 4];
				}
				int end = 0;
				while (end < text.length && text[end] != 0) {
					end++;
				}
				console.setName(this, readBe(body, 0), new String(text, 0, end, StandardCharsets.UTF_8));
			} else if (marker == 6 && body.length >= 4 && readBe(body, 0) == 6) {
				console.dump(this);
			}
		}

		void sendHeader(int kind, int flags, int marker) {
			write(header(kind, 0, flags, marker));
		}

		/** Sends the body under a header of the flags and marker, with its checksum. */
		void send(int flags, int marker, byte[] body) {
			byte[] head = header(0, body.length / 4, flags, marker);
			byte[] chunk = new byte[8 + body.length + 4];
			System.arraycopy(head, 0, chunk, 0, 8);
			System.arraycopy(body, 0, chunk, 8, body.length);
			int sum = -1;
			for (byte b : body) {
				sum -= b & 0xFF;
			}
			chunk[8 + body.length] = (byte) (sum >>> 24);
			chunk[9 + body.length] = (byte) (sum >> 16);
			chunk[10 + body.length] = (byte) (sum >> 8);
			chunk[11 + body.length] = (byte) sum;
			write(chunk);
		}

		static byte[] header(int kind, int words, int flags, int marker) {
			byte[] head = {(byte) 0xAB, (byte) kind, (byte) (words >> 8), (byte) words, (byte) flags, (byte) marker, 0, 0};
			int sum = -1;
			for (int i = 0; i < 6; i++) {
				sum -= head[i] & 0xFF;
			}
			head[6] = (byte) (sum >> 8);
			head[7] = (byte) sum;
			return head;
		}

		void write(byte[] chunk) {
			synchronized (out) {
				try {
					out.write(chunk);
					out.flush();
				} catch (IOException e) {
					System.out.println("client " + socket.getPort() + ": " + e.getMessage());
				}
			}
		}
	}
}
