package blob.ping;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Sends a series of reachability probes to a host on its own thread and reports the round-trip
 * statistics to a callback.
 */
public class Pinger {

	/**
	 * Round-trip figures of one series; latency and jitter are in milliseconds.
	 */
	public static final class PingStats {
		public final int sent;
		public final int received;
		public final int latency;
		public final int jitter;

		public PingStats(int sent, int received, int latency, int jitter) {
			this.sent = sent;
			this.received = received;
			this.latency = latency;
			this.jitter = jitter;
		}

		public final int packetLoss() {
			return sent == 0 ? 100 : (sent - received) * 100 / sent;
		}
	}

	public interface Callback {
		void onResult(PingStats stats);
	}

	private final int count;
	private final int timeoutMillis;

	public Pinger() {
		this(10, 1000);
	}

	public Pinger(int count, int timeoutMillis) {
		this.count = count;
		this.timeoutMillis = timeoutMillis;
	}

	/**
	 * The first probe runs on the calling thread, so a host that cannot be probed at all fails
	 * here; the rest of the series runs in the background.
	 */
	public void ping(Callback callback, InetAddress address) throws IOException {
		final long first = probe(address);
		final Thread thread = new Thread(() -> {
			final long[] times = new long[count];
			times[0] = first;
			for (int i = 1; i < count; i++) {
				try {
					times[i] = probe(address);
				} catch (IOException e) {
					times[i] = -1;
				}
			}
			callback.onResult(summarize(times));
		}, "Pinger");
		thread.setDaemon(true);
		thread.start();
	}

	private long probe(InetAddress address) throws IOException {
		final long start = System.nanoTime();
		if (!address.isReachable(timeoutMillis)) {
			return -1;
		}
		return (System.nanoTime() - start) / 1000000L;
	}

	static PingStats summarize(long[] times) {
		int received = 0;
		long total = 0;
		long deviation = 0;
		long previous = -1;
		int pairs = 0;
		for (long time : times) {
			if (time < 0) {
				continue;
			}
			received++;
			total += time;
			if (previous >= 0) {
				deviation += Math.abs(time - previous);
				pairs++;
			}
			previous = time;
		}
		final int latency = received == 0 ? 0 : (int) (total / received);
		final int jitter = pairs == 0 ? 0 : (int) (deviation / pairs);
		return new PingStats(times.length, received, latency, jitter);
	}
}
