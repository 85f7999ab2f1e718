/*
 * Routes app URLs arriving from three sources to a single listener: macOS URL events, UDP packets
 * on loopback port 38872, and direct calls. Every text URL is parsed into a URI and passed on only
 * when its scheme is exactly "mixingstation" and a listener is set. With no receiver,
 * dispatchOrQueue sends the URL over UDP to the port the receiver reads. Otherwise it keeps the
 * URL as pendingUrl until the main screen takes over as listener.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.net.PacketParseListener;

import org.dranevik.macos.UrlEventListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

public final class UrlHandler implements PacketParseListener<String>, UrlEventListener {

	/**
	 * Set by MainScreen.initialize; until then routeUri silently drops URIs.
	 */
	UrlListener listener;
	DatagramReceiver receiver;
	String pendingUrl;

	/**
	 * Without a receiver the URL is sent over UDP to local port 38872, otherwise it is kept as pending URL.
	 */
	public final boolean dispatchOrQueue(final String uri) {
		// The return value tells the caller whether the URL left this process (true) or was queued
		// locally (false). A send failure is rethrown unchecked.
		if (receiver == null) {
			try {
				DatagramReceiver.sendMessage(uri);
				return true;
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} else {
			pendingUrl = uri;
			return false;
		}
	}

	public final void handleUrl(final String in) {
		try {
			// Malformed text is only printed here, whereas onUrlEvent throws for the same input.
			routeUri(new URI(in));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	private void routeUri(final URI uri) {
		if (uri == null) {
			return;
		}
		// The comparison is case-sensitive, so a URI written as "MixingStation:" is ignored.
		if (!"mixingstation".equals(uri.getScheme())) {
			return;
		}
		if (listener != null) {
			listener.openUri(uri);
		}
	}

	public interface UrlListener {
		void openUri(URI uri);
	}

	@Override
	public final void onPacketParsed(final String out) {
		handleUrl(out);
	}

	final static class DatagramReceiver implements Runnable {
		boolean running;
		Thread thread;
		DatagramSocket socket;
		DatagramPacket packet;
		private final PacketParseListener<String> listener;

		DatagramReceiver(final UrlHandler l) {
			this.listener = l;
		}

		public static void sendMessage(String uri) throws IOException {
			// Each message uses a new unbound socket and sends the UTF-8 bytes to the loopback
			// address.
			final DatagramSocket socket = new DatagramSocket();
			final byte[] p = uri.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(
					p,
					p.length,
					InetAddress.getLoopbackAddress(),
					38872
			));
			socket.close();
		}

		@Override
		public final void run() {
			// running, socket and packet must be set before the thread starts. Only the received
			// length of the reused buffer is decoded, and receive errors are swallowed so the loop
			// keeps going.
			while (running) {
				try {
					socket.receive(packet);
					final String packetString = new String(
							packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8
					);
					listener.onPacketParsed(packetString);
				} catch (IOException ignored) {
				}
			}
		}
	}

	@Override
	public final void onUrlEvent(final String uri) {
		// A null URL goes to routeUri, which ignores it.
		if (uri == null) {
			routeUri(null);
			return;
		}
		try {
			routeUri(new URI(uri));
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

}
