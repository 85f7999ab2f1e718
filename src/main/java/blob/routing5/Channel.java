/*
 * Models mixer channels with their outgoing routes, and cuts lists of routable ranges into pieces
 * of bounded width. Channel stores a span (start, length) and its routes; Segment is a resizable
 * window over any Routable, and ChannelSlice groups segments under one owner. splitAll and
 * splitEntry cut each range into pieces no wider than a bandwidth. partition can then attach
 * stereo pieces to a preceding mono piece, while pack fills consecutive groups of exactly the
 * capacity through Assembler.
 */
package blob.routing5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Channel extends ChannelBase implements Routable {

    public boolean stereo;

    public int kind;

    public Channel parent;

	public List<Route> routes = new ArrayList<Route>();
	public final List<Channel> children = new ArrayList<Channel>();

    /**
     * Explicit width; getWidth uses it only when both it and length are positive.
     */
    public int width;

    /**
     * Maps the type codes 0 to 8 to display names; any other code comes back as its decimal
     * string, e.g. 12 gives "12".
     */
    public static String typeName(int type) {
        switch (type) {
        case 0:
            return "Input";
        case 1:
            return "Aux";
        case 2:
            return "FX send";
        case 3:
            return "FX return";
        case 4:
            return "Mix";
        case 5:
            return "Group";
        case 6:
            return "Main";
        case 7:
            return "Matrix";
        case 8:
            return "DCA";
        }
        return String.valueOf(type);
    }

	/**
	 * Copy constructor.
	 */
	public Channel(Channel channel) {
		// Start and length come from ChannelBase. In the copy, kind stays 0 and routes and
		// children start as new empty lists, so the copy shares no route list with the original.
		super(channel);
		this.stereo = channel.stereo;
		this.parent = channel.parent;
		this.width = channel.width;
	}

	/**
	 * Creates mono Channel.
	 */
	public Channel(String label, String name, int channelId) {
		super(label, name, channelId);
	}

	public Channel(String label, String name, int channelId, int busId) {
		super(label, name, channelId, busId);
	}

    public Channel(String label, String name, int channelId, int busId, boolean stereo) {
        super(label, name, channelId, busId);
        this.stereo = stereo;
    }

	@Override
	public final int getOffset() {
		return this.start;
	}
	
	/**
	 * Channels always report column and row 0, so segments cut from a channel count their offsets
	 * from 0.
	 */
	@Override
	public final int getColumn() {
		return 0;
	}
	
	@Override
	public final int getRow() {
		return 0;
	}

	@Override
	public final int getLength() {
		return this.length;
	}

    @Override
    public final boolean isStereo() {
        return this.stereo;
    }
    
	@Override
	public final Routable getParent() {
		return this.parent;
	}

	@Override
	public final int getIndex() {
		return this.channelId;
	}
	
	@Override
	public final String getName() {
		return this.name;
	}

	public final void addRoute(Channel channel) {
		routes.add(new Route(channel));
	}

	/**
	 * Inserts route after another channel.
	 */
	public final void insertRouteAfter(Channel place, Channel channel) {
		for (int r = 0; r < this.routes.size(); r++) {
			final Route route = this.routes.get(r);
			// Matches by object identity, not by channelId; if place has no route, nothing is
			// inserted.
			if (route.channel == place) {
				this.routes.add(r + 1, new Route(channel));
				return;
			}
		}
	}

	public final void addSend(Channel aux) {
		// A send is a span route of size 1 at offset 2, whatever the aux channel's length.
		this.routes.add(new Route.SpanRoute(aux, 1, 2));
	}

	/**
	 * Removes the first route to another channel.
	 */
	public final void removeRoute(Channel channel) {
		for (int c = 0; c < this.routes.size(); c++) {
			final Route route = this.routes.get(c);
			// Identity comparison, so a different object with the same channelId does not match.
			if (route.channel == channel) {
				this.routes.remove(c);
				return;
			}
		}
	}

    public final boolean hasChannel(int channelId) {
        for (int r = 0; r < this.routes.size(); r++) {
            Route route = this.routes.get(r);
            // Unlike insertRouteAfter and removeRoute, this lookup goes by channelId, so any
            // channel object with that id matches.
            if (route.channel.channelId == channelId) {
                return true;
            }
        }
        return false;
    }

	public final Route findRoute(int channelId) {
		for (Route route : this.routes) {
			if (route.channel.channelId == channelId) {
				return route;
			}
		}
		return null;
	}

	public final int getWidth() {
		// Example: stereo with length 3 and width 0 gives 6, mono with length 3 gives 3, and width
		// 4 with length 3 gives 4. A zero length ignores width and gives 0.
		if (this.length > 0 && this.width > 0) {
			return this.width;
		}
		return this.stereo ? (this.length << 1) : this.length;
	}

    /**
     * Merges channels.
     * <p>
     * Returns a new Channel spanning the non-empty input channels.
     */
    public static Channel merge(Channel... channels) {
        Channel merge;
        int channelId = channels[0].channelId;
        final int size = channels.length;

        // sort by start
        Arrays.sort(channels, (c1, c2) -> c1.start - c2.start);

        int start = Integer.MAX_VALUE;
        int length = 0;

        // Example: {start 4, length 2} and {start 0, length 3} sort to 0 then 4, giving start 0
        // and length max(3, 6) = 6. If every channel is empty, start stays Integer.MAX_VALUE and
        // length stays 0.
        for (Channel channel : channels) {
            if (channel.length == 0) {
                continue;
            }
            start = Math.min(start, channel.start);
            int next = channel.start + channel.length;
            length = Math.max(length, next - start);
        }

        // The id comes from the lowest-start channel after sorting; the result is a new mono
        // channel with an empty label and name.
        merge = new Channel("", "", channels[0].channelId);

        merge.start = start;
        merge.length = length;

        return merge;
    }

    public static <T extends Routable> List<ChannelSlice<T>> partition(List<T> ranges, int bandwidth) {
        final List<ChannelSlice<T>> split = splitAll(ranges, bandwidth);
        // With six or fewer ranges the plain split is returned unchanged.
        if (ranges.size() > 6) {
            final List<ChannelSlice<T>> stacked = new ArrayList<>();
            Segment last = null;
            List<Segment> chain = null;
            for (ChannelSlice<T> slice : split) {
                for (Segment result : slice.segments) {
                    // Each mono piece opens a new chain in its own slice. A stereo piece joins the
                    // open chain only when its parent's index equals the chain's mono index and
                    // both lengths together fit the bandwidth. It is copied in and then closes the
                    // chain, so at most one stereo piece joins each chain. Otherwise it gets its
                    // own single-segment slice. chain is tested first because last is null
                    // whenever chain is.
                    if (!slice.channel.isStereo()) {
                        last = result;
                        chain = new ArrayList<>();
                        chain.add(result);
                        stacked.add(new ChannelSlice<T>(slice.channel, chain));
                    } else if (chain != null && slice.channel.getParent() != null
                        && slice.channel.getParent().getIndex() == last.getIndex()
                        && last.length + result.length <= bandwidth) {
                        chain.add(new Segment(result));
                        last = null;
                        chain = null;
                    } else
                        stacked.add(new ChannelSlice<T>(slice.channel, Collections.singletonList(result)));
                }
            }
            return stacked;
        }
        return split;
    }

    /**
     * Splits source range into smaller ranges of variable length, preserving order from
     * input, up to specified capacity.
     */
    public static <T extends Routable> List<ChannelSlice<T>> pack(List<T> items, int capacity) {
        final Assembler<T> assembler = new Assembler<>();
        assembler.capacity = capacity;
        final List<ChannelSlice<T>> split = splitAll(items, assembler.capacity);
        for (ChannelSlice<T> slice : split) {
            for (Segment entry : slice.segments) {
                assembler.append2(entry);
            }
        }
        // Keeps the last partial group; a group filled exactly was already flushed inside append2.
        if (assembler.filled > 0) {
            assembler.groups.add(assembler.current);
        }
        return assembler.groups;
    }

    static <T extends Routable> List<ChannelSlice<T>> splitEntry(T entry, int bandwidth) {
        final List<ChannelSlice<T>> split = new ArrayList<>();
        // The piece count is length divided by bandwidth, rounded up. Example: length 10 with
        // bandwidth 4 gives pieces of 4, 4 and 2; column and row both advance by 4 per piece from
        // the entry's own values.
        final int size = (entry.getLength() + (bandwidth - 1)) / bandwidth;
        int length = entry.getLength();
        for (int s = 0; s < size; s++) {
            final Segment segment = new Segment(entry);
            segment.offset = entry.getColumn() + s * bandwidth;
            segment.row = entry.getRow() + s * bandwidth;
            segment.length = Math.min(bandwidth, length);
            split.add(new ChannelSlice<>(entry, Collections.singletonList(segment)));
            length -= bandwidth;
        }
        return split;
    }

    /**
     * Adds segments to the current slice until filled reaches capacity, then flushes that slice to
     * groups. last is the segment that the next adjacent piece may extend.
     */
    static final class Assembler<T extends Routable> {
        final List<ChannelSlice<T>> groups = new ArrayList<>();
        int filled = 0;
        ChannelSlice<T> current = new ChannelSlice<>(null, new ArrayList<Segment>());
        Segment last = null;
        int capacity;

        private Assembler() {
        }

        final void append2(Segment segment) {
            int remaining = this.capacity - this.filled;
            // When a segment is too long for the space left, it is cut into pieces of the current
            // remaining size and appended one by one. Example: capacity 8, filled 5 and length 7
            // give pieces of 3, 3 and 1. The first 3 completes and flushes the group, the next 3
            // starts a new one, and the 1 is merged into it, leaving filled at 4.
            if (segment.length > remaining) {
                final List<ChannelSlice<Segment>> split = splitEntry(segment, remaining);
                for (ChannelSlice<Segment> slice : split) {
                    this.append2(slice.segments.get(0));
                }
                return;
            }
            // A piece of the same channel that starts where the last one ends extends it in place
            // instead of adding a new segment.
            if (this.last != null && this.last.getIndex() == segment.getIndex() && this.last.offset + this.last.length == segment.offset) {
                this.last.length += segment.length;
            } else {
                this.current.segments.add(segment);
                this.last = segment;
            }
            this.filled += segment.length;
            // Clearing last here stops a piece from extending a segment in a group that was
            // already flushed.
            if (this.filled == capacity) {
                this.groups.add(this.current);
                this.current = new ChannelSlice<>(null, new ArrayList<Segment>());
                this.filled = 0;
                this.last = null;
            }
        }
    }

    /**
     * Window over another Routable with its own column (the offset field), row and length.
     * getOffset, the stereo flag, parent, index and name are all read from the source, so
     * getOffset is not the offset field.
     */
    public static final class Segment implements Routable {

        public final Routable source;
        public int length;
        public int offset;
        public int row;

        public Segment(Routable source) {
            this.source = source;
            this.length = source.getLength();
            this.offset = source.getColumn();
            this.row = source.getRow();
        }

        @Override
        public final int getColumn() {
            return this.offset;
        }

        @Override
        public final int getRow() {
            return this.row;
        }

        @Override
        public final int getOffset() {
            return this.source.getOffset();
        }

        @Override
        public final int getLength() {
            return this.length;
        }

        @Override
        public final boolean isStereo() {
            return this.source.isStereo();
        }

        @Override
        public final Routable getParent() {
            return this.source.getParent();
        }

        @Override
        public final int getIndex() {
            return this.source.getIndex();
        }

        @Override
        public final String getName() {
            return this.source.getName();
        }

    }

    public static final class ChannelSlice<T extends Routable> {

        public final T channel;
        public final List<Segment> segments;

        public ChannelSlice(T channel, List<Segment> segments) {
            this.channel = channel;
            this.segments = segments;
        }

        public final String describe() {
            final StringBuilder s = new StringBuilder();
            Segment last = null;
            boolean full0 = false;
            for (int t = 0; t < this.segments.size(); t++) {
                Segment target = this.segments.get(t);
                // A segment is full when it starts at column 0 and covers its whole source. Full
                // segments print just the name; partial ones print a one-based range, e.g. offset
                // 2 with length 3 prints "name 3-5" and length 1 prints "name 3".
                boolean full = target.offset == 0 && target.length == target.source.getLength();
                // A full segment that directly follows an emitted full segment with the same index
                // is skipped. last and full0 track the last emitted segment, not the last one
                // seen.
                if (last == null || !full || !full0 || target.getIndex() != last.getIndex()) {
                    last = target;
                    full0 = full;
                } else {
                    continue;
                }
                if (s.length() > 0) {
                    s.append(" / ");
                }
                if (full) {
                    s.append(target.getName());
                } else {
                    s.append(target.getName()).append(" ").append(target.offset + 1);
                    if (target.length > 1) {
                        s.append("-").append(target.offset + target.length);
                    }
                }
            }
            return s.toString();
        }

    }

    private static <T extends Routable> List<ChannelSlice<T>> splitAll(List<T> ranges, int bandwidth) {
        List<ChannelSlice<T>> split = new ArrayList<>();
        for (T range : ranges) {
            // Ranges no longer than the bandwidth stay whole as one full segment; longer ones go
            // through splitEntry.
            if (range.getLength() > bandwidth) {
                split.addAll(splitEntry(range, bandwidth));
            } else {
                ChannelSlice<T> slice = new ChannelSlice<>(range, Collections.singletonList(new Segment(range)));
                split.add(slice);
            }
        }
        return split;
    }

}
