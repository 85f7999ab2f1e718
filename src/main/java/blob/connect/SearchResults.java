package blob.connect;

import blob.connection.ConnectionPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The mixers found by the current search, taken when built: for each its name, model and address.
 */
public final class SearchResults {
	public List<Result> results = new ArrayList<>();

	public SearchResults(Collection<? extends ConnectionPacket> found) {
		synchronized (found) {
			for (ConnectionPacket packet : found) {
				results.add(new Result(packet));
			}
		}
	}

	/**
	 * One mixer that answered the search.
	 */
	public static final class Result {
		public String name;
		public String model;
		public int modelId;
		public String ip;
		public String version;

		public Result(ConnectionPacket packet) {
			this.name = packet.name;
			this.model = packet.model;
			this.modelId = packet.modelId;
			this.ip = packet.host != null ? packet.host
					: packet.address != null ? packet.address.getHostAddress() : null;
			this.version = packet.version;
		}
	}
}
