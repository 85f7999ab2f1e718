package blob.assign;

/**
 * A reference to a channel: the channel group it is in ({@link #from}) and its index there
 * ({@link #to}).
 */
public final class Assignment {
    public int from;

    public int to;

    private Assignment() {
    }

    public Assignment(int from, int to) {
        this.from = from;
        this.to = to;
    }

    /**
     * No channel of the list has the referenced group.
     */
    public static final class ChannelNotFoundException extends Exception {
        public ChannelNotFoundException(String message) {
            super(message);
        }
    }

    /**
     * The referenced group is there, but it cannot give a channel at the referenced index.
     */
    public static final class ChannelResolveException extends Exception {
        public ChannelResolveException(String message) {
            super(message);
        }
    }
}
