package org.dranevik.mixingstation.gdx.desktop;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The program started as a user starts it, with its options: a child JVM on the test's class path
 * running the desktop launcher's start less its integrity check ({@link UncheckedLauncher}), with its
 * home in the given folder so that no user data is touched.
 */
public final class ProgramProcess {
	public final Process process;
	public final Path log;

	public ProgramProcess(Path home, String... args) throws IOException {
		final List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), UncheckedLauncher.class.getName()));
		command.addAll(List.of(args));
		log = home.resolve("program.log");
		process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
	}

	/**
	 * A port free for both TCP and UDP at the time of the call, below the range from which the system
	 * hands out ports, so that no connection (not even a test's own early connect to it) takes it
	 * before the program binds it.
	 */
	public static int freePort() throws IOException {
		final int low = Integer.parseInt(Files.readAllLines(Path.of("/proc/sys/net/ipv4/ip_local_port_range")).get(0).trim().split("\\s+")[0]);
		for (int tries = 1; ; tries++) {
			try (DatagramSocket socket = new DatagramSocket(ThreadLocalRandom.current().nextInt(low / 2, low)); ServerSocket server = new ServerSocket(socket.getLocalPort())) {
				return server.getLocalPort();
			} catch (BindException e) {
				// The port is taken for UDP or TCP: take another.
				if (tries == 20) throw e;
			}
		}
	}

	/** GETs the path from the web API on the port, retrying until it answers or 180 s pass. */
	public String awaitGet(int port, String path) throws Exception {
		final HttpClient client = HttpClient.newHttpClient();
		final HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).timeout(Duration.ofSeconds(60)).build();
		final long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(180);
		while (true) {
			try {
				return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
			} catch (IOException e) {
				if (!process.isAlive() || System.nanoTime() > end)
					throw new AssertionError("The web API did not answer:\n" + output(), e);
				Thread.sleep(500);
			}
		}
	}

	/**
	 * A web socket to the web API on the port, opened once the API listens (tried for a minute); each
	 * text message that comes in is added whole to the queue.
	 */
	public static WebSocket openSocket(int port, BlockingQueue<String> received) throws Exception {
		for (int i = 0; i < 240; i++) {
			final WebSocket socket = HttpClient.newHttpClient().newWebSocketBuilder()
				.buildAsync(URI.create("ws://127.0.0.1:" + port + "/"), new WebSocket.Listener() {
					private final StringBuilder text = new StringBuilder();

					@Override
					public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
						text.append(data);
						if (last) {
							received.add(text.toString());
							text.setLength(0);
						}
						webSocket.request(1);
						return null;
					}
				}).exceptionally(e -> null).get(10, TimeUnit.SECONDS);
			if (socket != null)
				return socket;
			Thread.sleep(250);
		}
		throw new IOException("no web socket on port " + port);
	}

	/** GETs the path from the web API on the port, retrying until it answers (for a minute). */
	public static String get(int port, String path) throws Exception {
		final HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).build();
		for (int i = 0; ; i++) {
			try {
				return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
			} catch (IOException e) {
				if (i == 240)
					throw e;
				Thread.sleep(250);
			}
		}
	}

	/** POSTs the JSON body to the path of the web API on the port and returns the answer. */
	public static String post(int port, String path, String json) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).timeout(Duration.ofSeconds(60))
				.POST(HttpRequest.BodyPublishers.ofString(json)).header("Content-Type", "application/json").build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	/**
	 * Starts the offline session of the console through the web API on the port and waits up to
	 * two minutes for its data paths to match; returns the match (its first group, if it has one) or null.
	 */
	public String startOffline(int port, int consoleId, Pattern listed) throws Exception {
		awaitGet(port, "/app/state");
		post(port, "/app/mixers/offline", "{\"consoleId\":" + consoleId + "}");
		for (int i = 0; i < 120; i++) {
			Thread.sleep(1000);
			final Matcher match = listed.matcher(awaitGet(port, "/console/data/paths"));
			if (match.find())
				return match.group(match.groupCount() > 0 ? 1 : 0);
		}
		return null;
	}

	public String output() {
		try {
			return Files.readString(log);
		} catch (IOException e) {
			return e.toString();
		}
	}

	public void stop() throws InterruptedException {
		process.destroy();
		if (!process.waitFor(10, TimeUnit.SECONDS))
			process.destroyForcibly().waitFor();
	}
}
