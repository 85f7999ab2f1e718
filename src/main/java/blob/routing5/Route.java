/*
 * Links to a target channel. A plain route sits at offset 0, and its size is read from the
 * channel's length on each call, so later length changes show up. SpanRoute fixes both size and
 * offset at construction.
 */
package blob.routing5;

public class Route {

	public final Channel channel;

	public Route(Channel channel) {
		this.channel = channel;
	}

	public int getOffset() {
		return 0;
	}

	public int getSize() {
		return channel.length;
	}

	public static final class SpanRoute extends Route {

		private final int size;
		private final int offset;

		public SpanRoute(Channel channel, int size, int offset) {
			super(channel);
			this.size = size;
			this.offset = offset;
		}

		@Override
		public final int getOffset() {
			return this.offset;
		}

		@Override
		public final int getSize() {
			return this.size;
		}

	}

}
