/*
 * Stand-in for a console of type 6 on loopback, for trying the program without a console. It
 * speaks what blob.wingremote and blob.device4 send and read (the framing of blob.framing2): on UDP
 * an empty discovery datagram is answered with the console's line "WING,<address>,<name>,<model>,
 * <subtitle>,<firmware>"; on TCP the bytes run in escaped channels (0xDF 0xD0|n selects channel n,
 * 0xDF 0xDE is a literal 0xDF), the client's header on channel 3 is read and dropped, and on
 * channel 1 each parameter is selected by its id (0xD7 and the FNV-1a hash of its name, as
 * blob.codec.KeyHash makes it) and followed by its value, as sent. A value is kept and passed on
 * to the other clients; a request (0xD9) is answered with the kept value, if any, and the end of
 * the node (0xDF and the id); 0xDC asks for everything kept, which is sent and ended with 0xDE.
 * One parameter store, holding at the start only the console's firmware (1.0), model
 * ("wing-rack"), name and TCP lock (off).
 *
 * Start: java stubs/WingConsole.java [port]   (default 2222, the port blob.wingremote.MixerDiscovery
 * and blob.device4.Device use; TCP and UDP, bound to 127.0.0.1 only); then the program with
 * -web=PORT and POST /app/mixers/connect {"consoleId":6,"ip":"127.0.0.1"}.
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WingConsole {
	static final int ESCAPE = 0xDF;
	static final int SELECT = 0xD7;
	static final int REQUEST = 0xD9;
	static final int DUMP = 0xDC;
	static final int END_OF_DUMP = 0xDE;

	final Map<Integer, byte[]> store = new LinkedHashMap<>();
	final List<Client> clients = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 2222;
		WingConsole console = new WingConsole();
		console.put("$syscfg.$firmware", text("1.0"));
		console.put("$syscfg.$cnsmdl", text("wing-rack"));
		console.put("$syscfg.consolename", text("WingConsole"));
		console.put("$syscfg.tcplock", new byte[] {0});
		InetAddress loopback = InetAddress.getLoopbackAddress();
		DatagramSocket discovery = new DatagramSocket(new InetSocketAddress(loopback, port));
		new Thread(() -> console.answerDiscovery(discovery), "discovery").start();
		ServerSocket server = new ServerSocket(port, 50, loopback);
		System.out.println("WingConsole listening on " + server.getLocalSocketAddress() + " (TCP and UDP)");
		while (true) {
			Socket socket = server.accept();
			socket.setTcpNoDelay(true);
			Client client = new Client(console, socket);
			console.clients.add(client);
			new Thread(client::run, "client " + socket.getPort()).start();
		}
	}

	/** FNV-1a over the name's UTF-8 bytes: the id a parameter goes by on the wire. */
	static int id(String name) {
		int hash = 0x811C9DC5;
		for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
			hash ^= b & 0xFF;
			hash *= 0x01000193;
		}
		return hash;
	}

	/** A short text value: 0x40 plus its length, then its bytes. */
	static byte[] text(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		byte[] message = new byte[bytes.length + 1];
		message[0] = (byte) (0x40 + bytes.length);
		System.arraycopy(bytes, 0, message, 1, bytes.length);
		return message;
	}

	void put(String name, byte[] value) {
		store.put(id(name), value);
	}

	void answerDiscovery(DatagramSocket socket) {
		byte[] buffer = new byte[1500];
		while (true) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				if (packet.getLength() != 0) {
					continue;
				}
				String line;
				synchronized (store) {
					line = "WING," + socket.getLocalAddress().getHostAddress() + "," + value("$syscfg.consolename") + ","
							+ value("$syscfg.$cnsmdl") + ",," + value("$syscfg.$firmware");
				}
				byte[] reply = line.getBytes(StandardCharsets.UTF_8);
				socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
			} catch (IOException e) {
				System.out.println("discovery: " + e);
			}
		}
	}

	/** The stored short text under the name. */
	private String value(String name) {
		byte[] value = store.get(id(name));
		return new String(value, 1, value.length - 1, StandardCharsets.UTF_8);
	}

	/** Keeps the value and passes it on to every client but the one that sent it. */
	void set(Client from, int id, byte[] value) {
		synchronized (store) {
			store.put(id, value);
		}
		for (Client client : clients) {
			if (client != from) {
				client.send(select(id, value));
			}
		}
	}

	/** The selection of the parameter followed by the value. */
	static byte[] select(int id, byte[] value) {
		byte[] message = new byte[5 + value.length];
		message[0] = (byte) SELECT;
		message[1] = (byte) (id >> 24);
		message[2] = (byte) (id >> 16);
		message[3] = (byte) (id >> 8);
		message[4] = (byte) id;
		System.arraycopy(value, 0, message, 5, value.length);
		return message;
	}

	/** One TCP client: its escape state, the channel its bytes run on and its unparsed payload. */
	static final class Client {
		final WingConsole console;
		final Socket socket;
		OutputStream out;
		boolean escaped;
		int channel;
		Integer selected;
		final ByteArrayOutputStream payload = new ByteArrayOutputStream();

		Client(WingConsole console, Socket socket) {
			this.console = console;
			this.socket = socket;
		}

		void run() {
			try (Socket s = socket) {
				out = s.getOutputStream();
				synchronized (this) {
					out.write(new byte[] {(byte) ESCAPE, (byte) 0xD1});
					out.flush();
				}
				InputStream in = s.getInputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					for (int i = 0; i < n; i++) {
						read(buffer[i] & 0xFF);
					}
					parse();
				}
			} catch (IOException e) {
				System.out.println("client: " + e);
			} finally {
				console.clients.remove(this);
			}
		}

		/** Unescapes one byte as the program's decoder does. */
		void read(int b) {
			if (b == ESCAPE && !escaped) {
				escaped = true;
				return;
			}
			if (escaped && b != ESCAPE) {
				escaped = false;
				if (b == 0xDE) {
					write(ESCAPE);
					return;
				}
				if (b >= 0xD0 && b < 0xDE) {
					channel = b & 0xF;
					return;
				}
				write(ESCAPE);
			}
			write(b);
		}

		void write(int b) {
			if (channel == 1) {
				payload.write(b);
			}
		}

		/** Takes every whole message off the payload. */
		void parse() {
			byte[] data = payload.toByteArray();
			int at = 0;
			for (int length; at < data.length && (length = length(data, at)) > 0 && at + length <= data.length; at += length) {
				handle(Arrays.copyOfRange(data, at, at + length));
			}
			payload.reset();
			payload.write(data, at, data.length - at);
		}

		/** The length of the message at the offset, or 0 while its length is not yet known. */
		static int length(byte[] data, int at) {
			int code = data[at] & 0xFF;
			if (code >= 0x41 && code <= 0x7F) {
				return 1 + code - 0x40;
			}
			switch (code) {
				case 0xD1:
				case 0xD8:
					return at + 3 > data.length ? 0 : 3 + (((data[at + 1] & 0xFF) << 8) | (data[at + 2] & 0xFF));
				case 0xD2:
					return 3;
				case 0xD3:
				case 0xD5:
				case 0xD7:
				case 0xDF:
					return 5;
				case 0xD4:
				case 0xD6:
					return 9;
				default:
					return 1;
			}
		}

		void handle(byte[] message) {
			int code = message[0] & 0xFF;
			if (code == SELECT) {
				selected = ((message[1] & 0xFF) << 24) | ((message[2] & 0xFF) << 16) | ((message[3] & 0xFF) << 8) | (message[4] & 0xFF);
			} else if (code == REQUEST) {
				if (selected != null) {
					answer(selected);
				}
			} else if (code == DUMP) {
				dump();
			} else if (code != 0xDD && code != 0xDE && code != ESCAPE && selected != null) {
				console.set(this, selected, message);
			}
		}

		void answer(int id) {
			byte[] value;
			synchronized (console.store) {
				value = console.store.get(id);
			}
			if (value != null) {
				send(select(id, value));
			}
			byte[] end = select(id, new byte[0]);
			end[0] = (byte) ESCAPE;
			send(end);
		}

		void dump() {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			synchronized (console.store) {
				for (Map.Entry<Integer, byte[]> entry : console.store.entrySet()) {
					all.writeBytes(select(entry.getKey(), entry.getValue()));
				}
			}
			all.write(END_OF_DUMP);
			send(all.toByteArray());
		}

		/** Sends payload bytes on channel 1, each 0xDF escaped. */
		synchronized void send(byte[] message) {
			if (out == null) {
				return;
			}
			ByteArrayOutputStream escaped = new ByteArrayOutputStream(message.length + 8);
			for (byte b : message) {
				escaped.write(b);
				if ((b & 0xFF) == ESCAPE) {
					escaped.write(0xDE);
				}
			}
			try {
				out.write(escaped.toByteArray());
				out.flush();
			} catch (IOException e) {
				System.out.println("send: " + e);
			}
		}
	}
}
