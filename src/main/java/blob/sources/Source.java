package blob.sources;

import blob.hardware.DeviceType;

/**
 * A source that a slot can take its signal from, described by its info.
 */
public class Source {

    public final Info info;

    public Source(Info info) {
        this.info = info;
    }

    /**
     * The kind of hardware of a source, and whether it serves only one mode at a time.
     */
    public static final class Info {
        public final DeviceType type;
        public final boolean exclusive;

        public Info(DeviceType type, boolean exclusive) {
            this.type = type;
            this.exclusive = exclusive;
        }
    }
}
