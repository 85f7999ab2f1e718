/*
 * Runs a one-shot network check on a background thread. It resolves a host name and finds the
 * named local interface. It flags a host that is outside the interface's subnet or that has the
 * same address as the interface, and can also ping the host. Errors and results go to a
 * PingListener: with pinging off the result is reported at once, and with it on the result is
 * reported from the pinger's callback. PingResult collects the flags and ping stats and turns them
 * into a text report for the user.
 */
package blob.diagnostics;

import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.ping.Pinger;
import blob.services.ServiceLocator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public final class PingTask implements Runnable {
	private final String nicName;
	private final PingListener listener;
	/**
	 * Read by run on the worker thread to decide whether to ping.
	 */
	public boolean pingEnabled;
	/**
	 * Guard that lets start launch at most one thread per instance; later calls are ignored, host
	 * name included.
	 */
	private boolean started;
	private String hostName;

	public PingTask(PingListener listener, String nicName) {
		this.listener = listener;
		this.nicName = nicName;
	}

	public final void start(String hostName) {
		if(started) {
			;
		} else {
			this.hostName = hostName;
			started = true;
			new Thread(this).start();
		}
	}

	@Override
	public final void run() {
		// Blank or whitespace-only host names are rejected before any lookup.
		if(hostName.trim().isEmpty()) {
			listener.onError("No hostname to connect to", null);
		} else {
			InetAddress address;
			try {
				// Accepts a name or a literal address; on failure the message is reported with a
				// null address, since none is known.
				address = InetAddress.getByName(hostName);
			} catch(UnknownHostException ex) {
				listener.onError(ex.getMessage(), null);
				return;
			}

			InterfaceInfo nic;
			try {
				// A lookup error and a missing interface both give the same message.
				nic = NetworkUtils.findByName(nicName);
			} catch(SocketException ex) {
				listener.onError("Primary NIC not found", address);
				return;
			}

			if(nic == null) {
				listener.onError("Primary NIC not found", address);
			} else {
				PingTask.PingResult result = new PingTask.PingResult(address);
				InetAddress remote = address;

				InterfaceInfo local = nic;

				// The addresses are turned into ints for matchesPrefix under the interface
				// netmask; loopback targets are never flagged as being in a different subnet.
				int mix = NetworkUtils.bytesToInt(remote.getAddress());
				int lip = NetworkUtils.bytesToInt(local.address);
				int mnm = NetworkUtils.bytesToInt(local.netmask);
				if(!NetworkUtils.matchesPrefix(lip, mnm, mix) && !address.isLoopbackAddress()) {
					result.differentSubnet = true;
				}

				// An exact int match means the target has this device's own address.
				if(NetworkUtils.bytesToInt(nic.address) == NetworkUtils.bytesToInt(address.getAddress())) {
					result.sameAddress = true;
				}

				if(!pingEnabled) {
					listener.onResult(result);
				} else {
					Pinger pinger = ServiceLocator.instance.getPinger();

					try {
						// The result is completed with the stats inside the callback and only then
						// reported.
						pinger.ping((stats) -> {
							result.pingStats = stats;
							this.listener.onResult(result);
						}, address);
					} catch(IOException ex) {
						// An I/O failure when starting the ping is reported together with the
						// target address.
						listener.onError("Could not ping: " + ex.getMessage(), address);
					}

				}
			}
		}
	}

	public interface PingListener {
		void onError(String msg, InetAddress ip);

		void onResult(PingTask.PingResult result);
	}

	public static final class PingResult {
		public final InetAddress address;
		public boolean differentSubnet = false;
		public boolean sameAddress = false;
		public Pinger.PingStats pingStats;

		public PingResult(InetAddress address) {
			this.address = address;
		}

		/**
		 * Lines are appended in a fixed order; the result is an empty string when nothing is
		 * flagged and there are no stats.
		 */
		public final String buildReport() {
			StringBuilder info = new StringBuilder();
			if(differentSubnet) {
				info.append("Mixer IP not in same subnet as local IP.\n");
			}

			if(sameAddress) {
				info.append("Your device IP and the mixer IP is the same.\nThis will result in connection issues!\n");
			}

			if(pingStats != null) {
				int plp;
				// At 100% loss only the unreachable line is written. Above 20% a warning comes
				// before the latency line, so 35 gives both lines and 20 gives only the ping line.
				if((plp = pingStats.packetLoss()) == 100) {
					info.append("Mixer not reachable (").append(plp).append("% packet loss)\n");
				} else {
					if(plp > 20) {
						info.append("High packet loss: ").append(plp).append("%. Please check your wifi connection.\n");
					}

					info.append("Ping: ").append(pingStats.latency).append("ms latency, ").append(pingStats.jitter)
							.append("ms jitter");
				}
			}

			return info.toString();
		}
	}
}
