package blob.controls;

import blob.block.BlockIndex;
import blob.style.ColorValue;

/**
 * The send block of a channel; its values are added by the channel's parameter table, so init has
 * nothing to do.
 */
public final class SendControl<T> extends BlockIndex<T> {

    /**
     * The plain scale of a send value that is shown under the name of its source.
     */
    public static final class Source extends ColorValue {
        private final String name;

        public Source(final String name) {
            super(0.0f);
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    public SendControl(final T channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Send";
    }

    @Override
    public String getGroup() {
        return "Control";
    }
}
