package blob.routing;

import blob.anim.ResourcePaths;
import blob.channel.Channel;
import blob.commands.CommandTarget;
import blob.core.ResponseHandler;
import blob.dw.Link;
import blob.handler2.HandlerRegistry;
import blob.message.KeyValue;
import blob.node2.Range;

/**
 * Sends the source patches of a console's FX rack slots: each patch is a "dsp" or "ins" command
 * under the console's paths, followed by the source kind the slot now takes its level from.
 */
public class SignalMux {
	public final Console context;
	public final Sink dspSink;

	public SignalMux(ResourcePaths paths, HandlerRegistry registry) {
		this.context = new Console(paths);
		this.dspSink = registry::dispatch;
	}

	/**
	 * Sends the source kind of the slot's level; 0 leaves the slot without a source.
	 */
	public void sendLevel(int slot, int kind) {
		CommandTarget cmd = new CommandTarget();
		cmd.path = context.paths.getRootPath() + "/" + kind + "/0/" + slot;
		dspSink.send("dsp", cmd);
	}

	/**
	 * The console the commands are addressed to, by its paths.
	 */
	public static final class Console {
		public final ResourcePaths paths;

		Console(ResourcePaths paths) {
			this.paths = paths;
		}
	}

	/**
	 * Where the commands go, by message channel.
	 */
	public interface Sink {
		void send(String channel, Object command);
	}

	/**
	 * The range a channel's input is routed from: the first range of its first link; null where
	 * the channel has no links.
	 */
	public static Range rangeOf(Channel channel) {
		Link[] links = channel.routing.links;
		return links.length == 0 ? null : links[0].getRange();
	}

	/**
	 * Takes a route the console reports into the first link's range, with no origin, so that it
	 * is not sent back.
	 */
	public static void notifyChannel(int sourceId, int sourceKind, Link[] links) {
		if (links.length == 0) {
			return;
		}
		Range range = links[0].getRange();
		range.end().update(sourceKind, null);
		range.start().update(sourceId, null);
	}

	/**
	 * Receives the console's route events under its label; an event carries the source's id and
	 * kind, then the destination's kind and id.
	 */
	public abstract static class BaseEventListener extends ResponseHandler {
		protected BaseEventListener() {
			super(null);
		}

		public abstract String getLabel();

		@Override
		public String getPath() {
			return getLabel();
		}

		public abstract void handleEvent(int sourceId, int sourceKind, int destinationKind, int destinationId);

		@Override
		public void handle(KeyValue message) {
			Object[] args = message.args;
			handleEvent(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
					((Number) args[2]).intValue(), ((Number) args[3]).intValue());
		}
	}
}
