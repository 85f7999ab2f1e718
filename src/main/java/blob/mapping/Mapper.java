package blob.mapping;

import blob.channel.Channel;
import blob.model2.ValueModel;

/**
 * Puts a level read from a console's state record into one value of a strip: the value that the
 * strip's parameter table keeps under the mapper's name.
 */
public abstract class Mapper {
    private final String name;

    protected Mapper(String name) {
        this.name = name;
    }

    public void apply(Channel strip, float level) {
        ValueModel<Float> value = strip.params == null ? null : strip.params.find(name);
        if (value != null) {
            value.update(level, null);
        }
    }

    public static final class Gain extends Mapper {
        public Gain() {
            super("gain");
        }
    }

    public static final class Freq extends Mapper {
        public Freq() {
            super("freq");
        }
    }

    public static final class Q extends Mapper {
        public Q() {
            super("q");
        }
    }

    public static final class Band extends Mapper {
        public Band() {
            super("band");
        }
    }

    public static final class Pan extends Mapper {
        public Pan() {
            super("pan");
        }
    }

    /**
     * A switch: on for any level above the curve's floor of -65 dB, that is for any byte but 0.
     */
    public static final class Bool extends Mapper {
        public Bool() {
            super("on");
        }

        @Override
        public void apply(Channel strip, float level) {
            ValueModel<Boolean> value = strip.params == null ? null : strip.params.find("on");
            if (value != null) {
                value.update(level > -65f, null);
            }
        }
    }
}
