/*
 * Stand-in for a CL or QL console on loopback, for trying the program without a console. It speaks
 * the framed sysex packets of blob.apx.PacketSession (F0, 0x43, type | flags, a three-byte frame
 * header whose last byte picks the packet kind, the body, F7; numbers in 7-bit bytes): the model
 * query (type 0x30, frame flags 0x31) is answered as blob.un.ModelDetector reads it: ten bytes, a
 * zero, the 8-byte name field, which the detector hands on as the firmware version ("V5.90", the
 * newest that both families' firmware lines list), and the model's status byte; a value query (type
 * 0x30, frame flags 0x01, an "area/page/index" address of three 14-bit words) and a text query
 * (frame flags 0x00, key and value names and the address words) are answered with the value the
 * store holds (type 0x10); a set (type 0x10) is stored and sent on to the other clients. A page
 * request (frame flags 0x21, the page in its first info byte) is answered with the page's bytes,
 * one level code a value as PayloadPacket.decodeGain reads them: each strip's fader, sends and pan
 * from the store at the addresses the program's strips bind (inputs area 64, stereo inputs 64 at
 * index 72 + 2n, mixes 88, matrices 105, masters 119; fader page 16, send 9, pan 12), its meters
 * silent (there is no audio to meter); a DCA's level (page 22) is the store's 126/16/n, a choice,
 * as no file names a DCA level address. A value nothing has set yet is 0. Replies to queries go out
 * as type 0x10, the type of the program's own sets: no file names a reply type. (A connected
 * session of this build asks for no pages.)
 *
 * Start: java stubs/ClConsole.java [port] [model]   (default 50176, bound to 127.0.0.1 only; model
 * CL1, CL3, CL5 (default), QL1 or QL5); then the program with -web=PORT and
 * POST /app/mixers/connect {"consoleId":25,"ip":"127.0.0.1"} (26 for a QL).
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClConsole {
	/** Model name, status byte as the program's detector maps it, mono inputs, mixes. */
	static final Object[][] MODELS = {
			{"CL5", 0x00, 72, 24}, {"CL3", 0x01, 64, 24}, {"CL1", 0x02, 48, 24},
			{"QL5", 0x0A, 64, 16}, {"QL1", 0x0B, 32, 16}
	};
	static final String FIRMWARE = "V5.90";
	static final int STEREO_INPUTS = 8, MATRICES = 8, MASTERS = 2, DCAS = 16, RACKS = 8;
	/** The second block of page 0 starts at this byte of the whole message. */
	static final int STEREO_BLOCK = 730;

	final String name;
	final int status, inputs, mixes;
	/** Values by address ("area/page/index", or "#key/value/words" for text), as 7-bit bytes. */
	final Map<String, byte[]> store = new ConcurrentHashMap<>();
	final List<OutputStream> clients = new CopyOnWriteArrayList<>();

	ClConsole(String model) {
		Object[] m = Arrays.stream(MODELS).filter(x -> x[0].equals(model)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("model: CL1, CL3, CL5, QL1 or QL5"));
		name = model;
		status = (Integer) m[1];
		inputs = (Integer) m[2];
		mixes = (Integer) m[3];
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 50176;
		ClConsole console = new ClConsole(args.length > 1 ? args[1] : "CL5");
		try (ServerSocket server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress())) {
			System.out.println(console.name + " stand-in on 127.0.0.1:" + port);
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
			clients.add(out);
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream message = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1; ) {
				if (b == 0xF0) message.reset();
				message.write(b);
				if (b == 0xF7) answer(out, message.toByteArray());
			}
		} catch (IOException e) {
			System.out.println("client gone: " + e.getMessage());
		} finally {
			clients.remove(out);
		}
	}

	void answer(OutputStream out, byte[] m) throws IOException {
		if (m.length < 7 || m[1] != 0x43) return;
		int type = m[2] & 0xF0, kind = m[5];
		byte[] body = Arrays.copyOfRange(m, 6, m.length - 1);
		if (type == 0x30 && kind == 0x31) {
			byte[] reply = new byte[10];
			byte[] label = String.format("%-8s", FIRMWARE).getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(label, 0, reply, 1, 8);
			reply[9] = (byte) status;
			send(out, 0x31, reply);
		} else if (kind == 0x01 && body.length >= 6) {
			String address = word(body, 0) + "/" + word(body, 2) + "/" + word(body, 4);
			if (type == 0x30) {
				send(out, 0x01, concat(Arrays.copyOf(body, 6), value(address)));
			} else {
				store.put(address, Arrays.copyOfRange(body, 6, body.length));
				pass(out, m);
			}
		} else if (kind == 0x00 && body.length >= 16) {
			String key = new String(body, 0, 16, StandardCharsets.US_ASCII);
			byte[] words = Arrays.copyOfRange(body, 16, Math.min(body.length, 24));
			String address = "#" + key + Arrays.toString(words);
			if (type == 0x30) {
				send(out, 0x00, concat(Arrays.copyOf(body, 16 + words.length), store.getOrDefault(address, new byte[0])));
			} else {
				store.put(address, Arrays.copyOfRange(body, 16 + words.length, body.length));
				pass(out, m);
			}
		} else if (type == 0x30 && kind == 0x21 && body.length >= 1) {
			send(out, 0x21, concat(new byte[] {body[0], 0x7F, 0x7F}, page(body[0])));
		}
	}

	/** The page's bytes, laid out as the program's session decoder reads them. */
	byte[] page(int number) {
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		switch (number) {
			case 0:
				for (int i = 0; i < inputs; i++) strip(page, 64, i, true);
				while (page.size() < STEREO_BLOCK - 9) page.write(0);
				for (int i = 0; i < STEREO_INPUTS; i++) strip(page, 64, 72 + 2 * i, true);
				break;
			case 1:
				for (int i = 0; i < mixes; i++) strip(page, 88, i, false);
				break;
			case 2:
				for (int i = 0; i < MATRICES; i++) strip(page, 105, i, false);
				break;
			case 3:
				for (int i = 0; i < MASTERS; i++) strip(page, 119, i, false);
				break;
			case 22:
				for (int i = 0; i < DCAS; i++) page.write(code(number("126/16/" + i)));
				break;
			case 14:
			case 19:
				page.write(new byte[RACKS * 4], 0, RACKS * 4);
				break;
		}
		return page.toByteArray();
	}

	/**
	 * One strip of a page: an input's ten bytes (fader, a byte skipped, two sends, two skipped, pan,
	 * one skipped, meter, peak) or another strip's six (fader, send, skipped, pan, skipped, meter).
	 */
	void strip(ByteArrayOutputStream page, int area, int index, boolean input) {
		int fader = code(number(area + "/16/" + index)), send = code(number(area + "/9/" + index));
		int pan = code(number(area + "/12/" + index));
		byte[] bytes = input ? new byte[] {(byte) fader, 0, (byte) fader, (byte) send, 0, 0, (byte) pan, 0, 0, 0}
				: new byte[] {(byte) fader, (byte) send, 0, (byte) pan, 0, 0};
		page.write(bytes, 0, bytes.length);
	}

	byte[] value(String address) {
		return store.getOrDefault(address, new byte[5]);
	}

	/** A stored value as the program's renderer decodes five 7-bit bytes. */
	int number(String address) {
		byte[] v = value(address);
		if (v.length < 5) return 0;
		return (v[0] & 0x7F) << 28 | (v[1] & 0x7F) << 21 | (v[2] & 0x7F) << 14 | (v[3] & 0x7F) << 7 | (v[4] & 0x7F);
	}

	/** The level code nearest to the decibels: eight codes a 6 dB step from -95 dB, 0x7E 0 dB, 0x7F +1 dB. */
	static int code(float db) {
		int best = 0;
		for (int c = 1; c < 128; c++) if (Math.abs(gain(c) - db) <= Math.abs(gain(best) - db)) best = c;
		return best;
	}

	static float gain(int code) {
		if (code >= 0x7E) return code - 0x7E;
		float[] steps = {0, 1, 2, 3, 3.5f, 4, 4.5f, 5};
		return -95 + 6 * (code / 8) + steps[code % 8];
	}

	void send(OutputStream out, int kind, byte[] body) throws IOException {
		ByteArrayOutputStream m = new ByteArrayOutputStream();
		m.write(new byte[] {(byte) 0xF0, 0x43, 0x10, 0x3E, 0x19, (byte) kind}, 0, 6);
		m.write(body, 0, body.length);
		m.write(0xF7);
		synchronized (out) {
			out.write(m.toByteArray());
			out.flush();
		}
	}

	/** Sends a set on to the other clients. */
	void pass(OutputStream from, byte[] m) {
		for (OutputStream out : clients) {
			if (out == from) continue;
			try {
				synchronized (out) {
					out.write(m);
					out.flush();
				}
			} catch (IOException e) {
				clients.remove(out);
			}
		}
	}

	static int word(byte[] b, int at) {
		return (b[at] & 0x7F) << 7 | (b[at + 1] & 0x7F);
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
