/*
 * Stand-in for a Ui console (type 12) on loopback, for trying the program without a console.
 * It speaks what blob.sync2.DeviceConnection and CommandBridge send and read, on TCP: the program
 * asks for the raw stream with an HTTP request ("GET /raw", then a blank line), which is answered
 * with an HTTP header and then the whole store, one line a value: "SETD^key^number" for a number,
 * "SETS^key^text" for a text (the console's "model" and "firmware" among them, Ui24 and 1.0).
 * Every later line is one command: a set ("SETD^key^value" or "SETS^key^value") is stored and
 * passed on to the other clients; a bare key is a request, answered with its stored value where the
 * store holds it. Other lines (ALIVE, SHOWLIST, MTK_GET_SESSIONS) name nothing stored and get no
 * answer. The store starts with the model and firmware only.
 *
 * Start: java stubs/UiConsole.java [port]   (default 80, the port DeviceConnection connects to;
 * bound to 127.0.0.1 only); then the program with -web=PORT and
 * POST /app/mixers/connect {"consoleId":12,"ip":"127.0.0.1"}.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UiConsole {
	/** Stored values by key: the command that sets them (SETD or SETS) and the value's text. */
	final Map<String, String[]> store = new LinkedHashMap<>();
	final List<Client> clients = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		UiConsole console = new UiConsole();
		console.store.put("model", new String[] {"SETS", "Ui24"});
		console.store.put("firmware", new String[] {"SETS", "1.0"});
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("UiConsole listening on " + server.getLocalSocketAddress());
		while (true) {
			Socket socket = server.accept();
			socket.setTcpNoDelay(true);
			Client client = new Client(console, socket);
			console.clients.add(client);
			new Thread(client::run, "client " + socket.getPort()).start();
		}
	}

	/** The stored value of the key as the line that sets it, or null where none is stored. */
	String line(String key) {
		synchronized (store) {
			String[] value = store.get(key);
			return value == null ? null : value[0] + "^" + key + "^" + value[1] + "\n";
		}
	}

	/** Handles one line from the client. */
	void handle(Client from, String line) {
		String[] parts = line.split("\\^", 3);
		if (parts.length == 3 && (parts[0].equals("SETD") || parts[0].equals("SETS"))) {
			synchronized (store) {
				store.put(parts[1], new String[] {parts[0], parts[2]});
			}
			System.out.println("set " + parts[1] + " = " + parts[2]);
			for (Client client : clients) {
				if (client != from) {
					client.send(line + "\n");
				}
			}
		} else if (parts.length == 1) {
			String answer = line(line);
			if (answer != null) {
				from.send(answer);
			}
		}
	}

	/** The header of the raw stream's answer, then every stored value. */
	String dump() {
		StringBuilder text = new StringBuilder("HTTP/1.1 200 OK\r\n\r\n");
		synchronized (store) {
			for (String key : store.keySet()) {
				text.append(line(key));
			}
		}
		return text.toString();
	}

	static final class Client {
		final UiConsole console;
		final Socket socket;

		Client(UiConsole console, Socket socket) {
			this.console = console;
			this.socket = socket;
		}

		void run() {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
				boolean request = false;
				for (String line; (line = in.readLine()) != null; ) {
					line = line.replace("\r", "");
					if (line.startsWith("GET ")) {
						request = true;
					} else if (request && line.isEmpty()) {
						request = false;
						send(console.dump());
					} else if (!request && !line.isEmpty()) {
						console.handle(this, line);
					}
				}
			} catch (IOException e) {
				System.out.println("client gone: " + e.getMessage());
			} finally {
				console.clients.remove(this);
			}
		}

		synchronized void send(String text) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(text.getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				System.out.println("send failed: " + e.getMessage());
			}
		}
	}
}
