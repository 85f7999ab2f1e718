package blob.websocket;

import blob.options.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * The targets that channels can be mixed to, each with the index that the API uses for it: -1 for
 * the main mix, the mix's own index for the others.
 */
public final class SignalSinks {
	public List<Sink> sinks = new ArrayList<>();

	public SignalSinks() {
	}

	public SignalSinks(Option<String>[] targets) {
		for (Option<String> target : targets) {
			sinks.add(new Sink(target.id, target.getValue()));
		}
	}

	/**
	 * One mix target.
	 */
	public static final class Sink {
		public int index;
		public String name;

		public Sink() {
		}

		public Sink(int index, String name) {
			this.index = index;
			this.name = name;
		}
	}
}
