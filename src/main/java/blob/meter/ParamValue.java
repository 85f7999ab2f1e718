package blob.meter;

import blob.bound.Parameter;
import blob.channel.ChannelInfo;
import blob.effect.ParamControl;

import java.util.List;

/**
 * Which value of a channel a kind of meter reading goes to; apply takes the reading from the
 * source. A channel without that value skips the reading.
 */
public abstract class ParamValue {

    public abstract void apply(ChannelInfo channel, ValueSource source);

    /**
     * Takes the next reading into the parameter, or skips it where there is none.
     */
    static void read(Parameter target, ValueSource source) {
        float value = source.nextValue();
        if (target != null) {
            target.setValue(value);
        }
    }

    /**
     * The input level, left then right.
     */
    public static final class Level extends ParamValue {
        @Override
        public void apply(ChannelInfo channel, ValueSource source) {
            read(channel.inLevel, source);
            read(channel.inLevelR, source);
        }
    }

    /**
     * The level before the fader: the bus level, left then right.
     */
    public static final class PreLevel extends ParamValue {
        @Override
        public void apply(ChannelInfo channel, ValueSource source) {
            read(channel.busLevel, source);
            read(channel.busLevelR, source);
        }
    }

    public static final class AuxLevel extends ParamValue {
        @Override
        public void apply(ChannelInfo channel, ValueSource source) {
            read(channel.auxLevel, source);
        }
    }

    public static final class TalkbackLevel extends ParamValue {
        @Override
        public void apply(ChannelInfo channel, ValueSource source) {
            read(channel.levelRoute, source);
        }
    }

    /**
     * The gain reduction of the channel's dynamics.
     */
    public static final class Reduction extends ParamValue {
        @Override
        public void apply(ChannelInfo channel, ValueSource source) {
            read(channel.primaryBound, source);
        }
    }

    /**
     * The gain reduction of the channel's gate.
     */
    public static final class LowReduction extends ParamValue {
        @Override
        public void apply(ChannelInfo channel, ValueSource source) {
            read(channel.secondaryBound, source);
        }
    }

    /**
     * The reading of the meter that each channel's meter source control selects; the control of
     * channel n is the n-th of the list.
     */
    public static class Filter extends ParamValue {
        protected final List<ParamControl> controls;

        public Filter(List<ParamControl> controls) {
            this.controls = controls;
        }

        public ParamValue build() {
            return this;
        }

        protected Parameter target(ParamControl control) {
            return control.parameters;
        }

        @Override
        public void apply(ChannelInfo channel, ValueSource source) {
            ParamControl control = channel.index >= 0 && channel.index < controls.size()
                ? controls.get(channel.index) : null;
            read(control == null ? null : target(control), source);
        }
    }

    /**
     * As Filter, into the controls' linked parameters.
     */
    public static final class SecondaryFilter extends Filter {
        public SecondaryFilter(List<ParamControl> controls) {
            super(controls);
        }

        @Override
        protected Parameter target(ParamControl control) {
            return control.linkedParameters;
        }
    }
}
